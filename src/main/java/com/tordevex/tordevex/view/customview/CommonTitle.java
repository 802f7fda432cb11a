/*
 * Inflates a shared title-bar layout into this LinearLayout and keeps handles to its back image,
 * centre title and right-hand label. The centre text starts from the view's tag, which the
 * superclass constructor reads from the layout attributes, and setTitle can replace it later.
 * rightView reveals the right label and returns it so callers can style it or attach listeners.
 * The back image does nothing until setActivity is called.
 */
package com.tordevex.tordevex.view.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevex.tordevex.R;

public class CommonTitle extends LinearLayout {

    private ImageView imgBack;
    private TextView titleMid;
    private TextView titleRight;

    public CommonTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View title = LayoutInflater.from(context).inflate(R.layout.common_title, null);
        imgBack = (ImageView)title.findViewById(R.id.imgTitleBack);
        titleMid = (TextView)title.findViewById(R.id.lblTitleMid);
        // A tag that is not a String fails this cast, and a missing tag leaves the title empty.
        titleMid.setText((String)getTag());
        titleRight = (TextView)title.findViewById(R.id.lblTitleRight);
        title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
        addView(title);
    }

    public void setTitle(String title)
    {
        titleMid.setText(title);
    }

    /**
     * Passing null only makes the label visible and keeps whatever text it already had.
     */
    public TextView rightView(String str)
    {
        titleRight.setVisibility(VISIBLE);
        if (str != null)
        {
            titleRight.setText(str);
        }
        return titleRight;
    }

    /**
     * Only after this call does tapping the back image finish the given activity.
     */
    public void setActivity(final Activity activity)
    {
        imgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

}
