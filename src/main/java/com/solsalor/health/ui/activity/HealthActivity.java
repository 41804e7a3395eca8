/*
 * Shows a screen whose three buttons open other modules by route path through ARouter. Two buttons
 * open the edu route, and one of them adds the typed text as the "param" string extra. The third
 * opens the basic route with showBack set and request code 13. When that request comes back with
 * result code 2, onActivityResult writes the "result" extra into the result text. onCreate sets
 * the layout and then calls initViews, which binds the views and listeners.
 */
package com.solsalor.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solsalor.health.R;

@Route(path = "/module_health/health")
public class HealthActivity extends AppCompatActivity {

    private EditText editParam;
    private Button paramButton;
    private Button noParamButton;
    private TextView resultText;
    private Button resultButton;

    /**
     * Must run after setContentView, because every view here is looked up with findViewById on the
     * current layout.
     */
    private void initViews() {
        // aroute for edu
        editParam = findViewById(R.id.edit_param);
        paramButton = findViewById(R.id.button_param);
        paramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so an empty field sends an empty string as param
                // rather than omitting the extra.
                String param = editParam.getText().toString();
                ARouter.getInstance().build("/module_edu/edu")
                        .withString("param", param)
                        .navigation();
            }
        });
        noParamButton = findViewById(R.id.button_no_param);
        noParamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same edu route, but no extras are put on the postcard.
                ARouter.getInstance().build("/module_edu/edu")
                        .navigation();
            }
        });

        // aroute for back to basic
        resultText = findViewById(R.id.text_result);
        resultButton = findViewById(R.id.button_result);
        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToBasic();
            }
        });
    }

    private void navigateToBasic() {
        ARouter.getInstance().build("/module_basic/basic")
                .withBoolean("showBack", true)
                .navigation(this, 13, new NavCallback() {

                    @Override
                    public void onArrival(Postcard postcard) {
                        Log.i("[HealthActivity]", "aroute.onArrival : "  + postcard.getPath());
                    }

                    @Override
                    public void onFound(Postcard postcard) {
                        Log.i("[HealthActivity]", "aroute.onLost : "  + postcard.getPath());
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        Log.i("[HealthActivity]", "aroute.onInterrupt : "  + postcard.getPath());
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        Log.i("[HealthActivity]", "aroute.onLost : "  + postcard.getPath());
                    }

                });
    }

    // 处理返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 13 with result code 2 updates the text. For example, a returned result "ok"
        // shows the label followed by ok, and any other code pair leaves the text unchanged.
        if (resultCode == 2 && requestCode == 13) {
            String result = data.getStringExtra("result");
            resultText.setText("返回结果：" + result);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health);
        initViews();
    }
}
