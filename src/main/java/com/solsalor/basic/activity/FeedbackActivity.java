/*
 * Collects free-text feedback of up to 500 characters, keeps a live count, and submits it from the
 * title bar's right-hand text. SuggestTextWatcher trims overlong input, updates the counter and
 * recolours the submit text. checkInput guards the submit click, submitFeedback sends the text
 * through FeedbackService, and onSubmitSuccess opens FeedBackSuccessActivity before closing this
 * screen after a short delay. Tapping the underlined phone number opens the dialer with that
 * number.
 */
package com.solsalor.basic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solsalor.basic.R;
import com.solsalor.basic.services.FeedbackService;
import com.solsalor.common.activity.BaseActivity;
import com.solsalor.common.utils.CommonUtils;
import com.solsalor.common.utils.StringUtils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText suggestEdit;
    private TextView lastWordsText;
    private TextView phoneText;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_feedback_activtiy);
        titleBar = findViewById(R.id.titlebar);
        suggestEdit = findViewById(R.id.et_user_suggest);
        lastWordsText = findViewById(R.id.tv_user_suggest_lastwords);
        phoneText = findViewById(R.id.tv_phone);

        suggestEdit.setFocusable(true);
        suggestEdit.addTextChangedListener(new SuggestTextWatcher());
        //客服热线加下划线
        phoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        initTitleBar();
    }

    @Override
    protected void initViews() {
        // phoneText is found in initData, so initData has to run before this.
        phoneText.setOnClickListener(this);
    }

    protected void initTitleBar() {
        titleBar.setMidText("帮助与反馈中心");
        titleBar.setRightText("提交");
        titleBar.setLeftImg(R.drawable.ic_back_black);
        titleBar.setRightAreaClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit only when the text is non-empty. submitFeedback posts the text to
                // FeedbackService.
                if (checkInput()) {
                    submitFeedback();
                }
            }
        });
        titleBar.setLeftAreaClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // 点击里面的电话号码
        dialPhone(phoneText.getText().toString());
    }

    /**
     * The watcher is an inner, non-static class because it reads suggestEdit, lastWordsText and
     * titleBar from the activity.
     */
    class SuggestTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = suggestEdit.getText();
            int len = editable.length();
            // For example, pasting up to 520 characters with the cursor at 520 cuts the text to
            // its first 500, clamps the cursor from 520 to 500 and restores it. setText runs this
            // watcher again with length 500, and that nested call writes the "500/500" counter,
            // since this branch does not update it.
            if (len > 500) {
                int selEndIndex = Selection.getSelectionEnd(editable);//光标尾部位置
                String str = editable.toString();
                String newStr = str.substring(0, 500);//取0~499的数据;超过500的数据自动删除
                suggestEdit.setText(newStr);
                editable = suggestEdit.getText();
                int newLen = editable.length();
                // The old cursor can lie past the end of the shortened text, so it is clamped to
                // the new length before being restored.
                if (selEndIndex > newLen)
                {
                    selEndIndex = editable.length();
                }
                Selection.setSelection(editable, selEndIndex);//恢复光标位置
            } else {
                lastWordsText.setText(len + "/500");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The submit text takes one colour once any character is typed and the other when the
            // field is empty. It stays clickable either way, and checkInput handles the empty
            // case.
            if(editable.length() > 0){
                titleBar.setRightTextColor(getResources().getColor(R.color.text_color_449284));
            } else {
                titleBar.setRightTextColor(getResources().getColor(R.color.text_color_333333));
            }
        }
    }

    private boolean checkInput() {
        // On empty input it shows the error message as a toast and returns false, so no request is
        // sent.
        if (StringUtils.isEmpty(suggestEdit.getText().toString())) {
            CommonUtils.showToast(getString(R.string.module_more_suggestion_err_null));
            return false;
        }
        return true;
    }

    /**
     * 拨击电话
     *
     * @param phone 手机号
     */
    private void dialPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    //提交反馈内容
    private void submitFeedback() {
        new FeedbackService(suggestEdit.getText().toString())
                .setCallBack(this)
                .setResponse(result -> onSubmitSuccess(result))
                .commit();
    }

    private void onSubmitSuccess(Object result) {
        // The success screen is started first, and this screen is closed 500 ms later through an
        // Observable.timer registered with addSubscribe.
        FeedBackSuccessActivity.jumpActivity(this);
        addSubscribe(Observable.timer(500L, TimeUnit.MILLISECONDS)
                .subscribe((Long time) -> finishDelayed(time)));
    }

    private void finishDelayed(Long time) throws Exception {
        finish();
    }

    public static void jumpActivity(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }
}
