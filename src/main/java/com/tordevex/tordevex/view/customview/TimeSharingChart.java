/*
 * Draws a one-day intraday chart in which the close-price line and its cumulative average are
 * plotted around yClosePrice at the vertical middle. Prices are labelled on the left, percent
 * changes on the right and hours along the bottom. setSingleList puts the data in newest-first
 * order, trims it at a 5:59:59 boundary, computes the averages and asks for a redraw. Each onDraw
 * then derives the scales and calls drawBorder, drawLine and drawPrice in that order. setTheme has
 * to run before drawing because every color field starts at 0. The static size fields and
 * secondGap are shared by every chart instance.
 */
package com.tordevex.tordevex.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tordevex.tordevex.entity.SingleEntity;
import com.tordevex.tordevex.utility.DateTools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class TimeSharingChart extends View {
    /**
     * The text and margin sizes in this group are static raw pixels, so a setSizeDp2px call on any
     * chart changes them for every chart.
     */
    private static int mBottomTextSize = 40;
    private static int mRightTextLength = 130;

    private static int mBottomGap = 80;

    /**
     * Seconds subtracted from the chart's start so that epoch-based times line up with the local
     * time of day. onDraw computes it while it is 0 and keeps it after that; because it is static,
     * all instances share it.
     */
    private static int secondGap = 0;

    private int mBaceground;
    private int mLogitudeColor;
    private int mLaitudeColor;
    private int mBorderColor;
    private int mTextColorBottom;

    private int mColorRed;
    private int mColorGreen;
    private int mColorGray;

    private int mColorLineMa;
    private int mColorLineClose;

    private List<SingleEntity> mSingleList;

    private float xGap;
    /**
     * mTopGap and mBottomGap bound the plot area, while topGap and bottomGap only shrink the price
     * scale in onDraw so the extreme price stays inside the plot.
     */
    private final int mTopGap = 25;
    /**
     * Nine dashed horizontal lines split the plot into 10 bands, with the fifth line at mMiddleY;
     * five vertical lines split the 24 hours into 6 columns of 4 hours each.
     */
    private final int mLogitudeNum = 9;
    private final int mLaitydeNum = 5;
    /**
     * Dashes are 3 pixels on and 6 off, starting 1 pixel into the pattern.
     */
    private final PathEffect mEffect = new DashPathEffect(new float[]{3, 6}, 1);
    private int mLeftTextLengh = 130;
    private int mTextSizeLeftRight = 40;

    /**
     * format shows at most two fraction digits and drops trailing zeros ("10.5"), while format2
     * always shows two ("10.50").
     */
    private DecimalFormat format = new DecimalFormat("#0.##");
    private DecimalFormat format2 = new DecimalFormat("#0.00");

    private float topGap = 30f;
    private float bottomGap = 30f;

    private int startHour = 6; // hour at which the chart starts
    /**
     * Seconds in an hour; 24 * HOUR = 86400 is the width of the x axis in seconds.
     */
    private final int HOUR = 3600;

    /**
     * Reference price drawn at the vertical middle; every percent label is relative to it.
     */
    private double yClosePrice = 0;

    /**
     * Holds one value per entry of mSingleList at the same index, because drawLine reads both
     * lists in step.
     */
    private List<Double> maList; // running average of close price

    public TimeSharingChart(Context context) {
        super(context);
    }

    public TimeSharingChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeSharingChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setYClosePrice(double price) {
        yClosePrice = price;
    }

    public List<SingleEntity> getSingleList() {
        return mSingleList;
    }

    public void setStartHours(int startHours) {
        startHour = startHours;
    }

    /**
     * Lists with fewer than two entries are ignored and the previous data stays. Only the first
     * two entries decide the order, and the reversal happens in the caller's own list, of which
     * mSingleList is then a view.
     */
    public void setSingleList(List<SingleEntity> singleList) {
        if (singleList == null || singleList.size() < 2) {
            return;
        }
        if (singleList.get(0).getTime() < singleList.get(1).getTime()) {
            Collections.reverse(singleList); // Reverse
        }

        mSingleList = subList(singleList); // intercept
        // The averages come from the trimmed list, so maList has the same length and order as
        // mSingleList.
        maList = caleMa(closeList(mSingleList)); // Calculate average
        postInvalidate();
    }

    /**
     * Every field gets the same color whatever isNight is. Until this runs, all colors are 0,
     * which Android draws as fully transparent.
     */
    public void setTheme(boolean isNight) {
        mBaceground = 0xff242329;
        mLogitudeColor = 0xff9c9c9c;
        mLaitudeColor = 0xff9c9c9c;
        mBorderColor = 0xffa8a8a8;
        mTextColorBottom = 0xffa8a8a8;

        mColorRed = 0xffeb3031;
        mColorGreen = 0xff5fc586;
        mColorGray = 0xFFFFFFFF;

        mColorLineMa = Color.parseColor("#faff0f");
        mColorLineClose = Color.parseColor("#ffffff");

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSingleList == null || mSingleList.size() < 2) {
            drawBorder(canvas);
            return;
        }
        // Uses the newest entry: its local hour, minute and second from getUpdateTime, minus
        // getTime's second of the day counted from the epoch. For example, 14:00:00 (50400) minus
        // 21600 gives 28800.
        if (secondGap == 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(mSingleList.get(0).getUpdateTime());
            int secondUpdate = cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);

            int secondTime = (int) (mSingleList.get(0).getTime() / 1000 % (24 * HOUR));
            secondGap = secondUpdate - secondTime;
        }

        List<Double> closeList = closeList(mSingleList);
        double maxPrice = maxPrice(closeList.get(0), closeList);
        double minPrice = minPrice(closeList.get(0), closeList);

        // The scale is symmetric around yClosePrice, so the larger distance of the high or low
        // from it fills half the plot. For example, close 10, high 12 and low 9 give max 2; at
        // height 600 the usable 600-25-80-30-30 = 435 pixels give yGap 435/2/2 = 108.75 pixels per
        // price unit.
        double max = Math.max(Math.abs(maxPrice - yClosePrice), Math.abs(minPrice - yClosePrice));
        float yGap = (getHeight() - mTopGap - mBottomGap - topGap - bottomGap) / (float) max / 2F;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(mTextSizeLeftRight);
        String cal = format2.format(maxPrice);
        // The left margin follows the measured width of the highest price so the left labels fit.
        // drawBorder and getXLocation read this value, so it must be set before they run.
        mLeftTextLengh = (int) paint.measureText(cal) + 10;
        // xGap is pixels per second across a 24-hour axis, computed on each draw from the current
        // width and mLeftTextLengh. A width of 1080 with 130px on each side gives 820 / 86400,
        // about 0.0095.
        xGap = (getWidth() - mLeftTextLengh - mRightTextLength) / (24f * HOUR);// Set the width of ordinate

        // The pixel row of yClosePrice, halfway between the top and bottom border lines.
        float mMiddleY = (getHeight() - mTopGap - mBottomGap) / 2F + mTopGap;

        drawBorder(canvas);
        drawLine(canvas, mMiddleY, yGap);
        drawPrice(canvas, mMiddleY, yGap);
    }

    /**
     * Labels five grid lines above and five below the middle. A line's price is yClosePrice plus
     * or minus its distance from the middle divided by yGap, and its percent change shows on the
     * right. For example, heightGap 49.5 and yGap 108.75 put "10.46" and "4.55%" on the first line
     * up from a close of 10.
     */
    private void drawPrice(Canvas canvas, float mMiddleY, float yGap) {
        // -------------------画文字----------------------------------------
        Paint paintGreen = new Paint();
        paintGreen.setTextSize(mTextSizeLeftRight);
        paintGreen.setColor(mColorGreen);

        Paint paintRED = new Paint();
        paintGreen.setAntiAlias(true);
        paintRED.setTextSize(mTextSizeLeftRight);
        paintRED.setColor(mColorRed);
        paintRED.setAntiAlias(true);


        Paint paintGRAY = new Paint();
        paintGRAY.setTextSize(mTextSizeLeftRight);
        paintGRAY.setColor(mColorGray);
        paintGRAY.setAntiAlias(true);

        String preClose = format.format(yClosePrice);
        canvas.drawText(preClose, 10, mTextSizeLeftRight / 2 + mMiddleY, paintGRAY);
        canvas.drawText("0.00%", getWidth() - mRightTextLength + 10, mTextSizeLeftRight / 2 + mMiddleY, paintGRAY);

        float heightGap = (getHeight() - mTopGap - mBottomGap) / (mLogitudeNum + 1F);

        int num = 4;
        String changedUpStr, changedDownStr;
        for (int i = 0; i <= num; ++i) {
            float yLocation1, yLocation2;
            // The fifth line is the border itself. The top label is pushed down a full text height
            // to stay inside the view, and the bottom label's baseline sits on the border.
            if (i == num) {
                yLocation1 = mMiddleY - (i + 1) * heightGap + mTextSizeLeftRight;
                yLocation2 = mMiddleY + (i + 1) * heightGap;
            } else {
                yLocation1 = mMiddleY - (i + 1) * heightGap + mTextSizeLeftRight / 2;
                yLocation2 = (i + 1) * heightGap + mMiddleY + mTextSizeLeftRight / 2;
            }

            double changedUp = yClosePrice + (i + 1) * heightGap / yGap;
            changedUpStr = format.format(changedUp);
            canvas.drawText(String.valueOf(changedUpStr), 10, yLocation1, paintRED);

            double changedDown = yClosePrice - (i + 1) * heightGap / yGap;
            changedDownStr = format.format(changedDown);
            canvas.drawText(String.valueOf(changedDownStr), 10, yLocation2, paintGreen);

            double changedRadioUp = (changedUp - yClosePrice) / yClosePrice * 100;
            canvas.drawText(format2.format(changedRadioUp) + "%", getWidth() - mRightTextLength + 10, yLocation1, paintRED);

            double changedRadioDown = (changedDown - yClosePrice) / yClosePrice * 100;
            // Down percents are printed without a minus sign; only the green color marks them as
            // falling.
            canvas.drawText(format2.format(Math.abs(changedRadioDown)) + "%", getWidth() - mRightTextLength + 10, yLocation2, paintGreen);
        }
    }

    /**
     * Joins each pair of neighbouring entries with one segment for the close price and one for the
     * average, and reuses each segment's end as the next start, so n entries give n-1 segments per
     * line. A higher price maps to a smaller y, which is drawn further up.
     */
    private void drawLine(Canvas canvas, float mMiddleY, float yGap) {

        float xLocation, yLocation,maLocation;
        xLocation = getXLocation(mSingleList.get(0).getTime());
        yLocation = (float) ((yClosePrice - mSingleList.get(0).getClosePrice()) * yGap + mMiddleY);
        maLocation = (float) ((yClosePrice - maList.get(0)) * yGap + mMiddleY);

        Paint paint = new Paint();
        paint.setColor(mColorLineClose);
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);

        Paint paintMa = new Paint();
        paintMa.setColor(mColorLineMa);
        paintMa.setStrokeWidth(2f);
        paintMa.setAntiAlias(true);

        float xNew, yNew,maNew;
        for (int i = 0; i < mSingleList.size()-1; ++i) {
            // next point
            xNew = getXLocation(mSingleList.get(i+1).getTime());
            yNew = (float) ((yClosePrice - mSingleList.get(i+1).getClosePrice()) * yGap + mMiddleY);
            maNew = (float)((yClosePrice - maList.get(i + 1)) * yGap + mMiddleY);


            // draw close and ma lines
            canvas.drawLine(xLocation, yLocation, xNew, yNew, paint);
            canvas.drawLine(xLocation, maLocation, xNew, maNew, paintMa);


            xLocation = xNew;
            yLocation = yNew;
            maLocation = maNew;
        }
    }

    /**
     * Cuts the list at the last 5:59:59 before now.
     */
    private List<SingleEntity> subList(List<SingleEntity> list) {
        Calendar cal = Calendar.getInstance();
        // At 03:00 the cut is yesterday's 05:59:59, and from 06:00 on it is today's. The boundary
        // hour is fixed at 6 whatever startHour is.
        if (cal.get(Calendar.HOUR_OF_DAY) < 6) {
            cal.add(Calendar.DATE, -1);
        }
        cal.set(Calendar.HOUR_OF_DAY, 5);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        // timeStart is in seconds since the epoch.
        long timeStart = cal.getTime().getTime() / 1000;
        int mListSize = list.size();
        int mLastPosition = mListSize;
        // The list is newest-first, so the first entry older than timeStart marks the end, and it
        // and everything after it are dropped. When no entry is older, mLastPosition stays size.
        for (int i = 0; i < mListSize; ++i) {
            if (list.get(i).getTime() < timeStart) {
                mLastPosition = i;
                break;
            }
        }
        return list.subList(0, mLastPosition);
    }

    /**
     * Maps a millisecond timestamp to an x pixel as the seconds since the start hour, wrapped into
     * one day, times xGap plus the left margin. For example, startHour 6 and secondGap 0 turn an
     * entry at epoch second of day 32400 into 10800 s, so x ≈ 10800 * 0.0095 + 130 ≈ 232.6. Each
     * call writes a verbose log line.
     */
    private float getXLocation(long time) {
        Log.v("time----", "" + DateTools.timestampToDate4(time));
        long second = time / 1000;
        int timeSharingStart = startHour * HOUR - secondGap;
        // Times before the start hour wrap to the right end: 02:00 with a 06:00 start gives 72000
        // s. Entries a whole day apart land on the same x.
        long secondRes = (second - timeSharingStart) % (24 * HOUR);
        return (float) (secondRes * xGap + mLeftTextLengh);
    }

    /**
     * The caller passes the first element as the starting value, so the scan returns the largest
     * element; minPrice mirrors this for the smallest.
     */
    private double maxPrice(double price, List<Double> lst) {
        double maxPrice = price;
        int size = lst.size();
        for (int i = 0; i < size; ++i) {
            if (maxPrice < lst.get(i)) {
                maxPrice = lst.get(i);
            }
        }
        return maxPrice;
    }

    private double minPrice(double price, List<Double> lst) {
        double minPrice = price;
        int size = lst.size();
        for (int i = 0; i < size; ++i) {
            if (minPrice > lst.get(i)) {
                minPrice = lst.get(i);
            }
        }
        return minPrice;
    }

    /**
     * Draws the frame, grid and hour labels, and sets the view background on each pass. It also
     * runs when no data is set, using whatever mLeftTextLengh holds then.
     */
    private void drawBorder(Canvas canvas) {

        int mHeight = getHeight();
        int mWidth = getWidth();
        this.setBackgroundColor(mBaceground);
        // draw border --------------------------------- //
        Paint paint = new Paint();
        paint.setColor(mBorderColor);
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
        // -------------Top------------//
        canvas.drawLine(mLeftTextLengh, mTopGap, mWidth - mRightTextLength, mTopGap, paint);
        // --------------Left--------------//
        canvas.drawLine(mLeftTextLengh, mTopGap, mLeftTextLengh, mHeight - mBottomGap, paint);
        // --------------bottom---------------//
        canvas.drawLine(mLeftTextLengh, mHeight - mBottomGap, mWidth - mRightTextLength, mHeight - mBottomGap, paint);
        // ---------------right---------------//
        canvas.drawLine(mWidth - mRightTextLength, mTopGap, mWidth - mRightTextLength, mHeight - mBottomGap, paint);
        // ----------------------------------------------//
        /********************************* Drawing dotted line*******************************/
        // ------------------------Longitude------------------------------//
        Paint paint1 = new Paint();
        paint1.setColor(mLogitudeColor);
        paint1.setStrokeWidth(1f);
        paint1.setPathEffect(mEffect);
        paint1.setAntiAlias(true);
        float heightGap = (mHeight - mTopGap - mBottomGap) / (mLogitudeNum + 1F);
        for (int i = 0; i < mLogitudeNum; ++i) {
            canvas.drawLine(mLeftTextLengh, mTopGap + (i + 1) * heightGap, mWidth - mRightTextLength,
                    mTopGap + (i + 1) * heightGap, paint1);
        }
        // -------------------Latitude-----------------------------//
        Paint paint2 = new Paint();
        paint2.setColor(mLaitudeColor);
        paint2.setStrokeWidth(1f);
        paint2.setAntiAlias(true);
        paint2.setPathEffect(mEffect);
        float widthGap = (mWidth - mLeftTextLengh - mRightTextLength) / (mLaitydeNum + 1F);
        for (int j = 0; j < mLaitydeNum; ++j) {
            canvas.drawLine(mLeftTextLengh + (j + 1) * widthGap, mTopGap,
                    mLeftTextLengh + (j + 1) * widthGap, mHeight - mBottomGap, paint2);
        }
        // --------------------------------draw text-----------------------------------/
        // ----------------bottom time labels----------------------//
        Paint paint3 = new Paint();
        paint3.setColor(mTextColorBottom);
        paint3.setStrokeWidth(1f);
        paint3.setAntiAlias(true);
        paint3.setTextSize(mBottomTextSize);
        float axisStartX = mLeftTextLengh;
        float locationY = mHeight - mBottomGap + mBottomTextSize;
        float locationX;
        // Seven labels every 4 hours from startHour match the 6 columns; startHour 6 gives 06:00,
        // 10:00, 14:00, 18:00, 22:00, 02:00 and 06:00.
        for (int i = 0; i < 7; ++i) {
            int timeHour = (i * 4 + startHour) % 24;
            String timeHourStr = timeHour + ":00";
            if (timeHour < 10) {
                timeHourStr = "0" + timeHourStr;
            }
            // The first label starts at the left border and the last ends two text sizes left of
            // the right border. Each middle label starts one text size left of its grid line.
            if (i == 0) {
                locationX = axisStartX;
            } else if (i == 6) { // last one
                locationX = mWidth - mRightTextLength - mBottomTextSize * 2;
            } else {
                axisStartX = mLeftTextLengh + i * widthGap - mBottomTextSize;
                locationX = axisStartX;
            }
            canvas.drawText(timeHourStr, locationX, locationY, paint3);
        }
    }

    /**
     * Converts the static sizes from dp, rounding 1 dp to whole pixels first. At density 2.75 that
     * is 3 px, giving text size 30 and bottom gap 50. The right margin becomes the width of
     * "99.99%" at that size.
     */
    public void setSizeDp2px(Context context) {
        int sizeOne = dip2px(context, 1);
        mBottomTextSize = sizeOne * 10;
        mTextSizeLeftRight = sizeOne * 10;
        mBottomGap = mBottomTextSize + 20;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(mTextSizeLeftRight);
        mRightTextLength = (int) paint.measureText("99.99%");
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private List<Double> closeList(List<SingleEntity> list) {
        List<Double> lst = new ArrayList<>();
        for (SingleEntity entity : list) {
            lst.add(entity.getClosePrice());
        }
        return lst;
    }

    /**
     * Calculate running average of close price, starting from the end of the list
     */
    private List<Double> caleMa(List<Double> closeLst) {
        // Walks from the oldest entry: closes [12, 11, 10] newest-first give 10, 10.5 and 11.
        // Reversing them to [11, 10.5, 10] puts each average at its entry's index.
        double cal = 0;
        List<Double> maList = new ArrayList<Double>();
        int startPos = closeLst.size() - 1;
        for (int i = startPos; i >= 0; --i) {
            cal += closeLst.get(i);
            maList.add(cal / (startPos - i + 1));
        }

        Collections.reverse(maList);

        return maList;
    }

}
