/*
 * Shows cartoon categories in a two-row horizontal grid on top and a paged cartoon list below,
 * with pull-to-refresh and load-more. initData reads the starting category from the intent, builds
 * both lists and adapters, and loads the first page. initListeners fetches the categories, and
 * initViews wires refresh and item clicks using fields that initData sets. One lazily built
 * CartoonListService is shared by every load and is given the cartoon list and its adapter. A
 * category click changes that service's category id and reloads. Back, from either the title bar
 * or the back key, routes to home tab 0.
 */
package com.solsalor.health.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsalor.common.Router;
import com.solsalor.common.activity.BaseActivity;
import com.solsalor.common.data.bean.CartoonBean;
import com.solsalor.common.data.bean.CartoonCategoryBean;
import com.solsalor.common.utils.CommonUtils;
import com.solsalor.health.R;
import com.solsalor.health.service.CartoonCategoryService;
import com.solsalor.health.service.CartoonListService;
import com.solsalor.health.ui.adapter.CartoonAdapter;
import com.solsalor.health.ui.adapter.CategoryAdapter;
import com.solsalor.health.ui.adapter.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部漫画館
 */
@Route(path = "/module_health/cartoon_activity")
public class TotalCartoonActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView topRecycler;
    private RecyclerView bottomRecycler;
    private List<CartoonCategoryBean> categories;
    private CategoryAdapter categoryAdapter;
    private List<CartoonBean> cartoons;
    private CartoonAdapter cartoonAdapter;
    private Context context;
    /**
     * The category whose cartoons are listed. It starts from the intent, defaulting to 1, and
     * changes on each category click.
     */
    private int categoryId;
    private CartoonListService cartoonLoader;
    private SwipeRefreshLayout refreshLayout;
    private int selectedIndex;

    /**
     * Opens the tapped cartoon's short URL through the web view route. A position past the end of
     * the list shows an error toast instead.
     */
    private void openCartoon(BaseQuickAdapter ad, View view, int position) {
        if (position < cartoons.size()) {
            Router.navigateWebView(cartoons.get(position).getShortUrl());
        } else {
            CommonUtils.showToast("数据异常");
        }
    }

    /**
     * The error, failure and response callbacks each only stop the refresh spinner and do not
     * touch the list themselves.
     */
    private void onCartoonLoadError(Throwable err) {
        refreshLayout.setRefreshing(false);
    }

    private void onCartoonsLoaded(List<CartoonBean> data) {
        refreshLayout.setRefreshing(false);
    }

    /**
     * reload is passed both as the progress flag and to refresh. True is used for first load,
     * pull-to-refresh and category change. False is used for load-more.
     */
    private void loadCartoons(boolean reload) {
        // The loader captures the adapter, the list and the category id when it is created, so
        // later category changes must reach it through setCategoryId.
        if (null == cartoonLoader) {
            cartoonLoader = new CartoonListService(cartoonAdapter, cartoons, categoryId);
            cartoonLoader.setCallBack(this)
                    .setFailure(this::onCartoonLoadFailure)
                    .setError(this::onCartoonLoadError)
                    .setResponse(this::onCartoonsLoaded);
        }

        cartoonLoader.setProgress(reload);
        cartoonLoader.refresh(reload);
    }

    /**
     * Records the new category, marks it selected, redraws the highlight and reloads from the
     * start. An out-of-range position only shows a toast.
     */
    private void onCategoryClick(BaseQuickAdapter ad, View view, int position) {
        if (position < categories.size()) {
            categoryId = categories.get(position).getCategoryId();
            categoryAdapter.setSelectedId(categoryId);

            // The first load in initData already builds the loader. If it is absent, loadCartoons
            // builds it with the updated categoryId, so nothing is lost.
            if (null != cartoonLoader) {
                cartoonLoader.setCategoryId(categoryId);
            }

            // selectedIndex starts at 0, so the first click takes this branch. After that, both
            // the old and the new position are passed to notifyItemChanged().
            if (selectedIndex == 0) {
                categoryAdapter.notifyDataSetChanged();
                selectedIndex = position;
            } else {
                categoryAdapter.notifyItemChanged(selectedIndex);
                selectedIndex = position;
                categoryAdapter.notifyItemChanged(selectedIndex);
            }

            loadCartoons(true);
        } else {
            CommonUtils.showToast("数据异常");
        }
    }

    private void onCartoonLoadFailure(Throwable err) {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Appends the fetched categories, then scrolls the top grid to the current category. For
     * example, ids 3, 5 and 9 with categoryId 5 give index 1 and scroll there. No match leaves the
     * scroll alone, and null data changes nothing.
     */
    private void onCategoriesLoaded(List<CartoonCategoryBean> items) {
        if (null == items) {
            return;
        }
        categories.addAll(items);
        categoryAdapter.setNewData(categories);
        int index = -1;
        for (int i = 0; i < categories.size(); i++) {
            CartoonCategoryBean item = categories.get(i);
            if (categoryId == item.getCategoryId()) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            topRecycler.scrollToPosition(index);
        }
    }

    /**
     * Starts this screen with the category as an int extra, which initData reads back.
     */
    public static void jumpActivity(Context context, int categoryId) {
        context.startActivity(new Intent(context, TotalCartoonActivity.class)
                .putExtra("categoryId", categoryId));
    }

    private void refreshCartoons() {
        loadCartoons(true);
    }

    @Override
    public void onLoadMoreRequested() {
        loadCartoons(false);
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_total_cartoon);

        // The int extra defaults to 1. A non-empty string extra under the same key replaces it
        // when it parses: "7" gives 7, while an unparsable value keeps the int result.
        if (getIntent() != null) {
            categoryId = getIntent().getIntExtra("categoryId", 1);

            String param = getIntent().getStringExtra("categoryId");
            if (!TextUtils.isEmpty(param)) {
                try {
                    categoryId = Integer.parseInt(param);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        context = this;
        topRecycler = findViewById(R.id.rv_total_cartoon_top);
        bottomRecycler = findViewById(R.id.rv_total_cartoon_bottom);
        refreshLayout = findViewById(R.id.id_swipe_refresh);
        titleBar = findViewById(R.id.titlebar);

        categories = new ArrayList<>();
        cartoons = new ArrayList<>();

        // Two spans in horizontal orientation place the categories in two rows that scroll
        // sideways.
        GridLayoutManager topManager = new GridLayoutManager(context, 2);
        topManager.setOrientation(GridLayoutManager.HORIZONTAL);
        topRecycler.setLayoutManager(topManager);

        categoryAdapter = new CategoryAdapter(R.layout.item_total_cartoon_top, categories);
        categoryAdapter.setSelectedId(categoryId);
        topRecycler.setAdapter(categoryAdapter);
        topRecycler.addItemDecoration(new DividerDecoration());

        bottomRecycler.setLayoutManager(new LinearLayoutManager(context));
        cartoonAdapter = new CartoonAdapter(R.layout.item_total_cartoon_bottom, cartoons);
        bottomRecycler.setAdapter(cartoonAdapter);
        // Load-more requests come back to onLoadMoreRequested, which loads with reload false.
        cartoonAdapter.setOnLoadMoreListener(this, bottomRecycler);

        initTitleBar();
        loadCartoons(true);
    }

    @Override
    protected void initListeners() {
        // Categories are fetched once per initListeners call without a progress indicator, and the
        // result goes to onCategoriesLoaded.
        new CartoonCategoryService().setCallBack(this).setProgress(false)
                .setResponse(this::onCategoriesLoaded).commit();
    }

    @Override
    protected void initViews() {
        // Relies on initData having created refreshLayout and both adapters first, or these calls
        // hit null fields.
        refreshLayout.setOnRefreshListener(this::refreshCartoons);
        categoryAdapter.setOnItemClickListener(this::onCategoryClick);
        cartoonAdapter.setOnItemClickListener(this::openCartoon);
    }

    protected void initTitleBar() {
        titleBar.setMidText("全部漫画");
        titleBar.setLeftImg(R.drawable.ic_back_black);
        titleBar.setLeftAreaClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes to home tab 0 before finishing, so leaving this screen lands on the home
                // page.
                Router.navigateHomeTab(TotalCartoonActivity.this, 0);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //跳转到主页
            Router.navigateHomeTab(this, 0);
        }
        // super still receives the key, so the usual back handling continues after the home route
        // starts.
        return super.onKeyDown(keyCode, event);
    }
}
