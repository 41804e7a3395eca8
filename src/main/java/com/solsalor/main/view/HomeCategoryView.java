/*
 * Builds the home-page category pager. Categories are split into pages of at most ten, each page a
 * two-row horizontal grid, with one small bar indicator per page beneath the pager. The
 * constructor fixes pageCount from the list size. createView then builds every page view and
 * indicator up front and installs the adapter only afterwards, and the page listener recolours the
 * indicators on each page change. createView removes items from the categories list it was given,
 * which the caller also holds, while it builds the pages.
 */
package com.solsalor.main.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalor.common.data.bean.HomePageDataBean.CatergoryStruct;
import com.solsalor.main.R;
import com.solsalor.main.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryView {
    private Context context;
    private View parentView;
    private ArrayList<CatergoryStruct.CatergoryBean> categories;
    /**
     * Prebuilt page views, one per page, in page order; the adapter only adds and removes these
     * same objects.
     */
    private List<View> pageViews = new ArrayList<>();
    private TextView[] indicatorViews;
    private ViewGroup indicatorGroup;
    private ViewPager viewPager;
    private int dataSize = 0;
    private int pageCount = 0;

    public HomeCategoryView(Context context, View parentView, ArrayList<CatergoryStruct.CatergoryBean> categories) {
        this.context = context;
        this.parentView = parentView;
        this.categories = categories;
        initPageCount(categories);
    }

    private void initPageCount(ArrayList<CatergoryStruct.CatergoryBean> categories) {
        dataSize = categories.size();
        // Ten categories per page, rounded up: 23 items give 3 pages, 10 give 1, and an empty list
        // gives 0 pages and no indicators.
        pageCount = (int) Math.ceil(dataSize / 10.0);
        Log.i("[HomeCategoryView]", "initPageCount() : dataSize = " + dataSize + ", pageCount = " + pageCount);
    }
    /**
     * Each page is its own key: instantiateItem adds the stored view and returns it, so
     * isViewFromObject can compare by identity.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

    };

    public View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.container_home_category, (LinearLayout) parentView, true);
        viewPager = view.findViewById(R.id.category_viewpager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * page滚动状态改变时调用
             * state ==1的时辰默示正在滑动
             * state==2的时辰默示滑动完毕了
             * state==0的时辰默示什么都没做。
             */
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            /**
             * 滑动的时辰
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            /**
             * 此方式是在页面被选中后调用的方法
             */
            public void onPageSelected(int position) {
                Log.i("[HomeCategoryView]", "inflateView() : onPageSelected().position = " + position);
                // This relies on indicatorViews having pageCount entries, which createView
                // guarantees before the adapter is set. The colours must match those set at
                // creation.
                for (int i = 0; i < pageCount; i++) {
                    if (i == position) {
                        Log.i("[HomeCategoryView]", "inflateView() : onPageSelected() tag00");
                        indicatorViews[i].setBackgroundColor(Color.parseColor("#31C0BF"));
                    } else {
                        Log.i("[HomeCategoryView]", "inflateView() : onPageSelected() tag01");
                        indicatorViews[i].setBackgroundColor(android.graphics.Color.parseColor("#979899"));
                    }
                }
            }
        });
        indicatorGroup = view.findViewById(R.id.layout_dot);

        indicatorViews = new TextView[pageCount];
        // The removals below shrink the categories field itself.
        for (int i = 0; i < pageCount; i++) {
            // pageCount was fixed in the constructor from the unshrunk size, so the loop count
            // does not change as items are removed.
            View listLayer = LayoutInflater.from(context).inflate(R.layout.layout_home_category_sub_view, null);
            RecyclerView gridView = listLayer.findViewById(R.id.gridView);
            // 生成GirdView的标题，图片和文字
            GridLayoutManager manager = new GridLayoutManager(context, 2);
            manager.setOrientation(GridLayoutManager.HORIZONTAL);
            gridView.setLayoutManager(manager);
            ArrayList<CatergoryStruct.CatergoryBean> dataItem = new ArrayList<>();
            CategoryAdapter adapter = new CategoryAdapter(dataItem);
            gridView.setAdapter(adapter);
            // With 23 categories, page one takes items 0 to 9 and removes them, leaving 13; page
            // two does the same, leaving 3; page three copies those 3 without removing them.
            if (categories.size() <= 10) {
                for (int index = 0; index < categories.size(); index++) {
                    dataItem.add(categories.get(index));
                }
            } else {
                for (int index = 0; index < 10; index++) {
                    dataItem.add(categories.get(0));
                    categories.remove(0);
                }
            }
            // The adapter was attached to the list while it was still empty, so it must be told
            // the data changed.
            adapter.notifyDataSetChanged();
            pageViews.add(listLayer);
            LinearLayout.LayoutParams pap = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pap.setMargins(10, 0, 5, 0);
            // A 20 by 5 coloured TextView serves as the page indicator; the first one starts
            // highlighted to match the initial page 0.
            TextView textView = new TextView(context);
            textView.setWidth(20);
            textView.setHeight(5);
            indicatorViews[i] = textView;
            if (i == 0) {
                indicatorViews[i].setBackgroundColor(Color.parseColor("#31C0BF"));
            } else {
                indicatorViews[i].setBackgroundColor(android.graphics.Color
                        .parseColor("#979899"));
            }
            indicatorGroup.addView(indicatorViews[i], pap);
        }
        Log.i("[HomeCategoryView]", "inflateView() : mCatIndicatorGroup.getChildCount() = " + indicatorGroup.getChildCount());
        // Set last so that getCount already sees all pageViews when the pager first lays out.
        viewPager.setAdapter(pagerAdapter);
        return view;
    }
}
