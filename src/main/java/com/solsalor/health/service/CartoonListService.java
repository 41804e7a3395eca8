/*
 * Loads the cartoons of one category page by page into a list shared with a BaseQuickAdapter, and
 * keeps the adapter's load-more state in step. refresh can reset page to 1 and then calls commit.
 * getObservable reads the current categoryId, page and pageSize. A response comes back through
 * onLocalResponse into appendResults, which merges it and advances page. Errors and failures only
 * mark the adapter's load-more as failed and leave page unchanged, so the next commit asks for the
 * same page again.
 */
package com.solsalor.health.service;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.CartoonBean;
import com.solsalor.common.data.http.BaseRequestModel;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Retrofit;

public class CartoonListService  extends BaseResidentService<List<CartoonBean>, BaseRequestModel> {

    private int page = 1;
    private int pageSize = 15;
    private int categoryId;
    private BaseQuickAdapter adapter;
    private List<CartoonBean> list;

    public CartoonListService(BaseQuickAdapter adapter, List<CartoonBean> list, int categoryId) {
        this.adapter = adapter;
        this.list = list;
        this.categoryId = categoryId;
    }

    /**
     * page is left as it is; calling refresh(true) is what restarts at page 1.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    protected void appendResults(List<CartoonBean> cartoons) {
        if (list != null) {
            // Page 1 replaces the contents, so a refresh drops the old items before the new ones
            // go in.
            if (page == 1) {
                list.clear();
            }
            if (cartoons != null && cartoons.size() > 0) {
                if (list.size() > 0) {
                    list.addAll(cartoons);
                    if (adapter != null) {
                        // Example: 15 items are shown and 15 new ones arrive. The size becomes 30,
                        // so the inserted range starts at 15 with a count of 15.
                        adapter.notifyItemRangeInserted(list.size() - cartoons.size(), cartoons.size());
                    }
                } else {
                    list.addAll(cartoons);
                    if (adapter != null) {
                        adapter.setNewData(list);
                    }
                }
                // A page shorter than pageSize counts as the last one. For example, 7 items
                // against 15 calls loadMoreEnd, and a full 15 calls loadMoreComplete.
                if (pageSize > cartoons.size()) {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    if (adapter != null) {
                        adapter.loadMoreComplete();
                    }
                }
            } else {
                if (adapter != null) {
                    adapter.loadMoreEnd();
                    // An empty first page still hands the cleared list to the adapter, so old rows
                    // disappear.
                    if (page == 1) {
                        adapter.setNewData(list);
                    }
                }
            }
            // page advances after every response handled while list is non-null, including an
            // empty one.
            page ++;
        }
        // The base class receives this page's raw items, not the accumulated list.
        super.onLocalResponse(cartoons);
    }

    public void refresh(boolean isFresh) {
        if (isFresh) {
            page = 1;
        }
        super.commit();
    }

    @Override
    public Observable<BaseResponseModel<List<CartoonBean>>> getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).getCategoryCartoons(categoryId, page, pageSize);
    }

    @Override
    protected void onLocalError(Throwable err) {
        super.onLocalError(err);
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    protected void onLocalFailure(Throwable err) {
        super.onLocalFailure(err);
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    protected void onLocalResponse(List<CartoonBean> response) {
        appendResults(response);
    }
}
