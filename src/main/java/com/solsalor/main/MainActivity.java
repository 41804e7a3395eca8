/*
 * Shows a launcher screen whose three buttons open the edu, health and basic modules through
 * ARouter paths, plus a toggle button for a boolean kept in private SharedPreferences. onCreate
 * binds the views first and then loads the stored flag, because loading repaints the toggle button
 * and needs it already found. Each toggle click flips the in-memory flag, writes it back and
 * repaints, so memory, storage and the button agree after every click.
 */
package com.solsalor.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    private Button basicButton;

    private Button eduButton;

    private Button healthButton;

    private Button switchButton;

    /**
     * Starts true and is overwritten by loadConfig; the stored value also defaults to true, so a
     * fresh install shows the "on" text and colour.
     */
    private boolean eduSwitchFlag = true;

    private SharedPreferences prefs;

    private SharedPreferences.Editor prefsEditor;

    private void initViews() {
        eduButton = findViewById(R.id.button_nav_edu);
        eduButton.setOnClickListener(this);

        healthButton = findViewById(R.id.button_nav_health);
        healthButton.setOnClickListener(this);

        basicButton = findViewById(R.id.button_nav_basic);
        basicButton.setOnClickListener(this);

        switchButton = findViewById(R.id.button_switch);
        switchButton.setOnClickListener(this);
    }

    /**
     * Must run after initViews, since updateSwitchButton dereferences switchButton. The editor is
     * created once here and reused for every toggle.
     */
    private void loadConfig() {
        prefs = this.getSharedPreferences("my_config", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        eduSwitchFlag = prefs.getBoolean("edu_switch_flag", true);
        updateSwitchButton();
    }

    private void updateSwitchButton() {
        if (eduSwitchFlag) {
            switchButton.setText(getString(R.string.main_switch_on_text));
            switchButton.setBackgroundColor(getColor(R.color.colorLightGreen));
        } else {
            switchButton.setText(getString(R.string.main_switch_off_text));
            switchButton.setBackgroundColor(getColor(R.color.colorRed));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();
        loadConfig();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_nav_edu) {
            ARouter.getInstance().build("/module_edu/edu").navigation();
        } else if (id == R.id.button_nav_health) {
            ARouter.getInstance().build("/module_health/health").navigation();
        } else if (id == R.id.button_nav_basic) {
            ARouter.getInstance().build("/module_basic/basic").navigation();
        } else if (id == R.id.button_switch) {
            eduSwitchFlag = !eduSwitchFlag;
            prefsEditor.putBoolean("edu_switch_flag", eduSwitchFlag);
            // commit writes synchronously, so the new value is stored before the button repaints.
            prefsEditor.commit();
            updateSwitchButton();
        }
    }
}
