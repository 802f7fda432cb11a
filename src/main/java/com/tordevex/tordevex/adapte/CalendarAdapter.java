/*
 * Drives a horizontal strip of seven day cells for a RecyclerView, and keeps the selected day at
 * the centre index 3. The list starts as the three days before and after today. Tapping a cell
 * shifts every date so the tapped day moves into the centre, redraws the strip and posts a MyEvent
 * on the default EventBus. refreshData rebuilds the strip around a given date, and getDate returns
 * whatever is now in the centre.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.MyEvent;
import com.tordevex.tordevex.utility.DateTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MyCalHolder> {
	List<String> list;
	
	Context context;
	public CalendarAdapter(Context context) {
		this.context=context;
		init();
	}
	/**
	 * Fills seven date strings for offsets -3 through 3 relative to now, so index 3 holds today.
	 */
	private void init() {
		list=new ArrayList<>();
		DateTools.getDateTime();
		for (int i = -3; i <= 3; i++) {
			Date data1 = DateTools.getAddDayDate(i);
			list.add(DateTools.getDate(data1));
		}
	}
	@Override
	public MyCalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view= LayoutInflater.from(context).inflate(R.layout.item_calender,parent,false);
		/**获取屏幕宽度，来定义item宽度*/
		ViewGroup.LayoutParams params=view.getLayoutParams();
		WindowManager manager= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display=manager.getDefaultDisplay();
		// Each cell is one seventh of the display width, with integer division; a 1080 px screen
		// gives 154 px cells and 2 px left over.
		int screenWidth=display.getWidth();
		params.width=screenWidth/7;
		view.setLayoutParams(params);
		MyCalHolder myCalHolder=new MyCalHolder(view);
		return myCalHolder;
	}

	@Override
	public void onBindViewHolder(MyCalHolder holder,final  int position) {
		String day= DateTools.getDay(list.get(position));
		holder.item_cal_text1.setText(day);
		String s= DateTools.date2MMddWeek(list.get(position));
		holder.item_cal_text2.setText(s);
		// Index 3 is always the selected day and is drawn white with orange text. Other cells are
		// explicitly reset to gray, because holders are recycled.
		if (position==3){
			holder.item_cal_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.item_cal_text1.setTextColor(context.getResources().getColor(R.color.orange));
			holder.item_cal_text2.setTextColor(context.getResources().getColor(R.color.orange));
		}else {
			holder.item_cal_bg.setBackgroundColor(context.getResources().getColor(R.color.radio_button_bg_gray));
			holder.item_cal_text1.setTextColor(context.getResources().getColor(R.color.radio_button_text_gray));
			holder.item_cal_text2.setTextColor(context.getResources().getColor(R.color.radio_button_text_gray));
		}
		holder.item_cal_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// c comes from DateTools.CurTime on the tapped date and the centre date. Every
				// entry is then moved by -c with addDay, which recentres the strip.
				int c=DateTools.CurTime(list.get(position),list.get(3));
				for (int i=0;i<list.size();i++){
					String s=DateTools.addDay(list.get(i),-c);
					list.set(i,s);
				}
				notifyDataSetChanged();
				// Listeners elsewhere receive this event after the dates have changed, and can
				// read the new centre through getDate.
				EventBus.getDefault().post(new MyEvent("top",1001));
			}
		});
	}

	/**
	 * Replaces the seven dates with date-3 through date+3, so the given date lands at index 3.
	 */
	public void refreshData(String date){
		list.clear();
		DateTools.getDateTime();
		for (int i = -3; i <= 3; i++) {
			list.add(DateTools.addDay(date,i));
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the centre, selected date; init or refreshData guarantee there are seven entries.
	 */
	public String getDate(){
		return list.get(3);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	class MyCalHolder extends RecyclerView.ViewHolder{
		TextView item_cal_text1;
		TextView item_cal_text2;
		LinearLayout item_cal_bg;
		public MyCalHolder(View itemView) {
			super(itemView);
			item_cal_text1= (TextView) itemView.findViewById(R.id.item_cal_text1);
			item_cal_text2= (TextView) itemView.findViewById(R.id.item_cal_text2);
			item_cal_bg= (LinearLayout) itemView.findViewById(R.id.item_cal_bg);
		}
	}
}
