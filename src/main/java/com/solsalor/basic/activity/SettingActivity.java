/*
 * Shows the app version, opens the user (type 1) and privacy (type 5) agreements in read-only
 * mode, and logs out. Logout calls LogoutService, and its response hands control to BaseActivity's
 * toLogin with no message.
 */
package com.solsalor.basic.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsalor.basic.R;
import com.solsalor.basic.services.LogoutService;
import com.solsalor.common.activity.BaseActivity;
import com.solsalor.common.utils.AppUtils;

/**
 * @ClassName: SettingActivity
 * @Description: 设置页
 */
@Route(path = "/module_basic/setting_activity")
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionText;
    private TextView userAgreementText;
    private TextView privacyAgreementText;
    private Button logoutButton;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_setting);
        versionText = findViewById(R.id.version_name);
        userAgreementText = findViewById(R.id.protocol1);
        privacyAgreementText = findViewById(R.id.protocol2);
        logoutButton = findViewById(R.id.btn_logout);
        versionText.setText("当前版本号: " + AppUtils.getVersionName(this));
        titleBar = findViewById(R.id.title);
        titleBar.setLeftImg(R.drawable.ic_back_black);
        titleBar.setMidText("设置");
    }


    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        userAgreementText.setOnClickListener(this);
        privacyAgreementText.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.protocol1) {
            // Passing true as justRead opens the agreement without agree or cancel controls; the
            // type picks the title UserAgreementActivity shows.
            UserAgreementActivity.jumpActivity(this, 1, true);
        } else if (id == R.id.protocol2) {
            UserAgreementActivity.jumpActivity(this, 5, true);
        } else if (id == R.id.btn_logout) {
            logout();
        }
    }

    private void logout() {
        new LogoutService().setCallBack(this)
                .setResponse(result -> onLogoutResult(result)).commit();
    }

    /**
     * The result is not inspected; any response leads to toLogin.
     */
    private void onLogoutResult(Object result) {
        toLogin(null);
    }

}
