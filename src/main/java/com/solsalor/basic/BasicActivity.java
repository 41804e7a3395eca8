/*
 * Serves as a screen reached through the ARouter path on the class, which a caller can open for a
 * result: the launching intent's showBack flag decides whether the back area is shown, and
 * pressing the button hands the typed text back to the caller and closes the screen.
 */
package com.solsalor.basic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/module_basic/basic")
public class BasicActivity extends AppCompatActivity {
    private boolean showBack = false;
    private LinearLayout backLayout;
    private EditText resultEdit;
    private Button resultButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic);

        // An absent extra reads as false, so the back area stays hidden unless the caller asks for
        // it.
        showBack = getIntent().getBooleanExtra("showBack", false);
        initViews();
    }

    private void initViews() {
        backLayout = findViewById(R.id.back_layout);
        backLayout.setVisibility(showBack ? View.VISIBLE : View.GONE);

        resultEdit = findViewById(R.id.edit_result);
        resultButton = findViewById(R.id.button_result);
        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String result = resultEdit.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("result", result);
                // The caller receives resultCode 2 rather than RESULT_OK and reads the typed text
                // from the "result" extra.
                setResult(2, intent);
                finish();
            }
        });
    }
}
