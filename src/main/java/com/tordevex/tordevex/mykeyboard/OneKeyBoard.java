package com.tordevex.tordevex.mykeyboard;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevex.tordevex.R;

/**
 * The chat input bar: an emoticon key, the input box and a send button, above a FuncLayout with
 * the emoticon pages. The emoticon key swaps the soft keyboard for the panel and back; touching
 * the input box closes the panel. The views are built here, so a layout only names the bar.
 * The input box carries the id et_chat, so the screen can also find it by that id.
 */
public class OneKeyBoard extends LinearLayout {

    private final EmoticonsEditText mEtChat;
    private final Button mBtnSend;
    private final FuncLayout mFuncLayout;

    public OneKeyBoard(Context context) {
        this(context, null);
    }

    public OneKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(6);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);

        TextView btnFace = new TextView(context);
        btnFace.setText("表情");
        btnFace.setPadding(padding, padding, padding, padding);
        bar.addView(btnFace, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mEtChat = new EmoticonsEditText(context);
        mEtChat.setId(R.id.et_chat);
        bar.addView(mEtChat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mBtnSend = new Button(context);
        mBtnSend.setText("发送");
        bar.addView(mBtnSend, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mFuncLayout = new FuncLayout(context);
        addView(mFuncLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        btnFace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFunc();
            }
        });
        mEtChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The soft keyboard that the touch brings up takes the panel's place.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mFuncLayout.hideFunc();
                }
                return false;
            }
        });
    }

    public EmoticonsEditText getEtChat() {
        return mEtChat;
    }

    public TextView getBtnSend() {
        return mBtnSend;
    }

    /**
     * Sets the emoticon pages shown in the panel.
     */
    public void setAdapter(PagerAdapter adapter) {
        mFuncLayout.setAdapter(adapter);
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        mFuncLayout.addOnKeyBoardListener(listener);
    }

    /**
     * Hides the emoticon panel.
     */
    public void closeFunc() {
        mFuncLayout.hideFunc();
    }

    /**
     * Shows the panel in place of the soft keyboard, or the soft keyboard in place of the panel.
     */
    private void toggleFunc() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mFuncLayout.isFuncShown()) {
            mFuncLayout.hideFunc();
            mEtChat.requestFocus();
            imm.showSoftInput(mEtChat, 0);
        } else {
            imm.hideSoftInputFromWindow(mEtChat.getWindowToken(), 0);
            mFuncLayout.showFunc();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
