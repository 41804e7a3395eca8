/*
 * Shows an agreement's HTML, loaded through CheckProtocolService, in a WebView, either read-only
 * or as a step that must be accepted. In accept mode the title bar offers cancel and agree:
 * agreeing signs through SignProtocolService, then onAcceptResult moves from type 1 to type 5 by
 * reloading this same page, and after type 5 goes home. A type with nothing to sign skips straight
 * to that next step. Load errors and failures lead to toLogin, and Back is swallowed in accept
 * mode.
 */
package com.solsalor.basic.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsalor.basic.R;
import com.solsalor.basic.services.SignProtocolService;
import com.solsalor.common.Router;
import com.solsalor.common.activity.BaseActivity;
import com.solsalor.common.data.bean.ProtocolBean;
import com.solsalor.common.data.http.CheckProtocolService;
import com.solsalor.common.utils.CommonUtils;

/**
 * @ClassName: UserAgreementActivity
 * @Description: 用户协议页
 */
@Route(path = "/module_basic/user_agreement_activity")
public class UserAgreementActivity extends BaseActivity {

    /**
     * Read from the just_read extra; if the extra is missing it stays false, which selects accept
     * mode.
     */
    private boolean justRead;
    /**
     * Read from the type extra; it stays 0 if the extra is missing, which matches neither title
     * branch.
     */
    private int protocolType;

    /**
     * The last loaded protocol, whose id acceptProtocol signs. It is cleared when moving to type
     * 5, so agreeing before type 5 loads gives a toast instead of signing the type 1 id again.
     */
    private ProtocolBean protocol;

    private WebView webView;

    /**
     * Puts the two extras that initData reads.
     */
    public static void jumpActivity(Context context, int type, boolean justRead) {
        Intent intent = new Intent(context, UserAgreementActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("just_read", justRead);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_user_agreement);
        titleBar = findViewById(R.id.titlebar);
        webView = findViewById(R.id.webview);
        if (getIntent() != null && getIntent().hasExtra("type")) {
            protocolType = getIntent().getIntExtra("type", 1);
        }
        if (getIntent() != null && getIntent().hasExtra("just_read")) {
            justRead = getIntent().getBooleanExtra("just_read", false);
        }
        // setupWebView runs before initProtocolPage, whose load may render into the WebView.
        setupWebView(webView);
        initProtocolPage();
    }

    @Override
    protected void initViews() {
        // Accept mode: the left area returns to login as a cancel and the right area signs. In
        // read mode initProtocolPage binds the left area to finish.
        if (justRead) {
            titleBar.setRightAreaVisiable(false);
        } else {
            titleBar.setLeftText("取消",View.GONE);
            titleBar.setRightText("同意");
            int color = getResources().getColor(R.color.text_color_449284);
            titleBar.setLeftTextColor(color);
            titleBar.setRightTextColor(color);

            titleBar.setRightAreaClickListener(this::onAcceptClick);
            titleBar.setLeftAreaClickListener(this::onBackClick);
        }
    }

    private void onBackClick(View view) {
        //退回登录页
        toLogin(null);
    }

    private void onAcceptClick(View view) {
        acceptProtocol();
    }

