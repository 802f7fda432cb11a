/*
 * Shows a pull-to-refresh, load-more news list whose data come from DataManager.getNews(page,
 * isImport) in MyAsy. The shared fields page, flag, isImport and isNightTheme decide what each
 * fetch asks for and how its result is shown. onRefresh, onLoadMore, onDataSelect and
 * onModleSelect change those fields and then start a new MyAsy. The dialog opened from
 * real_time_xx is built with the current theme and mode. Night mode is read from and saved under
 * the isNightMode key as "1" or "0".
 */
package com.tordevex.tordevex.view.FindView;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.RealTimeAdapter;
import com.tordevex.tordevex.dialog.RealTimeDailog;
import com.tordevex.tordevex.dialog.RealTimeListener;
import com.tordevex.tordevex.entity.New;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.ActivityBase;
import com.tordevex.tordevex.view.SmoothListView.SmoothListView;

import java.util.ArrayList;

public class RealTimeNewsActivity extends ActivityBase implements RealTimeListener,SmoothListView.ISmoothListViewListener {
	@Bind(R.id.imgTitleBack)
	ImageView imgTitleBack;
	@Bind(R.id.lblTitleRight)
	TextView lblTitleRight;
	@Bind(R.id.lblTitleMid)
	TextView lblTitleMid;
	@Bind(R.id.real_time_listView)
	SmoothListView real_time_listView;
	@Bind(R.id.real_time_xx)
	ImageView real_time_xx;
	@Bind(R.id.real_time_bg)
	RelativeLayout real_time_bg;
	@Bind(R.id.real_sms_null)
	LinearLayout real_sms_null;

	private RealTimeAdapter rtadapter;
	ArrayList<New> news_show;
	/**
	 * Starts at 20, is reset to 20 by onRefresh and grows by 20 on each onLoadMore; after two
	 * load-mores, getNews receives 60.
	 */
	int page = 20;
	/**
	 * 0 at start, 1 after a refresh, 2 after a load-more. It is never reset, so later
	 * dialog-driven fetches after a load-more also take the flag 2 path.
	 */
	int flag = 0;
	private boolean isNightTheme = true;
	/**
	 * Sent to getNews on each fetch; it is switched only by onDataSelect.
	 */
	boolean isImport = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_time_news);
		ButterKnife.bind(this);
		// The task runs before init, but its onPostExecute runs on the UI thread after onCreate
		// returns, so init has already configured the views by then.
		new MyAsy().execute();
		init();
	}
	public void init(){
		// Only the stored value "1" gives night theme; the default "2" when nothing is saved gives
		// day theme.
		if (CacheUtility.spGetOut(this, "isNightMode", "2").equals("1")) {
			isNightTheme = true;
		}else{
			isNightTheme = false;
		}
		if (isNightTheme){
			real_time_bg.setBackgroundColor(Color.parseColor("#242424"));
		}else{
			real_time_bg.setBackgroundColor(Color.parseColor("#fdfdfe"));
		}
		real_time_listView.setRefreshEnable(true);
		real_time_listView.setLoadMoreEnable(true);
		real_time_listView.setSmoothListViewListener(this);
		imgTitleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lblTitleMid.setText("实时新闻");
		real_time_xx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomizeDialog();
			}
		});
	}
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				rtadapter = new RealTimeAdapter(RealTimeNewsActivity.this,news_show);
				real_time_listView.setAdapter(rtadapter);
				break;
			// MyAsy sends message 2 when getNews threw.
			case 2:
				showToast(RealTimeNewsActivity.this,"查询出错，请重试！");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onRefresh() {
		flag=1;
		page = 20;
		new MyAsy().execute();
		// The refresh indicator stops after a fixed 2000 ms, whether or not the fetch has
		// finished.
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				real_time_listView.stopRefresh();
			}
		},2000);
	}

	@Override
	public void onLoadMore() {
		flag=2;
		page+=20;
		new MyAsy().execute();
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				real_time_listView.stopLoadMore();
			}
		},2000);
	}

	@Override
	public void onDataSelect(int data) {
		// data 1 switches to import mode and data 0 switches back; picking the mode already in use
		// starts no fetch.
		if (isImport){
			if(data == 0){
				isImport=false;
				new MyAsy().execute();
			}
		}else{
			if(data == 1){
				isImport=true;
				new MyAsy().execute();
			}
		}
	}

	@Override
	public void onModleSelect(boolean modle) {
		// Both branches refetch, so the result is shown with the new theme. The value is saved as
		// "1" or "0", the same strings init reads.
		isNightTheme=modle;
		if (modle){
			real_time_bg.setBackgroundColor(Color.parseColor("#242424"));
			new MyAsy().execute();
		}else{
			real_time_bg.setBackgroundColor(Color.parseColor("#fdfdfe"));
			new MyAsy().execute();
		}
		CacheUtility.spSave(this, "isNightMode", isNightTheme ? "1" : "0");
	}

	class MyAsy extends AsyncTask<Void, Exception, ArrayList<New>> {
		private Exception error;
		@Override
		protected ArrayList<New> doInBackground(Void... params) {
			// A thrown exception is kept so the shown list stays and an error message appears.
			ArrayList<New> news_list=new ArrayList<New>();
			try {
				news_list = DataManager.getNews(page,isImport);
			} catch (Exception e) {
				error = e;
			}
			return news_list;
		}

		@Override
		protected void onPostExecute(final ArrayList<New> result) {
			super.onPostExecute(result);
			if (error != null) {
				myHandler.sendEmptyMessage(2);
				return;
			}
			// Load-more keeps the existing adapter and replaces the contents of news_show. It
			// relies on news_show and rtadapter having been set by an earlier result.
			if (flag==2){
				news_show.clear();
				news_show.addAll(result);
				rtadapter.setMyList(news_show);
				rtadapter.setIsNightTheme(isNightTheme);
				rtadapter.notifyDataSetChanged();
			}else{
				// Every other fetch (the first one, a refresh or a dialog change) wraps the result
				// in a fresh adapter with the current theme.
				news_show = result;
				rtadapter = new RealTimeAdapter(RealTimeNewsActivity.this, news_show);
				rtadapter.setIsNightTheme(isNightTheme);
				real_time_listView.setAdapter(rtadapter);
				rtadapter.notifyDataSetChanged();
			}
			// The empty-state layout shows when the list shown has no items.
			if(listNullOrEmpty(news_show)){
				real_sms_null.setVisibility(View.VISIBLE);
			}else{
				real_sms_null.setVisibility(View.GONE);
			}
		}
	}

	private void showCustomizeDialog() {
		// The builder receives the current theme and isImport so that the dialog opens showing the
		// present settings.
		RealTimeDailog.Builder builder = new RealTimeDailog.Builder(this,"提示","确定拨打咨询热线: 吗？");
		builder.setIsNightTheme(isNightTheme);
		builder.setIsImport(isImport);
		RealTimeDailog customizeDialog = builder.create();
		customizeDialog.show();
	}

}
