package com.tordevex.tordevex.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.WenZiAdapter;
import com.tordevex.tordevex.beans.AnalystBean;
import com.tordevex.tordevex.common.MyEvent;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.Find;
import com.tordevex.tordevex.entity.InSMS;
import com.tordevex.tordevex.entity.TextLive;
import com.tordevex.tordevex.lw.LwWebView;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.utility.DateTools;
import com.tordevex.tordevex.utility.JPushUtility;
import com.tordevex.tordevex.utility.UpdateManager;
import com.tordevex.tordevex.view.FindView.AccountActivity;
import com.tordevex.tordevex.view.FindView.AdviceActiviity;
import com.tordevex.tordevex.view.FindView.InternalSMSActivity;
import com.tordevex.tordevex.view.FindView.JurisdictionActivity;
import com.tordevex.tordevex.view.FindView.MessageActivity;
import com.tordevex.tordevex.view.Fragment.NewsFragment;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.tordevex.tordevex.view.customview.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends ActivityBase implements OnClickListener {

	private TabHost mTabHost;
	private RadioButton rbMarket, rbFX, rbUser,rbNews,rbFirst;
    private ImageButton OpenDrawer;
	private DrawerLayout mDrawerLayout;

	@Bind(R.id.left_drawer_lv)
	ImageView left_drawer_lv;
	@Bind(R.id.left_drawer_login)
	TextView left_drawer_login;
	@Bind(R.id.left_drawer_reg)
	Button left_drawer_reg;
	@Bind(R.id.left_drawer_red)
	Button left_drawer_red;
	@Bind(R.id.left_drawer_img)
	CircleImageView left_drawer_img;
	@Bind(R.id.left_drawer_expire)
	TextView left_drawer_expire;
	@Bind(R.id.first_allwin)
	LinearLayout first_allwin;
	@Bind(R.id.first_text_lin)
	LinearLayout first_text_lin;

	@Bind(R.id.first_xiaoxi_red)
	Button first_xiaoxi_red;

	private TextView title,name1,time,text_title,text_name1,text_name2,text_time;
	private ImageView left,text_left;
	private CircleImageView img1,text_img1,text_img2;

	long mLastTime = 0;
	long mCurTime = 0;

	@Bind(R.id.find_wenzi_zhibo)
	RecyclerView find_wenzi_zhibo;
	List<Find> list_find;
	@Bind(R.id.first_wode_red)
	View first_wode_red;



	/**
	 * This unregister pairs with the register in onCreate. Without it the bus keeps a reference to
	 * the destroyed activity and still delivers events to it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus may deliver this on the posting thread, so the event is re-posted to dataHandler
	 * with its flag as the message code and UI work runs on the handler's thread. Null events are
	 * dropped.
	 */
	@Subscribe
	public void onEvent(MyEvent tevent) {
		if (tevent != null) {
			Message.obtain(dataHandler, tevent.getFlag(), tevent).sendToTarget();
		}
	}
	/**
	 * This handler is created during construction without a Looper argument, so it binds to the
	 * main thread. Only flag 1004 is handled: checking rbNews fires the radio group listener,
	 * which switches to tab 3 and posts flag 1005. Other flags are ignored, and a non-MyEvent
	 * payload ends in the swallowed exception.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				MyEvent event = (MyEvent) msg.obj;
				switch (event.getFlag()){
					case 1004:
						rbNews.setChecked(true);
						break;
				}
			} catch (Exception e) {
			
			}

		}
	};


	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.img_userhead)
	.showImageOnFail(R.drawable.img_userhead)
	.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
	.resetViewBeforeLoading(true)
	.build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.drawer_main);
		// Binding must follow setContentView because the binder looks up views in the inflated
		// layout. initClick and the other init steps use the bound fields, so they must come after
		// it.
		ButterKnife.bind(this);
		UpdateManager manager = new UpdateManager(this);
		// 检查软件更新
		manager.checkUpdate();
		initDrawer();
		initTab();
		initClick();
		initRecycleView();
		// The card views must be looked up before the two tasks start, because their onPostExecute
		// writes into them.
		intiZhibo();
		new TextAsy().execute();
		new AllWinAsy().execute();
	}

	/**
	 * The drawer header is rebuilt each time the activity becomes visible, so a login or logout
	 * done in another screen shows on return.
	 */
	@Override
	protected void onStart() {
		super.onStart();
			String UserId = UserInfo.getUserId();
			String mName = UserInfo.getTrueName();
			boolean isLo = UserInfo.isLogin();
		if (!(isLo)) {
			left_drawer_login.setText("点击登录");
			left_drawer_login.setEnabled(true);
			left_drawer_reg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			left_drawer_reg.getPaint().setAntiAlias(true);
			left_drawer_img.setImageResource(R.drawable.img_userhead);
			left_drawer_lv.setVisibility(View.GONE);
			left_drawer_reg.setText("注册示例投顾");
			left_drawer_reg.setTextColor(Color.parseColor("#ffff6101"));
			left_drawer_red.setVisibility(View.GONE);
			left_drawer_expire.setText("");
		} else {

			mImageLoader.displayImage(UserInfo.getLogopic(),left_drawer_img,mConfig);
			left_drawer_login.setEnabled(false);
			left_drawer_login.setText(UserInfo.getUserName());

				left_drawer_reg.setBackgroundResource(R.drawable.selector_btn_yellow);
				left_drawer_reg.setText("退出登录");
				left_drawer_reg.setTextColor(Color.parseColor("#ffffff"));
				left_drawer_reg.setGravity(Gravity.CENTER);

					final String format = "权限到期时间：";
					String enddate = UserInfo.getEnddate();
					left_drawer_expire.setText(format + DateTools.chengeTime2(enddate));

			// Paint flags persist across onStart calls, so this clears the underline set by the
			// logged-out branch.
			left_drawer_reg.getPaint().setFlags(0);
			setLv();
			// The unread count is fetched only when logged in. The badges are hidden again by the
			// logged-out path, the logout dialog and a load with nothing unread.
			new EmailAsy().execute();

			}

	}

	private void initClick() {

		left_drawer_login.setOnClickListener(this);
		left_drawer_reg.setOnClickListener(this);
		findViewById(R.id.left_drawer_relat_1).setOnClickListener(this);
		findViewById(R.id.left_drawer_relat_2).setOnClickListener(this);
		findViewById(R.id.left_drawer_relat_3).setOnClickListener(this);
		findViewById(R.id.left_drawer_relat_4).setOnClickListener(this);
		findViewById(R.id.left_drawer_relat_5).setOnClickListener(this);
		findViewById(R.id.left_drawer_relat_6).setOnClickListener(this);
		findViewById(R.id.left_drawer_kefu).setOnClickListener(this);
		findViewById(R.id.left_drawer_about).setOnClickListener(this);
		findViewById(R.id.left_drawer).setOnClickListener(this);


	}


	/**
	 * Tabs are indexed in the order they are added: 0 market, 1 zixun, 2 first page, 3 news, 4 fx.
	 * The radio listener and onClick select tabs by these numbers, so reordering the addTab calls
	 * breaks that mapping. The activity starts on tab 2 with rbFirst highlighted.
	 */
	private void initTab() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		TabSpec tab_market = mTabHost.newTabSpec("tabMarketQuotation")
				.setIndicator("行情", null).setContent(R.id.tabMarketQuotation);
		mTabHost.addTab(tab_market);

		TabSpec tab_user = mTabHost.newTabSpec("tabUsSerCenter")
				.setIndicator("资讯", null).setContent(R.id.tabZixun);
		mTabHost.addTab(tab_user);

		TabSpec tab_first = mTabHost.newTabSpec("tabFirstPage")
				.setIndicator("首页", null).setContent(R.id.tabFirstPage);
		mTabHost.addTab(tab_first);


		TabSpec tab_news = mTabHost.newTabSpec("tabNews")
				.setIndicator("直播", null).setContent(R.id.tabNews);
		mTabHost.addTab(tab_news);

		TabSpec tab_fx = mTabHost.newTabSpec("tabFX").setIndicator("发现", null)
				.setContent(R.id.tabFXShow);
		mTabHost.addTab(tab_fx);

		rbMarket = (RadioButton) findViewById(R.id.rbMarket);
		rbNews = (RadioButton) findViewById(R.id.rbNews);
		rbUser = (RadioButton) findViewById(R.id.rbUser);
		rbFX = (RadioButton) findViewById(R.id.rbFX);
		rbFirst=(RadioButton) findViewById(R.id.rbFirst);
		rbFirst=(RadioButton) findViewById(R.id.rbFirst);

		mTabHost.setCurrentTab(2);
		rbMarket.setTextColor(Color.parseColor("#60646f"));
		rbNews.setTextColor(Color.parseColor("#60646f"));
		rbFX.setTextColor(Color.parseColor("#60646f"));
		rbUser.setTextColor(Color.parseColor("#60646f"));
		rbFirst.setTextColor(Color.parseColor("#ff6000"));

		// Each case selects its tab and colours the checked button #ff6000 and the other four
		// #60646f. Only the news tab also posts a flag 1005 event.
		final RadioGroup mainRadioGroup = (RadioGroup) findViewById(R.id.mainRadioGroup);
		mainRadioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
							case R.id.rbMarket:
								mTabHost.setCurrentTab(0);
								rbMarket.setTextColor(Color.parseColor("#ff6000"));
								rbNews.setTextColor(Color.parseColor("#60646f"));
								rbFX.setTextColor(Color.parseColor("#60646f"));
								rbUser.setTextColor(Color.parseColor("#60646f"));
								rbFirst.setTextColor(Color.parseColor("#60646f"));
								break;
							case R.id.rbUser:
								mTabHost.setCurrentTab(1);
								rbMarket.setTextColor(Color.parseColor("#60646f"));
								rbNews.setTextColor(Color.parseColor("#60646f"));
								rbFX.setTextColor(Color.parseColor("#60646f"));
								rbUser.setTextColor(Color.parseColor("#ff6000"));
								rbFirst.setTextColor(Color.parseColor("#60646f"));
								break;
							case R.id.rbFirst:
								mTabHost.setCurrentTab(2);
								rbMarket.setTextColor(Color.parseColor("#60646f"));
								rbNews.setTextColor(Color.parseColor("#60646f"));
								rbFX.setTextColor(Color.parseColor("#60646f"));
								rbUser.setTextColor(Color.parseColor("#60646f"));
								rbFirst.setTextColor(Color.parseColor("#ff6000"));
								break;
							case R.id.rbNews:
								mTabHost.setCurrentTab(3);
								rbMarket.setTextColor(Color.parseColor("#60646f"));
								rbNews.setTextColor(Color.parseColor("#ff6000"));
								rbFX.setTextColor(Color.parseColor("#60646f"));
								rbUser.setTextColor(Color.parseColor("#60646f"));
								rbFirst.setTextColor(Color.parseColor("#60646f"));
								EventBus.getDefault().post(new MyEvent("top",1005));
								break;
							case R.id.rbFX:
								mTabHost.setCurrentTab(4);
								rbMarket.setTextColor(Color.parseColor("#60646f"));
								rbNews.setTextColor(Color.parseColor("#60646f"));
								rbFX.setTextColor(Color.parseColor("#ff6000"));
								rbUser.setTextColor(Color.parseColor("#60646f"));
								rbFirst.setTextColor(Color.parseColor("#60646f"));
								break;
						}
					}
				});
		rbNews.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mLastTime = mCurTime;
				mCurTime = System.currentTimeMillis();
				if (mCurTime - mLastTime < 1000) {
				}
			}
		});
	}

	private void initDrawer() {
		getActionBar().hide();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        OpenDrawer = (ImageButton)findViewById(R.id.btnOpenDrawer);
		View first_top_left= findViewById(R.id.first_top_left);
		View first_top_right= findViewById(R.id.first_top_right);
		first_top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(MessageActivity.class);
			}
		});
		first_top_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(Gravity.LEFT);
			}
		});
		OpenDrawer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(Gravity.LEFT);
			}
		});
	}

	private static volatile Boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
		}
		return false;
	}

	/**
	 * The first back press arms isExit, and a timer clears it after 2000 ms. A second press inside
	 * that window finishes the activity and ends the process. isExit is static, so it is shared by
	 * all instances.
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		if (isExit == false) {
			isExit = true; // 准备退出
			showToast(this, "再按一次退出程序");
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			finish();
			System.exit(0);// 真正退出程序
		}
	}


	/**
	 * This loads the mail list for the current user off the main thread. It returns null when
	 * there is no user id or on any exception, and onPostExecute then does nothing.
	 */
	class EmailAsy extends AsyncTask<Void, Void, ArrayList<InSMS>>{

		@Override
		protected ArrayList<InSMS> doInBackground(Void... voids) {
			ArrayList<InSMS> ss = null;
			try {
				String userId = UserInfo.getUserId();
				if (!(strIsNullOrEmpty(userId))){
					ss = DataManager.getMailList(userId);
					}

			} catch (Exception e) {
			}
			return ss;
		}

		@Override
		protected void onPostExecute(ArrayList<InSMS> sms) {
			super.onPostExecute(sms);
			if (sms != null) {
				first_wode_red.setVisibility(View.GONE);
				left_drawer_red.setVisibility(View.GONE);
			}
			if (!(sms == null)&&!(sms.size() == 0)){
				int sizeRed = 0;
				for (int i = 0; i < sms.size(); i++) {
					String status = sms.get(i).getStatus();
					if (status == "0"||"0".equals(status)){
						sizeRed++;
					}
				}

				// A loaded list with no unread mail leaves both badges hidden.
				if (sizeRed>0){
					first_wode_red.setVisibility(View.VISIBLE);
					left_drawer_red.setVisibility(View.VISIBLE);
					left_drawer_red.setText(sizeRed+"");
				}
			}

		}
	}

	/**
	 * Items scroll horizontally. The adapter is attached later by TextAsy once data arrives.
	 */
	private void initRecycleView() {
		list_find= new ArrayList<>();

		list_find.add(new Find(R.drawable.fulilunjin, "英国脱欧", "人气2587"));
		list_find.add(new Find(R.drawable.tangulunjin, "非农来袭", "人气4526"));
		list_find.add(new Find(R.drawable.boduanzhisheng, "美联储纪要", "人气2658"));
		list_find.add(new Find(R.drawable.jinyinshengshi, "青贵银交易", "人气2587"));
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		find_wenzi_zhibo.setLayoutManager(linearLayoutManager);


	}

	/**
	 * Every drawer click first returns to the first-page tab, since checking rbFirst runs the
	 * group listener. It then dispatches on the view id and closes the drawer in all cases,
	 * including default.
	 */
	@Override
	public void onClick(View v) {
		rbFirst.setChecked(true);
		mTabHost.setCurrentTab(2);
		Intent it;
		switch (v.getId()) {
		case R.id.left_drawer_login:
			 it = new Intent(MainActivity.this,
					UserLoginActivity.class);
			startActivity(it);
			break;
		case R.id.left_drawer_relat_1:
			 it = new Intent(MainActivity.this,
					JurisdictionActivity.class);
			startActivity(it);
			break;
		case R.id.left_drawer_relat_2:
			if (UserInfo.isLogin()){
				it = new Intent(MainActivity.this,
						AccountActivity.class);
				startActivity(it);
			}else {
				showToast(this,"请先登录");
			}
			break;
		case R.id.left_drawer_relat_3:
			 it = new Intent(MainActivity.this,
					InternalSMSActivity.class);
			startActivity(it);
			break;
		case R.id.left_drawer_relat_4:
		it =new Intent(this,WebViewActivity.class);
		it.putExtra("Title","风险提示");
			startActivity(it);
			break;
		case R.id.left_drawer_relat_5:
			 it = new Intent(MainActivity.this,
					AdviceActiviity.class);
			startActivity(it);
			break;
		case R.id.left_drawer_relat_6:
			 it = new Intent(MainActivity.this,
					UserSettingActivity.class);
			startActivity(it);
			break;
		// This button has two roles: it registers when logged out and logs out when logged in.
		// onStart sets its label and style to match.
		case R.id.left_drawer_reg:

			if (!(UserInfo.isLogin())){
				startActivity(RegisterActivity.class);
			}else {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						MainActivity.this, "提示！", "确定注销当前登录吗？");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							// Logout clears the UserInfo session and the four stored credential
							// keys. It then resets the header to the same look as the logged-out
							// branch of onStart, clears web view cookies and re-runs push setup
							// for the logged-out state.
							public void onClick(DialogInterface dialog, int which) {
								UserInfo.logOut();
								CacheUtility.spSave(MainActivity.this, "userName", "");
								CacheUtility.spSave(MainActivity.this, "passWord", "");
								CacheUtility.spSave(MainActivity.this, "userId", "");
								CacheUtility.spSave(MainActivity.this, "roleid", "");
								left_drawer_red.setVisibility(View.GONE);
								first_wode_red.setVisibility(View.GONE);
								left_drawer_login.setVisibility(View.GONE);
								left_drawer_img.setImageResource(R.drawable.img_userhead);
								left_drawer_lv.setImageDrawable(null);
								left_drawer_login.setText("点击登录");
								left_drawer_login.setEnabled(true);
								left_drawer_reg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
								left_drawer_reg.getPaint().setAntiAlias(true);
								left_drawer_img.setImageResource(R.drawable.img_userhead);
								left_drawer_lv.setVisibility(View.GONE);
								left_drawer_reg.setText("注册示例投顾");
								left_drawer_reg.setTextColor(Color.parseColor("#ffff6101"));
								left_drawer_expire.setText("");
								left_drawer_reg.setBackgroundColor(Color.parseColor("#00000000"));
								left_drawer_login.setVisibility(View.VISIBLE);
								mImageLoader.displayImage(UserInfo.getLogopic(),left_drawer_img,mConfig);
								//清除lw
								new LwWebView().removeAllCookie();
								new NewsFragment().removeAllCookie();
								JPushUtility.setJpush(MainActivity.this);
								dialog.dismiss();
							}
						});
			builder.create().show();
			}
			break;
		case R.id.left_drawer_kefu:
			CustomDialog.Builder builder = new CustomDialog.Builder(
			MainActivity.this, "提示", "确定拨打咨询热线: 400-000-0000 吗？");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int which) {
							dialog.dismiss();
							// 启动拨号服务
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							MainActivity.this.startActivity(intent);

						}
					});

			builder.create().show();
			break;
			case R.id.left_drawer_about:
				it = new Intent(MainActivity.this,
						AboutUsActivity.class);
				startActivity(it);
				break;
		default:
			break;
		}
		mDrawerLayout.closeDrawers();
	}

	/**
	 * The permission code maps to a level badge: "18" is 0, "2" is 1, "5" is 2 and "24" is 3. Any
	 * other non-empty code leaves the view visible with its previous image.
	 */
	private void setLv() {

		left_drawer_lv.setVisibility(View.VISIBLE);
		String php_cms = UserInfo.getPhp_cms();
		if (!(strIsNullOrEmpty(php_cms))){
			// map the permission code to a level badge
			int lv = -1;
			switch (php_cms){
				case "18" :lv =0;break;
				case "2"  :lv =1;break;
				case "5"  :lv =2;break;
				case "24" :lv =3;break;
					}
			switch (lv){
				case 0 : left_drawer_lv.setImageResource(R.drawable.icon_lv0);break;
				case 1 : left_drawer_lv.setImageResource(R.drawable.icon_lv1);break;
				case 2 : left_drawer_lv.setImageResource(R.drawable.icon_lv2);break;
				case 3 : left_drawer_lv.setImageResource(R.drawable.icon_lv3);break;
			}
		}
	}


    private void intiZhibo(){
		left = (ImageView)findViewById(R.id.first_item_tuijian_img);
		title  =(TextView)findViewById(R.id.first_item_tuijian_name);
		name1 = (TextView)findViewById(R.id.first_item_tuijian_name1);
		time = (TextView)findViewById(R.id.first_item_tuijian_time);
		img1 = (CircleImageView)findViewById(R.id.first_item_tuijian_img1);

		text_left = (ImageView)findViewById(R.id.first_item_zhibo_img);
		text_title  =(TextView)findViewById(R.id.first_item_zhibo_name);
		text_name1 = (TextView)findViewById(R.id.first_item_zhibo_name1);
		text_name2 = (TextView)findViewById(R.id.first_item_zhibo_name2);
		text_time = (TextView)findViewById(R.id.first_item_zhibo_time);
		text_img1 = (CircleImageView)findViewById(R.id.first_item_zhibo_img1);
		text_img2 = (CircleImageView)findViewById(R.id.first_item_zhibo_img2);
	}

	/**
	 * The card shows experts A and B, whose picture names are appended to a fixed upload path. A
	 * room name outside the four known ones keeps the previous left icon.
	 */
	private void setZhiboInfo(final TextLive live){


		text_name1.setText(live.getA().getREAL_NAME());
		text_name2.setText(live.getB().getREAL_NAME());
		mImageLoader.displayImage("http://img.example/chat_new/Public/Common/upload/"+live.getA().getEXPERT_PICTURE(),text_img1,mConfig);
		mImageLoader.displayImage("http://img.example/chat_new/Public/Common/upload/"+live.getB().getEXPERT_PICTURE(),text_img2,mConfig);
		text_time.setText(live.getONE_START_TIME());
		text_title.setText(live.getROOM_NAME());

		if ("复利论金".equals(live.getROOM_NAME())){
			text_left.setImageResource(R.drawable.fist_fllj);
		}else if ("谈股论金".equals(live.getROOM_NAME())){
			text_left.setImageResource(R.drawable.fist_tglj);
		}else if ("波段制胜".equals(live.getROOM_NAME())){
			text_left.setImageResource(R.drawable.fist_bdzs);
		}else if ("金银盛世".equals(live.getROOM_NAME())){
			text_left.setImageResource(R.drawable.fist_jyss);
		}

		first_text_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The permission is read at click time, so a later login or logout applies without
				// rebinding. Empty and "18" (level 0 in setLv) are refused.
				String php_cms = UserInfo.getPhp_cms();

				if (strIsNullOrEmpty(php_cms)){
					showToast(MainActivity.this,"您的权限不够");
					return;
				}

				if ("18".equals(php_cms)){
					showToast(MainActivity.this,"您的权限不够");
				}else {
					Intent intent =new Intent();
					intent.putExtra("roomid",live.getROOM_ID());
					intent.setClass(MainActivity.this, LiveTextFragmentActivity.class);
					MainActivity.this.startActivity(intent);
				}
			}
		});

	}

	private void setZhiboInfo(final AnalystBean bean){
		name1.setText(bean.getName());
		mImageLoader.displayImage(bean.getHeadimg(),img1,mConfig);
		time.setText(DateTools.chengeTime(bean.getUpdatetime()));
		title.setText("众赢大户室");
		first_allwin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String php_cms = UserInfo.getPhp_cms();
				if (strIsNullOrEmpty(php_cms)){
					showToast(MainActivity.this,"您的权限不够");
					return;
				}
				// Only code "24" (level 3 in setLv) may open the room. Every other non-empty code
				// is refused.
				if ("24".equals(php_cms)){
					Intent intent = new Intent(MainActivity.this, AllWinFragmentActivity.class);
					intent.putExtra("teacherId", bean.getProfessorId());
					MainActivity.this.startActivity(intent);
				}else {
					showToast(MainActivity.this,"您的权限不够");
				}
			}
		});
	}


	class AllWinAsy extends AsyncTask<Void,Void,ArrayList<AnalystBean>>{

		@Override
		protected ArrayList<AnalystBean> doInBackground(Void... params) {
			ArrayList<AnalystBean> list = null;
			try {
				list = DataManager.getTeacherList();
			}catch (Exception e){

			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<AnalystBean> textLives) {
			super.onPostExecute(textLives);
				if (!(textLives==null)&&!(textLives.size()==0)){

					// The index is in the range 0 to size-1. For example, with 5 analysts, random
					// in [0,1) times 5 truncates to 0 through 4.
					final Integer position = (int) (Math.random() * (textLives.size() ));

					setZhiboInfo(textLives.get(position));
					Log.v("**", "" + position);
				}

		}
	}
	class TextAsy extends AsyncTask<Void,Void,ArrayList<TextLive>>{

		@Override
		protected ArrayList<TextLive> doInBackground(Void... params) {
			ArrayList<TextLive> list = null;
			try {
				list = DataManager.getTextLiveList();
			}catch (Exception e){

			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<TextLive> textLives) {
			super.onPostExecute(textLives);
			if (!(textLives==null)&&!(textLives.size()==0)){

				final Integer position = (int) (Math.random() * (textLives.size()));
				Log.v("**%%", "" + position);
				setZhiboInfo(textLives.get(position));
				WenZiAdapter mAdapter = new WenZiAdapter(MainActivity.this, textLives);
				mAdapter.setOnItemClickLitener(new WenZiAdapter.OnItemClickLitener() {
					@Override
					public void onItemClick(View view, int i,List<TextLive> list) {
					}
				});

				find_wenzi_zhibo.setAdapter(mAdapter);
			}
		}
	}
}
