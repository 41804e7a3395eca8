/*
 * Shows the signed-in user's notice list with pull-to-refresh, load-more and read marking. Once
 * the activity is created, initViews builds the list and adapter and starts the first load, and
 * then bindListeners wires refresh, item clicks and two RxBus subscriptions. A tapped message
 * opens its URL and is marked read on the server and then locally, after which code 10 is posted.
 * A LongParser event with a positive id marks that message read on the server and posts code 11,
 * which onMessageStateEvent answers with a reload. The host activity must be both a BaseActivity
 * and a BusinessCallBack, because the code casts it to each.
 */
package com.solsalor.health.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsalor.common.Router;
import com.solsalor.common.activity.BaseActivity;
import com.solsalor.common.data.DataProvider;
import com.solsalor.common.data.RxBus;
import com.solsalor.common.data.bean.MessageBean;
import com.solsalor.common.data.http.BusinessCallBack;
import com.solsalor.common.data.misc.AppEvent;
import com.solsalor.common.data.misc.LongParser;
import com.solsalor.common.utils.CommonUtils;
import com.solsalor.common.view.TitleBar;
import com.solsalor.health.R;
import com.solsalor.health.service.MessageListService;
import com.solsalor.health.service.ReadMessageService;
import com.solsalor.health.ui.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 通知信息
 */
@Route(path = "/module_health/message_fragment")
public class MessageFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private View rootView;
    private RecyclerView recyclerView;
    private List<MessageBean> messages;
    private MessageAdapter messageAdapter;
    private MessageListService messageLoader;
    private SwipeRefreshLayout refreshLayout;
    private TitleBar titleBar;
    private Disposable stateEvents;
    private Disposable readEvents;

    /**
     * The item and its position are captured at click time and used by the response handler to
     * update that row.
     */
    private void onMessageClick(BaseQuickAdapter ad, View view, int position) {
        if (position < messages.size()) {
            MessageBean item = messages.get(position);
            Router.navigateWebView(item.getShortUrl());
            // Opening the URL does not wait for the read request, and no progress indicator is
            // shown for that request.
            new ReadMessageService(item.getId()).setCallBack((BusinessCallBack) getActivity())
                    .setProgress(false).setResponse((res) -> markMessageRead(item, position, res))
                    .commit();
        } else {
            CommonUtils.showToast("数据异常");
        }

    }

    private void onMessageStateEvent(AppEvent ev) {
        // Only codes 1 and 11 trigger a reload. Code 10, which this fragment posts on each
        // reload, is ignored here, so loading does not loop.
        if (ev.getCode() != 1 && ev.getCode() != 11) {
            return;
        }

        loadMessages(true);
    }

    /**
     * Ids of 0 or below are ignored without sending a request. For example, a parser yielding 0
     * returns here.
     */
    private void onMessageReadEvent(LongParser parser) {
        final long id = parser.toLong();
        if (id <= 0) {
            return;
        }

        new ReadMessageService(id).setCallBack((BusinessCallBack) getActivity()).setProgress(false)
                .setResponse((res) -> postMessageReadEvent(res)).commit();
    }

    /**
     * Marks the bean read and redraws only its row. It then posts code 10, which
     * onMessageStateEvent skips, so no reload follows.
     */
    private void markMessageRead(MessageBean item, int idx, Object res) {
        item.read();
        messageAdapter.notifyItemChanged(idx);
        RxBus.getInstance().post(new AppEvent(10));
    }

    /**
     * Ignores the response and posts code 11, which sends onMessageStateEvent into a full reload.
     */
    private static void postMessageReadEvent(Object res) {
        RxBus.getInstance().post(new AppEvent(11));
    }

    /**
     * The error, failure and response callbacks each only end the spinner.
     */
    private void onMessageLoadError(Throwable err) {
        refreshLayout.setRefreshing(false);
    }

    private void onMessagesLoaded(List<MessageBean> items) {
        refreshLayout.setRefreshing(false);
    }

    private void loadMessages(boolean reload) {
        // A logged-out session loads nothing and leaves the spinner and the list as they are.
        if (!DataProvider.getSession().isLoggedIn()) {
            return;
        }

        // Every reload shows the spinner and posts code 10.
        if (reload) {
            refreshLayout.setRefreshing(true);
            RxBus.getInstance().post(new AppEvent(10));
        }

        // The loader is built once per view and shares its adapter, messages list and title bar.
        if (null == messageLoader) {
            messageLoader = new MessageListService(messageAdapter, messages, titleBar);
            messageLoader.setCallBack((BusinessCallBack) getActivity())
                    .setProgress(false)
                    .setFailure((t) -> onMessageLoadFailure(t))
                    .setError(this::onMessageLoadError)
                    .setResponse(this::onMessagesLoaded);
        }

        // Load-more passes false here, which skips both the spinner and the code 10 post above.
        messageLoader.refresh(reload);
    }

    private void refreshMessages() {
        loadMessages(true);
    }

    private void onReadAllClick(View v) {
        // Sends the request with a null id instead of a single message's id. Its response goes to
        // onAllMessagesRead, which reports everything read and reloads.
        new ReadMessageService(null).setCallBack((BusinessCallBack) getActivity())
                .setResponse(this::onAllMessagesRead).commit();
    }

    /**
     * After read-all, the list reloads from page 1.
     */
    private void onAllMessagesRead(Object res) {
        CommonUtils.showToast("全部消息已读");
        loadMessages(true);
    }

    private void onMessageLoadFailure(Throwable err) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept because initViews later looks up every child view from it.
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("[MessageFragment]", "onCreate() : enter");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews must come first, because bindListeners uses the adapter and refresh layout
        // that it creates.
        initViews();
        bindListeners();
    }

    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler);
        refreshLayout = rootView.findViewById(R.id.id_swipe_refresh);
        titleBar = rootView.findViewById(R.id.titlebar);
        messages = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        messageAdapter = new MessageAdapter(R.layout.item_message, messages);
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnLoadMoreListener(this, recyclerView);
        // The cast requires a BaseActivity host, which builds the empty view shown when there are
        // no messages.
        messageAdapter.setEmptyView(((BaseActivity)getContext()).createEmptyView("暂无消息"));
        initTitleBar();
        loadMessages(true);
    }

    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(this::refreshMessages);
        messageAdapter.setOnItemClickListener(this::onMessageClick);
        // Both subscriptions are also handed to the activity through addSubscribe, besides being
        // disposed in onDestroyView.
        stateEvents = RxBus.getInstance().observe(AppEvent.class).subscribe(this::onMessageStateEvent);
        readEvents = RxBus.getInstance().observe(LongParser.class).subscribe(this::onMessageReadEvent);
        ((BaseActivity) getActivity()).addSubscribe(stateEvents);
        ((BaseActivity) getActivity()).addSubscribe(readEvents);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view gets its own loader and subscriptions.
        messageLoader = null;
        stateEvents.dispose();
        readEvents.dispose();
    }

    @Override
    public void onLoadMoreRequested() {
        loadMessages(false);
    }

    protected void initTitleBar() {
        titleBar.setMidText("消息中心");
        titleBar.setLeftAreaVisiable(false);
        titleBar.setRightText("全部已读");
        titleBar.setRightAreaVisiable(false);
        // Read-all clicks are routed to onReadAllClick, though the right area starts hidden.
        titleBar.setRightAreaClickListener(this::onReadAllClick);
        titleBar.setStatusBarStyle(getActivity().getWindow(), true);
    }
}
