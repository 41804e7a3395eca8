/*
 * Hosts a WebView that loads the URL passed in the intent's "url" extra and gives its pages a
 * JavaScript bridge into the app. A page posts a JSON message to JsBridge.postMessage. The message
 * is rejected unless the current page's scheme and authority match Constants.serverUrl or
 * Constants.webUrl; otherwise it is dispatched by "name" to a handler. Most handlers fill the
 * page's "param" object and answer through callJsFunction, which runs the page's __nativeCall on
 * the UI thread. pageUrl is written by the WebViewClient and by initData, and read on the bridge
 * thread. bindCallbackId carries a bindWechat request's id until an RxBus FileInfo event arrives.
 */
package com.solsalor.basic.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.solsalor.basic.R;
import com.solsalor.common.BaseApplication;
import com.solsalor.common.Constants;
import com.solsalor.common.Router;
import com.solsalor.common.activity.BaseActivity;
import com.solsalor.common.data.DataProvider;
import com.solsalor.common.data.RxBus;
import com.solsalor.common.data.bean.shareBody;
import com.solsalor.common.data.http.MyInterceptor;
import com.solsalor.common.data.misc.FileInfo;
import com.solsalor.common.utils.AppUtils;
import com.solsalor.common.utils.CommonUtils;
import com.solsalor.common.utils.DeviceUtils;
import com.solsalor.common.utils.KeyboardHeightAdjuster;
import com.solsalor.common.utils.StringUtils;
import com.solsalor.common.view.SharePopupWindow;
import com.solsalor.common.view.TitleBar;
import com.solsalor.patient.wxapi.WXEntryActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/module_basic/webview_activity")
public class WebViewActivity extends BaseActivity {
    private boolean clearHistoryPending;

    private WebView webView;
    private String url = "";
    private boolean isReady = false;
    private Context mContext;
    // The page shown now: only the app's own server and web site may use the bridge.
    private volatile String pageUrl;

    /**
     * Overwritten by every bindWechat message, so a later FileInfo event is always answered with
     * the most recent request's id.
     */
    private String bindCallbackId; // 绑定微信回调参数

