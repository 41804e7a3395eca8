/*
 * A confirmation dialog that keeps its title, body and button texts from construction and copies
 * them into the inflated layout only in onCreate. Both buttons dismiss the dialog before doing
 * anything else. The confirm button then runs the stored listener, and in single-button mode the
 * remaining cancel button runs it too.
 */
package com.solsalor.common.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solsalor.common.R;

public class ConfirmDialog extends android.support.v7.app.AppCompatDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;
    private View line;
    private View.OnClickListener confirmListener;

    private CharSequence titleText;
    private CharSequence contentText;
    private CharSequence cancelText;
    private CharSequence confirmText;

    /**
     * When true, onCreate hides the confirm button and its divider, and onCancelClick forwards to
     * the confirm listener, so the one remaining button acts as an acknowledgement.
     */
    private boolean singleButton;

    public ConfirmDialog(Context context, CharSequence title, CharSequence content,
                         CharSequence cancel, CharSequence confirm) {
        super(context);
        titleText = title;
        contentText = content;
        cancelText = cancel;
        confirmText = confirm;
    }

    /**
     * Dismisses first. In single-button mode this is the only visible button, so it also fires the
     * confirm listener, which receives confirmView rather than the cancel view as its clicked
     * view.
     */
    private void onCancelClick(View view) {
        this.dismiss();
        if (singleButton && confirmListener != null) {
            confirmListener.onClick(confirmView);
        }
    }

    private void onConfirmClick(View view) {
        this.dismiss();
        if (confirmListener != null) {
            confirmListener.onClick(confirmView);
        }
    }

    /**
     * This only stores the listener, and the click handlers read it when a click happens, so it
     * may be set before or after the dialog is shown.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    /**
     * A null text keeps whatever the layout declares for that view, so passing null to the
     * constructor falls back to the layout's default text.
     */
    private void setTextIfNotNull(TextView textView, CharSequence text) {
        if (text != null) {
            textView.setText(text);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_common);

        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        cancelView = findViewById(R.id.cancel);
        confirmView = findViewById(R.id.confirm);
        line = findViewById(R.id.line2);

        setTextIfNotNull(titleView, titleText);
        setTextIfNotNull(contentView, contentText);
        setTextIfNotNull(cancelView, cancelText);
        setTextIfNotNull(confirmView, confirmText);

        // A null or empty cancelText is replaced by a built-in acknowledgement label, because in
        // this mode the cancel button is the only one left.
        if (singleButton) {
            confirmView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            cancelView.setText(TextUtils.isEmpty(cancelText) ? "我知道了" : cancelText);
            cancelView.setTextColor(getContext().getResources().getColor(R.color.text_color_449284));
        }

        cancelView.setOnClickListener(this::onCancelClick);
        confirmView.setOnClickListener(this::onConfirmClick);

    }
}
