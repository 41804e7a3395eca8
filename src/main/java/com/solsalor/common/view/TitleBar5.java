/*
 * A simpler title bar with a back area, a clickable centre area and a title text, inflated into
 * itself from its own layout. Like TitleBar, it sizes its place view to the status bar height at
 * construction. It has only the AttributeSet constructor, so it is created through XML inflation.
 * No default back action is attached, so the left area does nothing until setLeftAreaClickListener
 * is called.
 */
package com.solsalor.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalor.common.R;

public class TitleBar5 extends RelativeLayout {

    private Context context;
    private LayoutInflater layoutInflater;
    private LinearLayout titleActionBar, selectLayout;
    private RelativeLayout backLayout;
    private TextView titleText;
    private View placeView;


    public TitleBar5(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize(context);
    }

    private void initViews() {
        layoutInflater.inflate(R.layout.titlebar5, this);
        titleActionBar = findViewById(R.id.title_actionbar);
        placeView = findViewById(R.id.place);
        // 获取状态栏高度
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = -1;
        if (resourceId > 0) {
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        }
        // The cast requires the place view's parent in titlebar5 to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) placeView.getLayoutParams();
        params.height = statusBarHeight;
        placeView.setLayoutParams(params);
        backLayout = findViewById(R.id.back_layout);
        selectLayout = findViewById(R.id.select_layout);
        titleText = findViewById(R.id.tv_title);
    }


    private void initialize(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
        this.initViews();
    }


    /**
     * 设置中间点击区域响应
     */
    public void setCenterAreaClickListener(OnClickListener listener) {
        if (listener != null) {
            selectLayout.setOnClickListener(listener);
        }
    }

    public void setCenterText(String title){
        // A null or empty title leaves the current text unchanged instead of clearing it.
        if(titleText != null&!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
    }

    /**
     * 设置左侧点击区域响应
     */
    public void setLeftAreaClickListener(OnClickListener listener) {
        // A null listener is ignored and keeps any earlier listener.
        if (listener != null)
            backLayout.setOnClickListener(listener);
    }


    /**
     * 标题栏显示
     * TitleBarVisiable
     */
    public void setTitleBarVisiable(boolean visibile) {
        if (visibile) {
            this.titleActionBar.setVisibility(RelativeLayout.VISIBLE);
        } else {
            this.titleActionBar.setVisibility(RelativeLayout.GONE);
        }
    }


}
