/*
 * Shows a live-broadcast screen with three parts: a banner carousel with indicator dots, a
 * horizontal strip of analysts, and a list of live sessions. onCreateView builds the views and
 * then starts three loads: banners through the Asy task, analysts through onInitAnalyst, and live
 * sessions through getLive. The HTTP callbacks store parsed data in shared fields and post a code
 * to myHandler, which copies that data into the lists the adapters hold and rebinds the views.
 * Once analysts load, a second request fetches the current speaker and marks the matching analyst
 * as living. EventBus events reach dataHandler, and flag 1005 reloads analysts and sessions.
 */
package com.tordevex.tordevex.view.Fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.AnalystTeamInLiveAdapter;
import com.tordevex.tordevex.adapte.LiveAdapter;
import com.tordevex.tordevex.beans.Analyst;
import com.tordevex.tordevex.beans.IsLivingBean;
import com.tordevex.tordevex.beans.LunboPicBean;
import com.tordevex.tordevex.common.MyEvent;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.WebViewActivity;
import com.tordevex.tordevex.view.customview.NoslideListView;
import com.tordevex.tordevex.view.customview.ViewPagerScroller;
import com.tordevex.tordevex.view.slideviewpager.CycleViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LiveFragment extends FragmentBase implements View.OnClickListener {
	private AnalystTeamInLiveAdapter adapter;
	private RecyclerView gridView;
	private CycleViewPager first_vpImage;
	private NoslideListView liveLisView;
	private LiveAdapter liveAdapter;
	private LinearLayout first_vgImage;
	/**
	 * One indicator dot per banner image. getLoadPic replaces this starting array, and until then
	 * onPageScrolled skips every slot because listViews is still null.
	 */
	private ImageView[] tips = new ImageView[3];
	private ImagerAdapter imagerAdapter;
	/**
	 * listViews and Urllist get the same banner list. listViews sets the modulus for the dot
	 * highlight, and Urllist gives each page its click target.
	 */
	private List<LunboPicBean> listViews = null;// 图片组
	private List<LunboPicBean> Urllist;// 轮播图地址图片组
	/**
	 * myHandler codes come in success/failure pairs: 1/2 for the analyst list, 3/4 for live
	 * sessions and 5/6 for the current-speaker lookup.
	 */
	public final int GET_DATA_SUCCESS = 1;
	public final int GET_DATA_FAILURE = 2;
	public final int GET_LIVE_SUCCESS = 3;
	public final int GET_LIVE_FAILURE = 4;
	public final int GET_LIVE_ANALYST_SUCCESS = 5;
	public final int GET_LIVE_ANALYST_FAILURE = 6;
	/**
	 * The network callbacks replace these two lists wholesale; myHandler then copies them into the
	 * Index lists that the adapters bind to.
	 */
	ArrayList<Analyst> analystList = new ArrayList<>();
	ArrayList<IsLivingBean> isLivingBeans = new ArrayList<>();
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		first_vpImage.stopAutoScroll();
	}
	@Subscribe
	public void onEvent(MyEvent event) {
		if (event != null) {
			Message.obtain(dataHandler, event.getFlag(), event).sendToTarget();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	// 图片加载
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * A failed load or an empty URI shows the placeholder drawable, and loaded images are cached
	 * in memory and on disk.
	 */
	private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.zhongyingdahushi)
			.showImageOnFail(R.drawable.zhongyingdahushi).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.resetViewBeforeLoading(true).build();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before the two requests, because their handler cases use gridView and
		// liveLisView.
		View view = inflater.inflate(R.layout.fragment_live, null, false);
		initView(view);
		onInitAnalyst();
		getLive();

		return view;
	}

	private void initView(View view) {
		gridView = (RecyclerView) view.findViewById(R.id.grid);
		liveLisView = (NoslideListView) view.findViewById(R.id.lv_live);
		// Horizontal orientation makes the analyst strip scroll sideways.
		LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		gridView.setLayoutManager(linearLayoutManager);
		// loadViewPage must come before Asy starts, since getLoadPic adds dots to first_vgImage
		// and sets the adapter on first_vpImage.
		loadViewPage(view);
		new Asy().execute();
	}

	/**
	 * Fetches the banner list off the main thread. Any exception is swallowed and null returned,
	 * so onPostExecute does nothing and the carousel stays empty.
	 */
	class Asy extends AsyncTask<Void, Void, ArrayList<LunboPicBean>> {

		@Override
		protected ArrayList<LunboPicBean> doInBackground(Void... params) {
			ArrayList<LunboPicBean> list = null;
			try {
				list = DataManager.postLiveLunboPic("10");
			} catch (Exception e) {
				e.getMessage();
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<LunboPicBean> result) {
			super.onPostExecute(result);
			if (result != null) {
				Urllist = result;
				getLoadPic(result);
			}
		}

	}

	// 加载每个图片的数据源
	private void getLoadPic(List<LunboPicBean> videolist) {
		// Builds the dot row and the pager adapter from the banner list. Any exception is
		// swallowed, so the view may stay partly built.
		try {
			List<ImageView> list = new ArrayList<ImageView>();
			// One 15x15 dot per image, with 7 on each side; with 4 images, dots 0 to 3 are added
			// and only dot 0 starts focused.
			tips = new ImageView[videolist.size()];
			for (int i = 0; i < tips.length; i++) {
				ImageView imageView = new ImageView(getActivity());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						15, 15);
				tips[i] = imageView;
				if (i == 0) {
					tips[i]
							.setBackgroundResource(R.drawable.entry_dots_focused);
				} else {
					tips[i]
							.setBackgroundResource(R.drawable.entry_dots_unfocused);
				}
				lp.setMargins(7, 0, 7, 0);
				imageView.setLayoutParams(lp);
				first_vgImage.addView(imageView);
			}

			listViews = videolist;
			imagerAdapter = new ImagerAdapter(videolist);

			// With zero or one image, auto-scroll stops and swiping is disabled; with two or more,
			// both are switched on.
			if (videolist.size() <= 1) {
				first_vpImage.stopAutoScroll();
				first_vpImage.setScrollble(false);
			} else {
				first_vpImage.startAutoScroll();
				first_vpImage.setScrollble(true);
			}
			first_vpImage.setAdapter(imagerAdapter);
		} catch (Exception e) {
		}
	}

	/**
	 * Fetches the analyst list and parses the info array under data with Gson. An empty body, a
	 * parse error or a request error posts GET_DATA_FAILURE, which shows a toast.
	 */
	private void onInitAnalyst() {
		RequestParams params = new RequestParams(
				"http://www.live-site.example/apis/Public/tjjy/?service=Fenxishi.getFxsList");
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String receive) {
				try {
					// Cleared first, so an empty body leaves no analysts from an earlier load.
					analystList.clear();
					if ("".equals(receive)) {
						Message message = new Message();
						message.what = GET_DATA_FAILURE;
						myHandler.sendMessage(message);
					} else {
						JSONObject jsonObject = new JSONObject(receive);
						String dataStr = jsonObject.getJSONObject("data").getJSONArray("info").toString();
						analystList = new Gson().fromJson(dataStr,
								new TypeToken<List<Analyst>>() {
								}.getType());
						
						Message message = new Message();
						message.what = GET_DATA_SUCCESS;
						myHandler.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = new Message();
					message.what = GET_DATA_FAILURE;
					myHandler.sendMessage(message);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Message message = new Message();
				message.what = GET_DATA_FAILURE;
				myHandler.sendMessage(message);
			}

			// A cancel posts nothing here, so neither a toast nor the speaker lookup follows.
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}

		});
	}

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DATA_SUCCESS:
				try {
					// The speaker lookup starts only after analysts have loaded, so
					// GET_LIVE_ANALYST_SUCCESS has a list to search.
					onInitLivingSourse();
				} catch (Exception e) {

				}
				break;
			case GET_DATA_FAILURE:
				showToast(getActivity(), "查询出错，请重试！");
				break;
			case GET_LIVE_SUCCESS:
				try {

					// The copy gives the adapter a list the callback never reassigns, since
					// getLive replaces isLivingBeans with a new list.
					isLivingBeansIndex.clear();
					isLivingBeansIndex.addAll(isLivingBeans);
					// An empty session list removes the adapter, so the list shows nothing.
					if (isLivingBeansIndex != null
							&& isLivingBeansIndex.size() != 0) {
						liveAdapter = new LiveAdapter(getActivity(),
								isLivingBeansIndex);
						liveAdapter.notifyDataSetChanged();
						liveLisView.setAdapter(liveAdapter);
					} else {
						liveLisView.setAdapter(null);
					}

				} catch (Exception e) {

				}
				break;
			case GET_LIVE_FAILURE:
				try {

					liveLisView.setAdapter(null);

				} catch (Exception e) {
				}
				break;
			case GET_LIVE_ANALYST_SUCCESS:
				try {

					analystListIndex.clear();
					analystListIndex.addAll(analystList);
					// obj is the speaker from onInitLivingSourse. Its nickname is compared with
					// each analyst title, and every match is flagged; for nickname "A" and titles
					// [A, B], only the first is marked living.
					IsLivingBean isLivingBean = (IsLivingBean) msg.obj;
					String id = isLivingBean.getNickname();
					for (int i = 0; i < analystListIndex.size(); i++) {
						if (id != null && id.equals(analystListIndex.get(i).getTitle())) {
							analystListIndex.get(i).setIsLiving(true);
						}
					}
					// Drops the cached item views from the previous adapter before a new adapter
					// is attached.
					gridView.getRecycledViewPool().clear();
					adapter = new AnalystTeamInLiveAdapter(getActivity(), analystListIndex);

					gridView.setAdapter(adapter);
					adapter.notifyDataSetChanged();

				} catch (Exception e) {

				}
				break;
			case GET_LIVE_ANALYST_FAILURE:
				try {

					// On failure the analysts are still shown, just with no living flag set in
					// this pass.
					analystListIndex.clear();
					analystListIndex.addAll(analystList);
					adapter = new AnalystTeamInLiveAdapter(getActivity(), analystListIndex);
					gridView.setAdapter(adapter);

				} catch (Exception e) {

				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * The lists the adapters hold; only myHandler fills them, and each fill clears the list first.
	 */
	ArrayList<Analyst> analystListIndex = new ArrayList<>();
	ArrayList<IsLivingBean> isLivingBeansIndex = new ArrayList<>();

	/**
	 * Only flag 1005 is acted on. It reloads analysts, which chains the speaker lookup, and
	 * reloads live sessions; other flags and cast failures are ignored.
	 */
	private Handler dataHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				MyEvent event = (MyEvent) msg.obj;
				switch (event.getFlag()) {
				case 1005:
					onInitAnalyst();
					getLive();
					break;

				}
			} catch (Exception e) {

			}

		}
	};

	/**
	 * Fetches a JSON array and parses only its first element as the current speaker. An empty
	 * body, a parse error, an error or a cancel all post GET_LIVE_ANALYST_FAILURE.
	 */
	private void onInitLivingSourse() {
		RequestParams params = new RequestParams(
				"http://www.live-site.example/caiji/duquspeaker.php");
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String receive) {
				try {
					if ("".equals(receive)) {
						Message message = new Message();
						message.what = GET_LIVE_ANALYST_FAILURE;
						myHandler.sendMessage(message);
					} else {
						JSONArray jsonArray = new JSONArray(receive);
						String dataStr = jsonArray.getString(0);
						IsLivingBean isLivingBean = new Gson().fromJson(dataStr,
								new TypeToken<IsLivingBean>() {
								}.getType());
						
						Message message = new Message();
						message.obj = isLivingBean;
						message.what = GET_LIVE_ANALYST_SUCCESS;
						myHandler.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = new Message();
					message.what = GET_LIVE_ANALYST_FAILURE;
					myHandler.sendMessage(message);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Message message = new Message();
				message.what = GET_LIVE_ANALYST_FAILURE;
				myHandler.sendMessage(message);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Message message = new Message();
				message.what = GET_LIVE_ANALYST_FAILURE;
				myHandler.sendMessage(message);
			}

			@Override
			public void onFinished() {
			}

		});
	}

	/**
	 * Fetches the live sessions, adding the current user id as a parameter, and parses the whole
	 * array into isLivingBeans.
	 */
	private void getLive() {
		RequestParams params = new RequestParams(
				"http://www.live-site.example/index.php?m=api&c=videohostal&a=zhibo");
		params.addBodyParameter("userid", UserInfo.getUserId());

		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String receive) {
				try {
					isLivingBeans.clear();
					if ("".equals(receive)) {
						Message message = new Message();
						message.what = GET_LIVE_FAILURE;
						myHandler.sendMessage(message);
					} else {
						JSONArray jsonArray = new JSONArray(receive);
						// The array goes back to a string only for Gson; a body that is not a JSON
						// array throws here and posts GET_LIVE_FAILURE.
						String dataStr = jsonArray.toString();
						isLivingBeans = new Gson().fromJson(dataStr,
								new TypeToken<List<IsLivingBean>>() {
								}.getType());

						Message message = new Message();
						message.what = GET_LIVE_SUCCESS;
						myHandler.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = new Message();
					message.what = GET_LIVE_FAILURE;
					myHandler.sendMessage(message);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Message message = new Message();
				message.what = GET_LIVE_FAILURE;
				myHandler.sendMessage(message);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

		});
	}

	@Override
	public void onClick(View v) {
		// There are no cases yet, so every click falls to default and does nothing.
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 加载轮播图
	 *
	 * @param view
	 */
	private void loadViewPage(View view) {
		// Finds the pager and the dot row and installs the custom scroller. Any exception is
		// swallowed, which can leave both fields null.
		try {
			first_vpImage = (CycleViewPager) view
					.findViewById(R.id.first_vpImage);
			first_vgImage = (LinearLayout) view
					.findViewById(R.id.first_vgImage);
			ViewPagerScroller scroller = new ViewPagerScroller(getActivity());
			scroller.initViewPagerScroll(first_vpImage);
			// 先移除将轮播图数据
			first_vgImage.removeAllViews();
			// Both containers start empty, so the dots getLoadPic adds are the only children.
			first_vpImage.removeAllViews();

			// 创建监听
			first_vpImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {

				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
					// On each scroll, dot i is focused when i equals position % size; with 3
					// images at position 4, dot 1 is focused. The row is hidden when there is
					// exactly one image.
					for (int i = 0; i < tips.length; i++) {
						if (listViews == null)
							continue;
						if (listViews.size() == 1) {
							first_vgImage.setVisibility(View.INVISIBLE);
						} else {
							first_vgImage.setVisibility(View.VISIBLE);
						}
						tips[i]
								.setBackgroundResource(i == position
										% listViews.size() ? R.drawable.entry_dots_focused
										: R.drawable.entry_dots_unfocused);
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		} catch (Exception e1) {

		}
	}

	/**
	 * Shows one ImageView per banner item; tapping it opens that item's link.
	 */
	private class ImagerAdapter extends PagerAdapter {
		private List<LunboPicBean> list;

		public ImagerAdapter(List<LunboPicBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null or empty list gives a count of 0.
			return list != null && list.size() > 0 ? list.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key is the ImageView that instantiateItem returns.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(getActivity());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The item's src is appended to the site root before the image loads.
			mImageLoader.displayImage(
					"http://www.live-site.example" + list.get(position).getSrc(), iv, mConfig);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the link from Urllist at the same position; only a non-null, non-empty
					// URL opens WebViewActivity with Title, an empty FLAG and URL.
					if (Urllist.get(position).getUrl() != null
							&& !"".equals(Urllist.get(position).getUrl())) {
						String stringOne = Urllist.get(position).getUrl();
						Intent intent = new Intent(getActivity(),
								WebViewActivity.class);
						intent.putExtra("Title", Urllist.get(position)
								.getTitle()
								+ "");
						intent.putExtra("FLAG", "");
						intent.putExtra("URL", stringOne);
						getActivity().startActivity(intent);
					}

				}
			});
			ViewPager parent = (ViewPager) container;
			parent.addView(iv);
			return iv;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes ViewPager rebuild every page on notifyDataSetChanged
			// instead of keeping old ones.
			return PagerAdapter.POSITION_NONE;
		}
	}
}
