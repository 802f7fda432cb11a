/*
 * Draws the background grid for a two-panel chart: an upper main panel and a lower secondary panel
 * separated by a gap. Each onDraw recomputes the panel heights and edges from the current view
 * size. Until the first draw, getUpHeight, getDownHeight, getUpBottom and getDownTop return zero;
 * after that they return the values from the latest draw. The setters only store values, which
 * take effect at the next draw. Each panel gets a solid border, evenly spaced horizontal lines and
 * the same set of vertical lines.
 */
package com.tordevex.tordevex.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

/**
 * K线图控件分主图与附图
 */
public class KLineGridChart extends View {
	/**
	 * Dashes of 3 px with 6 px gaps, starting 1 px into the pattern; only the upper panel's inner
	 * lines use it.
	 */
	private static final PathEffect DEFAULT_DASH_EFFECT = new DashPathEffect(new float[] { 3, 6 }, 1);
	private String tag = "绘制主图附图的表格";
	//控件高 宽
	private int mWidth;
	private int mHeight;
	private int mBackground;
	private int mLineColor;
	private int mBorderColor;
	//主图附图 的 高度比例与高度
	private double mUpDownRadio;
	private int mUpHeight;
	private int mDownHeight;
	//主图 底部Bottom位置
	private int mUpBottom;
	//附图 顶部Top位置
	private int mDownTop;
	//主图 附图间的 距离
	private int mMidGap;
	//--------------------------------------------------
	//主图 顶部Top
	private int mTopGap;
	//左 右 底部
	private int mLeftGap;
	private int mRightGap;
	private int mBottomGap;
	//--------------------------------------------------
	//主图 跟 附图 纬线 条数
	private int mLogitudeNumUp;
	private int mLogitudeNumDown;
	//主图 附图的经线 条数 一样多
	private int mLagitudeNum;
	//经纬线的 效果  虚线 实线
	private PathEffect mDashEffect;

	public KLineGridChart(Context context) {
		super(context);
		init();
	}

	public KLineGridChart(Context context, AttributeSet attrs, int defStyleAttr) {
		 super(context, attrs, defStyleAttr);
		 init();
	}

	public KLineGridChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Default geometry: 10 px margins, a 50 px gap between the panels, 3 horizontal lines in the
	 * main panel, 1 in the secondary panel and 3 vertical lines in each.
	 */
	private void init() {
		mBackground = Color.WHITE;
		mLineColor = 0xffC8C8C8;
		mBorderColor = 0xffC9C9C9;
		mUpDownRadio = 0.64;
		mTopGap = 10;
		mBottomGap = 10;
		mMidGap = 50;
		mLeftGap = 10;
		mRightGap = 10;
		mLogitudeNumUp = 3;
		mLogitudeNumDown = 1;
		mLagitudeNum = 3;
		mDashEffect = DEFAULT_DASH_EFFECT;
	}

