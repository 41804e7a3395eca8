// Stand-in for youth Banner 1.4.x (not served by any registry): only the members this app calls.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A ViewPager of images with a row of dots at the bottom. Configure it with the setters, then call
 * start(), which builds one page per image through the image loader. While attached and not
 * touched it moves to the next page every delayTime milliseconds, wrapping to the first.
 */
public class Banner extends FrameLayout {

    // Indicator positions as BannerConfig numbers them; anything else centres the dots.
    private static final int INDICATOR_LEFT = 5;
    private static final int INDICATOR_RIGHT = 7;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = this::showNextPage;

    private ImageLoaderInterface<? extends View> imageLoader;
    private List<?> images = Collections.emptyList();
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private OnBannerListener listener;
    private boolean started;
    private int pageCount;

    /**
     * The banner's own XML attributes, such as its delay and auto-play settings, are never read
     * here; only FrameLayout sees attrs, unlike Banner 1.4.x, which applies them from its
     * styleable attributes.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setPadding(dp(8), dp(8), dp(8), dp(8));
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public Banner setImageLoader(ImageLoaderInterface<? extends View> imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Each entry is passed as the path to the loader's displayImage. */
    public Banner setImages(List<?> images) {
        this.images = images == null ? Collections.emptyList() : new ArrayList<>(images);
        return this;
    }

    /** The class is instantiated through its public no-argument constructor. */
    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot instantiate " + transformer, e);
        }
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        scheduleNextPage();
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        scheduleNextPage();
        return this;
    }

    /** 5 puts the dots at the bottom left, 7 at the bottom right, anything else centres them. */
    public Banner setIndicatorGravity(int type) {
        int horizontal = type == INDICATOR_LEFT ? Gravity.LEFT
                : type == INDICATOR_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | horizontal;
        indicator.setLayoutParams(lp);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the pages from the images set so far and shows the first; needs an image loader. */
    public Banner start() {
        // Without a loader this stub throws, unlike Banner 1.4.x, which falls back to plain
        // ImageViews and only logs an error.
        if (imageLoader == null) {
            throw new IllegalStateException("setImageLoader must be called before start");
        }
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            View page = createPage(imageLoader, getContext(), images.get(i));
            final int position = i;
            page.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(position);
                }
            });
            pages.add(page);
        }
        pageCount = pages.size();
        viewPager.setAdapter(new PagesAdapter(pages));
        buildDots();
        started = true;
        scheduleNextPage();
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(nextPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleNextPage();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNextPage();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private static <V extends View> View createPage(ImageLoaderInterface<V> loader, Context context,
                                                     Object path) {
        V view = loader.createImageView(context);
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        loader.displayImage(context, path, view);
        return view;
    }

    private void scheduleNextPage() {
        handler.removeCallbacks(nextPage);
        if (started && autoPlay && pageCount > 1 && ViewCompat.isAttachedToWindow(this)) {
            handler.postDelayed(nextPage, delayTime);
        }
    }

    private void showNextPage() {
        if (pageCount > 1) {
            // Wrapping is an ordinary setCurrentItem back to page 0, so the last page slides
            // backwards to the first; Banner 1.4.x pads its pages with copies of the last and
            // first, so it keeps sliding forward in a loop.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageCount);
        }
        scheduleNextPage();
    }

    /** One dot per page; none for a single page. */
    private void buildDots() {
        indicator.removeAllViews();
        if (pageCount < 2) {
            return;
        }
        for (int i = 0; i < pageCount; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicator.addView(new View(getContext()), lp);
        }
        selectDot(viewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
            ViewCompat.setBackground(indicator.getChildAt(i), dot);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static class PagesAdapter extends PagerAdapter {
        private final List<View> pages;

        PagesAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
