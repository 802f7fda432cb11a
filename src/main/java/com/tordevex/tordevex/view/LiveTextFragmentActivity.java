/*
 * Shows a text live room for the "roomid" intent extra. onCreate binds the views and registers
 * with EventBus. When the id is present and the network check passes, it starts two AsyncTasks.
 * TextAsy fetches the room's TextLive off the UI thread and hands it to initData, which fills the
 * header and adds the live fragment. Asy reads products from ProductDB and appends one price line
 * per product to the top text view. Three tab fragments share one container: a tab change shows
 * one fragment and hides the other two, and EventBus events are handed to dataHandler so their
 * flags are acted on through the main message queue.
 */
package com.tordevex.tordevex.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.MyEvent;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.customview.ForcedTextView;
import com.tordevex.tordevex.entity.SingleEntity;
import com.tordevex.tordevex.entity.TextLive;
import com.tordevex.tordevex.helper.ProductDB;
import com.tordevex.tordevex.utility.CheckNetWorkflag;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.Fragment.MyPaperFragment;
import com.tordevex.tordevex.view.Fragment.NowLiveFragment;
import com.tordevex.tordevex.view.Fragment.ZhibohudongFragment;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.tordevex.tordevex.view.customview.CommonTitle;
import com.tordevex.tordevex.view.customview.RotateTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as listener for both the tab RadioGroup and the show ToggleButton; the two
 * onCheckedChanged overloads are told apart by parameter type.
 */