    /**
     * Runs at start and again from onAcceptResult for type 5. It resets the title and reloads; the
     * accept-mode listeners from initViews stay in place.
     */
    protected void initProtocolPage() {
        if (justRead) {
            titleBar.setLeftAreaClickListener(this::onCloseClick);
            titleBar.setLeftImg(R.drawable.ic_back_black);
        } else {
            titleBar.getLeftImg().setVisibility(View.GONE);
        }
        if (protocolType == 1) {
            titleBar.setMidText(getResources().getString(R.string.user_agreement));
        } else if (protocolType == 5) {
            titleBar.setMidText(getResources().getString(R.string.privacy_agreement));
        }
        loadProtocol();
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * 方法描述：获取协议内容
     */
    private void loadProtocol() {
        // justRead goes to the service along with the type.
        new CheckProtocolService(protocolType, justRead).setCallBack(this)
                .setResponse(bean -> onProtocolLoaded(bean))
                .setError(e -> onProtocolError(e))
                .setFailure(e -> onProtocolFailure(e))
                .commit();
    }

    private void onProtocolFailure(Throwable e) {
        toLogin("获取协议失败");
    }

    private void onProtocolError(Throwable e) {
        toLogin("获取协议失败");
    }

    /**
     * 方法描述：展示协议，无需签署时直接进入下一步
     */
    private void onProtocolLoaded(ProtocolBean bean) {
        protocol = bean;
        // In read mode a null bean leaves the page blank. In accept mode a null bean or a
        // protocolId of 0 or less means nothing to sign, so it advances as if accepted: type 1
        // with id 0 moves straight to type 5.
        if (justRead) {
            if (bean == null) {
                return;
            }
        } else {
            if (bean == null || bean.getProtocolId() <= 0) {
                onAcceptResult(null);
                return;
            }
        }
        // The HTML is loaded as UTF-8 with a null base URL.
        webView.loadDataWithBaseURL(null, bean.getContents(), "text/html", "UTF-8", null);
    }

    /**
     * 方法描述：同意协议
     */
    private void acceptProtocol() {
        if (protocol == null) {
            CommonUtils.showToast("协议为空");
            return;
        }
        new SignProtocolService(protocolType, protocol.getProtocolId()).setCallBack(this)
                .setResponse(result -> onAcceptResult(result))
                .commit();
    }

    private void onAcceptResult(Object result) {
        // Type 1 leads on to type 5 in this same activity; any other type finishes and goes home.
        if (protocolType == 1) {
            protocolType = 5;
            protocol = null;
            initProtocolPage();
        } else {
            finish();
            Router.navigateHomeFromActivity(this);
        }
    }

    public void setupWebView(WebView webView) {
        webView.requestFocus();
        webView.setFocusableInTouchMode(true);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on so scripted agreement HTML renders.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // From KITKAT on, images load at once. Below it they stay off until onPageStarted turns
        // them on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // onReceivedHttpError only exists from M on, so older versions use the page title
                // instead: a title holding 404, 500 or Error swaps in the bundled asset page.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (title.contains("404") || title.contains("500"
                            ) || title.contains("Error")) {
                        view.loadUrl("about:blank");
                        view.loadUrl("file:///android_asset/index.html");
                    }
                }
            }
        });
        // Display density picks the default zoom: xhigh, high and tv give FAR, medium MEDIUM, low
        // CLOSE; any other density, such as xxhigh, gives MEDIUM.
        int densityDpi = WebViewActivity.getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_XHIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_TV:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            default:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
        }
        webSettings.setDefaultZoom(zoomDensity);
        // Wide viewport plus overview mode fit the page to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * When true, the next history update clears the WebView history and resets the flag.
     */
    private boolean clearHistoryPending;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent and stopped before destroy; anything destroy
        // throws is swallowed.
        if (webView == null) return;
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();
        try {
            webView.destroy();
        } catch (Throwable ex) {
        }
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (clearHistoryPending) {
                webView.clearHistory();
                clearHistoryPending = false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads inside this WebView; returning true keeps other apps from handling
            // it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            //断网或者网络连接超时
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT
                    || errorCode == ERROR_TIMEOUT) {
                view.loadUrl("about:blank");
                view.loadUrl("file:///android_asset/index.html");
            }
        }

        //WebView加载的时候返回的HTTP状态码为404、500时
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();
            // HTTP 404 and 500 get the same asset fallback; this callback runs only from M on.
            if (404 == statusCode || 500 == statusCode) {
                view.loadUrl("about:blank");
                view.loadUrl("file:///android_asset/index.html");
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so a page with a certificate error does not show.
            handler.cancel();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In accept mode Back returns false without calling super, so the user has to pick cancel
        // or agree.
        if (!justRead && keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
