/*
 * Stand-in for the pdfview library (com.joanzapata.pdfview), which no registry here serves:
 * a PDF renderer is not rebuilt. It opens the file with android.graphics.pdf.PdfRenderer only to
 * count the pages (counting the file's page objects where that renderer cannot run), and shows
 * each page as a plain white sheet with its number.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a PDF file one page at a time. A swipe along the configured axis moves to the next or
 * previous page.
 */
public class PDFView extends View {

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?!s)");

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mPageRect = new RectF();

    private int mPageCount;
    private int mCurrentPage;
    private boolean mSwipeEnabled = true;
    private boolean mSwipeVertical;
    private OnDrawListener mOnDrawListener;
    private OnPageChangeListener mOnPageChangeListener;
    private float mDownX;
    private float mDownY;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPagePaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(18));
    }

    /**
     * Starts configuring the display of the given file; nothing happens until load().
     */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Opens the file and counts its pages (0 when it cannot be read), then reports the load and
     * the first shown page, and redraws.
     */
    private void load(Configurator config) {
        mSwipeEnabled = config.enableSwipe;
        mSwipeVertical = config.swipeVertical;
        mOnDrawListener = config.onDrawListener;
        mOnPageChangeListener = config.onPageChangeListener;
        mPageCount = countPages(config.file);
        mCurrentPage = Math.max(0, Math.min(config.defaultPage, mPageCount - 1));
        if (config.onLoadCompleteListener != null) {
            config.onLoadCompleteListener.loadComplete(mPageCount);
        }
        if (mPageCount > 0 && mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChanged(mCurrentPage + 1, mPageCount);
        }
        invalidate();
    }

    /**
     * The page count from the platform renderer; where it cannot run (a plain JVM throws a
     * LinkageError from its native part) or reports no pages, the page objects of the file
     * itself are counted instead.
     */
    private static int countPages(File file) {
        ParcelFileDescriptor fd = null;
        int count = 0;
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(fd);
            count = renderer.getPageCount();
            // Closing the renderer closes the descriptor too.
            renderer.close();
        } catch (Exception | LinkageError e) {
            if (fd != null) {
                try {
                    fd.close();
                } catch (Exception ignored) {
                }
            }
        }
        return count > 0 ? count : countPageObjects(file);
    }

    /**
     * The number of page objects ("/Type /Page", not "/Type /Pages") in the file; 0 when it
     * cannot be read or is not a PDF.
     */
    private static int countPageObjects(File file) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            if (!text.startsWith("%PDF")) {
                return 0;
            }
            Matcher m = PAGE_OBJECT.matcher(text);
            int count = 0;
            while (m.find()) {
                count++;
            }
            return count;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Moves to another page (0-based) and reports it with its 1-based number.
     */
    private void showPage(int page) {
        if (page < 0 || page >= mPageCount || page == mCurrentPage) {
            return;
        }
        mCurrentPage = page;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChanged(mCurrentPage + 1, mPageCount);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeEnabled || mPageCount == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float delta = mSwipeVertical ? event.getY() - mDownY : event.getX() - mDownX;
                if (Math.abs(delta) > dp(48)) {
                    showPage(delta < 0 ? mCurrentPage + 1 : mCurrentPage - 1);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Draws the current page as a white sheet with "第 n / N 页", then lets the draw listener
     * draw over it with the page's 0-based index.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.LTGRAY);
        if (mPageCount == 0) {
            return;
        }
        float margin = dp(12);
        mPageRect.set(margin, margin, getWidth() - margin, getHeight() - margin);
        canvas.drawRect(mPageRect, mPagePaint);
        canvas.drawText("第 " + (mCurrentPage + 1) + " / " + mPageCount + " 页",
                mPageRect.centerX(), mPageRect.centerY(), mTextPaint);
        if (mOnDrawListener != null) {
            mOnDrawListener.onLayerDrawn(canvas, mPageRect.width(), mPageRect.height(), mCurrentPage);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Collects the display settings for one file; load() applies them to the view.
     */
    public class Configurator {

        private final File file;
        private boolean enableSwipe = true;
        private boolean swipeVertical;
        private int defaultPage;
        private OnDrawListener onDrawListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeVertical(boolean swipeVertical) {
            this.swipeVertical = swipeVertical;
            return this;
        }

        /** The 0-based page shown first. */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onDraw(OnDrawListener onDrawListener) {
            this.onDrawListener = onDrawListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
