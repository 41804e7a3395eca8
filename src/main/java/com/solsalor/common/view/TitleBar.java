/*
 * A custom title bar that inflates its layout into itself and exposes the left, middle and right
 * areas through setters and getters. The top spacer, partOne, is sized at construction to the
 * system status bar height, and setStatusBarStyle colours it to match the light-status-bar flag so
 * the status icons stay readable. By default the left area finishes the hosting Activity, until
 * another listener replaces that action. The text and image setters of each area show one element
 * and hide the other.
 */
package com.solsalor.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalor.common.R;

public class TitleBar extends RelativeLayout {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * partOne is the spacer with the status bar's height, and line is the divider shown or hidden
     * by setLineVisiable.
     */
    private View line, partOne;
    private RelativeLayout partTwo;
    private RelativeLayout leftArea, midArea;
    private LinearLayout rightArea;
    private LinearLayout actionBar;
    private ImageView leftImg, midImg;
    private TextView leftText;
    private TextView midText;
    /**
     * getRightImg, setRightImg, setRightText and setRightImgClickListener all work on rightImg2.
     */
    private ImageView rightImg1, rightImg2;
    private TextView rightText;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize(context);
    }

    /**
     * Both constructors pass through initialize, which inflates the layout at once, so every view
     * field is set before any setter can be called.
     */
    public TitleBar(Context context) {
        super(context);
        this.initialize(context);
    }

    private void initViews() {
        layoutInflater.inflate(R.layout.titlebar, this);
        actionBar = findViewById(R.id.title_actionbar);
        partOne = findViewById(R.id.place);
        // 获取状态栏高度
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = -1;
        if (resourceId > 0) {
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        }
        // The cast requires the parent of the place view in the titlebar layout to be a
        // LinearLayout; any other parent throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) partOne.getLayoutParams();
        params.height = statusBarHeight;
        partOne.setLayoutParams(params);

        partTwo = findViewById(R.id.tbar);
        leftArea = findViewById(R.id.left_area);
        leftImg = findViewById(R.id.left_img);
        leftText = findViewById(R.id.left_text);
        midArea = findViewById(R.id.mid_area);
        midImg = findViewById(R.id.mid_img);
        midText = findViewById(R.id.mid_text);
        rightArea = findViewById(R.id.right_area);
        rightImg1 = findViewById(R.id.right_img1);
        rightImg2 = findViewById(R.id.right_img2);
        rightText = findViewById(R.id.right_text);
        line = findViewById(R.id.line);
        // Installs the default back action. setLeftAreaClickListener replaces it with a non-null
        // listener.
        leftArea.setOnClickListener(this::onBackClick);
    }


    private void initialize(Context context) {
        this.context = context;
        // The inflater must be set before initViews, which uses it first.
        layoutInflater = LayoutInflater.from(this.context);
        this.initViews();
    }

    private void onBackClick(View view) {
        // Reads the view's current context rather than the stored field. If that context is not an
        // Activity, the click does nothing.
        Context context = getContext();
        if (context instanceof Activity)
            ((Activity) context).finish();
    }

    /**
     * Static, so it works without a TitleBar. dark=true sets the light-status-bar flag, which
     * makes the platform draw dark icons, and dark=false clears it. Only that bit of the current
     * flags changes.
     */
    public static void setLightStatusBar(Window window, boolean dark) {
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        if (dark) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else{
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(ui);
    }

    public void setStatusBarStyle(Window window, boolean dark) {
        // The light-status-bar flag exists only from API 23; there dark icons get a white placeholder
        // and light ones a black one. On earlier versions the icons stay light, so the placeholder
        // is painted black to keep them readable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBar(window, dark);
            setTitleBackgroudPartOne(getResources().getColor(dark ? R.color.white : R.color.black));
        }else{
            setTitleBackgroudPartOne(getResources().getColor(R.color.black));
        }
    }

    /**
     * 设置左区域显示文字内容
     */
    public void setLeftText(String text, int imgVisibility) {
        leftText.setText(text);
        leftText.setVisibility(VISIBLE);
        // imgVisibility is a visibility constant (VISIBLE, INVISIBLE or GONE) applied to the left image,
        // not a position.
        leftImg.setVisibility(imgVisibility);
    }

    /**
     * 左区域
     */
    public RelativeLayout getLeftArea() {
        return leftArea;
    }

    /**
     * 左区域图片
     */
    public ImageView getLeftImg() {
        return leftImg;
    }

    /**
     * 中部显示文字
     */
    public TextView getMidText() {
        return midText;
    }

    /**
     * 显示状态栏的颜色
     */
    public View getPartOne() {
        return partOne;
    }

    /**
     * 显示标题的颜色
     */
    public View getPartTwo() {
        return partTwo;
    }


    /**
     * 右区域图片
     */
    public ImageView getRightImg() {
        return rightImg2;
    }

    /**
     * 右区域文字
     */
    public TextView getRightText() {
        return rightText;
    }

    /**
     * 右区域容器
     */
    public LinearLayout getRightArea() {
        return rightArea;
    }

    /**
     * 设置左区域点击响应
     */
    public void setLeftAreaClickListener(OnClickListener listener) {
        // A null listener is ignored, so passing null keeps the current listener (the default back
        // action) instead of clearing it.
        if (listener != null)
            leftArea.setOnClickListener(listener);
    }

    /**
     * 设置左区域是否显示
     */
    public void setLeftAreaVisiable(boolean visibile) {
        // Hiding uses INVISIBLE, which keeps the area's space in the layout, whereas the line,
        // text and part-two toggles use GONE.
        if (visibile) {
            this.leftArea.setVisibility(RelativeLayout.VISIBLE);
        } else {
            this.leftArea.setVisibility(RelativeLayout.INVISIBLE);
        }
    }

    /**
     * Showing an image hides the left text; setLeftText is the inverse.
     */
    public void setLeftImg(int resourceId) {
        leftImg.setImageResource(resourceId);
        leftImg.setVisibility(VISIBLE);
        leftText.setVisibility(GONE);
    }

    /**
     * 设置左文字颜色
     */
    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    /**
     * 设置下面线是否显示
     */
    public void setLineVisiable(boolean visibile) {
        if (visibile) {
            this.line.setVisibility(RelativeLayout.VISIBLE);
        } else {
            this.line.setVisibility(RelativeLayout.GONE);
        }
    }

    /**
     * 设置中部区域响应事件
     */
    public void setMidAreaClickListener(OnClickListener listener) {
        if (listener != null)
            midArea.setOnClickListener(listener);
    }

    /**
     * 设置中部区域是否显示
     */
    public void setMidAreaVisiable(boolean visibile) {
        if (visibile) {
            this.midArea.setVisibility(RelativeLayout.VISIBLE);
        } else {
            this.midArea.setVisibility(RelativeLayout.INVISIBLE);
        }
    }

    /**
     * 设置中间图片
     */
    public void setMidImg(int resourceId) {
        midImg.setImageResource(resourceId);
        midImg.setVisibility(VISIBLE);
        midText.setVisibility(GONE);
    }

    /**
     * 设置中间图片是否显示
     */
    public void setMidImgVisiable(boolean visibile) {
        if (visibile) {
            this.midImg.setVisibility(RelativeLayout.VISIBLE);
        } else {
            this.midImg.setVisibility(RelativeLayout.GONE);
        }
    }

    /**
     * 设置中间文字的内容
     */
    public void setMidText(String mid_text) {
        midText.setText(mid_text);
        midText.setVisibility(VISIBLE);
        midImg.setVisibility(GONE);
    }

    /**
     * 设置中间文字颜色
     */
    public void setMidTextColor(int color) {
        midText.setTextColor(color);
    }

    /**
     * 设置中间文字大小
     */
    public void setMidTextSize(int size) {
        // TextView.setTextSize with a single argument takes scaled pixel (sp) units.
        midText.setTextSize(size);
    }


    /**
     * 设置中间文字是否显示
     */
    public void setMidTextVisiable(boolean visibile) {
        if (visibile) {
            this.midText.setVisibility(RelativeLayout.VISIBLE);
        } else {
            this.midText.setVisibility(RelativeLayout.GONE);
        }
    }

    /**
     * 设置part2区域显示
     */
    public void setPartTwoVisiable(boolean visibile) {
        if (visibile) {
            this.partTwo.setVisibility(RelativeLayout.VISIBLE);
        } else {
            this.partTwo.setVisibility(RelativeLayout.GONE);
        }
    }

    /**
     * 设置右区域点击响应
     */
    public void setRightAreaClickListener(OnClickListener listener) {
        if (listener != null)
            rightArea.setOnClickListener(listener);
    }

    /**
     * 设置右区域是否显示
     */
    public void setRightAreaVisiable(boolean visibile) {
        if (visibile) {
            this.rightArea.setVisibility(RelativeLayout.VISIBLE);
        } else {
            this.rightArea.setVisibility(RelativeLayout.INVISIBLE);
        }
    }

    /**
     * 右区域显示图片
     */
    public void setRightImg(int resourceId) {
        // The right-side setters also make rightArea visible, which undoes an earlier
        // setRightAreaVisiable(false).
        rightImg2.setImageResource(resourceId);
        rightArea.setVisibility(VISIBLE);
        rightImg2.setVisibility(VISIBLE);
        rightText.setVisibility(GONE);
    }

    /**
     * 设置右图片点击响应
     */
    public void setRightImgClickListener(OnClickListener listener) {
        // The listener is attached to the image view itself, separately from the container
        // listener set by setRightAreaClickListener.
        if (listener != null)
            rightImg2.setOnClickListener(listener);
    }

    /**
     * 右区域显示文字
     */
    public void setRightText(String text) {
        rightText.setText(text);
        rightArea.setVisibility(VISIBLE);
        rightText.setVisibility(VISIBLE);
        rightImg2.setVisibility(GONE);
    }

    /**
     * 设置右区域文字点击响应
     */
    public void setRightTextClickListener(OnClickListener listener) {
        if (listener != null) {
            rightText.setOnClickListener(listener);
        }
    }

    /**
     * 右区域文字颜色
     */
    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * 设置'状态栏'的颜色
     */
    public void setTitleBackgroudPartOne(int color) {
        partOne.setBackgroundColor(color);
    }

    /**
     * 设置'标题栏'分容器的颜色
     */
    public void setTitleBackgroudPartTwo(int color) {
        partTwo.setBackgroundColor(color);
    }

    /**
     * 设置'标题'整体的颜色
     */
    public void setTitleBackgroundBg(int color) {
        // Colours the whole action bar container, while the PartOne and PartTwo setters colour
        // only the status spacer or only the title row.
        if (actionBar != null) {
            actionBar.setBackgroundColor(color);
        }
    }

    /**
     * 标题栏显示
     * TitleBarVisiable
     */
    public void setTitleBarVisiable(boolean visibile) {
        if (visibile) {
            this.actionBar.setVisibility(RelativeLayout.VISIBLE);
        } else {
            this.actionBar.setVisibility(RelativeLayout.GONE);
        }
    }
}
