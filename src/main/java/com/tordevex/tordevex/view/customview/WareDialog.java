/*
 * Shows a dialog for editing a price. A nested Builder collects a context, a numeric string and up
 * to three button texts with their listeners. create() inflates the ware_dialog layout, fills the
 * price field with the formatted number and makes the close image dismiss the dialog. It then
 * shows or hides each button depending on whether its text was set. After create(), getInputNum
 * reads the field's current text.
 */
package com.tordevex.tordevex.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevex.tordevex.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class WareDialog extends Dialog {

    public WareDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String inputNum;

        /**
         * layout and editText belong to this builder, and each create() replaces them
         * with the newest dialog's views.
         */
        private View layout;
        private DecimalEditText editText;

        /**
         * This returns the field text of the dialog most recently created by this builder, not
         * inputNum. Before any create() call, editText is null.
         */
        public String getInputNum() {
            return editText.getText().toString();
        }

        private DialogInterface.OnClickListener positiveButtonClickListener;
        private String positiveButtonText;

        private DialogInterface.OnClickListener neutralButtonClickListener;
        private String neutralButtonText;

        private DialogInterface.OnClickListener negativeButtonClickListener;
        private String negativeButtonText;
        /**
         * US symbols keep '.' as the decimal separator. Up to seven fraction digits are shown with
         * trailing zeros dropped, so "12.3400" becomes "12.34" and "5.0" becomes "5".
         */
        private static final DecimalFormat format = new DecimalFormat("#0.#######", new DecimalFormatSymbols(Locale.US));

        /**
         * price must be a decimal string, because create parses it with BigDecimal, which throws
         * NumberFormatException for other text.
         */
        public Builder(Context context, String price) {
            this.context = context;
            this.inputNum = price;
        }

        /**
         * Each setter returns the builder for chaining and only affects dialogs created
         * afterwards. A null text makes create hide that button.
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(String neutralButtonText, DialogInterface.OnClickListener listener) {
            this.neutralButtonText = neutralButtonText;
            this.neutralButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Each call builds a fresh dialog and layout. Button clicks only call the given listener
         * with the dialog and the button constant and never dismiss it themselves, so the listener
         * must close it if needed. A button that has text but no listener does nothing when
         * clicked.
         */
        public WareDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final WareDialog dialog = new WareDialog(context, R.style.Custom_Progress);
            layout = inflater.inflate(R.layout.ware_dialog, null);

            layout.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Kept in the builder so getInputNum reads the newest dialog's field.
            editText = (DecimalEditText) layout.findViewById(R.id.txtPrice);
            editText.setDecimalDigits(4);

            String num = format.format(new BigDecimal(inputNum));
            editText.setText(num);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // set cancel button
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.lblNegative)).setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.lblNegative)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.lblNegative).setVisibility(View.GONE);
            }
            // set confirm button
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.lblPositive)).setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.lblPositive)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.lblPositive).setVisibility(View.GONE);
            }

            // set neutral button
            if (neutralButtonText != null) {
                ((TextView) layout.findViewById(R.id.lblNeutral)).setText(neutralButtonText);
                if (neutralButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.lblNeutral)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            neutralButtonClickListener.onClick(dialog, Dialog.BUTTON_NEUTRAL);
                        }
                    });
                }
            } else {
                // if no neutral button just set the visibility to GONE
                layout.findViewById(R.id.lblNeutral).setVisibility(View.GONE);
            }
            // This replaces the content added earlier with the same layout, so the dialog ends up
            // with only this layout as its content.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