    /**
     * Tracks navigation into pageUrl, swaps network failures for a bundled page and sends non-web
     * links to other apps.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url,
                                           boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // History is cleared only after the new entry has been recorded, so the page just
            // loaded is left as the only entry. The flag is then reset so this happens once per
            // request.
            if (clearHistoryPending) {
                webView.clearHistory();
                clearHistoryPending = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recording the page when it starts, before its scripts run, means bridge messages
            // from that page are checked against its own address.
            pageUrl = url;
            // On versions before KitKat, setupWebView turns automatic image loading off, and the
            // first page start turns it back on. After that this test is always false.
            if (webView.getSettings().getLoadsImagesAutomatically() == false)
                webView.getSettings().setLoadsImagesAutomatically(true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only host lookup, connect and timeout failures swap in the bundled asset page; every
            // other error keeps the WebView's own handling.
            if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT
                    || errorCode == ERROR_TIMEOUT) {
                view.loadUrl("about:blank");// 避免出现默认的错误界面
                view.loadUrl("file:///android_asset/index.html");
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links with any scheme other than http or https, for example tel: or an app scheme,
            // go to the system as ACTION_VIEW. Any failure to start one, such as no app handling
            // it, is swallowed. Returning true keeps the WebView from trying to load it.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }
            // Web links stay in the WebView, and the target is recorded as the current page ahead
            // of onPageStarted.
            pageUrl = url;
            return false;
        }
    };

    private void handleWechatBindEvent(FileInfo fileInfo) {
        // Only selected events that are temporary or have progress 1 produce a reply. Progress 1
        // is reported as "unbind" and anything else as "bind": a selected, temporary event with
        // progress 0 replies {"success":true,"type":"bind"}.
        if (fileInfo.isSelected() && (fileInfo.isTemporary() || fileInfo.getProgress() == 1)) {
            try {
                JSONObject p = new JSONObject();
                p.put("success", true);
                p.put("type", fileInfo.getProgress() == 1 ? "unbind" : "bind");
                callJsFunction("bindWechat", bindCallbackId, p);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posted to the WebView's thread because bridge calls arrive off the UI thread. The share JSON
     * is parsed into shareBody with Gson. Malformed JSON or a popup failure shows a toast instead,
     * and no reply is sent to the page.
     */
    private void showShareDialog(final String callbackId, final String params) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    View parentView = new View(mContext);
                    shareBody shareBody = new Gson().fromJson(params, shareBody.class);
                    SharePopupWindow popupWindow = new SharePopupWindow(mContext, shareBody);
                    popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                } catch (Exception e) {
                    CommonUtils.showToast("获取分享内容失败");
                }
            }
        });
    }

    /**
     * 调用JS方法
     *
     * @param function
     */
    @SuppressLint("CheckResult")
    private void callJsFunction(String function, String callbackId, JSONObject params) {
        // An empty callback id means there is no page callback to resolve, so nothing is sent.
        if (StringUtils.isEmpty(callbackId)) {
            return;
        }
        // The single item is subscribed on the main thread, so the WebView call below runs there
        // whichever thread called this method. WebView methods must be called from the UI thread.
        Observable.create(
                new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        emitter.onNext(1);
                        emitter.onComplete();
                    }
                }
        )
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        try {
                            // The call has the form __nativeCall("getToken", "7",
                            // {"userToken":"abc"}): function and callback id are quoted, and
                            // params is the JSONObject's text used as an object literal. KitKat
                            // and later use evaluateJavascript; older versions use a javascript:
                            // URL.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) // 4.4
                                webView.evaluateJavascript("picaNative.__nativeCall(\"" + function
                                        + "\", \"" + callbackId + "\", " + params + ")", null);
                            else
                                webView.loadUrl("javascript:picaNative.__nativeCall(\"" + function
                                        + "\", \"" + callbackId + "\", " + params + ")");
                        } catch (Exception e) {
                            Log.i("jdoe", e.toString());
                        }
                    }
                });
    }

    /**
     * Registered under two JavaScript names in setupWebView, so both names reach the same
     * postMessage.
     */
    public class JsBridge {
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void postMessage(String message) {
            if (!isOwnPage(pageUrl)) {
                return;
            }
            try {
                // Expected shape is {"name":"getToken","callbackId":"7","param":{}}. A missing key
                // or bad JSON throws, and the catch below answers with an empty function name and
                // callback id "0".
                JSONObject json = new JSONObject(message);
                String name = json.getString("name");
                String callbackId = json.getString("callbackId");
                JSONObject params = json.getJSONObject("param");
                // An empty or unknown name still gets a reply, with an empty function name and the
                // params returned unchanged.
                if (!StringUtils.isEmpty(name)) {
                    switch (name) {
                        case "getUserInfo": // 获取用户信息
                            putUserInfo(callbackId, params);
                            break;
                        case "gotoLogin": // 进入登陆页
                            handleGotoLogin(callbackId, params);
                            break;
                        case "gotoHomePage": // 返回主界面
                            handleGotoHomePage(callbackId, params);
                            break;
                        case "goBack": // 关闭当前页面
                            handleGoBack(callbackId, params);
                            break;
                        case "getToken": // 获取token
                            putToken(callbackId, params);
                            break;
                        case "getAppVersionCode": // 获取APPcode
                            putAppVersionCode(callbackId, params);
                            break;
                        case "getStatusBarHeight": // 获取状态栏高度
                            putStatusBarHeight(callbackId, params);
                            break;
                        case "setStatusBarDarkMode": // 状态栏颜色
                            handleStatusBarDarkMode(callbackId, params);
                            break;
                        case "getDeviceInfo": // 获取设备信息
                            putDeviceInfo(callbackId, params);
                            break;
                        case "gotoNewActivity": // 打开原生页面
                            openActivity(callbackId, params);
                            break;
                        case "gotoNewActivityWithParams": // 带参数打开原生页面
                            openActivityWithParams(callbackId, params);
                            break;
                        case "bindWechat": // 绑定微信
                            handleBindWechat(callbackId, params);
                            break;
                        case "gotoNewWebActivity": // 打开H5页面
                            openWebPage(callbackId, params);
                            break;
                        case "share": // 分享
                            showShareDialog(callbackId, params.toString());
                            break;
                        case "bindingWechat":   // 绑定微信
                            openWechatBinding(callbackId, params);
                            break;
                        default:
                            callJsFunction("", callbackId, params);
                    }
                } else {
                    callJsFunction("", callbackId, params);
                }
            } catch (Exception ex) {
                JSONObject params = new JSONObject();
                callJsFunction("", "0", params);
            }
        }
    }

    /**
     * Device fields are added into the page's own param object, so the keys it sent are returned
     * alongside them. If any utility throws, the fields added so far are sent under an empty
     * function name.
     */
    private void putDeviceInfo(String callbackId, JSONObject params) {
        try {
            params.put("device_brand", DeviceUtils.getDeviceBrand()); // device_brand 品牌
            params.put("device_model", DeviceUtils.getDeviceModel()); // device_model 型号
            params.put("device_type", 2);   // device_type 设备类型
            params.put("system_level", "API" + Build.VERSION.SDK_INT); // system_level 系统级别
            params.put("device_ip", DeviceUtils.getIpAddress(BaseApplication.getInstance())); // device_ip IP地址
            params.put("resolution_wh", DeviceUtils.getResolution(BaseApplication.getInstance())); // resolution_wh 分辨率
            params.put("device_imei", DeviceUtils.getImei()); // device_imei IMEI
            params.put("device_ops", DeviceUtils.getOperator(BaseApplication.getInstance())); // device_ops ops运营商
            params.put("device_net", DeviceUtils.getNetworkType(BaseApplication.getInstance())); // device_net 网络类型
            params.put("app_channel", MyInterceptor.getAppMetaData("com.solsalor.yunque.channel")); // app_channel APP渠道号
            params.put("app_version", AppUtils.getAppVersion(BaseApplication.getInstance())); // app_version APP版本号
            params.put("app_mac", DeviceUtils.getMacAddress(BaseApplication.getInstance())); // app_mac APP的Mac地址
            params.put("app_uuid", DeviceUtils.getUuid()); // app_uuid APP生成的UUID
            params.put("package_name", BaseApplication.getInstance().getPackageName()); // package_name 包名
            callJsFunction("getDeviceInfo", callbackId, params);
        } catch (Exception e) {
            e.printStackTrace();
            callJsFunction("", callbackId, params);
        }
    }

    private void putUserInfo(String callbackId, JSONObject params) {
        try {
            // The "" prefix turns a null value into the text "null" rather than dropping the key.
            // A missing session or login throws and takes the error reply path.
            params.put("userMobile", "" + DataProvider.getSession().getLogin().getMobile());
            params.put("userName", "" + DataProvider.getSession().getLogin().getMobile());
            params.put("userToken", "" + DataProvider.getSession().getLogin().getToken());
            params.put("doctorId", "" + DataProvider.getSession().getLogin().getResidentId());
            params.put("systemType", 1);
            params.put("appVersion", AppUtils.getAppVersion(BaseApplication.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
            callJsFunction("", callbackId, params);
            return;
        }
        callJsFunction("getUserInfo", callbackId, params);
    }

    /**
     * The page names any class, which is loaded and started as an activity. An unknown class is
     * only logged and the success reply is still sent. A missing className shows a toast and sends
     * no reply.
     */
    private void openActivity(String callbackId, JSONObject params) {
        try {
            String className = params.getString("className");
            try {
                Class<?> clazz = Class.forName(className);
                startActivity(new Intent(mContext, clazz));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            callJsFunction("gotoNewActivity", callbackId, params);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast("数据异常");
        }
    }

    private void openActivityWithParams(String callbackId, JSONObject params) {
        try {
            String className = params.getString("className");
            JSONObject p = params.getJSONObject("params");
            try {
                Class<?> clazz = Class.forName(className);
                // The nested "params" object reaches the new activity as the JSON text in the
                // "class_param" extra. SINGLE_TOP reuses that activity if it is already on top.
                startActivity(new Intent(mContext, clazz).putExtra("class_param", p.toString()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            callJsFunction("gotoNewActivityWithParams", callbackId, params);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast("数据异常");
        }
    }

    /**
     * Logs the address and passes it to loadUrl; initData calls this after its own load.
     */
    private void setBiDataUrl(String url) {
        Log.i("[WebViewActivity]", "setBiDataUrl() : url = " + url);
        loadUrl(url);
    }

    private void openWebPage(String callbackId, JSONObject params) {
        try {
            String pageUrl = params.getString("pageUrl");
            // Opens another instance of this activity for the page, so each opened page stacks on
            // the back stack.
            startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", pageUrl));
            callJsFunction("gotoNewWebActivity", callbackId, params);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast("数据异常");
        }
    }

    private void putToken(String callbackId, JSONObject params) {
        try {
            // No "" prefix here: org.json removes a key put with null, so a null token leaves
            // "userToken" out of the reply.
            params.put("userToken", DataProvider.getSession().getLogin().getToken());
        } catch (Exception e) {
            e.printStackTrace();
            callJsFunction("", callbackId, params);
            return;
        }
        callJsFunction("getToken", callbackId, params);
    }

    private void putAppVersionCode(String callbackId, JSONObject params) {
        try {
            params.put("versionCode", AppUtils.getAppVersion(BaseApplication.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
            callJsFunction("", callbackId, params);
            return;
        }
        callJsFunction("getAppVersionCode", callbackId, params);
    }

    /**
     * Reads the default display of the application's window service, so it needs no activity and
     * can be called statically.
     */
    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();

        ((WindowManager) BaseApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(metrics);
        return metrics;
    }

    private void putStatusBarHeight(String callbackId, JSONObject params) {
        // getIdentifier returns 0 when the system dimension is absent, and the reply then carries
        // -1.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = -1;
        if (resourceId > 0) {
            height = mContext.getResources().getDimensionPixelSize(resourceId);
            // The page lays out in dp, so the pixel height is divided by the density.
            height = (int) (height / mContext.getResources().getDisplayMetrics().density + 0.5f);
        }
        try {
            params.put("statusBarHeight", height);
        } catch (Exception e) {
            e.printStackTrace();
            callJsFunction("", callbackId, params);
            return;
        }
        callJsFunction("getStatusBarHeight", callbackId, params);
    }

    private void handleStatusBarDarkMode(final String callbackId, final JSONObject p) {
        // The page's params are ignored and a fresh object is answered. "success" reflects only
        // whether the version is M or later, and the status-bar change itself runs later on the UI
        // thread.
        JSONObject params = new JSONObject();
        try {
            // M以下版本不支持状态栏颜色修改
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                params.put("success", true);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 状态栏切换为深色模式
                        TitleBar.setLightStatusBar(getWindow(), true);
                    }
                });
            } else { // 版本不支持
                params.put("success", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callJsFunction("", callbackId, params);
            return;
        }
        callJsFunction("setStatusBarDarkMode", callbackId, params);
    }

    private void openWechatBinding(String callbackId, JSONObject params) {
        // Starts the login flow on the shared WXEntryActivity instance; no reply is sent to the
        // page from here.
        WXEntryActivity.getInstance().login(this);
    }

    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not saved by the WebView; the address is handed to whatever app views
            // it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    JsBridge jsBridge;

    public static void jumpActivity(Context context, String url) {
        // The only input the page needs is the "url" extra; without it initData shows a toast and
        // finishes.
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
    }


    @SuppressLint("JavascriptInterface")
    public void setupWebView(WebView wv) {
        wv.requestFocus();
        wv.setFocusableInTouchMode(true);
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);

        // One bridge instance serves both JavaScript names.
        jsBridge = new JsBridge(this);
        wv.addJavascriptInterface(jsBridge, "__rocAndroid");
        wv.addJavascriptInterface(jsBridge, "__picaAndroid");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setBlockNetworkImage(false);

        settings.setDatabaseEnabled(true);
        /* 去除手机缩放 */
        settings.setSupportZoom(false);
        /* 加载速度优先于网页布局 */
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        /* 允许使用localStorage */
        settings.setDomStorageEnabled(true);
        /* 允许使用文件访问 */
        settings.setAllowFileAccess(true);
        /* 加载图片 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            settings.setLoadsImagesAutomatically(true);
        else
            settings.setLoadsImagesAutomatically(false);
        wv.setDownloadListener(new DownloadHandler());
        wv.setWebViewClient(webViewClient);
        wv.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Before M, a page whose title contains "404", "500" or "Error" is replaced by
                // about:blank. For example, a title of "500 Internal Server Error" is blanked.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (title.contains("404") || title.contains("500") || title.contains("Error")))
                    view.loadUrl("about:blank");
            }
        });

        ZoomDensity zoomDensity;
        // Low density maps to CLOSE, medium to MEDIUM, and high, TV and xhigh to FAR. Any other
        // value, such as 480 dpi, falls back to MEDIUM.
        switch (getDisplayMetrics().densityDpi) {
            case (DisplayMetrics.DENSITY_LOW):
                zoomDensity = ZoomDensity.CLOSE;
                break;
            case (DisplayMetrics.DENSITY_MEDIUM):
                zoomDensity = ZoomDensity.MEDIUM;
                break;
            case (DisplayMetrics.DENSITY_HIGH):
                zoomDensity = ZoomDensity.FAR;
                break;
            case (DisplayMetrics.DENSITY_TV):
                zoomDensity = ZoomDensity.FAR;
                break;
            case (DisplayMetrics.DENSITY_XHIGH):
                zoomDensity = ZoomDensity.FAR;
                break;
            default:
                zoomDensity = ZoomDensity.MEDIUM;
        }
        settings.setDefaultZoom(zoomDensity);

        // A wide viewport with overview mode starts pages zoomed out to fit their full width on
        // screen.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
    }

    private void handleGoBack(String callbackId, JSONObject params) {
        // finish is requested first and the reply is queued after it.
        finish();
        callJsFunction("goBack", callbackId, params);
    }

    private void handleGotoLogin(String callbackId, JSONObject params) {
        // Neither login nor home navigation sends a reply to the page.
        toLogin(null);
    }

    private void handleGotoHomePage(String callbackId, JSONObject params) {
        Router.navigateHomeFromActivity(this);
    }

    private void handleBindWechat(String callbackId, JSONObject params) {
        // The id is stored before the JSON is read, so it is kept even when a missing "isBind" or
        // "wechatNickName" ends in a toast.
        this.bindCallbackId = callbackId;
        try {
            BindWechatActivity.jumpActivity(this, params.getBoolean("isBind"), params.getString("wechatNickName"));
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.showToast("数据异常");
        }
    }

    /** Whether the page has the scheme, host and port of the app's server or web site. */
    private static boolean isOwnPage(String pageUrl) {
        Uri page = Uri.parse(String.valueOf(pageUrl));
        for (String own : new String[]{Constants.serverUrl, Constants.webUrl}) {
            Uri uri = Uri.parse(own);
            if (uri.getScheme().equals(page.getScheme()) && uri.getAuthority().equals(page.getAuthority())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initData() {
        // The order matters: mContext and webView are set before setupWebView. pageUrl is seeded
        // from the intent so that bridge calls before the first onPageStarted are checked against
        // the requested address.
        mContext = this;
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        titleBar = findViewById(R.id.title);
        setupWebView(webView);
        KeyboardHeightAdjuster.attachTo(this);
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }
        pageUrl = url;
        String titleName = getIntent().getStringExtra("titleName");
        if (titleName != null) {
            titleBar.setMidText(titleName);
            titleBar.setLineVisiable(false);
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setLeftImg(R.drawable.ic_back_black);
        } else {
            // Without a title extra the field is dropped; the title bar's visibility is not
            // changed.
            titleBar = null;
        }
        // An empty or missing url shows a toast and finishes, but setBiDataUrl below is still
        // reached with that value.
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            CommonUtils.showToast("无效的URL");
            finish();
        }
        setBiDataUrl(url);
    }

    @Override
    protected void initViews() {
        // FileInfo events from RxBus feed handleWechatBindEvent, which answers the stored
        // bindWechat request.
        addSubscribe(RxBus.getInstance().observe(FileInfo.class)
                .subscribe(fileInfo -> handleWechatBindEvent(fileInfo)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is detached from its parent and stopped before destroy. Any error from
            // destroy is swallowed, so teardown always completes.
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
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history, and closes the activity only when no earlier
        // page remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
