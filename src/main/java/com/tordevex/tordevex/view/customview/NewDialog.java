package com.tordevex.tordevex.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small wait dialog: a spinning progress bar beside a message such as "请稍候...". Its views are
 * built in code.
 */
public class NewDialog extends Dialog {

    public NewDialog(Context context) {
        super(context);
    }

    /**
     * Makes the dialog (not shown yet). cancelable says whether Back or a touch outside may close
     * it; the listener, which may be null, hears of such a cancel.
     */
    public static NewDialog create(Context context, String message, boolean cancelable,
                                   DialogInterface.OnCancelListener listener) {
        NewDialog dialog = new NewDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(pad, pad, pad, pad);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);

        TextView lblMessage = new TextView(context);
        lblMessage.setText(message);
        lblMessage.setTextColor(0xFF333333);
        lblMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        lblMessage.setPadding(pad, 0, 0, 0);
        layout.addView(lblMessage);

        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        return dialog;
    }
}
