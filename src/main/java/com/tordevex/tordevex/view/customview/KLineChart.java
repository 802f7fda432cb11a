/*
 * Draws a scrollable, zoomable candlestick chart on the pane layout inherited from KLineGridChart:
 * an upper pane of candles with overlay index lines and a lower pane with one indicator.
 * setSingleList stores the data newest first and hands it to a KLineIndex. initUpList and
 * initDownList then pull named series from it, chosen by topSelect and bottomSelect. Every onDraw
 * recomputes the value ranges, the scales yGapUp and yGapDown and the slot positions in xList. All
 * draw helpers share these through firstIndex, showNumber, shortNum and lastIndex. onTouchEvent
 * shifts or resizes that window, and a delayed Runnable toggles the long-press crosshair and
 * detail box.
 */
package com.tordevex.tordevex.view.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PathEffect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.KLineIndex;
import com.tordevex.tordevex.entity.SingleEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class KLineChart extends KLineGridChart {

    /**
     * Formats every value label with at most two decimals and no trailing zeros, so 5.0 prints as
     * "5" and 12.30 as "12.3"; the instance is static and shared by every chart.
     */
    private static final DecimalFormat format = new DecimalFormat("#0.##");

    /**
     * Pattern for the date row and the long-press box; like the number format it is one static
     * instance shared by all charts.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * These sizes are static, so initData in any chart overwrites them for every instance; the 40
     * px values hold only until the first constructor runs and sets all four to 10 dp.
     */
    private static int textSizeLeft_Up = 40; // 文本画笔，左侧区和中间区文本大小
    private static int textSizeMid = 40; // 文本画笔，左侧区和中间区文本大小
    private static int textSizeBottom = 40; // 文本画笔，下方区文本大小
    private static int textSizeDetail = 30; // 文本画笔，长按详情尺寸
    /**
     * Static as well, so one gesture state is shared by all charts in the process; onTouchEvent
     * moves it from 0 to 1 on down, then to 2 or 3 once the finger travels 15 px.
     */
    private static int TOUCH_MODE; // 0:没有操作；1:按下；2:单指滑动；3:双指缩放

    /**
     * After setSingleList this is ordered newest first, so index 0 is the latest candle and is
     * drawn in the rightmost slot.
     */
    private List<SingleEntity> listEntity; // 点集合,全部的数据
    private List<Double> bottomAList; // 下方图第一条线数据
    private List<Double> bottomBList; // 下方图第二条线数据
    private List<Double> bottomCList; // 下方图第三条线数据
    private List<Double> bottomDList; // 下方图第四条线数据

    /**
     * Overlay series for the upper pane, indexed like listEntity; which named series fill them,
     * and whether C and D are null, depends on topSelect as set in initUpList.
     */
    private List<Double> topLineAList;
    private List<Double> topLineBList;
    private List<Double> topLineCList;
    private List<Double> topLineDList;

    /**
     * Recomputed on each onDraw by getMaxAndMinPrice from candle highs and lows plus every overlay
     * series inside the visible window.
     */
    private double upMaxPrice; // 上方图当前显示范围内的最大值
    private double upMinPrice; // 上方图当前显示范围内的最小值

    /**
     * Besides gesture origins, getTouchIndex and drawCrossLine read this pair as the finger
     * position, which single-finger moves keep updating while the crosshair is shown.
     */
    private float mStartX1; // 手指按下的X坐标,ACTION_MOVE也需要
    private float mStartY1; // 手指按下的Y坐标,ACTION_MOVE也需要
    private float mStartX2; // 第二根手指按下的X坐标(双指操作)
    private float mStartY2; // 第二根手指按下的Y坐标(双指操作)

    /**
     * Example: an upper pane 400 px high with 20 px top and bottom gaps over a range of 90..108
     * gives 360 / 18 = 20 px per price unit.
     */
    private float yGapUp; // 可显示高度/(最大值-最小值)
    /**
     * Horizontal pixels per candle slot, set in onDraw; it is used for slot positions, body widths
     * and touch hit-testing alike.
     */
    private float xGap;

    /**
     * pointSize is the pinch baseline; showNumber only changes once the current distance differs
     * from it by 15 px, after which the baseline moves to the current distance.
     */
    private float pointSize; // 前一次的双指距离
    private float pointSize2; // 当前双指距离
    private boolean showDetail = false; // 是否显示十字线状态（长按）

    private int backgroundColor = 0XFFFFFFFF;

    private int colorGreen = 0XFF03D004;  //绿色
    private int colorRed = 0XFFFE0401; //红色
    private int colorGray = 0XFF7F7F7F; //灰色
    private int colorBlack = 0XFF000000; //黑色


    /**
     * The top and bottom gaps below are kept inside the upper pane by getUpYLocation and yGapUp,
     * so the highest and lowest prices never touch the pane edges.
     */
    private int mLeftGap = 20; // 左边padding
    private int mRightGap = 20; // 上面K线图区域右边padding
    private int mTopGap = 20; // 上面K线图区域top上padding
    private int mBottomGap = 20; // 上面K线图区域下面padding

    private int mDownTopGap = 20; // 下面RSI等区域的上padding
    private int mDownBottomGap = 20; // 下面RSI等区域的下padding
    /**
     * Unlike the upper pair these persist between frames: onDraw reseeds them only when
     * bottomAList reaches firstIndex, or zeroes them for MACD and VOL, otherwise the previous
     * frame's values are the starting point.
     */
    private double downMaxPrice = 0; // 下方图当前显示范围内的最大值
    private double downMinPrice = 0; // 下方图当前显示范围内的最小值
    private float yGapDown; // 可显示高度/(最大值-最小值)
    /**
     * Data index of the newest visible point; since data is newest first, raising it scrolls
     * toward older candles.
     */
    private int firstIndex = 0; // 当前可显示的第一个点的下标

    /**
     * Window size in slots; pinch zoom keeps it between minNumber and maxNumber.
     */
    private int showNumber; // 当前显示的点个数
    private final int defShowNum = 30; // 屏幕初始显示的点个数
    /**
     * With 25 points in a 30-slot window this is 5, and getXList shifts every slot 5 widths left
     * so point 24 lands on the leftmost slot and the 5 right-hand slots stay empty.
     */
    private int shortNum = 0; // 屏幕显示的个数小于屏幕宽度，则补齐
    /**
     * Smallest window pinch zoom allows, and the fewest points setSingleList and onDraw accept
     * before drawing any data.
     */
    private int minNumber = 3;
    /**
     * Largest window pinch zoom allows, recomputed in every onDraw as one slot per 10 px of view
     * width.
     */
    private int maxNumber = 0;

    /**
     * Selectors are matched as exact strings in initUpList, initDownList, setShowIndex and onDraw.
     */
    private String bottomSelect = "MACD";
    private String topSelect = "CHHJ";


    /**
     * Produces the named indicator series: setSingleList hands it the data, setDayChanged changes
     * a parameter set, and getList returns one series by name.
     */
    private KLineIndex index = new KLineIndex();

    /**
     * Legend colors for drawBottomPrice: entry 0 colors the parameter text and each later entry
     * the next value drawn; onDraw replaces the array per bottom selector, and the DKYJ branch
     * reuses whichever array was set last.
     */
    private int[] colorIndex = {0XFF234878, 0XFF234878, 0XFF10F1C4, 0XFFFD4D91, 0XFFCE950B};
    /**
     * Consumed in order by drawDetailInfo, one entry per legend value actually drawn.
     */
    private int[] colorIndexUP = {0XFFB2B2B2, 0XFFFD4D91, 0XFFCB9641, 0XFFCE950B};//MA5,MA10,MA20
    /**
     * Line colors for overlay series A to D in every top mode except CHHJ, which uses fixed
     * colors.
     */
    private int[] colorLineUp = {0XFFB2B2B2, 0XFFCB9641, 0XFFFD4D91, 0XFFCE950B};//MA5,MA10,MA20
    /**
     * Lower-pane line and dashed-line colors, picked by fixed position in each onDraw branch.
     */
    private int[] colorLineDown = {0XFFEDEB03, 0XFFF503F5, 0XFFFFFFFF, 0XFF234878, 0XFFFE0401, 0XFF03D004};

    /**
     * Screen X of each visible slot, element 0 at the right; element k belongs to data index
     * firstIndex + k, which is why helpers read xList.get(i - firstIndex). getXList refills it in
     * every onDraw.
     */
    private List<Float> xList = new ArrayList<>();

    /**
     * Share of each slot left blank between candle bodies: the half-width is (1 - 0.25) / 2 *
     * xGap, so 34 px slots give 25.5 px bodies with 8.5 px between them.
     */
    private double gap4Candel = 0.25;   //K线图蜡烛状留出来的空白比例


    /**
     * Construct
     * @param context
     */
    public KLineChart(Context context) {
        // Each constructor lets the grid base class set up first, then initData sizes the text
        // from the screen density.
        super(context);
        initData(context);
    }


    /**
     * Construct
     * @param context
     * @param attrs
     */
    public KLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }


    /**
     * Construct
     * @param context
     * @param attrs
     * @param defStyle
     */
    public KLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    /**
     * 切换指标参数
     * @param indexName 指标名称
     */
    public void setDayChanged(String indexName) {
        // The parameter change happens inside index, so both panes' series are fetched again
        // before the redraw, since either pane may use the changed indicator.
        index.reSetDefaultNum(indexName);
        initUpList();
        initDownList();
        postInvalidate();
    }

    /**
     * 返回数据
     * @return
     */
    public List<SingleEntity> getListEntity() {
        // Returns the live list, which setSingleList may have reversed in place into newest-first
        // order.
        return listEntity;
    }

    /**
     * Converts 1 dp to whole pixels and sets all four static text sizes to ten times that, e.g. 30
     * px at density 3; the base class's middle gap becomes that size plus 5 px, and drawDate puts
     * its baseline at getUpBottom() plus the same size.
     */
    private void initData(Context context){
        int density = dip2px(context, 1);
        index.setContext(context);
        textSizeDetail  = textSizeLeft_Up = textSizeMid = textSizeBottom  = density * 10;
        setMidGap(textSizeMid + 5);
    }

    /**
     * 设置上方图
     * @param select
     */
    public void setTopSelectMA(String select) {
        // Only the overlay series are refetched; the lower pane keeps its data.
        topSelect = select;
        initUpList();
        postInvalidate();
    }

    /**
     * 设置下方图
     * @param select
     */
    public void setBottomSelect(String select){
        // initDownList clears all four lower series first, so a selector with fewer lines leaves
        // no stale series behind.
        bottomSelect = select;
        initDownList();
        postInvalidate();
    }

    /**
     * 设置夜间主题风格
     * @param isNight 是否夜间主题风格
     */
    public void setTheme(boolean isNight) {
        // Replaces every color field and palette array wholesale, so palette entries keep their
        // positional meaning; the background reaches the base class through setmBackground.
        backgroundColor = 0XFF242329;
        colorGreen = 0xFF00FF00;
        colorRed = 0XFFFF0000;
        colorGray = 0XFFFFFFFF;
        colorIndex = new int[] {0XFF234878, 0XFFFFFFFF, 0XFFEDEB03, 0XFFF503F5, 0XFFFE0401 };
        colorIndexUP = new int[] {0xFFFFFFFF, 0XFFFFFF00, 0XFFF503F5, 0XFFCE950B};//MA5,MA10,MA20
        colorLineUp = new int[] {0xFFFFFFFF, 0XFFFFFF00, 0XFFF503F5, 0XFFCE950B};//MA5,MA10,MA20
        colorLineDown = new int[] {0XFFEDEB03, 0XFFF503F5, 0XFFFFFFFF, 0XFF234878, 0XFFFE0401, 0XFF03D004};
        colorBlack = 0XFFFFFFFF;
        setmBackground(backgroundColor);
        postInvalidate();
    }


    /**
     * 设置数据
     * @param listEntity
     */
    public void setSingleList(List<SingleEntity> listEntity ) {
        // The field is stored even for a null or too-short list, so onDraw's guard then sees it
        // and skips all data drawing.
        this.listEntity = listEntity;
        if(listEntity == null || listEntity.size() < minNumber){
            postInvalidate();
            return;
        }

        // Only the first two timestamps are compared: an ascending list is reversed in place,
        // which also reorders the caller's list, so index 0 becomes the newest point.
        if(listEntity.get(0).getTime() < listEntity.get(1).getTime()){
            Collections.reverse(listEntity);    //逆序
        }
        index.setListOriginal(listEntity);

        // New data resets the window to the 30 newest points; 20 points give shortNum 10, leaving
        // the right-hand 10 slots empty.
        firstIndex = 0;
        showNumber = defShowNum;
        shortNum = 0;
        if (listEntity.size() < showNumber) {
            shortNum = showNumber - listEntity.size();
        }
        // Both panes' series come from index, so they are fetched only after setListOriginal has
        // the new data.
        initUpList();
        initDownList();
        postInvalidate();
    }


    /**
     * Last visible index clipped to the list end: firstIndex 10, showNumber 30 and size 25 give
     * min(39, 24) = 24; each helper passes its own list's size, so a shorter series stops earlier.
     */
    private int lastIndex(int size) {
        return Math.min(firstIndex + showNumber - 1, size - 1);
    }

    /**
     * 获取上方图的最大和最小值（高和低）
     */
    private void getMaxAndMinPrice() {

            // Seeds the range from the newest visible candle, then widens it over the visible
            // highs and lows.
            upMaxPrice = listEntity.get(firstIndex).getHighPrice();
            upMinPrice = listEntity.get(firstIndex).getLowPrice();

            if (listEntity != null && listEntity.size() > 1) {
                int lastIndex = lastIndex(listEntity.size());
                for (int i = firstIndex; i <= lastIndex; i++) {
                    upMaxPrice = Math.max(listEntity.get(i).getHighPrice(), upMaxPrice);
                    upMinPrice = Math.min(listEntity.get(i).getLowPrice(), upMinPrice);
                }
            }
        // Overlay series can only widen the range, so no line leaves the pane; null or short
        // series are skipped by the helper.
        getTopMaxAndMinPrice(topLineAList);
        getTopMaxAndMinPrice(topLineBList);
        getTopMaxAndMinPrice(topLineCList);
        getTopMaxAndMinPrice(topLineDList);
    }

    private void getTopMaxAndMinPrice(List<Double> list) {


        // Lists shorter than 2 are ignored; otherwise the loop covers the window clipped to this
        // list's own size.
        if (list == null || list.size() < 2)
            return;
        int lastIndex = lastIndex(list.size());
        for (int i = firstIndex; i <= lastIndex; i++) {
            upMaxPrice = Math.max((double)list.get(i), upMaxPrice);
            upMinPrice = Math.min((double)list.get(i), upMinPrice);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A filter with clear bits 0 turns on anti-aliasing and bitmap filtering for every paint
        // drawn to this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // Computed before the data guard so the pinch limit follows the current width even when
        // nothing is drawn.
        maxNumber = getWidth() / 10;
        if (listEntity == null || listEntity.size() < minNumber)
            return;

        // Order matters: the range feeds yGapUp, and yGapUp, xGap and xList must all be set before
        // any helper maps a value to the screen.
        getMaxAndMinPrice();

        // 上方K线区域
        yGapUp = (upMaxPrice == upMinPrice) ? 1 : (float) (getUpHeight() - mTopGap - mBottomGap) / (float) (upMaxPrice - upMinPrice);

        // 10 px margins on both sides plus the gaps; width 1080 gives (1080 - 20 - 40) / 30 = 34
        // px, and xStart is then 1080 - 10 - 20 - 17 = 1033, the centre of the rightmost slot.
        xGap = (float) (getWidth() - 10 - 10 - mLeftGap - mRightGap) / showNumber;

        float xStart = getWidth() - 10 - mRightGap - xGap / 2;//获取最新一个K线图的X location。减去右边的Gap(mRightGap),再减去单个X间隔（xGap）的一半

        // Must run before any helper below reads slot positions.
        getXList(xStart);

        drawCandle(canvas);

        // CHHJ draws two fixed-color lines plus the bar and marker layer; other modes draw up to
        // four lines, each call skipping a null series.
        if(topSelect.equals("CHHJ")){
            drawLineUp(canvas, topLineAList, 3, 0xFF770000);
            drawLineUp(canvas, topLineBList, 3, 0xFF0000AA);
            drawStickLine(canvas, topLineAList, topLineBList, topLineCList, topLineDList);
        }else{
            drawLineUp(canvas, topLineAList, 3, colorLineUp[0]);
            drawLineUp(canvas, topLineBList, 3, colorLineUp[1]);
            drawLineUp(canvas, topLineCList, 3, colorLineUp[2]);
            drawLineUp(canvas, topLineDList, 3, colorLineUp[3]);

        }
        drawUpPrice(canvas);
        drawDate(canvas);

        // QSCPX outlines are drawn after the labels, so they sit over the price and date text.
        if(topSelect.equals("QSCPX"))
            drawStick(canvas, topLineAList, topLineBList);


        // 下方Index区域
        //计算最大值和最小值
        if(bottomAList != null && bottomAList.size() > firstIndex){
            // Seeds the lower range from the first series at the newest visible point.
            downMinPrice = (double) (bottomAList.get(firstIndex));
            downMaxPrice = (double) (bottomAList.get(firstIndex));
        }
        // Histograms hang from zero, so zero is forced into the range: MACD values from 0.2 to 1.5
        // give a range of 0 to 1.5.
        if(bottomSelect.equals("MACD")||bottomSelect.equals("VOL")) {   //MACD和VOL直接从零开始
            downMinPrice = 0;
            downMaxPrice = 0;
        }

        // All series widen one shared range so every lower line uses the same scale.
        calculaMaxAndMin(bottomAList);
        calculaMaxAndMin(bottomBList);
        calculaMaxAndMin(bottomCList);
        calculaMaxAndMin(bottomDList);

        // Lower-pane pixels per unit, computed as for the upper pane; with a 200 px pane, 20 px
        // gaps and a range 0..80 this is 160 / 80 = 2.
        yGapDown = (downMaxPrice == downMinPrice) ? 1 : (float) (getDownHeight() - mDownTopGap - mDownBottomGap) / (float) (downMaxPrice - downMinPrice);//最大值是最小值，即downLine只有一个值时


        // Each branch picks line colors by fixed palette position and sets the legend colors that
        // drawBottomPrice consumes in order.
        if(bottomSelect.equals("MACD") || bottomSelect.equals("VOL")){
            drawLineDown(canvas, bottomAList, 3, colorLineDown[1]);
            drawLineDown(canvas, bottomBList, 3, colorLineDown[0]);
            drawHistogram(canvas, bottomCList);
            // This assignment also decides the legend colors the DKYJ branch uses later, since
            // that branch sets none of its own.
            colorIndex = new int[]{0XFF234878, 0XFFF503F5, 0XFFEDEB03, 0XFF0000FF, 0XFF03D004, 0XFFFE0401};
            drawBottomPrice(canvas, setShowIndex(), firstIndex, colorIndex);
        }else if(bottomSelect.equals("KDJ") || bottomSelect.equals("RSI") || bottomSelect.equals("BIAS")) {

            drawLineDown(canvas, bottomAList, 3, colorLineDown[2]);
            drawLineDown(canvas, bottomBList, 3, colorLineDown[0]);
            drawLineDown(canvas, bottomCList, 3, colorLineDown[1]);
            colorIndex = new int[]{0XFF234878, 0XFFFFFFFF, 0XFFEDEB03, 0XFFF503F5, 0XFFFE0401};
            drawBottomPrice(canvas, setShowIndex(), firstIndex, colorIndex);

        }else if(bottomSelect.equals("ZLZZ")){
            // Four ZLZZ lines, then dashed reference lines at the fixed values 80 and 20;
            // topLineAList is passed only for its size and the length guard.
            drawLineDown(canvas, bottomAList, 3, colorLineDown[2]);
            drawLineDown(canvas, bottomBList, 3, colorLineDown[0]);
            drawLineDown(canvas, bottomCList, 3, colorLineDown[1]);
            drawLineDown(canvas, bottomDList, 3, colorLineDown[4]);

            //绘制虚线
            drawDottedLine(canvas, colorLineDown[2], 80, topLineAList);
            drawDottedLine(canvas, colorLineDown[0], 20, topLineAList);

            colorIndex = new int[] {0XFF234878, 0XFFFFFFFF, 0XFFEDEB03, 0XFFF503F5, 0XFFFE0401, 0XFFFFFFFF, 0XFFEDEB03};
            drawBottomPrice(canvas, setShowIndex(), firstIndex, colorIndex);
        }else if(bottomSelect.equals("DKYJ")){
            // The second DKYJ series goes through drawLineDownDKYJ, which draws it 8 units lower
            // than its values.
            drawLineDown(canvas, bottomAList, 3, colorLineDown[5]);
            drawLineDownDKYJ(canvas, bottomBList, 3, colorLineDown[4]);

            drawDottedLine(canvas, colorLineDown[1], 80, topLineAList); //80 高虚线
            drawDottedLine(canvas, colorLineDown[2], 50, topLineAList);//50 中虚线
            drawDottedLine(canvas, colorLineDown[5], 20, topLineAList);//20  低虚线

            drawBottomPrice(canvas, setShowIndex(), firstIndex, colorIndex);


        }else {

            drawLineDown(canvas, bottomAList, 3, colorLineDown[0]);
            drawLineDown(canvas, bottomBList, 3, colorLineDown[1]);
            drawLineDown(canvas, bottomCList, 3, colorLineDown[2]);
            colorIndex = new int[]{0XFF234878, 0XFFEDEB03, 0XFFF503F5, 0XFFF503F5, 0XFFFE0401};
            drawBottomPrice(canvas, setShowIndex(), firstIndex, colorIndex);

        }

        // The upper legend is drawn every frame; the detail box and crosshair only while a long
        // press has set showDetail.
        drawDetailInfo(canvas, firstIndex);
        if (showDetail) {
            drawDetail(canvas);
            drawCrossLine(canvas);
        }

    }

    /**
     * 根据股价计算上方图的Y坐标
     * @param price 股价
     * @return 上方图Y坐标
     */
    private float getUpYLocation(double price) {
        // Inverse of this mapping, used by drawUpPrice: price = upMaxPrice - (y - mTopGap - 10) /
        // yGapUp. With upMaxPrice 108, 20 px per unit and mTopGap 20, price 108 maps to y 30 and
        // price 90 to y 390.
        return (float) (upMaxPrice - price) * yGapUp + mTopGap + 10;
    }

    private void getXList(float xStart){
        // Rebuilt every frame from the current xGap and shortNum; showNumber entries are always
        // made, though only those with data behind them are read.
        xList.clear();

        // Example: xStart 1033, xGap 34 and shortNum 5 put slot 0 at 863, slot 1 at 829 and so on
        // leftward.
        float xStartLocation = xStart - shortNum*xGap;
        for (int i = 0; i < showNumber; i++) {
            xList.add(xStartLocation-i * xGap);
        }
    }

    /**
     * 根据数值X返回坐标
     * @param price 数值
     * @return Y坐标
     */
    private float getDownYLocation(double price) {
        // Same shape as getUpYLocation but offset by the lower pane's top, so downMaxPrice lands
        // mDownTopGap px below getDownTop().
        return (float) getDownTop() + yGapDown * (float) (downMaxPrice - price) + mDownTopGap;
    }

    /**
     * 设置上面显示的指标值
     * @return
     */
    private String[] setShowIndex(){
        // Element 0 is the parameter text and later elements label the A, B, C and D values in
        // order; a selector not listed here leaves the result null.
        String[] ss=null ;
        switch (bottomSelect) {
            case "MACD":{
                ss = new String[]{"(" + index.getIndexParameter("MACD_SHORT") + "," + index.getIndexParameter("MACD_MID") + "," + index.getIndexParameter("MACD_LONG") + ")", "DEA:", "DIF:", "MACD:"};
                break;
            }
            case "KDJ":{
                ss = new String[]{"(" + index.getIndexParameter("KDJ_N") + "," + index.getIndexParameter("KDJ_M1") + "," + index.getIndexParameter("KDJ_M2") + ")", "K:", "D:", "J:"};
                break;
            }
            case "RSI":{
                ss = new String[]{"(" + index.getIndexParameter("RSI_N1") + "," + index.getIndexParameter("RSI_N2") + "," + index.getIndexParameter("RSI_N3") + ")", "RSI1:", "RSI2:", "RSI3:"};
                break;
            }
            case "BIAS":{
                ss = new String[]{"(" + index.getIndexParameter("BIAS_N1") + "," + index.getIndexParameter("BIAS_N1") + "," + index.getIndexParameter("BIAS_N1") + ")", "BIAS1:", "BIAS2:", "BIAS3:"};
                break;
            }
            case "CCI":{
                ss = new String[]{"(" + index.getIndexParameter("CCI_N") + ")", "CCI:", ":", ":"};
                break;
            }
            case "PSY":{
                ss = new String[]{"(" + index.getIndexParameter("PSY_N") + "," + index.getIndexParameter("PSY_M") + ")", "PSY:", "PSYMA:", ""};
                break;
            }
            case "OBV":{
                ss = new String[]{"(" + index.getIndexParameter("OBV_M") + ")", "OBV:", "MAOBV:", ""};
                break;
            }
            case "VOL":{
                ss = new String[]{"(" + index.getIndexParameter("VOL_M1") + "," + index.getIndexParameter("VOL_M2") + ")", "MA" + index.getIndexParameter("VOL_M1") + ":", "MA" + index.getIndexParameter("VOL_M2") + ":", "VOL:"};
                break;
            }
            case "ZLZZ":{
                // ZLZZ supplies more labels than drawBottomPrice reads; it uses positions 0 to 4
                // only.
                ss = new String[]{"(" + index.getIndexParameter("ZLZZ_S") + "," + index.getIndexParameter("ZLZZ_L") + ")", "短期:", "中期:", "中长期:", "长期:","强市线:","弱势线:","分水岭:"};
                break;
            }
            case "DKYJ":{
                ss = new String[]{"(" + index.getIndexParameter("DKYJ_K") + "," + index.getIndexParameter("DKYJ_D") + ")", "机构做空能量线:", "机构做多能量线:"};
                break;
            }
        }

        return ss;
    }

    /**
     * 初始化上方图数据集
     */
    private void initUpList(){
        // A name not listed leaves all four overlay series as they were.
        switch (topSelect) {
            case "MA": {
                topLineAList = index.getList("MA5");
                topLineBList = index.getList("MA10");
                topLineCList = index.getList("MA20");
                topLineDList = index.getList("MA60");
                break;
            }
            case "BOLL": {
                topLineAList = index.getList("BollMid");
                topLineBList = index.getList("BollUp");
                topLineCList = index.getList("BollDown");
                topLineDList = null;
                break;
            }
            case "QSCPX": {
                topLineAList = index.getList("H1");
                topLineBList = index.getList("H2");
                topLineCList = null;
                topLineDList = null;
                break;
            }
            case "CHHJ": {
                topLineAList = index.getList("CHHJ_H1");
                topLineBList = index.getList("CHHJ_H2");
                // C receives CHHJ_HH1 and D receives CHHJ_LH1; onDraw passes C and D into
                // drawStickLine's third and fourth parameters in that order.
                topLineDList = index.getList("CHHJ_LH1");
                topLineCList = index.getList("CHHJ_HH1");
                break;
            }
            default:
                break;
        }
    }

    /**
     * 初始化下方图数据集
     */
    private void initDownList(){
        // Cleared first so series from the previous selector never linger: CCI then sets only A,
        // and PSY, DKYJ and OBV set only A and B.
        bottomAList = null;
        bottomBList = null;
        bottomCList = null;
        bottomDList = null;
        switch (bottomSelect) {
            case "MACD": {
                bottomAList = index.getList("DEA");
                bottomBList = index.getList("DIF");
                bottomCList = index.getList("MACD");
                break;
            }
            case "KDJ": {
                bottomAList = index.getList("K");
                bottomBList = index.getList("D");
                bottomCList = index.getList("J");
                break;
            }
            case "RSI":{
                bottomAList = index.getList("RSI1");
                bottomBList = index.getList("RSI2");
                bottomCList = index.getList("RSI3");
                break;
            }
            case "BIAS": {
                bottomAList = index.getList("BIAS1");
                bottomBList = index.getList("BIAS2");
                bottomCList = index.getList("BIAS3");
                break;
            }
            case "CCI":
                bottomAList = index.getList("CCI");
                break;
            case "VOL":{
                bottomAList = index.getList("MAVOL1");
                bottomBList = index.getList("MAVOL2");
                bottomCList = index.getList("VOL");
                break;
            }
            case "PSY":{
                bottomAList = index.getList("PSY");
                bottomBList = index.getList("PSYMA");
                break;
            }
            case "ZLZZ":{
                bottomAList = index.getList("Z1");
                bottomBList = index.getList("Z2");
                bottomCList = index.getList("Z3");
                bottomDList = index.getList("L");
                break;
            }
            case "DKYJ":{
                bottomAList = index.getList("KONG");
                bottomBList = index.getList("DUO");
                break;
            }
            case "OBV":{
                bottomAList = index.getList("OBV");
                bottomBList = index.getList("MAOBV");
                break;
            }
            default:
                break;
        }
    }

    /**
     * 画主K周期的线
     *
     * @param canvas 画布
     * @param list   线的数据集合
     */
    private void drawLineUp(Canvas canvas, List<Double> list, int strokeWidth, int color) {
        // Needs firstIndex + 3 entries; each segment joins the values of two neighbouring slots.
        if (list == null || list.size() < firstIndex + 3)
            return;
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(color);
        int lastShowIndex = lastIndex(list.size());
        // firstIndex - firstIndex is 0, so the line starts at slot 0, the newest visible point.
        float startX = xList.get(firstIndex - firstIndex);
        float startY = getUpYLocation(list.get(firstIndex));
        for (int index = firstIndex + 1; index < lastShowIndex + 1; index++) {
            float stopX = xList.get(index - firstIndex);
            float stopY = getUpYLocation(list.get(index));
            canvas.drawLine(startX, startY, stopX, stopY, linePaint);
            startX = stopX;
            startY = stopY;
        }
    }

    /**
     * 画下方图左上的指标值
     *
     * @param canvas
     */
    private void drawBottomPrice(Canvas canvas, String[] indexStr, int firstIndex , int[] colorIndex) {
        // Value labels sit on one row at the pane top; the range labels mark the top and bottom
        // edges of the lower pane.
        float startY = getDownTop() + textSizeBottom;
        float startYDown  = getDownTop() + getDownHeight() ;
        float startX = 10 + 3;

        // Solving getDownYLocation for the pane's top and bottom edges gives these values; with
        // downMaxPrice 80, 2 px per unit, a 20 px top gap and a 200 px pane they are 90 and 80 -
        // 180 / 2 = -10.
        String priceMax = format.format(downMaxPrice + mDownTopGap / yGapDown);
        String priceMin = format.format(downMaxPrice - (getDownHeight() - mDownTopGap) / yGapDown);

        Paint textPaint = new Paint();
        textPaint.setTextSize(textSizeBottom);
        textPaint.setColor(colorGray);
        canvas.drawText(priceMax, startX, startY, textPaint);
        canvas.drawText(priceMin, startX, startYDown, textPaint);

        // The legend starts 20 px after the top range label.
        startX += textPaint.measureText(priceMax) + 20;

        // Used for the size checks and, while showDetail is set, as the index of the shown value;
        // otherwise the newest visible value is shown.
        int index = getTouchIndex();

        int colorK = 0;

        String str;

        textPaint.setColor(colorIndex[colorK++]);
        canvas.drawText(indexStr[0], startX, startY, textPaint);

        startX += textPaint.measureText(indexStr[0]) + 20;
        if (bottomAList != null && bottomAList.size() > index) {
            textPaint.setColor(colorIndex[colorK++]);
            if(showDetail)
                str = indexStr[1] + format.format(bottomAList.get(index));
            else{
                str = indexStr[1] + format.format(bottomAList.get(firstIndex));
            }
            canvas.drawText(str, startX, startY, textPaint);
            startX += textPaint.measureText(str) + 20;
        }

        if (bottomBList != null && bottomBList.size() > index) {
            textPaint.setColor(colorIndex[colorK++]);
            if(showDetail)
                str = indexStr[2] + format.format(bottomBList.get(index));
            else{
                str = indexStr[2] + format.format(bottomBList.get(firstIndex));
            }
            canvas.drawText(str, startX, startY, textPaint);
            startX += textPaint.measureText(str) + 20;
        }

        if (bottomCList != null && bottomCList.size() > index) {
            textPaint.setColor(colorIndex[colorK++]);
            if(showDetail)
                str = indexStr[3] + format.format(bottomCList.get(index));
            else{
                str = indexStr[3] + format.format(bottomCList.get(firstIndex));
            }
            canvas.drawText(str, startX, startY, textPaint);
            startX += textPaint.measureText(str) + 20;

        }

        // The fourth value is only labelled for ZLZZ, the only selector with a fifth label.
        if (bottomDList != null && bottomDList.size() > index) {
            if(bottomSelect.equals("ZLZZ")){
                textPaint.setColor(colorIndex[colorK++]);
                if(showDetail)
                    str = indexStr[4] + format.format(bottomDList.get(index));
                else{
                    str = indexStr[4] + format.format(bottomDList.get(firstIndex));
                }
                canvas.drawText(str, startX, startY, textPaint);
            }
        }
    }

    /**
     * 绘制下方日期显示
     *
     * @param canvas 画布
     */
    private void drawDate(Canvas canvas) {
        // The baseline sits one text height below the upper pane's bottom edge.
        float yLocation = getUpBottom() + textSizeMid;

        Paint textPaint = new Paint();
        textPaint.setTextSize(textSizeMid);
        textPaint.setColor(0XFF7f7f7f);
        textPaint.setStrokeWidth(3);

        int lastShowIndex = lastIndex(listEntity.size());

        // The newest visible date is centred under slot 0, then clamped to the right margin and to
        // x 10.
        String dateRight = sdf.format(listEntity.get(firstIndex).getUpdateTime());
        float textlength = textPaint.measureText(dateRight);
        float xLastLocatiton = Math.min(getWidth() -10-textlength, xList.get(0) - textlength / 2);
        if(xLastLocatiton < 10)
            xLastLocatiton = 10;
        canvas.drawText(dateRight, xLastLocatiton, yLocation, textPaint);

        // Each further label gets 1.5 label widths: a 150 px label at x 910 gives maxNum 900 / 225
        // = 4 and labels 225 px apart.
        int maxNum = (int)((xLastLocatiton - 10)/(textlength * 1.5));
        if(maxNum > 0){
            float xSpan = (xLastLocatiton - 10)/maxNum;
            // With firstIndex 0, last index 29 and maxNum 4 the step is 7.25, so labels from x 10
            // rightward show indices 29, 22, 15 (14.5 rounds up) and 7.
            double indexSpan = ((double)(lastIndex(listEntity.size()) - firstIndex))/maxNum;
            for (int i = 0; i < maxNum; i++) {
                float xLocation = 10 + i*xSpan;
                int index = lastShowIndex;
                if(i > 0)
                    index = (int)(firstIndex + Math.round((maxNum - i) * indexSpan));
                canvas.drawText(sdf.format(listEntity.get(index).getUpdateTime()), xLocation, yLocation, textPaint);
            }

        }
    }


    /**
     * 绘制主K线左侧数据(股价)
     *
     * @param canvas 画布
     */
    private void drawUpPrice(Canvas canvas) {
        // Each label is lifted a quarter text size more than the one above it, so the last one (i
        // = 4) has its baseline exactly at getUpBottom() and the first sits 10 px lower than the
        // pattern gives, below the top edge.
        float yDeviation = textSizeLeft_Up / 4.0F;
        Paint candlePaint = new Paint();
        candlePaint.setColor(colorGray);
        candlePaint.setStrokeWidth(3);
        candlePaint.setTextSize(textSizeLeft_Up);
        for (int i = 0; i <= 4; i++) {
            float yValue = getUpBottom() * i / 4.0F;
            float yLocation;
            if(i == 0)  //最高线
                yLocation = textSizeLeft_Up + yValue - i * yDeviation + 10;
            else
                yLocation = textSizeLeft_Up + yValue - i * yDeviation;

            // Inverts getUpYLocation at each label height; at y 0 with 20 px per unit this shows
            // upMaxPrice + 1.5.
            String price = format.format(upMaxPrice - (yValue - mTopGap - 10) / yGapUp);

            canvas.drawText(price, 10 + 3, yLocation, candlePaint);// 在Y轴轴上加股价字符
        }
    }

    /**
     * 画主K线（蜡烛线）
     *
     * @param canvas 画布
     */
    private void drawCandle(Canvas canvas) {
        int lastShowIndex = lastIndex(listEntity.size());
        Paint redPaint = new Paint();
        // redPaint holds colorGreen and greenPaint colorRed; Y grows downward, so closeY < openY
        // means the close is above the open and is drawn with colorRed.
        redPaint.setColor(colorGreen);
        redPaint.setStyle(Paint.Style.FILL);
        redPaint.setStrokeWidth(2);

        Paint greenPaint = new Paint();
        greenPaint.setStrokeWidth(2);
        greenPaint.setColor(colorRed);
        greenPaint.setStyle(Paint.Style.FILL);

        Paint grayPaint = new Paint();
        grayPaint.setStrokeWidth(2);
        grayPaint.setColor(colorGray);
        grayPaint.setStyle(Paint.Style.FILL);

        for (int i = firstIndex; i <= lastShowIndex; i++) {
            float midX = xList.get(i - firstIndex);
            float highY = (float) getUpYLocation(listEntity.get(i).getHighPrice());//获取最高价的Y值
            float lowY = getUpYLocation(listEntity.get(i).getLowPrice());//获取最低价的Y值
            float closeY = getUpYLocation(listEntity.get(i).getClosePrice());//获取收盘价的Y值
            float openY = getUpYLocation(listEntity.get(i).getOpenPrice());//获取开盘价的Y值


            // Half-width is 0.375 * xGap, 12.75 px for 34 px slots.
            float widthHalf = (float) ((1 - gap4Candel)/2 * xGap);

            //left top right bottom
            if (closeY < openY) {
                // Body from close down to open, with wicks drawn from the high to the body top and
                // from the body bottom to the low.
                canvas.drawRect(midX - widthHalf, closeY, midX + widthHalf, openY, greenPaint);
                canvas.drawLine(midX, highY, midX, closeY, greenPaint);
                canvas.drawLine(midX, openY, midX, lowY, greenPaint);

            } else if (closeY > openY) {
                canvas.drawRect(midX - widthHalf, openY, midX + widthHalf, closeY, redPaint);
                canvas.drawLine(midX, highY, midX, openY, redPaint);
                canvas.drawLine(midX, closeY, midX, lowY, redPaint);
            } else { //开盘价跟收盘价一样高的时候。只画出影线，实体就是一条线。
                // Open equals close: a horizontal tick the body's width plus one wick through the
                // full high-low range.
                canvas.drawLine(midX - widthHalf, openY, midX + widthHalf, closeY, grayPaint);
                canvas.drawLine(midX, highY, midX, lowY, grayPaint);
            }

        }
    }

    /**
     * 画H1和H2之间的柱状图
     *
     * @param canvas  画布
     */
    private void drawStick(Canvas canvas, List<Double> listH1, List<Double> listH2) {
        // Both series need two or more entries; the window is clipped to H1's size.
        if (listH1 == null || listH1.size() < 2 ||
                listH2 == null || listH2.size() < 2 )
            return;
        int lastShowIndex = lastIndex(listH1.size());
        Paint redPaint = new Paint();
        redPaint.setColor(colorGreen);
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setStrokeWidth(2);

        Paint greenPaint = new Paint();
        greenPaint.setStrokeWidth(2);
        greenPaint.setColor(colorRed);
        greenPaint.setStyle(Paint.Style.STROKE);

        Paint grayPaint = new Paint();
        grayPaint.setStrokeWidth(2);
        grayPaint.setColor(colorGray);
        grayPaint.setStyle(Paint.Style.STROKE);

        for (int i = firstIndex; i <= lastShowIndex; i++) {

            float midX = xList.get(i - firstIndex);
            float closeY = (float) getUpYLocation(listH1.get(i));
            float openY = (float) getUpYLocation(listH2.get(i));

            //left top right bottom
            float widthHalf = (float) ((1 - gap4Candel)/2 * xGap) + xGap/8;
            // Half-width 0.375 * xGap + xGap / 8 = xGap / 2, so neighbouring outlines touch; H1
            // above H2 uses colorRed, H2 above uses colorGreen, and equal values draw nothing.
            if (listH1.get(i) > listH2.get(i)) {
                canvas.drawRect(midX - widthHalf, closeY, midX + widthHalf, openY, greenPaint);

            } else if (listH2.get(i) > listH1.get(i)) {
                canvas.drawRect(midX - widthHalf, openY, midX + widthHalf, closeY, redPaint);
            }
        }
    }

    /**
     * 画虚线
     *
     * @param canvas  画布
     * @param height  虚线高度
     * @param  list  主要是为了获取X坐标值
     */
    private void drawDottedLine(Canvas canvas, int color, int height, List<Double> list){
        // The list only supplies the length guard and the window end; the Y position comes from
        // the fixed height value.
        if (list == null || list.size() < firstIndex + 3)
            return;
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(2);
        linePaint.setColor(color);
        // Dashes 3 px on, 6 px off, starting 1 px into the pattern.
        linePaint.setPathEffect(mEffect);
        int lastShowIndex = lastIndex(list.size());
        float startX = xList.get(firstIndex - firstIndex);
        float startY = getDownHeight() + getDownTop();
        // startX stays at slot 0, so each pass draws from the newest slot to slot i at the same
        // height; together they span the visible window out to lastShowIndex.
        for (int index = firstIndex+1 ; index <= lastShowIndex; index++) {
                float stopX = xList.get(index - firstIndex);
                float stopY = getDownYLocation(height);
                canvas.drawLine(startX, stopY, stopX, stopY, linePaint);
        }
    }

    /**
     * 画下方图的MACD柱状图，以及画VOL柱状图
     *
     * @param canvas  画布
     * @param listMACD 柱状图数据集
     */
    private void drawHistogram( Canvas canvas,  List<Double> listMACD) {
        // Fewer than 2 values draw nothing.
        if (listMACD == null || listMACD.size()<2)
            return;

        int color;
        Paint paint  = new Paint();
        paint.setStrokeWidth(2);

        int lastShowIndex = lastIndex(listMACD.size());

        for (int i = firstIndex; i <= lastShowIndex; i++) {
            // Each bar is half a slot wide, centred on the slot.
            float startX = xList.get(i - firstIndex) - xGap / 4;
            float stopX = xList.get(i - firstIndex) + xGap / 4;
            float startY = getDownYLocation((double) (listMACD.get(i)));
            // Bars run between the value and the zero line, which onDraw keeps inside the range
            // for MACD and VOL.
            float stopY = getDownYLocation(0);

            if (bottomSelect.equals("MACD")) {  //如果是MACD，就是MACD的正负来判断颜色

                // A positive bar spans from its value down to zero; a negative one swaps the edges
                // so the rectangle's top stays above its bottom.
                if (listMACD.get(i) > 0) {
                    paint.setColor(colorRed);

                    canvas.drawRect(startX, startY, stopX, stopY, paint);//画实心红色

                } else if(listMACD.get(i) < 0){
                    paint.setColor(colorGreen);
                    canvas.drawRect(startX, stopY, stopX, startY, paint);//画绿柱

                }else{
                    paint.setColor(colorGray);
                    canvas.drawLine(startX, startY, stopX, stopY, paint);//画一道直线

                }

            } else{ //如果是VOL
                //颜色要根据当前的收盘价格比开盘价格来确定
                if(listEntity.get(i).getClosePrice() > listEntity.get(i).getOpenPrice())
                    color = colorRed;
                else if(listEntity.get(i).getClosePrice() < listEntity.get(i).getOpenPrice())
                    color = colorGreen;
                else
                    color = colorGray;

                paint.setColor(color);
                // Equal Y means a zero value, drawn as a flat line.
                if (startY == stopY) //即没有数据
                    canvas.drawLine(startX, startY, stopX, stopY, paint);//画一道直线
                else
                    canvas.drawRect(startX, startY, stopX, stopY, paint);//画柱
            }

        }
    }

    /**
     * 画CHHJ的柱线，并在H1、H2交叉处画买卖标记
     *
     * @param canvas  画布
     */
    private void drawStickLine(Canvas canvas, List<Double> listH1, List<Double> listH2, List<Double> listLH1, List<Double> listHH1) {
        // All four series need two or more entries or nothing is drawn.
        if (listH1 == null || listH1.size() < 2 ||
                listH2 == null || listH2.size() < 2 ||
                listHH1 == null || listHH1.size() < 2 ||
                listLH1 == null || listLH1.size() < 2){

            return;
        }

        // All four use H1's size, so they give the same window end.
        int lastShowIndex1 = lastIndex(listH1.size());
        int lastShowIndex2 = lastIndex(listH1.size());
        int lastShowIndex3 = lastIndex(listH1.size());
        int lastShowIndex4 = lastIndex(listH1.size());
        int lastShowIndex = Math.min(lastShowIndex1, lastShowIndex2);
        lastShowIndex = Math.min(lastShowIndex, lastShowIndex3);
        lastShowIndex = Math.min(lastShowIndex, lastShowIndex4);

        Paint greenPaint = new Paint();
        greenPaint.setColor(0XFF1D46B1);
        greenPaint.setStrokeWidth(2);

        Paint redPaint = new Paint();
        redPaint.setStrokeWidth(2);
        redPaint.setColor(0XFF8C3232);

        // An unstyled paint used only to draw the marker bitmaps.
        Paint grayPaint = new Paint();
        for (int i = firstIndex; i <= lastShowIndex; i++) {
            // An exception at one point skips only that point; the loop continues.
            try {
                float midX = xList.get(i - firstIndex);
                float list_lh1 = (float) getUpYLocation((listLH1.get(i)));//获取LH1的Y值
                float list_hh1 = (float) getUpYLocation((listHH1.get(i)));//获取HH1的Y值

                //left top right bottom
                if (listH1.get(i) > listH2.get(i)) {
                    // A 4 px wide bar between the third and fourth series, colored by which of H1
                    // and H2 is higher.
                    canvas.drawRect(midX - 2, list_hh1, midX + 2, list_lh1, redPaint);

                } else if (listH2.get(i) > listH1.get(i)) {
                    canvas.drawRect(midX - 2, list_lh1, midX + 2, list_hh1, greenPaint);

                }


                // Data is newest first, so i - 1 is the next newer point: diffs of -0.3 at i and
                // 0.2 at i - 1 mean H1 rose above H2 and kline_b is drawn at slot i, its top-left
                // corner at H2's height. kline_s marks the opposite crossing, lifted 45 px.
                if(i >= 1){
                    double left, right;
                    left = listH1.get(i) -listH2.get(i);
                    right = listH1.get(i-1) - listH2.get(i-1);
                    Resources res = getResources();
                    if(left < 0 && right > 0){
                        Bitmap bmp_b = BitmapFactory.decodeResource(res, R.drawable.kline_b);
                        canvas.drawBitmap(bmp_b, midX, (float)getUpYLocation((listH2.get(i))),grayPaint);
                    }else if(left > 0 && right < 0){
                        Bitmap bmp_s = BitmapFactory.decodeResource(res, R.drawable.kline_s);
                        canvas.drawBitmap(bmp_s, midX, (float)getUpYLocation((listH2.get(i)))-45,grayPaint);
                    }
                }
            }catch(Exception e){
                // 单个点绘制失败时跳过
            }

        }
    }

    /**
     * 画下方图周期的线(除MACD柱状图)即分别传入K,D,J的值，或者DIF和DEA的值。
     *
     * @param canvas      画布
     * @param list        线的数据集合
     * @param paintWidth  画笔的宽度
     * @param paintColor  画笔颜色
     */
    private void drawLineDown(Canvas canvas, List<Double> list, int paintWidth, int paintColor) {
        // Same length rule and segment walk as drawLineUp, mapped into the lower pane.
        if (list == null || list.size() < firstIndex + 3)
            return;
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(paintWidth);
        linePaint.setColor(paintColor);
        int lastShowIndex = lastIndex(list.size());
        float startX = xList.get(firstIndex - firstIndex);//xList从当前显示的第一个点开始，这里要-firstIndex
        float startY = getDownYLocation((double) (list.get(firstIndex)));
        for (int i = firstIndex + 1; i <= lastShowIndex; i++) {
            float stopX = xList.get(i - firstIndex);
            float stopY = getDownYLocation((double) (list.get(i)));
            canvas.drawLine(startX, startY, stopX, stopY, linePaint);
            startX = stopX;
            startY = stopY;
        }
    }

    /**
     * 画DKYJ的下方线
     *
     * @param canvas      画布
     * @param list        线的数据集合
     * @param paintWidth  画笔的宽度
     * @param paintColor  画笔颜色
     */
    private void drawLineDownDKYJ(Canvas canvas, List<Double> list, int paintWidth, int paintColor) {
        if (list == null || list.size() < firstIndex + 3)
            return;

        // Draws a shifted copy; the stored series keeps its values, and calculaMaxAndMin sized the
        // range from the unshifted values.
        List<Double> list_new = new ArrayList<>();
        //机构做多线整体下移8，与机构做空线保持一定的距离
        for (int i = 0; i < list.size(); i++) {
            double v = list.get(i) - 8;
            list_new.add(v);
        }

        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(paintWidth);
        linePaint.setColor(paintColor);
        int lastShowIndex = lastIndex(list_new.size());
        float startX = xList.get(firstIndex - firstIndex);//xList从当前显示的第一个点开始，这里要-firstIndex
        float startY = getDownYLocation((double) (list_new.get(firstIndex)));
        for (int i = firstIndex + 1; i <= lastShowIndex; i++) {
            float stopX = xList.get(i - firstIndex);
            float stopY = getDownYLocation((double) (list_new.get(i)));
            canvas.drawLine(startX, startY, stopX, stopY, linePaint);
            startX = stopX;
            startY = stopY;
        }
    }

    /**
     * 计算下方图 MACD 或者DIF等等 最大值和最小值
     *
     * @param listA
     */
    private void calculaMaxAndMin(List<Double> listA) {

        // The series needs more than firstIndex + 2 entries to count; the range only widens here,
        // never narrows.
        if (listA != null && listA.size() > firstIndex + 2) {
            int lastIndex = lastIndex(listA.size());
            for (int i = firstIndex; i <= lastIndex; i++) {
                double d = listA.get(i);
                if (d < downMinPrice) {
                    downMinPrice = d;
                }

                if (d > downMaxPrice) {
                    downMaxPrice = d;
                    // Writes a verbose log entry only when the maximum becomes exactly 100.
                    if(downMaxPrice == 100.0)
                        Log.v("88", ""+downMaxPrice);
                }
            }
        }
    }

    //获取当前触摸的点在所有数据的数组中的索引
    private int getTouchIndex(){
        // Stays 0 when no crosshair is shown; callers then fall back to firstIndex for the shown
        // values.
        int index = 0;

        if (showDetail) {
            float xAxle = mStartX1;
            // Counts slots from the left edge: with xGap 34 and mLeftGap 20, x 1033 gives
            // round(1020 / 34) = 30 and index firstIndex + 30 - 30 = firstIndex, while x 47 gives
            // 1 and index firstIndex + 29.
            int number = Math.round((xAxle - 10 - mLeftGap + xGap/2) / xGap);
            index = firstIndex + showNumber - number- shortNum;
            // The clamps form one else-if chain, so the list-end clamp applies only when the
            // window-end clamp did not.
            if (index < firstIndex) {
                index = firstIndex;
            } else if (index > firstIndex + showNumber - 1) {
                index = firstIndex + showNumber - 1;
            } else if (index > listEntity.size() - 1) {
                index = listEntity.size() - 1;
            }
        }
        return index;
    }

    /**
     * 长按显示详细数据
     * @param canvas 画布
     */
    private void drawDetail(Canvas canvas) {
        // Reads the same index the legends and crosshair use, so all three agree on the point.
        int curIndex = getTouchIndex();

        SingleEntity point = listEntity.get(curIndex);

        String[] strDetail;

        Paint darkPaint = new Paint();
        darkPaint.setColor(colorBlack);
        darkPaint.setStrokeWidth(2);
        darkPaint.setTextSize(40);

        String date = "日期:"+sdf.format(point.getUpdateTime()) ;
        float rightDx = 20;
        // The height holds five lines spaced two text sizes apart: at 30 px text this is 310, and
        // the lines sit at baselines 70, 130, 190, 250 and 310.
        float rightDy = textSizeDetail * 10 + 10;
        float rightMx = darkPaint.measureText(date) + 10;
        // A finger in the left half puts the box against the right edge; otherwise it starts 20 px
        // from the left.
        if (mStartX1 < getWidth() / 2)
            rightDx = getWidth() - rightMx - 10;

        Paint rectPaint = new Paint();
        rectPaint.setStrokeWidth(5);
        rectPaint.setColor(0x9F7F7F7F);
        rectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // A translucent fill first, then a light outline over the same rectangle.
        canvas.drawRect(rightDx, 10 , rightDx + rightMx, rightDy + 10, rectPaint);

        Calendar calendar = Calendar.getInstance();
        int curTime = calendar.get(Calendar.HOUR_OF_DAY);

        rectPaint.setColor(Color.parseColor("#dfdfdf"));
        rectPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rightDx, 10, rightDx + rightMx, rightDy + 10, rectPaint);


        strDetail = new String[]{"日期:"+sdf.format(point.getUpdateTime()),
                "开盘:" + format.format(point.getOpenPrice()),
                "最高:" + format.format(point.getHighPrice()),
                "最低:" + format.format(point.getLowPrice()),
                "收盘:" + format.format(point.getClosePrice())};


        int length = strDetail.length;
        for (int i = 0; i < length; i++) {
            canvas.drawText(strDetail[i], rightDx, rightDy - textSizeDetail * 2 * (length - i - 1), darkPaint);
        }
    }

    /**
     * 绘制上方指标信息 如 MA10 等
     *
     * @param canvas     画布
     * @param firstIndex 当前可显示的第一个点的下标
     */
    private void drawDetailInfo(Canvas canvas, int firstIndex) {


        float startY = textSizeBottom + 10;
        float endY = getTop() + getHeight();
        float startX = 10 + 3;

        // Only the text width is used, so this legend starts at the same offset as the lower
        // pane's, past the range label column.
        String priceMax = format.format(upMaxPrice + mBottomGap / yGapUp);
        String priceMin = format.format(upMinPrice - (getDownHeight() - mBottomGap) / yGapUp);

        Paint textPaint = new Paint();
        textPaint.setTextSize(textSizeBottom);
        textPaint.setColor(colorGray);

        startX += textPaint.measureText(priceMax) + 20;

        int index = 0;
        index = getTouchIndex();

        String str;
        int colorK = 0;
        // MA shows its first three series, BOLL and QSCPX always show the newest visible values
        // even during a long press, and other modes draw no legend.
        switch (topSelect){
            case "MA":
                if (topLineAList != null && topLineAList.size() > index) {
                    textPaint.setColor(colorIndexUP[colorK++]);
                    if(showDetail)
                        str = "MA5:" + format.format(topLineAList.get(index));
                    else{
                        str = "MA5:" + format.format(topLineAList.get(firstIndex));
                    }
                    canvas.drawText(str, startX, startY, textPaint);
                    startX += textPaint.measureText(str) + 20;
                }

                if (topLineBList != null && topLineBList.size() > index) {
                    textPaint.setColor(colorIndexUP[colorK++]);
                    if(showDetail)
                        str = "MA10:" + format.format(topLineBList.get(index));
                    else{
                        str = "MA10:" + format.format(topLineBList.get(firstIndex));
                    }
                    canvas.drawText(str, startX, startY, textPaint);
                    startX += textPaint.measureText(str) + 20;
                }

                if (topLineCList != null && topLineCList.size() > index) {
                    textPaint.setColor(colorIndexUP[colorK++]);
                    if(showDetail)
                        str = "MA20:" + format.format(topLineCList.get(index));
                    else{
                        str = "MA20:" + format.format(topLineCList.get(firstIndex));
                    }
                    canvas.drawText(str, startX, startY, textPaint);

                }
                break;
            case "BOLL": {
                if (topLineAList != null && topLineAList.size() > index) {
                    textPaint.setColor(colorIndexUP[colorK++]);
                    str = "布林线:" + format.format(topLineAList.get(firstIndex));
                    canvas.drawText(str, startX, startY, textPaint);
                    startX += textPaint.measureText(str) + 20;
                }

                if (topLineBList != null && topLineBList.size() > index) {
                    textPaint.setColor(colorIndexUP[colorK++]);
                    str = "布林上限:" + format.format(topLineBList.get(firstIndex));
                    canvas.drawText(str, startX, startY, textPaint);
                    startX += textPaint.measureText(str) + 20;
                }

                if (topLineCList != null && topLineCList.size() > index) {
                    textPaint.setColor(colorIndexUP[colorK++]);
                    str = "布林下限:" + format.format(topLineCList.get(firstIndex));
                    canvas.drawText(str, startX, startY, textPaint);

                }
                break;
            }
            case "QSCPX": {
                if (topLineAList != null && topLineAList.size() > index) {
                    textPaint.setColor(colorIndexUP[colorK++]);
                    str = "H1:" + format.format(topLineAList.get(firstIndex));
                    canvas.drawText(str, startX, startY, textPaint);
                    startX += textPaint.measureText(str) + 20;
                }

                if (topLineBList != null && topLineBList.size() > index) {
                    textPaint.setColor(colorIndexUP[colorK++]);
                    str = "H2:" + format.format(topLineBList.get(firstIndex));
                    canvas.drawText(str, startX, startY, textPaint);
                    startX += textPaint.measureText(str) + 20;
                }

                if (topLineCList != null && topLineCList.size() > index) {
                    textPaint.setColor(colorIndexUP[colorK++]);
                    str = "H3:" + format.format(topLineCList.get(firstIndex));
                    canvas.drawText(str, startX, startY, textPaint);

                }
                break;
            }
        }



    }

    /**
     * 绘制十字线
     *
     * @param canvas 画布
     */
    private void drawCrossLine(Canvas canvas) {
        // Uses the same touched index as drawDetail.
        int curIndex = getTouchIndex();
        SingleEntity point = listEntity.get(curIndex);

        Paint paint = new Paint();

        Calendar calendar = Calendar.getInstance();
        int curTime = calendar.get(Calendar.HOUR_OF_DAY);

        //十字线颜色
        paint.setColor(0XFFFFFFFF);
        paint.setStrokeWidth(3);

        float lineX = mStartX1;
        float lineY = mStartY1;
        float lineXK = xList.get(curIndex - firstIndex);
        float lineYKUp = (float) getUpYLocation(point.getHighPrice());
        float lineYKWoun = (float) getUpYLocation(point.getLowPrice());

        // The same body half-width drawCandle uses.
        float widthHalf = (float) ((1 - gap4Candel)/2 * xGap);

        // Inside the touched candle's body width and between its high and low, the lines follow
        // the finger; otherwise they snap to the slot centre at the close price.
        if (!(lineX > lineXK - widthHalf && lineX < lineXK + widthHalf && lineY < lineYKWoun && lineY > lineYKUp)) {

            lineX = xList.get(curIndex - firstIndex);
            lineY = (float) getUpYLocation(point.getClosePrice());
        }


        //注：drawLine的参数是开始点和结束点
        canvas.drawLine(lineX, 10, lineX, getUpBottom(), paint);
        // The horizontal line crosses the full width; the vertical line is drawn in both panes but
        // not through the date row between them.
        canvas.drawLine(10, lineY, getWidth() - 10, lineY, paint);
        canvas.drawLine(lineX, getDownTop(), lineX, getHeight() - 10, paint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With fewer than 2 points every touch is consumed without effect.
        if (listEntity == null || listEntity.size() < 2) {
            return true;
        }


        // Masking strips the pointer index bits, so second-finger down and up events match the
        // cases below.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                TOUCH_MODE = 1;
                mStartX1 = event.getX();
                mStartY1 = event.getY();

                // A press held for one second toggles showDetail; travelling past 15 px, lifting,
                // or a second finger cancels it first.
                handler.postDelayed(runnable, 1000);

                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // Scrolling cancels any pending long press; while the crosshair is already shown
                // it only moves the finger position.
                if (TOUCH_MODE == 2) { // 单指操作
                    handler.removeCallbacks(runnable);
                    if (!showDetail) {
                        float moveSpacing = event.getX() - mStartX1;
                        // Smaller moves return without resetting the origin, so travel adds up and
                        // each step of 15 px or more shifts the window one point.
                        if (Math.abs(moveSpacing) < 15) {
                            return true;
                        } else if (moveSpacing < 0) {// 左映射到右
                            // Moving the finger left lowers firstIndex, toward newer data.
                            firstIndex--;
                        } else if (moveSpacing > 0) { // 右映射到左
                            firstIndex++;
                            // Keeps the window from running past the oldest point; with fewer
                            // points than showNumber this goes negative and the next check clamps
                            // it to 0.
                            if (firstIndex + showNumber > listEntity.size()) {
                                firstIndex = listEntity.size() - showNumber;
                            }
                        }
                        if (firstIndex < 0) {
                            firstIndex = 0;
                        }
                    }
                    // Resetting the origin makes the next step need a fresh 15 px.
                    mStartX1 = event.getX();
                    mStartY1 = event.getY();
                } else if (TOUCH_MODE == 3) { // 多指操作
                    showDetail = false;
                    mStartX1 = event.getX(0);
                    mStartY1 = event.getY(0);
                    mStartX2 = event.getX(1);
                    mStartY2 = event.getY(1);


                    pointSize2 = (float)Math.sqrt((mStartX2 - mStartX1)*(mStartX2 - mStartX1)+(mStartY2 - mStartY1)*(mStartY2 - mStartY1));
                    // Changes under 15 px are ignored, and so is a zero baseline from two fingers
                    // at the same spot.
                    if (Math.abs(pointSize2 - pointSize) < 15 || pointSize <= 0) {
                        return true;
                    }
                    if(shortNum < 0)
                        shortNum = 0;
                    // Spreading the fingers shows fewer, wider candles; shortNum shrinks with
                    // showNumber so the data stays at the same edge.
                    if (pointSize2 - pointSize > 0) { //划小
                        if(showNumber > minNumber){
                            showNumber--;
                            if (shortNum > 0) {
                                shortNum--;
                            }
                        }

                    }else { //划大
                        // Pinching shows more candles up to maxNumber: past the data length the
                        // window grows on the right with an empty slot, otherwise firstIndex drops
                        // by one once the window would pass the oldest point.
                        if(showNumber < maxNumber) {
                            showNumber++;
                            if (showNumber > listEntity.size()) {   //当右侧到头时，向左拉大，保持右侧不动
                                shortNum++;
                            }else if(showNumber + firstIndex >= listEntity.size() && firstIndex > 0){
                                firstIndex--;
                            }
                        }
                    }
                    // The baseline moves only when a step is applied, so the next step again needs
                    // a 15 px change.
                    pointSize = pointSize2;
                } else if (TOUCH_MODE == 1) {

                    // The gesture type is decided on the first move of 15 px or more from the down
                    // point.
                    float daltX = Math.abs(event.getX() - mStartX1);
                    float daltY = Math.abs(event.getY() - mStartY1);
                    if (Math.sqrt(daltX * daltX + daltY * daltY) < 15) {
                        return true;
                    }


                    if (event.getPointerCount() > 1) {
                        TOUCH_MODE = 3;
                        mStartX1 = event.getX(0);
                        mStartY1 = event.getY(0);
                        mStartX2 = event.getX(1);
                        mStartY2 = event.getY(1);
                        pointSize = (float)Math.sqrt((mStartX2 - mStartX1)*(mStartX2 - mStartX1)+(mStartY2 - mStartY1)*(mStartY2 - mStartY1));
                    } else {
                        TOUCH_MODE = 2;
                        mStartX1 = event.getX();
                        mStartY1 = event.getY();
                    }
                }

                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture even if one remains, and the next move in mode 0
            // does nothing.
            case MotionEvent.ACTION_POINTER_UP: {
                handler.removeCallbacks(runnable);
                TOUCH_MODE = 0;
                showDetail = false;
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger starts a pinch at once, recording its baseline distance.
                if (event.getPointerCount() == 2) {
                    handler.removeCallbacks(runnable);
                    showDetail = false;
                    mStartX1 = event.getX(0);
                    mStartY1 = event.getY(0);
                    mStartX2 = event.getX(1);
                    mStartY2 = event.getY(1);
                    pointSize = (float)Math.sqrt((mStartX2 - mStartX1)*(mStartX2 - mStartX1)+(mStartY2 - mStartY1)*(mStartY2 - mStartY1));
                    TOUCH_MODE = 3;
                }
                break;
            }
            default:
                break;
        }
        // Every handled event requests a redraw and is consumed.
        postInvalidate();
        return true;
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the view, so the
     * toggle runs there.
     */
    Handler handler = new Handler();
    // 长按后切换十字线显示状态
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Toggles rather than sets; since lifting the finger clears showDetail, the crosshair
            // lasts only while the finger stays down.
            showDetail = !showDetail;

            postInvalidate();
        }
    };

    private final PathEffect mEffect = new DashPathEffect(new float[] { 3, 6 }, 1);


    private static int dip2px(Context context, float dpValue) {
        // Rounds half up: density 2.75 gives 2.75 + 0.5 = 3.25, truncated to 3.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }



}
