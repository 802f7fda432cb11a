/*
 * Keeps an EditText's content a number within bounds by checking it on every text change. On
 * rejection it restores the last accepted text held in str and puts the cursor at the end. With
 * decimalDigits 0 it accepts only integers from 1 to maxNumber. Otherwise it accepts decimals from
 * 0 to maxNumber and cuts off extra fraction digits.
 */
package com.tordevex.tordevex.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * 数字输入框，限制最大值与小数位数
 */
public class DecimalEditText extends EditText {
    private int maxNumber = 1000000;// 限制最大输入
    private int decimalDigits = 2;// 小数点限制位数
    /**
     * Last accepted text, used as the fallback whenever new input is rejected.
     */
    private String str = "";

    public DecimalEditText(Context context) {
        super(context);
    }

    public DecimalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecimalEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        try {

        // Clearing the field is always accepted and also clears the fallback.
        if (text.length() < 1) {
            str = "";
            return;
        }
        if (decimalDigits == 0) {
            // Text such as "1.5", or a value too large for int, throws here and the catch reverts
            // it; "0" parses but fails the input > 0 check.
            int input = Integer.parseInt(text.toString());
            if (input <= maxNumber && input > 0) {
                str = text.toString();
            } else {
                setText(str);
                setSelection(str.length());
            }
            return;
        }
            BigDecimal bigStr = new BigDecimal(text.toString());


            // With the default maxNumber of 1000000, typing "1000001" reverts to the earlier
            // "100000".
            if (bigStr.compareTo(new BigDecimal(maxNumber)) <=0 && bigStr.compareTo(new BigDecimal(0)) >=0) {
                if (text.toString().contains(".")) {

                    // With decimalDigits 2, "3.456" has three digits after the dot, so it is cut
                    // at indexOf(".") + 3, giving "3.45".
                    if (text.length() - 1 - text.toString().indexOf(".") > decimalDigits) {
                        text = text.subSequence(0, text.toString().indexOf(".") + decimalDigits + 1);
                        str = text.toString();
                        // setText runs this method again, and the shortened text then passes the
                        // checks and is stored once more.
                        setText(str);
                        setSelection(str.length());
                    }
                }
                str = text.toString();
            } else {
                setText(str);
                setSelection(str.length());
            }
        } catch (Exception e) {
            setText(str);
            setSelection(str.length());
        }
    }
}
