// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): only the members this app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-layout RecyclerView adapter: every data row is inflated from layoutResId and filled by
 * convert. It can show an empty view as the only row while the data is empty, report row clicks,
 * and ask for the next page when the last data row is reached.
 *
 * <p>The adapter keeps the list it is given (no copy), so callers may change that list and then
 * notify the adapter themselves.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int TYPE_DATA = 0;
    /**
     * Never reaches the layout for a load-more row, unlike the library, which adds such a footer
     * row, and header and footer rows, to the count and view types.
     */
    private static final int TYPE_EMPTY = 0x555;

    protected Context mContext;
    protected List<T> mData;

    private final int layoutResId;
    private FrameLayout emptyLayout;
    private OnItemClickListener itemClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView loadMoreRecyclerView;
    /** False after loadMoreEnd(), until setNewData. */
    private boolean loadMoreEnabled;
    /** True from a request until loadMoreComplete/Fail/End or setNewData. */
    private boolean loading;
    private final Runnable loadMoreRequest = () -> {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMoreRequested();
        }
    };
    private final RecyclerView.OnScrollListener lastRowWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            checkLastRowVisible(rv);
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            checkLastRowVisible(rv);
        }
    };

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    /** Replaces the data (keeping the given list itself) and re-enables load-more. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        resetLoadMore(loadMoreListener != null);
        notifyDataSetChanged();
    }

    /** The view is shown as the only row while the data is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        emptyLayout.addView(emptyView, lp != null ? lp : new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Calls listener.onLoadMoreRequested() once when the last data row is bound or scrolled into
     * view; no further call comes until loadMoreComplete(), loadMoreFail(), loadMoreEnd() or
     * setNewData(). The call is posted on recyclerView, never made during its layout.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        if (loadMoreRecyclerView != recyclerView) {
            if (loadMoreRecyclerView != null) {
                loadMoreRecyclerView.removeOnScrollListener(lastRowWatcher);
            }
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(lastRowWatcher);
            }
            loadMoreRecyclerView = recyclerView;
        }
        loadMoreListener = listener;
        resetLoadMore(listener != null);
    }

    /** The page arrived; the next one may be requested. */
    public void loadMoreComplete() {
        resetLoadMore(loadMoreEnabled);
    }

    /** The page failed; reaching the last row again retries. */
    public void loadMoreFail() {
        resetLoadMore(loadMoreEnabled);
    }

    /** There are no more pages; load-more stays off until setNewData. */
    public void loadMoreEnd() {
        // No end state is shown, unlike the library, whose loadMoreEnd shows the load-more
        // footer's end view unless told to hide it.
        resetLoadMore(false);
    }

    @Override
    public int getItemCount() {
        if (mData.isEmpty() && emptyLayout != null) {
            return 1;
        }
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.isEmpty() && emptyLayout != null ? TYPE_EMPTY : TYPE_DATA;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_EMPTY) {
            if (emptyLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyLayout.getParent()).removeView(emptyLayout);
            }
            return newHolder(emptyLayout);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        final K holder = newHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION
                    && position < mData.size()) {
                itemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == TYPE_EMPTY) {
            return;
        }
        convert(holder, mData.get(position));
        if (position == mData.size() - 1) {
            requestLoadMore();
        }
    }

    /** Callers here all use BaseViewHolder itself as K. */
    @SuppressWarnings("unchecked")
    private K newHolder(View view) {
        // Always a plain BaseViewHolder cast to K, unlike the library, which builds the holder
        // subclass named by K through reflection.
        return (K) new BaseViewHolder(view);
    }

    private void checkLastRowVisible(RecyclerView rv) {
        int last = RecyclerView.NO_POSITION;
        for (int i = 0; i < rv.getChildCount(); i++) {
            last = Math.max(last, rv.getChildAdapterPosition(rv.getChildAt(i)));
        }
        if (last == mData.size() - 1) {
            requestLoadMore();
        }
    }

    private void resetLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
        loading = false;
        if (loadMoreRecyclerView != null) {
            loadMoreRecyclerView.removeCallbacks(loadMoreRequest);
        }
    }

    private void requestLoadMore() {
        if (!loadMoreEnabled || loading || loadMoreListener == null || mData.isEmpty()) {
            return;
        }
        loading = true;
        if (loadMoreRecyclerView != null) {
            loadMoreRecyclerView.post(loadMoreRequest);
        } else {
            loadMoreRequest.run();
        }
    }
}
