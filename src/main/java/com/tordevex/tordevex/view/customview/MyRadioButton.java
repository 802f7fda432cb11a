/*
 * A radio button styled as a text tab. initView sets a background drawable, centred 16sp text, a
 * 90dp width, full parent height and a transparent button drawable, and it stores the caller's
 * tag. It also keeps the text orange while the button is checked and black otherwise. The button
 * must be constructed in code and then passed to initView; until then it keeps the default look.
 */
package com.tordevex.tordevex.view.customview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.tordevex.tordevex.R;

public class MyRadioButton extends RadioButton {

    Context context;

    public MyRadioButton(Context context) {
        super(context);
        this.context = context;
    }

    public void initView(String text, String tag){
        setBackgroundResource(R.drawable.radio_btn_line_bg_white);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setGravity(Gravity.CENTER);
        // The starting colour is set here because the listener below reacts only to later changes.
        setTextColor(isChecked() ? 0xFFFF6101 : 0xFF000000);
        setText(text);
        setTag(tag);
        setWidth(dip2px(90));
        // The fixed width set above overrides wrap-content in practice; these LinearLayout params
        // suit a LinearLayout parent such as a RadioGroup.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setButtonDrawable(android.R.color.transparent);
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setTextColor(isChecked ? 0xFFFF6101 : 0xFF000000);
            }
        });
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel: at density 2.75, 90dp gives (int)(247.5
     * + 0.5) = 248.
     */
    private int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
