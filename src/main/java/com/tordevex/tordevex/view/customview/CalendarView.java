/*
 * Shows one month as a grid of 42 days and lets the user pick a single day or a range. Changing
 * mCurDate through setCalendarData or the month buttons refills mCells; onDraw paints the
 * week-name row and six rows of days from mCells and the selection fields. A finished touch is
 * mapped to a cell by dayAt, and selectDay updates the start and end dates, redraws, and tells the
 * listener. Every date compared with equals (cells, today, selection) is cut to midnight by
 * dayStart, so two dates on the same day match.
 */
package com.tordevex.tordevex.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * A month grid for picking one day or a range of days, paged a month at a time.
 * Weeks start on Sunday; days of the neighbouring months fill the first and last rows.
 */
public class CalendarView extends View {

    /**
     * Column labels, index 0 over the first (Sunday) column of the grid.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Six rows always hold a month: a month starting on Saturday has 6 + 31 = 37 days to show,
     * within the 42 cells.
     */
    private static final int ROWS = 6;

    private static final int COLOR_TEXT = Color.BLACK;
    private static final int COLOR_OTHER_MONTH = 0xFFBBBBBB;
    private static final int COLOR_WEEK = 0xFF888888;
    private static final int COLOR_TODAY = 0xFFE53935;
    /**
     * Fill colour of the start and end days; days strictly between them use COLOR_IN_RANGE.
     */
    private static final int COLOR_SELECTED = 0xFFFF6101;
    private static final int COLOR_IN_RANGE = 0xFFFFD8BF;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Any day of the month on show. */
    private Date mCurDate;
    /**
     * Midnight of today, taken once in init, so equals against the midnight cells picks out today.
     */
    private Date mToday;
    /** The 42 days of the grid, at midnight. */
    private final Date[] mCells = new Date[ROWS * 7];

    /**
     * When true, a second tap extends the single picked day into a range.
     */
    private boolean mSelectMore;
    /**
     * Start and end are either both null or both set, with start never after end; they are equal
     * while one day is picked.
     */
    private Date mSelectedStartDate;
    private Date mSelectedEndDate;
    /**
     * The day of the last tap, passed to the listener as its third argument.
     */
    private Date mDownDate;

