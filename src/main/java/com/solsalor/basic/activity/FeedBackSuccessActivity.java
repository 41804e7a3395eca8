/*
 * Confirms that feedback was submitted and offers a button that calls Router.navigateHomeTab with
 * tab index 0. The class carries no route path, so it is opened through jumpActivity, and the
 * title bar shows a close icon on the left.
 */
package com.solsalor.basic.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.solsalor.basic.R;
import com.solsalor.common.Router;
import com.solsalor.common.activity.BaseActivity;

public class FeedBackSuccessActivity extends BaseActivity {

    private Button toHomeButton;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_feed_back_success);
        toHomeButton = findViewById(R.id.to_home);
        titleBar = findViewById(R.id.title);
        titleBar.setMidText("提交成功");
        titleBar.setLeftImg(R.drawable.ic_close_black);
        titleBar.setLineVisiable(false);
    }

    @Override
    protected void initViews() {
        toHomeButton.setOnClickListener(view -> goHome(view));
    }

    private void goHome(View view) {
        Router.navigateHomeTab(this, 0);
    }

    /**
     * The screen is started with no extras, so initData reads nothing from the intent.
     */
    public static void jumpActivity(Context context) {
        context.startActivity(new Intent(context, FeedBackSuccessActivity.class));
    }
}
