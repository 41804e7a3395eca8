/*
 * Hosts the main screen with three tabs (home, messages, user). Each tab is a fragment obtained
 * from ARouter; all three are added to one container and switched by hide and show. currentTab (0,
 * 1 or 2) is the shared selection state read by onClick and updateTabIcons. On creation it checks
 * agreement protocols and storage permission for logged-in users, requests a version check, and
 * either restores the three fragments from saved state or builds them. Push intents are handled in
 * onPostCreate and onNewIntent, while AppEvent messages on RxBus trigger protocol checks or
 * unread-count refreshes.
 */
package com.solsalor.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solsalor.common.Router;
import com.solsalor.common.activity.BaseActivity;
import com.solsalor.common.data.DataProvider;
import com.solsalor.common.data.RxBus;
import com.solsalor.common.data.bean.HomeInitDataBean;
import com.solsalor.common.data.bean.ProtocolBean;
import com.solsalor.common.data.bean.PushBean;
import com.solsalor.common.data.http.CheckProtocolService;
import com.solsalor.common.data.misc.AppEvent;
import com.solsalor.common.data.misc.LongParser;
import com.solsalor.common.utils.CommonUtils;
import com.solsalor.main.R;
import com.solsalor.main.service.HomeInitService;
import com.solsalor.main.service.VersionCheckService;

import io.reactivex.android.schedulers.AndroidSchedulers;

