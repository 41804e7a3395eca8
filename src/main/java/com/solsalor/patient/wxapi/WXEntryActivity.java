/*
 * Runs the WeChat sign-in flow. login stores the requesting activity and sends an authorization
 * request through the shared WeChat API. When WeChat answers, it starts this activity, whose
 * onCreate or onNewIntent hands the intent back to the API so that onResp receives the result. A
 * successful auth code either goes straight onto RxBus for a binding screen or is exchanged by
 * WechatService for account data, which is posted on RxBus as a FileInfo.
 */
package com.solsalor.patient.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsalor.basic.activity.BindWechatActivity;
import com.solsalor.basic.services.WechatService;
import com.solsalor.common.BaseApplication;
import com.solsalor.common.activity.BaseActivity;
import com.solsalor.common.data.RxBus;
import com.solsalor.common.data.bean.WechatBean;
import com.solsalor.common.data.misc.FileInfo;
import com.solsalor.common.utils.CommonUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.ref.WeakReference;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private Context context;
    private IWXAPI wxApi;
    private static WXEntryActivity instance;
    /**
     * Static so that the activity recorded by login on the getInstance object is still visible to
     * the instance the system starts for the response; weak so it does not keep that activity
     * alive.
     */
    private static WeakReference<Activity> activityRef;

    private void handleAuthCode(String code) {
        // A binding screen needs only the raw code, posted with the bound flag set to true; any
        // other caller has the code exchanged for a login result.
        if (activityRef != null && activityRef.get() instanceof BindWechatActivity) {
            FileInfo fi = new FileInfo(code, true);
            RxBus.getInstance().post(fi);
            finish();
        } else {
            exchangeAuthCode(code);
        }
    }
    private void exchangeAuthCode(String code) {
        new WechatService(code)
                .setCallBack(this)
                .setResponse(wechatBean -> handleLoginResult(wechatBean))
                .setError(error -> onRequestError(error))
                .setFailure(error -> onRequestFailure(error))
                .commit();
    }
    private void handleLoginResult(WechatBean bean) {
        if (bean != null) {
            // The uuid and bind flag are always posted; token and residentId ride in the title and
            // url fields only when the account is bound.
            FileInfo fi = new FileInfo(bean.getUuid(), bean.isBind());
            if (bean.isBind()) {
                fi.setTitle(bean.getToken());
                fi.setUrl(bean.getResidentId());
            }
            RxBus.getInstance().post(fi);
        }
        this.finish();
    }
    private void onRequestFailure(Throwable error) {finish();}
    private void onRequestError(Throwable error) {finish();}
    /**
     * Creates a plain object with new rather than through the system, so no lifecycle methods run
     * on it; login sets the fields it needs.
     */
    public static WXEntryActivity getInstance() {
        if (instance == null) {
            instance = new WXEntryActivity();
        }
        return instance;
    }
    private void sendAuthRequest() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat";
        wxApi.sendReq(req);
    }

    public void login(Activity activity) {
        activityRef = new WeakReference<>(activity);
        wxApi = BaseApplication.wxApi;
        // Without the WeChat app, no request is sent and the user sees a toast asking them to
        // install it.
        if(!wxApi.isWXAppInstalled()) {
            CommonUtils.showToast("请先安装微信");
            return;
        }
        sendAuthRequest();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.wxApi.handleIntent(getIntent(), this);
        context = this;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        BaseApplication.wxApi.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancel, denial and any unlisted error code all close the activity; only ERR_OK goes on
        // to check the response type.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    // auth
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        handleAuthCode(((SendAuth.Resp) resp).code);
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        finish();
                        break;

                    default:
                        break;
                }
                break;
            default:
                finish();
                break;
        }
    }

}
