/*
 * Draws a track circle, a progress arc over it and a scaled bitmap centred inside. setProgress and
 * setImage only store the value and call invalidate. onDraw works out all geometry again from the
 * current size and padding on every frame.
 */
package com.tordevex.tordevex.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress ring (0..100, drawn clockwise from the top) with an image in its centre.
 */
public class CircleProgressView extends View {

    private static final int TRACK_COLOR = 0xFFE0E0E0;
    private static final int PROGRESS_COLOR = 0xFFFE0204;

    /**
     * Paints and rects are allocated once and reused, so onDraw creates no objects.
     */
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF ringRect = new RectF();
    private final RectF imageRect = new RectF();
    private final Rect imageSrc = new Rect();
    private float strokeWidth;
    private int progress;
    private Bitmap image;

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Five density-independent pixels converted to screen pixels, for example 10 px on a
        // density-2 screen. The track and the progress arc share this width.
        strokeWidth = 5 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(TRACK_COLOR);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // Round caps extend each end of the arc by half the stroke width beyond its exact sweep.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(PROGRESS_COLOR);
    }

    /** Sets the share of the ring that is filled, in percent (0..100), and redraws. */
    public void setProgress(int progress) {
        // The value is not clamped, so callers keep it within 0 to 100.
        this.progress = progress;
        invalidate();
    }

    /** Sets the image drawn inside the ring and redraws. */
    public void setImage(Bitmap image) {
        this.image = image;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        // Half the stroke lies outside the path, so subtracting the full stroke keeps the ring
        // inside the view. A 100 px square with a 10 px stroke gives radius 45, and the outer edge
        // reaches 50.
        float radius = (Math.min(width, height) - strokeWidth) / 2;
        // Nothing is drawn when padding or stroke leaves no room.
        if (radius <= 0) {
            return;
        }
        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(ringRect, trackPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise. Progress 25 gives 360 * 25 / 100 =
        // 90 degrees, a quarter turn.
        canvas.drawArc(ringRect, -90, 360f * progress / 100, false, progressPaint);

        if (image != null) {
            // The image fits, with its proportions kept, in the square inside the ring.
            float inner = (radius - strokeWidth) * 2 * 0.7071f;
            // 0.7071 is 1/√2, the side of the square inscribed in a circle of diameter 1. The
            // longer image side is scaled to that square. With radius 45 and stroke 10, inner = 35
            // * 2 * 0.7071 ≈ 49.5, so a 200 x 100 bitmap becomes about 49.5 x 24.7.
            float scale = inner / Math.max(image.getWidth(), image.getHeight());
            float halfW = image.getWidth() * scale / 2;
            float halfH = image.getHeight() * scale / 2;
            // The source is the whole bitmap, so drawBitmap scales all of it into imageRect.
            imageSrc.set(0, 0, image.getWidth(), image.getHeight());
            imageRect.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
            canvas.drawBitmap(image, imageSrc, imageRect, imagePaint);
        }
    }
}
