/*
 * Shows the signed-in user's profile page: greeting, avatar, a count of the user's doctors, and
 * entries for the doctor list, sharing, help, settings and profile editing. onCreateView inflates
 * the layout into rootView, and onActivityCreated then looks up the views, sets click handlers and
 * subscribes to AppEvent on the RxBus. onResume, becoming visible again, and an AppEvent with code
 * 1 all call loadUserInfo, which fetches the profile only for a logged-in session and renders it
 * through showUserInfo. The host activity must be both a BaseActivity and a BusinessCallBack,
 * since both casts are made on it.
 */
package com.solsalor.basic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsalor.basic.R;
import com.solsalor.basic.activity.FeedbackActivity;
import com.solsalor.basic.activity.WebViewActivity;
import com.solsalor.basic.services.UserInfoService;
import com.solsalor.common.Constants;
import com.solsalor.common.Router;
import com.solsalor.common.activity.BaseActivity;
import com.solsalor.common.data.DataProvider;
import com.solsalor.common.data.RxBus;
import com.solsalor.common.data.bean.UserInfoBean;
import com.solsalor.common.data.bean.shareBody;
import com.solsalor.common.data.http.BusinessCallBack;
import com.solsalor.common.data.misc.AppEvent;
import com.solsalor.common.utils.GlideImageLoader;
import com.solsalor.common.view.SharePopupWindow;
import com.solsalor.common.view.TitleBar;

import io.reactivex.disposables.Disposable;

@Route(path = "/module_basic/user_fragment")
public class UserFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and read by initViews, so initViews is only valid after onCreateView has
     * run.
     */
    private View rootView;

    /**
     * 标题栏
     */
    private TitleBar titleBar;

    /**
     * 顶部用户名称
     */
    private TextView topTitle;
    /**
     * 编辑资料入口
     */
    private TextView editDesc;
    /**
     * 用户头像
     */
    private ImageView userPic;
    /**
     * 我的医生入口
     */
    private LinearLayout doctorParent;
    /**
     * 我的医生数量
     */
    private TextView doctorNumber;
    /**
     * 分享软件
     */
    private TextView shareText;
    /**
     * 帮助与反馈
     */
    private TextView helpText;
    /**
     * 设置
     */
    private TextView settingText;

    /**
     * Subscription created in bindListeners; it is disposed in onDestroyView and also handed to
     * the host BaseActivity.
     */
    private Disposable userEvents;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("[UserFragment]", "onCreateView() : enter");
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_user, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("[UserFragment]", "onCreate() : enter");
    }

    /**
     * A show/hide transaction does not pass through onResume, so this is where a hidden tab
     * refreshes when it comes back into view.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadUserInfo();
        }
    }

    /**
     * initViews must run before bindListeners, because bindListeners calls setOnClickListener on
     * the fields initViews fills in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        bindListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // bindListeners subscribes again for the next view.
        userEvents.dispose();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; edit_desc and top_title both lead to the same profile-editing web
        // page.
        int id = v.getId();
        if (id == R.id.my_doctor_parent) {
            WebViewActivity.jumpActivity(getContext(), Constants.doctorsListUrl);
        } else if (id == R.id.share) {
            shareBody body = new shareBody();
            body.setTitle1("健康助手，简单易懂的疾病知识，不再错过医生提醒");
            body.setTitle2("涵盖各种慢性病小知识，权威解答各种常见问题；还能收到您的家庭医生的消息。");
            body.setShareUrl(Constants.downAppUrl);
            SharePopupWindow sharePopupWindow = new SharePopupWindow(getContext(), body);
            // The popup is shown at the bottom of the window that holds the clicked view, with no
            // offset.
            sharePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.help) {
            FeedbackActivity.jumpActivity(getContext());
        } else if (id == R.id.setting) {
            //设置
            Router.navigateSetting();
        } else if (id == R.id.edit_desc || id == R.id.top_title) {
            WebViewActivity.jumpActivity(getContext(), Constants.editInfoUrl);
        }
    }

    private void initViews() {
        titleBar = rootView.findViewById(R.id.title);
        topTitle = rootView.findViewById(R.id.top_title);
        editDesc = rootView.findViewById(R.id.edit_desc);
        userPic = rootView.findViewById(R.id.user_pic);
        doctorParent = rootView.findViewById(R.id.my_doctor_parent);
        doctorNumber = rootView.findViewById(R.id.doctor_number);
        shareText = rootView.findViewById(R.id.share);
        helpText = rootView.findViewById(R.id.help);
        settingText = rootView.findViewById(R.id.setting);
        titleBar.setLineVisiable(false);
        titleBar.setStatusBarStyle(getActivity().getWindow(), true);
    }

    private void bindListeners() {
        editDesc.setOnClickListener(this);
        doctorParent.setOnClickListener(this);
        shareText.setOnClickListener(this);
        helpText.setOnClickListener(this);
        settingText.setOnClickListener(this);
        topTitle.setOnClickListener(this);
        // Every AppEvent from the bus reaches onUserEvent; the cast below throws if the host is
        // not a BaseActivity.
        userEvents = RxBus.getInstance().observe(AppEvent.class)
                .subscribe(event -> UserFragment.this.onUserEvent(event));
        ((BaseActivity) getActivity()).addSubscribe(userEvents);
    }

    private void loadUserInfo() {
        // Without a session the method returns before any request, so the views keep whatever they
        // showed before.
        if (!DataProvider.getSession().isLoggedIn()) {
            //未登录
            return;
        }
        // Errors go to the host activity as BusinessCallBack, and a successful response goes to
        // showUserInfo.
        new UserInfoService().setCallBack((BusinessCallBack) getActivity())
                .setProgress(false).setResponse(bean -> UserFragment.this.showUserInfo(bean)).commit();
    }

    private void showUserInfo(UserInfoBean userInfoBean) {
        // A null bean leaves every view unchanged.
        if (userInfoBean != null) {
            topTitle.setText(userInfoBean.getNickname() + ",您好");
            // The span colours just the number: with 3 doctors the text is "3位医生正守护您" and the span
            // covers 0..1; with 12 it covers 0..2. Its end comes from String.valueOf of the same
            // getter, so the span always matches the digits printed.
            SpannableString ss = new SpannableString(userInfoBean.getDoctorNumber() + "位医生正守护您");
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_FB5B52)),
                    0, String .valueOf(userInfoBean.getDoctorNumber()).length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            doctorNumber.setText(ss);
            GlideImageLoader.loadImageWithDefaults(getContext(), userInfoBean.getHeadimgurl(),userPic);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
    }

    /**
     * Only code 1 triggers a reload; every other code is ignored.
     */
    private void onUserEvent(AppEvent userEvent) {
        // 事件码为 1 时刷新用户信息
        switch (userEvent.getCode()) {
            case 1:
                loadUserInfo();
                break;
            default:
                break;
        }
    }
}
