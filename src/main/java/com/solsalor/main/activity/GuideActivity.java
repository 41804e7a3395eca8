/*
 * Shows a splash layout for one second, then opens the login screen and finishes, so back
 * navigation never returns here. The delay is an Rx timer registered through addSubscribe.
 * activityJump is a static helper for starting this screen from any Context.
 */
package com.solsalor.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsalor.common.Router;
import com.solsalor.common.activity.BaseActivity;
import com.solsalor.common.utils.RxSchedulers;
import com.solsalor.main.R;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class GuideActivity extends BaseActivity {

    public static void activityJump(Context context) {
        Intent jumpIntent = new Intent(context, GuideActivity.class);
        context.startActivity(jumpIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        scheduleLogin();
    }

    private void scheduleLogin() {
        addSubscribe(
                Observable.just("").delay(1L, TimeUnit.SECONDS)
                        .compose(RxSchedulers.schedulers())
                        .subscribe(value -> navigateToLogin(value))
        );
    }

    private void navigateToLogin(String value) throws Exception {
        Router.navigateLogin(this);
        finish();
    }
}