	/**
	 * 重绘制 包括 ： 主图  附图   与  分开线
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        setBackgroundColor(mBackground);
		mHeight = getHeight();
		mWidth  = getWidth();
		// With a height of 500 and the default gaps, the usable height is 430, so the main panel
		// gets (int)(430 * 0.64) = 275 and the secondary panel gets 155; mUpBottom is 285 and
		// mDownTop is 335.
		mUpHeight = (int) ((mHeight - mTopGap - mBottomGap - mMidGap) * mUpDownRadio);//主图总高度
		// The secondary panel takes the remainder, so the panels and gaps always add up to the
		// full height and any truncation loss goes to the lower panel.
		mDownHeight = mHeight - mTopGap - mBottomGap - mMidGap - mUpHeight;
		mUpBottom = mTopGap + mUpHeight;
		mDownTop = mUpBottom + mMidGap;

		Paint mouterPaint = new Paint();
		mouterPaint.setColor(mBorderColor);
		mouterPaint.setStrokeWidth(1);
		mouterPaint.setAntiAlias(true);
	    //顶线
		canvas.drawLine(mLeftGap, mTopGap, mWidth - mRightGap, mTopGap, mouterPaint);//上面线
		//主图的底部线
		canvas.drawLine(mLeftGap, mUpBottom, mWidth - mRightGap, mUpBottom, mouterPaint);//主图的底部线
		//主图的左侧线
		canvas.drawLine(mLeftGap, mTopGap, mLeftGap, mUpBottom, mouterPaint);
		//主图右侧线
		canvas.drawLine(mWidth - mRightGap, mTopGap, mWidth - mRightGap, mUpBottom, mouterPaint);
		//附图顶部线
		canvas.drawLine(mLeftGap, mDownTop, mWidth - mRightGap, mDownTop, mouterPaint);
		//底线
		canvas.drawLine(mLeftGap, mHeight - mBottomGap, mWidth - mRightGap,
				mHeight - mBottomGap, mouterPaint);
		//附图的左侧线   附图的右侧线
		canvas.drawLine(mLeftGap, mDownTop, mLeftGap, mHeight - mBottomGap,
				mouterPaint);
		canvas.drawLine(mWidth - mRightGap, mDownTop, mWidth - mRightGap,
				mHeight - mBottomGap, mouterPaint);

	    //主图内部 图案
		Paint mPaint = new Paint();
		mPaint.setColor(mLineColor);
		mPaint.setStrokeWidth(1);
		mPaint.setAntiAlias(true);
	 	mPaint.setPathEffect(mDashEffect);//描绘效果
        //主图的 内部 图案    屏幕的纬线
		int upLatiHeight = mUpHeight / (mLogitudeNumUp + 1);//每个 格子的高度
		for (int i = 0; i < mLogitudeNumUp; i++) {//开始画内部网格
			int y = mTopGap + (i + 1) * upLatiHeight;
			canvas.drawLine(mLeftGap, y, mWidth - mRightGap, y, mPaint);
		}
        //主图的内部 列的 经线
		int latgitudeWidth = (mWidth - mLeftGap - mRightGap) / (mLagitudeNum + 1);
		for (int i = 0; i < mLagitudeNum; i++) {
			int x = mLeftGap + (i + 1) * latgitudeWidth;
			canvas.drawLine(x, mTopGap, x, mUpBottom, mPaint);
		}
	    //附图  的 内部图样
		Paint mdownPaint = new Paint();
		mdownPaint.setColor(mLineColor);
		mdownPaint.setStrokeWidth(1);
		mdownPaint.setAntiAlias(true);
		//纬线
		int downLatiGap = mDownHeight / (mLogitudeNumDown + 1);
		for (int i = 0; i < mLogitudeNumDown; i++) {
			int y = mDownTop + (i + 1) * downLatiGap;
			canvas.drawLine(mLeftGap, y, mWidth - mRightGap, y, mdownPaint);
		}
		//经线
		for (int i = 0; i < mLagitudeNum; i++) {
			int x = mLeftGap + (i + 1) * latgitudeWidth;
			canvas.drawLine(x, mDownTop, x, mHeight - mBottomGap, mdownPaint);
		}
	}

	//背景色
	public void setmBackground(int mBackground) {
		this.mBackground = mBackground;
	}
	//线条颜色
	public void setmLineColor(int mLineColor) {
		this.mLineColor = mLineColor;
	}
	//画布边框颜色
	public void setmBorderColor(int mBorderColor) {
		this.mBorderColor = mBorderColor;
	}
	//主图高
	public int getUpHeight() {
		return mUpHeight;
	}
	//附图高
	public int getDownHeight() {
		return mDownHeight;
	}
	//主图底部的 y坐标
	public int getUpBottom() {
		return mUpBottom;
	}
	//附图顶部的 Y
	public int getDownTop() {
		return mDownTop;
	}
	/**
	 * A larger gap shrinks both panels at the next draw, because the gap is subtracted before the
	 * height is split.
	 */
	public void setMidGap(int midGap) {
		mMidGap = midGap;
	}

}