public class LiveTextFragmentActivity extends FragmentActivityBase implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup detailTab;
	private CommonTitle title;
	private LinearLayout personLayout;
	private ToggleButton showTb;
	private TextView tv_view_point, tv_room_name, tv_now_count, tv_most_cout, tv_live_time, tv_record;
	private ForcedTextView live_text_top;
	private ImageView iv_room_pic;
	private RotateTextView rtv_trend;
	private CircleImageView civ_headImg_a;
	private TextView tv_name_a;
	private CircleImageView civ_headImg_b;
	private TextView tv_name_b;

	/**
	 * Stays null until TextAsy returns a result; initData and the bundle built in showFragment
	 * both read it.
	 */
	private TextLive textLive;
	/**
	 * All three fragments are created in onCreate but none is added there; nowLiveFragment may be
	 * swapped for a new instance in initData.
	 */
	private NowLiveFragment nowLiveFragment;
	private MyPaperFragment myPaperFragment;
	private ZhibohudongFragment myZhibohudongFragment;

	/**
	 * Null or empty means neither background task is started and the screen keeps its layout
	 * defaults.
	 */
	private String roomid;

	//显示图片的配置
	private com.nostra13.universalimageloader.core.ImageLoader mImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	/**
	 * Falls back to img_userhead when a picture URL is empty or fails to load, caches in memory
	 * and on disk, and clears the view before each load so a reused view does not show an old
	 * picture.
	 */
	private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_userhead)
			.showImageOnFail(R.drawable.img_userhead)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.resetViewBeforeLoading(true).build();


	/**
	 * Pairs with the register call in onCreate; without it EventBus would keep delivering to a
	 * destroyed activity.
	 */
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	//接受事件
	@Subscribe
	public void onEvent(MyEvent event) {
		if (event != null) {
			// The event's flag becomes msg.what and the event itself msg.obj, so the work runs
			// when the handler's queue reaches it, not on the thread that posted.
			Message.obtain(dataHandler, event.getFlag(), event).sendToTarget();
		}
	}

	private Handler dataHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Any exception in handling is caught and dropped, and flags other than 1007 and 1010
			// match no case and do nothing.
			try {
				MyEvent event = (MyEvent) msg.obj;
				switch (event.getFlag()) {
					case 1007:
						// Flag 1007 shows the event's message and then closes this screen.
						showToast(LiveTextFragmentActivity.this, "" + event.getMsg());
						finish();
						break;
					case 1010:
						// Unchecking the toggle fires onCheckedChanged with false, which hides
						// personLayout.
						showTb.setChecked(false);
						break;
				}
			} catch (Exception ee) {
			}
		}

		;
	};


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_text);
		// Registering before the views are bound is fine because events only reach dataHandler
		// through its queue, which is handled after onCreate returns.
		EventBus.getDefault().register(this);

		detailTab = (RadioGroup) findViewById(R.id.rg_detail_tab);
		title = (CommonTitle) findViewById(R.id.title);
		personLayout = (LinearLayout) findViewById(R.id.ll_person);
		showTb = (ToggleButton) findViewById(R.id.tb_show);
		tv_view_point = (TextView) findViewById(R.id.tv_view_point);
		tv_room_name = (TextView) findViewById(R.id.tv_room_name);
		tv_record = (TextView) findViewById(R.id.tv_record);
		tv_live_time = (TextView) findViewById(R.id.tv_live_time);
		tv_now_count = (TextView) findViewById(R.id.tv_now_count);
		tv_most_cout = (TextView) findViewById(R.id.tv_most_cout);
		iv_room_pic = (ImageView) findViewById(R.id.iv_room_pic);
		rtv_trend = (RotateTextView) findViewById(R.id.rtv_trend);
		civ_headImg_a = (CircleImageView) findViewById(R.id.civ_headImg_a);
		tv_name_a = (TextView) findViewById(R.id.tv_name_a);
		civ_headImg_b = (CircleImageView) findViewById(R.id.civ_headImg_b);
		tv_name_b = (TextView) findViewById(R.id.tv_name_b);
		live_text_top = (ForcedTextView) findViewById(R.id.live_text_top);

		detailTab.setOnCheckedChangeListener(this);
		showTb.setOnCheckedChangeListener(this);

		title.setActivity(this);

		roomid = getIntent().getStringExtra("roomid");

		nowLiveFragment = new NowLiveFragment();
		myPaperFragment = new MyPaperFragment();
		myZhibohudongFragment = new ZhibohudongFragment();

		// Without a room id nothing is loaded; without network only a toast is shown.
		if (!strIsNullOrEmpty(roomid)) {
			if (CheckNetWorkflag.checkNetwork()) {
				// The two tasks run independently, so either may finish first; the ticker and the
				// header do not depend on each other.
				new Asy().execute();
				new TextAsy().execute();

			} else {
				showToast(LiveTextFragmentActivity.this, "网络连接异常，请检查网络设置。");
			}
		}


	}


	/**
	 * Requires textLive to be non-null; it is only called from TextAsy.onPostExecute on the UI
	 * thread.
	 */
	public void initData() {

		tv_name_a.setText(textLive.getA().getREAL_NAME());
		tv_name_b.setText(textLive.getB().getREAL_NAME());

		mImageLoader.displayImage(textLive.getA().getEXPERT_PICTURE(), civ_headImg_a, mConfig);
		mImageLoader.displayImage(textLive.getB().getEXPERT_PICTURE(), civ_headImg_b, mConfig);


		tv_view_point.setText(Html.fromHtml("<font color='#A9A9A9'>今日主题：</font><font color='#636363'>" + textLive.getVIEWPOINT() + "</font>"));
		tv_live_time.setText(Html.fromHtml("<font color='#A9A9A9'>直播时间：</font><font color='#636363'>" + textLive.getONE_START_TIME() + "-" + textLive.getONE_END_TIME() + "</font>"));

		// Both counters show the same popularity value.
		tv_now_count.setText(textLive.getPOPULARITY());
		tv_most_cout.setText(textLive.getPOPULARITY());


		tv_room_name.setText(textLive.getROOM_NAME());
		tv_record.setText(textLive.getSUMPROFIT());

		//头部直播间图片
		if ("复利论金".equals(textLive.getROOM_NAME())) {
			// The room picture is picked by exact room name; any other name leaves the image set
			// by the layout.
			iv_room_pic.setImageResource(R.drawable.fulilunjin);
		} else if ("谈股论金".equals(textLive.getROOM_NAME())) {
			iv_room_pic.setImageResource(R.drawable.tangulunjin);
		} else if ("波段制胜".equals(textLive.getROOM_NAME())) {
			iv_room_pic.setImageResource(R.drawable.boduanzhisheng);
		} else if ("金银盛世".equals(textLive.getROOM_NAME())) {
			iv_room_pic.setImageResource(R.drawable.jinyinshengshi);
		}

		// TREND "1" and "2" select the first two styles; any other value, null included, falls to
		// the third.
		if ("1".equals(textLive.getTREND())) {
			rtv_trend.setPrimaryText("今日做多");
			rtv_trend.setSecondaryTextColor(getResources().getColor(R.color.redcolor));
			rtv_trend.setTriangleBackgroundColor(getResources().getColor(R.color.redcolor));
		} else if ("2".equals(textLive.getTREND())) {
			rtv_trend.setPrimaryText("今日做空");
			rtv_trend.setSecondaryTextColor(getResources().getColor(R.color.colorgreen));
			rtv_trend.setTriangleBackgroundColor(getResources().getColor(R.color.colorgreen));
		} else {
			rtv_trend.setPrimaryText("今日震荡");
			rtv_trend.setSecondaryTextColor(getResources().getColor(R.color.colorblue));
			rtv_trend.setTriangleBackgroundColor(getResources().getColor(R.color.colorblue));
		}

		// The live fragment is added once the data arrives, so its arguments carry textLive. One
		// added earlier without it is replaced, and it is shown only while its tab or no tab is
		// checked.
		if (nowLiveFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().remove(nowLiveFragment).commitAllowingStateLoss();
			nowLiveFragment = new NowLiveFragment();
		}
		int checkedTab = detailTab.getCheckedRadioButtonId();
		// View.NO_ID means no tab is checked yet, which is treated like the live tab being
		// selected.
		if (checkedTab == R.id.rb_live_ing || checkedTab == View.NO_ID) {
			showFragment(R.id.frame_content, nowLiveFragment);
		}


	}


	/**
	 * 显示fragment
	 *
	 * @param id
	 * @param f
	 */
	private void showFragment(int id, Fragment f) {
		// Acts as a toggle: a visible fragment is hidden, a hidden one is shown, an added one that
		// is neither is left alone, and one not yet added is added with the current textLive in
		// its arguments, null if the data has not arrived.
		try {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			if (f.isVisible()) {
				ft.hide(f);
			} else if (f.isHidden()) {
				ft.show(f);
			} else if (f.isAdded()) {
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("textLive",textLive);
				f.setArguments(bundle);
				ft.add(id, f);
			}
			// Allows committing after the state has been saved, for example from an async
			// callback, without an exception; such a change may be lost if the activity is
			// restored.
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	/**
	 * 隐藏fragment
	 *
	 * @param f
	 */
	private void hideFragment(Fragment f) {
		// Only a visible fragment is hidden; otherwise an empty transaction is committed.
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		if (f.isVisible()) {
			ft.hide(f);
		}
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Each tab shows its own fragment and hides the other two; other ids change nothing.
		switch (checkedId) {
			case R.id.rb_live_ing:
				showFragment(R.id.frame_content, nowLiveFragment);
				hideFragment(myZhibohudongFragment);
				hideFragment(myPaperFragment);
				break;
			case R.id.rb_live_interactive:
				showFragment(R.id.frame_content, myZhibohudongFragment);
				hideFragment(nowLiveFragment);
				hideFragment(myPaperFragment);
				break;
			case R.id.rb_my_note:
				showFragment(R.id.frame_content, myPaperFragment);
				hideFragment(nowLiveFragment);
				hideFragment(myZhibohudongFragment);
				break;
			default:
				break;
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		switch (compoundButton.getId()) {
			case R.id.tb_show:
				// When checked, personLayout is shown and an event with flag 1011 is posted; this
				// activity also receives it, but dataHandler has no case for 1011.
				if (b) {
					personLayout.setVisibility(View.VISIBLE);
					EventBus.getDefault().post(
							new MyEvent("", 1011));
				} else {
					personLayout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	//保留两位小数
	public double get2Double(double aa) {
		// US symbols force '.' as the decimal separator so new Double can parse the text back; for
		// example 10.456 formats to "10.46" and returns 10.46.
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

		return new Double(df.format(aa).toString());
	}


	/**
	 * @Description: 正在直播间信息
	 * @name TextAsy
	 */
	// AsyncTask<Params, Progress, Result>
	class TextAsy extends AsyncTask<Void, Void, TextLive> {


		/**
		 * Any exception yields null, which onPostExecute skips, so a failed fetch leaves the
		 * screen unchanged.
		 */
		protected TextLive doInBackground(Void... params) {
			TextLive list = null;
			try {
				list = DataManager.getTextLiveInfo(roomid, UserInfo.getUserId());


			} catch (Exception e) {
			}

			return list;

		}

		protected void onPostExecute(TextLive result) {
			super.onPostExecute(result);

			if (result != null) {
				// The field is set before initData because initData reads it rather than taking a
				// parameter.
				textLive = result;

				initData();
			}
		}

	}




	class Asy extends AsyncTask<Void, Void, List<SingleEntity>> {

		@Override
		protected List<SingleEntity> doInBackground(Void... voids) {
			// Reads every stored product on the background thread so the database query stays off
			// the UI thread.
			ProductDB productDB = new ProductDB(LiveTextFragmentActivity.this);
			List<SingleEntity> al = productDB.selectProduct();
			return al;
		}


		@Override
		protected void onPostExecute(List<SingleEntity> singleEntities) {
			super.onPostExecute(singleEntities);
			// A null or empty list leaves the top text view unchanged.
			if (!listNullOrEmpty(singleEntities)) {

				for (int i = 0; i < singleEntities.size(); i++) {
					SingleEntity singleEntity = singleEntities.get(i);

					// Rows without a product name are skipped, and so are rows whose yclose is 0,
					// which keeps the division below from producing infinity or NaN.
					if (strIsNullOrEmpty(singleEntity.getProductName()) || strIsNullOrEmpty("" + singleEntity.getClosePrice()) || strIsNullOrEmpty("" + singleEntity.getYclose()) || singleEntity.getYclose() == 0) {
						continue;
					}
					// Text accumulates: each kept product appends its name followed by one
					// coloured price line.
					live_text_top.append(singleEntity.getProductName());

					// For example, close 1250.5 and yclose 1240.0 give ying_kui 10.5, and zhangdie
					// is 10.5 / 1240.0 * 100 (per cent) rounded to 0.01.
					double ying_kui = get2Double(singleEntity.getClosePrice() - singleEntity.getYclose());
					double zhangdie = get2Double(ying_kui / singleEntity.getYclose() * 100);
					// The absolute value is shown because the sign is given by the arrow and
					// colour; for example close 1230.0 and yclose 1240.0 give ying_kui -10.0,
					// zhangdie -0.81 and fudu 0.81.
					double fudu = Math.abs(zhangdie);
					// Negative, positive and zero changes each get their own colour; zero uses the
					// same up arrow as a rise.
					if (ying_kui < 0) {
						live_text_top.append(Html.fromHtml("<font color='#12B839'>&nbsp;" + singleEntity.getClosePrice() + "&nbsp;&nbsp;" + ying_kui + "↓&nbsp;&nbsp;" + fudu + "%</font><br>"));

					} else if (ying_kui > 0) {
						live_text_top.append(Html.fromHtml("<font color='#FE0204'>&nbsp;" + singleEntity.getClosePrice() + "&nbsp;&nbsp;" + ying_kui + "↑&nbsp;&nbsp;" + fudu + "%</font><br>"));

					} else {
						live_text_top.append(Html.fromHtml("<font color='#000000'>&nbsp;" + singleEntity.getClosePrice() + "&nbsp;&nbsp;" + ying_kui + "↑&nbsp;&nbsp;" + fudu + "%</font><br>"));
					}
				}

			}

		}
	}
}
