/*
 * Application entry point that holds process-wide state: a static self-reference, the WeChat API
 * handle, the login token and a random id. onCreate stores the instance, then initSdks picks the
 * online environment and configures crash reporting, push and routing according to
 * Constants.debugMode.
 */
package com.solsalor.common;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Random;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    // IWXAPI 是第三方app和微信通信的openapi接口
    public static IWXAPI wxApi;

    private String token;

    /**
     * Null until onCreate has run initSdks, then a 10-digit string for the rest of the process.
     */
    private String randomId = null;

    /** 生成指定长度随机数字 */
    private String generateRandomDigits(int digitCount) {
        Random r = new Random();
        StringBuffer sb = new StringBuffer();
        // Adds one random digit per pass until the length reaches digitCount, so 10 gives strings
        // such as "0420918377" with leading zeros kept. Zero or a negative count returns an empty
        // string.
        while(sb.length() < digitCount) {
            sb.append("0123456789".charAt(r.nextInt(10)));
        }
        return sb.toString();
    }

    private void initSdks() {
        // Must come first, because the debugMode check below reads the flag this call sets.
        Constants.setEnvironment(Constants.Type.ONLINE);

        wxApi = createWxApi(this, "YOUR_WECHAT_APP_ID");

        if (Constants.debugMode) {
            CrashReport.initCrashReport(this, "YOUR_BUGLY_DEBUG_APP_ID", true);
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
            // WebView debugging is only available from KitKat (API 19) onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } else {
            CrashReport.initCrashReport(this, "YOUR_BUGLY_RELEASE_APP_ID", false);
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);
        }
        ARouter.init(this);

        randomId = generateRandomDigits(10);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public IWXAPI createWxApi(Context context, String appId){
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        wxApi.registerApp(appId);//注册
        return wxApi;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getRandomId() {
        return randomId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initSdks so that getInstance already works while the SDKs start.
        instance = this;

        initSdks();
    }
}
