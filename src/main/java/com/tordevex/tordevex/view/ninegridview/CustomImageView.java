package com.tordevex.tordevex.view.ninegridview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture cell that darkens while it is pressed.
 */
public class CustomImageView extends ImageView {

    private static final int PRESSED_OVERLAY = 0x55000000;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            canvas.drawColor(PRESSED_OVERLAY);
        }
    }
}
