/*
 * Shows a full-screen popup holding a single-selection calendar that opens on the month of a
 * yyyy-MM-dd date. The constructor inflates the layout and calls initView, which wires the arrow
 * buttons and day clicks. The arrows page the month and rewrite the header from the calendar's
 * "year-month" string. A day click is formatted back to yyyy-MM-dd and passed to the context,
 * which must implement CalenderSelectListener. Tapping the translucent area dismisses the popup.
 */
package com.tordevex.tordevex.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.dialog.CalenderSelectListener;
import com.tordevex.tordevex.view.customview.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarViewPop extends PopupWindow implements View.OnClickListener {
	private View conentView;
	private boolean isListVisible;
	private TextView calendarCenter;
	private CalendarView calendar;
	private ImageButton calendarLeft, calendarRight;
	private SimpleDateFormat format;
	private View view_tran;
	private String date;
	private Context context;
	public CalendarViewPop(Context context,String date) {
		this.context=context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.pop_calendar, null);
		this.date=date;

		this.setContentView(conentView);
		initView(conentView);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// Together with setOutsideTouchable, a background drawable lets touches outside the popup
		// and the back key dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
	}

	public void showPopupWindow(View parent,boolean isListVisible) {
		this.isListVisible=isListVisible;
		// Calls made while the popup is already open only update isListVisible.
		if (!this.isShowing()) {
			this.showAsDropDown(parent);
		}
	}

	public void initView(View view) {
		format = new SimpleDateFormat("yyyy-MM-dd");
		calendar = (CalendarView) view.findViewById(R.id.id_mcc);
		calendar.setSelectMore(false);
		calendarLeft = (ImageButton) view.findViewById(R.id.calendarLeft);
		view_tran = view.findViewById(R.id.view_tran);
		calendarCenter = (TextView) view.findViewById(R.id.calendarCenter);
		calendarRight = (ImageButton) view.findViewById(R.id.calendarRight);
		view_tran.setOnClickListener(this);
		Date dateT=null;
		try {
			// The calendar opens on the month of the given date. If parsing fails, null is passed.
			dateT = format.parse(date);
		} catch (ParseException e) {
		}
		calendar.setCalendarData(dateT);
		// The calendar's year-month string is split on '-'; part 0 becomes the year and part 1 the
		// month in the header.
		String[] ya = calendar.getYearAndmonth().split("-");
		calendarCenter.setText(ya[0] + "年" + ya[1] + "月");

		calendarLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String leftYearAndmonth = calendar.clickLeftMonth();
				String[] ya = leftYearAndmonth.split("-");
				calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
			}
		});

		calendarRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String rightYearAndmonth = calendar.clickRightMonth();
				String[] ya = rightYearAndmonth.split("-") ;
				calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
			}
		});
		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
			public void OnItemClick(Date selectedStartDate,Date  selectedEndDate, Date downDate) {
				if(!calendar.isSelectMore()){
					// The context given to the constructor must implement CalenderSelectListener,
					// or this cast throws ClassCastException on the first day click.
					CalenderSelectListener calenderSelectListener= (CalenderSelectListener) context;
					calenderSelectListener.onDateSelect(format.format(downDate));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_tran:
				dismiss();
				break;
			case R.id.btn_confirm:
				dismiss();
				break;
		}
	}

}
