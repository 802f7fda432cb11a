/*
 * Builds a confirm dialog from values gathered by Builder: create lays out a vertical white panel
 * with an optional title, an optional message and a right-aligned row of buttons, then sets it as
 * the dialog's content. Only buttons whose text was set are added, and each click passes the
 * dialog and its button constant to the given listener. create does not show the dialog; the
 * caller calls show().
 */
package com.tordevex.tordevex.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog with a title, a message and up to two buttons, made by {@link Builder}. Its
 * views are built in code.
 */
public class CustomDialog extends Dialog {

    /**
     * Uses the context's default dialog theme.
     */
    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;

        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;

        private String negativeButtonText;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Sets title and message in one call; buttons are still added through the setters.
         */
        public Builder(Context context, String title, String message) {
            this.context = context;
            this.title = title;
            this.message = message;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Null text leaves the button out even if a listener is given.
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Builds the dialog. A button is shown only when its text was set; its click hands the
         * dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE to the listener, which must dismiss it.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Must come before setContentView, since the window refuses feature requests once
            // content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = dp(16);

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            // Keeps short messages from producing a narrow dialog.
            layout.setMinimumWidth(dp(280));

            // Only null skips the title; an empty string still adds an empty view with top
            // padding.
            if (title != null) {
                TextView lblTitle = new TextView(context);
                lblTitle.setText(title);
                lblTitle.setTextColor(0xFF000000);
                lblTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                lblTitle.setTypeface(Typeface.DEFAULT_BOLD);
                lblTitle.setPadding(pad, pad, pad, 0);
                layout.addView(lblTitle);
            }
            if (message != null) {
                TextView lblMessage = new TextView(context);
                lblMessage.setText(message);
                lblMessage.setTextColor(0xFF333333);
                lblMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                lblMessage.setPadding(pad, pad, pad, pad);
                layout.addView(lblMessage);
            }

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // With END gravity, the button added last sits at the right edge.
            buttons.setGravity(Gravity.END);
            buttons.setPadding(pad / 2, 0, pad / 2, pad / 2);
            // Negative is added before positive, so positive ends up rightmost.
            if (negativeButtonText != null) {
                buttons.addView(button(dialog, negativeButtonText, 0xFF666666,
                        negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE));
            }
            if (positiveButtonText != null) {
                buttons.addView(button(dialog, positiveButtonText, 0xFFFF6101,
                        positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE));
            }
            // The button row is added even with no buttons, leaving its bottom padding as space.
            layout.addView(buttons);

            dialog.setContentView(layout);
            return dialog;
        }

        private Button button(final CustomDialog dialog, String text, int color,
                              final DialogInterface.OnClickListener listener, final int which) {
            // Takes the look of the theme's button-bar button style.
            Button button = new Button(context, null, android.R.attr.buttonBarButtonStyle);
            button.setText(text);
            button.setTextColor(color);
            // As in WareDialog, a button without a listener has no click handler.
            if (listener != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // which is BUTTON_NEGATIVE or BUTTON_POSITIVE, as chosen in create.
                        listener.onClick(dialog, which);
                    }
                });
            }
            return button;
        }

        private int dp(int value) {
            // Rounds to the nearest pixel: 16 dp at density 1.5 is 24.0 + 0.5, so 24 px; at
            // density 2.75, 280 dp is 770 px.
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
