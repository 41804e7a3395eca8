/*
 * Loads messages page by page into a list shared with a BaseQuickAdapter, and shows the title
 * bar's right area only while that list has items. refresh can reset page to 1 before calling
 * commit. getObservable requests the current page and pageSize. A response returns through
 * onLocalResponse into appendResults, which merges the page, advances the counter and updates the
 * title bar. On an error or failure, the adapter's load-more is marked failed and page stays put,
 * so the same page is requested next time.
 */
package com.solsalor.health.service;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsalor.common.data.ApiService;
import com.solsalor.common.data.bean.MessageBean;
import com.solsalor.common.data.http.BaseRequestModel;
import com.solsalor.common.data.http.BaseResidentService;
import com.solsalor.common.data.http.BaseResponseModel;
import com.solsalor.common.utils.CommonUtils;
import com.solsalor.common.view.TitleBar;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Retrofit;

public class MessageListService extends BaseResidentService<List<MessageBean>, BaseRequestModel> {

    private int page = 1;
    private int pageSize = 15;
    private BaseQuickAdapter adapter;
    private List<MessageBean> messages;
    private TitleBar titleBar;

    public MessageListService(BaseQuickAdapter adapter, List<MessageBean> messages, TitleBar titleBar) {
        this.adapter = adapter;
        this.messages = messages;
        this.titleBar = titleBar;
    }

    /**
     * The parameter messages shadows the field: this.messages is the shared list and messages is
     * the newly fetched page.
     */
    protected void appendResults(List<MessageBean> messages) {
        if (this.messages != null) {
            // Page 1 empties the shared list so that a refresh replaces the old rows.
            if (page == 1) {
                this.messages.clear();
            }
            if (messages != null && messages.size() > 0) {
                if (this.messages.size() > 0) {
                    this.messages.addAll(messages);
                    if (adapter != null) {
                        // Example: 15 rows are present and 15 arrive. The list grows to 30, so the
                        // insert is reported from position 15 with a count of 15.
                        adapter.notifyItemRangeInserted(this.messages.size() - messages.size(), messages.size());
                    }
                } else {
                    this.messages.addAll(messages);
                    if (adapter != null) {
                        adapter.setNewData(this.messages);
                    }
                }
                // A short page ends loading. For example, 4 messages against a pageSize of 15
                // calls loadMoreEnd, while exactly 15 calls loadMoreComplete to allow another
                // load.
                if (pageSize > messages.size()) {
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
                    // If the first page comes back empty, the adapter is still given the cleared
                    // list so that old rows vanish.
                    if (page == 1) {
                        adapter.setNewData(this.messages);
                    }
                }
            }
            // The counter moves on even after an empty page.
            page ++;
        }
        // This runs outside the null check on the shared list, so the title bar reflects the list
        // after this page is merged.
        titleBar.setRightAreaVisiable(!CommonUtils.isEmpty(this.messages));
        super.onLocalResponse(messages);
    }

    public void refresh(boolean isFresh) {
        if (isFresh) {
            page = 1;
        }
        super.commit();
    }

    @Override
    public Observable<BaseResponseModel<List<MessageBean>>> getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).getMessages(page, pageSize);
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
    protected void onLocalResponse(List<MessageBean> response) {
        appendResults(response);
    }
}