    private OnItemClickListener mOnItemClickListener;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mFillPaint.setStyle(Paint.Style.FILL);
        mToday = dayStart(new Date());
        // Fills mCells before the first draw, since onDraw calls equals on every cell.
        setCalendarData(null);
    }

    public void setSelectMore(boolean selectMore) {
        mSelectMore = selectMore;
    }

    public boolean isSelectMore() {
        return mSelectMore;
    }

    /** Shows the month of the given date, or of today when it is null. */
    public void setCalendarData(Date date) {
        // Any time of day is accepted here; fillCells cuts the grid to midnight.
        mCurDate = date == null ? new Date() : date;
        fillCells();
        invalidate();
    }

    /** The month on show as "yyyy-M". */
    public String getYearAndmonth() {
        Calendar c = Calendar.getInstance();
        c.setTime(mCurDate);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1);
    }

    /** Goes back one month and returns it as "yyyy-M". */
    public String clickLeftMonth() {
        return moveMonth(-1);
    }

    /** Goes forward one month and returns it as "yyyy-M". */
    public String clickRightMonth() {
        return moveMonth(1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private String moveMonth(int delta) {
        Calendar c = Calendar.getInstance();
        c.setTime(mCurDate);
        // Pins the date to day 1, so mCurDate becomes the first of the new month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, delta);
        setCalendarData(c.getTime());
        return getYearAndmonth();
    }

    private void fillCells() {
        Calendar c = Calendar.getInstance();
        // Starting at midnight keeps every cell at midnight, so cells match mToday and the
        // selected dates.
        c.setTime(dayStart(mCurDate));
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Steps back to the Sunday on or before the 1st: if the 1st is a Wednesday, DAY_OF_WEEK is
        // 4 and SUNDAY is 1, so it goes back 3 days; a month starting on Sunday starts the first
        // row.
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int i = 0; i < mCells.length; i++) {
            mCells[i] = c.getTime();
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private static Date dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private boolean isCurrentMonth(Date date) {
        Calendar a = Calendar.getInstance();
        a.setTime(date);
        Calendar b = Calendar.getInstance();
        b.setTime(mCurDate);
        // Same month means same year and same month as mCurDate; other cells are the neighbouring
        // months' fill days.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width to go on, it takes the screen width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // Square cells: one row for the week names and six rows of days.
        int height = resolveSize(width / 7 * (ROWS + 1), heightMeasureSpec);
        // Integer division: a width of 720 gives 720 / 7 = 102, so the requested height is 102 × 7
        // = 714.
        setMeasuredDimension(width, height);
    }

    private float cellWidth() {
        // Uses the laid-out size, so cells may not be square if the parent forced another height.
        return getWidth() / 7f;
    }

    private float cellHeight() {
        return getHeight() / (float) (ROWS + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cw = cellWidth();
        float ch = cellHeight();
        mTextPaint.setTextSize(Math.min(cw, ch) * 0.4f);
        // Ascent is negative and descent positive, so subtracting half their sum from a centre
        // line centres the glyphs vertically.
        float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;

        mTextPaint.setColor(COLOR_WEEK);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cw * i + cw / 2, ch / 2 - textOffset, mTextPaint);
        }

        Calendar c = Calendar.getInstance();
        // A diameter of 0.84 of the smaller side keeps neighbouring circles apart.
        float radius = Math.min(cw, ch) * 0.42f;
        for (int i = 0; i < mCells.length; i++) {
            Date day = mCells[i];
            float cx = cw * (i % 7) + cw / 2;
            // The + 1 skips the week-name row: cell 9 is column 2 of the second row of days.
            float cy = ch * (i / 7 + 1) + ch / 2;
            boolean selected = day.equals(mSelectedStartDate) || day.equals(mSelectedEndDate);
            if (selected) {
                mFillPaint.setColor(COLOR_SELECTED);
                canvas.drawCircle(cx, cy, radius, mFillPaint);
            } else if (isInRange(day)) {
                mFillPaint.setColor(COLOR_IN_RANGE);
                canvas.drawCircle(cx, cy, radius, mFillPaint);
            }
            // Text colour precedence: white on a selection circle, then grey for other months,
            // then red for today.
            if (selected) {
                mTextPaint.setColor(Color.WHITE);
            } else if (!isCurrentMonth(day)) {
                mTextPaint.setColor(COLOR_OTHER_MONTH);
            } else if (day.equals(mToday)) {
                mTextPaint.setColor(COLOR_TODAY);
            } else {
                mTextPaint.setColor(COLOR_TEXT);
            }
            c.setTime(day);
            canvas.drawText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), cx, cy - textOffset, mTextPaint);
        }
    }

    private boolean isInRange(Date day) {
        // Strictly between, so the end days are left to the selected branch.
        return mSelectedStartDate != null && mSelectedEndDate != null
                && day.after(mSelectedStartDate) && day.before(mSelectedEndDate);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taking the down event makes the view receive the matching up event.
                return true;
            case MotionEvent.ACTION_UP:
                // Only the up position counts, wherever the press began.
                Date day = dayAt(event.getX(), event.getY());
                if (day != null) {
                    selectDay(day);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** The day under the point, or null for the week-name row and outside the grid. */
    private Date dayAt(float x, float y) {
        // Casting truncates toward zero, so a point just left of the view still gives column 0;
        // the x < 0 check below catches it.
        int col = (int) (x / cellWidth());
        int row = (int) (y / cellHeight()) - 1;
        if (x < 0 || y < 0 || col >= 7 || row < 0 || row >= ROWS) {
            return null;
        }
        return mCells[row * 7 + col];
    }

    private void selectDay(Date day) {
        mDownDate = day;
        // A new pick starts when range mode is off, nothing is picked yet, or a range is already
        // complete (start differs from end). Tapping the picked day again leaves start and end
        // equal.
        if (!mSelectMore || mSelectedStartDate == null || !mSelectedStartDate.equals(mSelectedEndDate)) {
            // Single pick, or the first tap of a new range.
            mSelectedStartDate = day;
            mSelectedEndDate = day;
        } else if (day.before(mSelectedStartDate)) {
            // Second tap of a range, earlier than the first.
            mSelectedEndDate = mSelectedStartDate;
            // Example: with the 5th picked, tapping the 2nd gives start 2nd and end 5th.
            mSelectedStartDate = day;
        } else {
            mSelectedEndDate = day;
        }
        invalidate();
        if (mOnItemClickListener != null) {
            // Called on every tap, single or range, after the redraw is requested.
            mOnItemClickListener.OnItemClick(mSelectedStartDate, mSelectedEndDate, mDownDate);
        }
    }

    /** Told of every tap on a day. */
    public interface OnItemClickListener {
        void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
    }
}
