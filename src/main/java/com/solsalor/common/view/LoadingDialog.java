/*
 * A dialog whose only content is a default ProgressBar created in code. The constructor makes it
 * non-cancelable, so neither the back key nor a tap outside closes it; only the code that shows it
 * can dismiss it.
 */
package com.solsalor.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * The modal spinner shown while a request with progress is running.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
    }
}
