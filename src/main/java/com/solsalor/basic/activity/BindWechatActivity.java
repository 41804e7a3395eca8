/*
 * Shows whether an account is bound, using the is_bind and nick_name extras that jumpActivity
 * sets, and lets the user bind or unbind it. Unbinding asks for confirmation and then sends a
 * BindWechatService request with a null path. Binding starts WXEntryActivity's login and waits for
 * a FileInfo event on RxBus, which triggers a BindWechatService request carrying that event's
 * path. On either success the screen posts its own FileInfo on RxBus, shows a toast and closes.
 */
package com.solsalor.basic.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsalor.basic.R;
import com.solsalor.basic.services.BindWechatService;
import com.solsalor.common.activity.BaseActivity;
import com.solsalor.common.data.misc.FileInfo;
import com.solsalor.common.data.RxBus;
import com.solsalor.common.utils.CommonUtils;
import com.solsalor.common.view.ConfirmDialog;
import com.solsalor.patient.wxapi.WXEntryActivity;

@Route(path = "/module_basic/bind_wechat_activity")
public class BindWechatActivity extends BaseActivity implements View.OnClickListener {

    private View wechatIcon;
    private TextView wechatName;
    private Button bindButton;
    private boolean isBind;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_bind_wechat);
        wechatIcon = findViewById(R.id.wechat_icon);
        wechatName = findViewById(R.id.wechat_name);
        bindButton = findViewById(R.id.btn_bind);
        titleBar = findViewById(R.id.title);

        // The one isBind flag drives the icon and button selected states, the button label and the
        // name line, and later decides what a click does.
        isBind = getIntent().getBooleanExtra("is_bind", false);
        wechatIcon.setSelected(isBind);
        bindButton.setSelected(isBind);
        bindButton.setText(isBind? "解除绑定" : "去绑定");
        titleBar.setLeftImg(R.drawable.ic_back_black);
        titleBar.setMidText("修改微信账号");
        titleBar.setLineVisiable(false);

        wechatName.setText(
                isBind? ("当前绑定微信: " + getIntent().getStringExtra("nick_name")) : "尚未绑定微信账号");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        bindButton.setOnClickListener(this);
        // This uses the bindButton found in initData, so initData must have run first; the
        // subscription is handed to addSubscribe rather than kept in a field.
        addSubscribe(RxBus.getInstance().observe(FileInfo.class)
                .subscribe(fileInfo -> onBindEvent(fileInfo)));
    }

    @Override
    public void onClick(View view) {
        if (isBind) {
            ConfirmDialog dialog = new ConfirmDialog(this, "解除绑定",
                    "解除绑定后，您将无法再使用微信授权登录，是否继续？", "取消", "继续");
            dialog.setConfirmListener(view1 -> unbindWechat(view1));
            dialog.show();
        } else {
            WXEntryActivity.getInstance().login(this);
        }
    }

    private void unbindWechat(View view) {
        new BindWechatService(null, false)
                .setCallBack(this)
                .setResponse(response -> onUnbindSuccess(response))
                .commit();
    }

    private void onBindEvent(FileInfo fileInfo) {
        // Only events that are temporary and not selected start a bind. Both success handlers call
        // setSelected(true) on the FileInfo they post, so their own posts do not pass this check.
        if (fileInfo.isTemporary() && !fileInfo.isSelected()) {
            new BindWechatService(fileInfo.getPath(), true)
                    .setCallBack(BindWechatActivity.this)
                    .setResponse(response -> onBindSuccess(response))
                    .commit();
        }
    }

    private void onUnbindSuccess(Object response) {
        FileInfo info = new FileInfo(null, false);
        info.setProgress(1);
        info.setSelected(true);
        RxBus.getInstance().post(info);
        CommonUtils.showToast("解绑成功");
        finish();
    }

    private void onBindSuccess(Object response) {
        FileInfo info = new FileInfo(null, true);
        info.setSelected(true);
        RxBus.getInstance().post(info);
        CommonUtils.showToast("绑定成功");
        finish();
    }

    /**
     * The nick name is shown only when isBind is true; otherwise the screen ignores it.
     */
    public static void jumpActivity(Context context, boolean isBind, String nickName) {
        context.startActivity(new Intent(context, BindWechatActivity.class)
                .putExtra("is_bind", isBind)
                .putExtra("nick_name", nickName));
    }
}