@Route(path = "/module_main/home_activity")
public class HomeActivity extends BaseActivity
        implements View.OnClickListener {

    private LinearLayout fragmentContainer;

    private RelativeLayout homeLayout;

    private RelativeLayout messageLayout;

    private RelativeLayout userLayout;

    private ImageView homeIcon;

    private ImageView messageIcon;

    private TextView homeText;

    private ImageView userIcon;

    private TextView userText;

    private TextView messageCount;

    private Fragment homeFragment;

    private Fragment messageFragment;

    private Fragment userFragment;

    // 页面切换
    private int currentTab = 0;


    /**
     * ========================================================================
     * 协议
     * ========================================================================
     */

    private void handleProtocol(int type, ProtocolBean response) {
        // A positive protocolId means an agreement is pending, so the agreement screen opens for
        // that type. When nothing is pending for type 1, the check chains to type 5, so one type 1
        // check can cause two requests; a clear type 5 result stops the chain.
        if (response != null && response.getProtocolId() > 0) {
            Router.navigateUserAgreement(type, false);
        } else if (type == 1) {
            // 检查通过
            checkProtocol(5);
        }
    }

    /**
     * Error and failure are treated alike: either one hands the same message to toLogin.
     */
    private void onProtocolFailure(Throwable error) {
        toLogin("获取协议失败");
    }

    private void onProtocolError(Throwable error) {
        toLogin("获取协议失败");
    }

    private void checkProtocol(int protocolType) {
        // protocolType is captured by the response lambda so handleProtocol knows which type the
        // answer belongs to, which is what lets a type 1 result chain on to type 5.
        new CheckProtocolService(protocolType, false)
                .setCallBack(this)
                .setProgress(false)
                .setResponse(response -> handleProtocol(protocolType, response))
                .setError(error -> onProtocolError(error))
                .setFailure(error -> onProtocolFailure(error))
                .commit();
    }

    /**
     * ========================================================================
     * 网络
     * ========================================================================
     */

    private void requestUpdateCheck() {
        new VersionCheckService(this)
                .setProgress(false)
                .setCallBack(this)
                .commit();
    }

    //更新未读数据的消息
    private void requestHomeInit() {
        // The response goes straight to updateUnreadCount, which ignores a null response.
        new HomeInitService()
                .setResponse(response -> updateUnreadCount(response))
                .commit();
    }

    /**
     * ========================================================================
     * 事件采集
     * ========================================================================
     */

    private void onEvent(AppEvent event) {
        // Codes are matched numerically: 1 reruns the protocol chain, 10 and 11 both refresh the
        // unread count, and 100 hides the badge without a request; any other code is ignored.
        if (event.getCode() == 1) {
            checkProtocol(1);
        } else if (event.getCode() == 10
                || event.getCode() == 11) {
            requestHomeInit();
        } else if (event.getCode() == 100) {
            messageCount.setVisibility(View.GONE);
        }

    }

    /**
     * ========================================================================
     * 交互
     * ========================================================================
     */

    private void updateUnreadCount(HomeInitDataBean response) {
        // The badge shows only for a positive count and its text is capped: e.g. 150 unread shows
        // "99", 7 shows "7", and 0 hides the badge though its text is still set to "0".
        if (response != null) {
            messageCount.setVisibility((response.getUnReadMsgNums() > 0) ? View.VISIBLE : View.GONE);
            if (response.getUnReadMsgNums() > 99) {
                messageCount.setText("99");
            } else {
                messageCount.setText(response.getUnReadMsgNums() + "");
            }
        }
    }

    /**
     * ========================================================================
     * 处理意图参数
     * ========================================================================
     */

    private void handlePushIntent(Intent intent) {
        // The "url" extra holds a PushBean. When logged in, it opens the push target in the web
        // view and posts the object id on RxBus; otherwise it only selects the home tab, so the
        // push is dropped rather than deferred.
        if (intent == null) {
            return;
        }

        if (intent.hasExtra("url")) {
            if (DataProvider.getSession().isLoggedIn()) {
                // 已经登录

                PushBean pushBean = intent.getParcelableExtra("url");
                Router.navigateWebView(pushBean.getRedirectUrl());
                // 消息已读.
                RxBus.getInstance().post(new LongParser(pushBean.getObjId()));

            } else {
                // 未登录，跳转首页
                if (homeLayout != null) {
                    // callOnClick routes through onClick, so the usual tab-switch rules apply.
                    homeLayout.callOnClick();
                }
            }
        }
    }

    /**
     * ========================================================================
     * 生命周期
     * ========================================================================
     */

    private boolean permissionRequested = false;

    /**
     * 处理sd读写权限.
     */
    private void checkStoragePermission() {

        // 一生只做一起申请，后面就不做申请了.
        if (permissionRequested) {
            return;
        }

        // The flag is set before the check, so even a denied request is not repeated while this
        // activity instance lives; it is not saved across recreation.
        permissionRequested = true;

        // 对于Android6.0以上的系统，需要给予权限.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i("[HomeActivity]", "checkStoragePermission() : start");


            String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            int result = ContextCompat.checkSelfPermission(this, permission);
            Log.i("[HomeActivity]", "checkStoragePermission() : result = " + result);
            if (result != PackageManager.PERMISSION_GRANTED) {
                // Asks only when the permission is not already granted, using request code 1.
                ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        checkStoragePermission();

        // A missing "tab" extra, or any value other than 1 or 2, selects the home tab; e.g. tab=5
        // ends in the default branch.
        int tab = 0;
        if (intent != null && intent.hasExtra("tab")) {
            tab = intent.getIntExtra("tab", 0);
        }
        // Tab selection runs before handlePushIntent, so for a logged-out user a push with a "url"
        // extra ends on the home tab, whatever tab was asked for.
        switch (tab) {
            case 1:
                if (messageLayout != null) {
                    // Going through callOnClick means a logged-out user asking for tab 1 or 2 is
                    // sent to login instead.
                    messageLayout.callOnClick();
                }
                break;

            case 2:
                if (userLayout != null) {
                    userLayout.callOnClick();
                }
                break;

            case 0:
            default:
                if (homeLayout != null) {
                    homeLayout.callOnClick();
                }
                break;
        }

        // 处理跳转
        handlePushIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        //第一次进，先检查一下协议
        if (DataProvider.getSession().isLoggedIn()) {
            // Protocol and permission checks run only for a logged-in session; a logged-out start
            // skips both until a later AppEvent or new intent.
            checkProtocol(1);

            checkStoragePermission();
        }

        // Must come before updateTabIcons below, which writes to the icon and text views found
        // here.
        bindViews();

        // 检查更新
        requestUpdateCheck();

        // The home fragment key marks that fragments were saved. Android has then already
        // re-attached them during super.onCreate, so only the references and the tab are restored
        // instead of adding new instances.
        if (savedInstanceState != null && getSupportFragmentManager().getFragment(savedInstanceState, "mHomeFragment") != null) {
            // 恢复保存的Fragment
            currentTab = savedInstanceState.getInt("tab");

            FragmentManager manager = getSupportFragmentManager();

            homeFragment = manager.getFragment(savedInstanceState, "mHomeFragment");
            messageFragment = manager.getFragment(savedInstanceState, "mMessageFragment");
            userFragment = manager.getFragment(savedInstanceState, "mUserFragment");

        } else {
            initFragments();
        }
        updateTabIcons();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After onStart, so MessageFragment is subscribed to the LongParser posted here.
        handlePushIntent(getIntent());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The tab is always saved, but the fragments only when homeFragment exists, matching the
        // marker check in onCreate.
        outState.putInt("tab", currentTab);

        if (homeFragment != null) {
            FragmentManager manager = getSupportFragmentManager();

            manager.putFragment(outState, "mHomeFragment", homeFragment);
            manager.putFragment(outState, "mMessageFragment", messageFragment);
            manager.putFragment(outState, "mUserFragment", userFragment);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Observes AppEvent on the main thread because onEvent changes views; the subscription is
     * handed to addSubscribe.
     */
    @Override
    protected void initViews() {
        // 事件采集
        addSubscribe(RxBus.getInstance().observe(AppEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onEvent(event))
        );
    }

    private void refreshHomeData() {
        requestHomeInit();
    }

    /**
     * The default tab comes from the "tab" extra. Fragments are created only if the manager holds
     * none, so an existing set is not duplicated. All three are added, and the two not selected
     * are hidden in the same transaction; e.g. tab 2 hides home and message.
     */
    protected void initFragments() {
        Intent intent = getIntent();

        //默认显示homepage
        currentTab = intent.getIntExtra("tab", 0);
        if (CommonUtils.isEmpty(getSupportFragmentManager().getFragments())) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            homeFragment = (Fragment) ARouter.getInstance().build("/module_main/home_fragment").navigation();
            messageFragment = (Fragment) ARouter.getInstance().build("/module_health/message_fragment").navigation();
            userFragment = (Fragment) ARouter.getInstance().build("/module_basic/user_fragment").navigation();

            transaction.add(R.id.fragment_container, homeFragment);
            transaction.add(R.id.fragment_container, messageFragment);
            transaction.add(R.id.fragment_container, userFragment);

            switch (currentTab) {
                case 1:
                    transaction.hide(homeFragment);
                    transaction.hide(userFragment);
                    break;
                case 2:
                    transaction.hide(homeFragment);
                    transaction.hide(messageFragment);

                    break;
                default:
                    transaction.hide(messageFragment);
                    transaction.hide(userFragment);

                    break;
            }
            transaction.commit();
        }

        // Unread counts are fetched only for a logged-in session.
        if (DataProvider.getSession().isLoggedIn()) {
            refreshHomeData();
        }

    }

    private void bindViews() {
        fragmentContainer = findViewById(R.id.fragment_container);

        homeLayout = findViewById(R.id.homepage_layout);
        homeLayout.setOnClickListener(this);
        messageLayout = findViewById(R.id.message_layout);
        messageLayout.setOnClickListener(this);
        userLayout = findViewById(R.id.user_layout);
        userLayout.setOnClickListener(this);

        homeIcon = findViewById(R.id.homepage_icon);
        messageIcon = findViewById(R.id.message_icon);
        homeText = findViewById(R.id.homepage_txt);
        userIcon = findViewById(R.id.user_icon);
        userText = findViewById(R.id.user_txt);
        messageCount = findViewById(R.id.message_count);

        setStatusBarTransparent(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * ========================================================================
     * Fragment切换
     * ========================================================================
     */

    private void updateTabIcons() {
        // Tab 0 highlights home, 1 the message icon and 2 user. The message tab has no text view,
        // so only its icon changes. Values outside 0 to 2 leave everything unchanged.
        if (currentTab == 0) {
            homeIcon.setImageResource(R.mipmap.home_icon_home_focus);
            homeText.setTextColor(Color.parseColor("#31C0BF"));
            userIcon.setImageResource(R.mipmap.home_icon_user_unfocus);
            userText.setTextColor(Color.parseColor("#979899"));
            messageIcon.setImageResource(R.drawable.home_icon_message_unfocus);
        } else if (currentTab == 1) {
            homeIcon.setImageResource(R.mipmap.home_icon_home_unfocus);
            homeText.setTextColor(Color.parseColor("#979899"));
            userIcon.setImageResource(R.mipmap.home_icon_user_unfocus);
            userText.setTextColor(Color.parseColor("#979899"));

            messageIcon.setImageResource(R.drawable.home_icon_message);
        } else if (currentTab == 2) {
            homeIcon.setImageResource(R.mipmap.home_icon_home_unfocus);
            homeText.setTextColor(Color.parseColor("#979899"));
            userIcon.setImageResource(R.mipmap.home_icon_user_focus);
            userText.setTextColor(Color.parseColor("#31C0BF"));

            messageIcon.setImageResource(R.drawable.home_icon_message_unfocus);
        }
    }

    @Override
    public void onClick(View view) {
        // A transaction is begun on every click, but the early returns below leave it uncommitted,
        // so only real tab changes reach commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (view.getId() == R.id.homepage_layout) {
            if (currentTab == 0) {
                return;
            }

            transaction.hide(messageFragment);
            transaction.hide(userFragment);

            // homepage
            currentTab = 0;
            transaction.show(homeFragment);

            updateTabIcons();
        } else if (view.getId() == R.id.message_layout) {
            // Login is tested before the same-tab test, so a logged-out click on this tab always
            // goes to toLogin.
            if (!DataProvider.getSession().isLoggedIn()) {
                toLogin(null);
                return;
            }
            if (currentTab == 1) {
                return;
            }

            transaction.hide(homeFragment);
            transaction.hide(userFragment);

            // message
            currentTab = 1;
            transaction.show(messageFragment);

            updateTabIcons();
        } else if (view.getId() == R.id.user_layout) {
            if (!DataProvider.getSession().isLoggedIn()) {
                toLogin(null);
                return;
            }
            if (currentTab == 2) {
                return;
            }

            transaction.hide(homeFragment);
            transaction.hide(messageFragment);

            // user
            currentTab = 2;
            transaction.show(userFragment);

            updateTabIcons();
        }
        transaction.commit();
    }

    /**
     * Lollipop and later lay content out under a fully transparent status bar; KitKat only gets
     * the translucent status flag; older versions are left as they are.
     */
    private void setStatusBarTransparent(Activity activity) {
        // 状态栏透明代码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }
}
