/*
 * Shows one live post, its author, text, images and read/comment/like counts, in the header of a
 * list, and pages that post's comments from a server. onCreate binds views, then initView builds
 * the post header and the filter header, and data() fills them from the intent and requests the
 * first page. initListener wires pull-to-refresh, load-more and the sticky filter bar. Network
 * callbacks send numbered Messages to myHandler, which updates the list and labels: 1 means a page
 * loaded, 2 stops the spinners, 3 means a like succeeded and 4 means a like failed. A successful
 * like or an "errorno" response sets praiseFlag or competence, and finish() turns these into a
 * RESULT_OK result for the caller.
 */
package com.tordevex.tordevex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.LiveCommentAdapter;
import com.tordevex.tordevex.beans.AnalystBean;
import com.tordevex.tordevex.beans.HudongCommentBean;
import com.tordevex.tordevex.beans.InteractiveLiveCommentBean;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.helper.ImgScanHelper;
import com.tordevex.tordevex.utility.DensityUtil;
import com.tordevex.tordevex.view.SmoothListView.SmoothListView;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.tordevex.tordevex.view.customview.ExpandableTextView;
import com.tordevex.tordevex.view.customview.HeaderFilterViewView;
import com.tordevex.tordevex.view.ninegridview.CustomImageView;
import com.tordevex.tordevex.view.ninegridview.NineGridlayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is the click target for back, jump-to-comment and like, and the SmoothListView
 * listener for refresh and load-more.
 */
public class LiveDetailActivity extends ActivityBase implements View.OnClickListener, SmoothListView.ISmoothListViewListener {

	private SmoothListView smoothListView;
	private LinearLayout fvTopFilter, ll_praise;
	private TextView fvReadCount, fvCommentCount, fvPraiseCount, jumpToComment, tv_detail_read_count, tv_detail_praise;
	private FrameLayout fl_image;
	private NineGridlayout ivMore;
	private CustomImageView ivOne;
	private CircleImageView tv_header;
	private TextView tv_name, tv_time;
	private ExpandableTextView tv_detatil;
	private ImageView iv_praise, imgTitleBack;
	private Context mContext;
	private Activity mActivity;
	private int mScreenHeight;
	private ArrayList<HudongCommentBean> hudongCommentBeansList = new ArrayList<HudongCommentBean>();
	private LiveCommentAdapter mAdapter;
	/**
	 * isScrollIdle follows the list's scroll state; isStickyTop is true while the pinned copy of
	 * the filter bar (fvTopFilter) is shown.
	 */
	private boolean isScrollIdle = true;
	private boolean isStickyTop = false, isSmooth = false;
	/**
	 * The filter header's row inside the list, found on a scroll callback where it is attached,
	 * then kept so that its top can be read on each later scroll.
	 */
	private View itemHeaderFilterView;
	/**
	 * Threshold in dp: with 0, the bar sticks once the in-list filter row's top reaches the list
	 * top or goes above it.
	 */
	private int titleViewHeight = 0;
	private int filterViewTopSpace;
	private int filterPosition = -1;
	/**
	 * The default is replaced in initView with the index of the last list header, which is the
	 * filter header.
	 */
	private int filterViewPosition = 4;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	private InteractiveLiveCommentBean interactiveLiveCommentBean;
	private HeaderFilterViewView headerFilterViewView;
	View header;
	private int etvWidth;// 正文总宽度
	private AnalystBean analystBean;
	/**
	 * praiseCount holds the server's new like count after a like; positionIndex comes from the
	 * caller and is returned to it; praiseFlag becomes 1 after a successful like.
	 */
	private String praiseCount;
	private int positionIndex, total;
	private int praiseFlag = 0;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_detail);
		smoothListView = (SmoothListView) findViewById(R.id.listView);
		fvTopFilter = (LinearLayout) findViewById(R.id.fv_top_filter);
		ll_praise = (LinearLayout) findViewById(R.id.ll_praise);
		fvReadCount = (TextView) findViewById(R.id.tv_read_count);
		fvCommentCount = (TextView) findViewById(R.id.fv_top_comment);
		fvPraiseCount = (TextView) findViewById(R.id.tv_praise_count);
		jumpToComment = (TextView) findViewById(R.id.tv_jump_to_comment);
		tv_detail_read_count = (TextView) findViewById(R.id.tv_detail_read_count);
		tv_detail_praise = (TextView) findViewById(R.id.tv_detail_praise);
		iv_praise = (ImageView) findViewById(R.id.iv_praise);
		imgTitleBack = (ImageView) findViewById(R.id.imgTitleBack);
		// The order matters: data() writes into the header views and headerFilterViewView, which
		// exist only after initView.
		initData();
		initView();
		data();
		initListener();
		ll_praise.setOnClickListener(this);
		imgTitleBack.setOnClickListener(this);
	}

	private void initData() {
		mContext = LiveDetailActivity.this;
		mActivity = LiveDetailActivity.this;
		mScreenHeight = DensityUtil.getWindowHeight(this);
	}

	private void initView() {
		fvTopFilter.setVisibility(View.GONE);
		header = LayoutInflater.from(this).inflate(R.layout.header_operation_layout, smoothListView, false);
		fl_image = (FrameLayout) header.findViewById(R.id.fl_image);
		ivMore = (NineGridlayout) header.findViewById(R.id.iv_ngrid_layout);
		ivOne = (CustomImageView) header.findViewById(R.id.iv_oneimage);
		tv_detatil = (ExpandableTextView) header.findViewById(R.id.tv_detatil);
		tv_name = (TextView) header.findViewById(R.id.tv_name);
		tv_time = (TextView) header.findViewById(R.id.tv_time);
		tv_header = (CircleImageView) header.findViewById(R.id.tv_header);
		// On first creation etvWidth is 0, so the width is read in a runnable that runs after
		// layout; the updateForRecyclerView call below runs before it and sees the current value.
		if (etvWidth == 0) {
			tv_detatil.post(new Runnable() {
				@Override
				public void run() {
					etvWidth = tv_detatil.getWidth();
				}
			});
		}
		tv_detatil.updateForRecyclerView("", etvWidth, 0);
		smoothListView.addHeaderView(header);
		// When opened with "isComment", the post header is hidden and, after its first layout,
		// pulled up by its own measured height through negative top padding, so the list opens at
		// the comments; onScroll undoes this.
		if (getIntent().getBooleanExtra("isComment", false)) {
			header.setVisibility(View.GONE);
			header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					header.setPadding(0, -(header.getMeasuredHeight()), 0, 0);
					// The listener is removed at once, so the negative padding is applied only
					// once.
					header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}

			});
		}
		headerFilterViewView = new HeaderFilterViewView(this);
		headerFilterViewView.fillView(new Object(), smoothListView);
		// Read after fillView, which is given the list, so the header count includes any header it
		// adds; onScroll uses this index to find the filter row.
		filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
		jumpToComment.setOnClickListener(this);
	}

	private void initListener() {
		smoothListView.setRefreshEnable(true);
		smoothListView.setSmoothListViewListener(this);
		// 滚动时隐藏/显示顶部筛选栏
		smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
			@Override
			public void onSmoothScrolling(View view) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				isScrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (itemHeaderFilterView == null) {
					// Child index equals adapter position minus first visible position, e.g.
					// filter at 2 with first visible 0 gives child 2; getChildAt returns null when
					// that row is off screen, and the lookup is retried on the next scroll.
					itemHeaderFilterView = smoothListView.getChildAt((filterViewPosition - firstVisibleItem));
				}
				if (itemHeaderFilterView != null) {
					// The row's top in pixels is turned into dp so it can be compared with
					// titleViewHeight, e.g. a top of 0 gives 0, which is not above 0, so the bar
					// sticks.
					filterViewTopSpace = DensityUtil.px2dip(mContext, itemHeaderFilterView.getTop());
				}
				// 顶部筛选栏悬停(当筛选栏距离顶部的距离不大于titleViewHeight时，悬停)
				if (filterViewTopSpace > titleViewHeight) {
					isStickyTop = false;
					fvTopFilter.setVisibility(View.GONE);
					// In "isComment" mode, once the filter row moves below the threshold, the
					// hidden header is shown again and its negative padding is reset.
					if (getIntent().getBooleanExtra("isComment", false)) {
						header.setVisibility(View.VISIBLE);
						header.setPadding(0, 0, 0, 0);
					}

				} else {
					isStickyTop = true;
					fvTopFilter.setVisibility(View.VISIBLE);
				}
				// Past the filter row its cached view may be recycled or scrolled off with an old
				// top, so position alone forces the pinned bar.
				if (firstVisibleItem > filterViewPosition) {
					isStickyTop = true;
					fvTopFilter.setVisibility(View.VISIBLE);
				}
				if (isSmooth && isStickyTop) {
					isSmooth = false;

				}
			}
		});
	}

	@Override
	public void onRefresh() {
		shouldUpdateCount = true;
		page = 1;
		onInitData(interactiveLiveCommentBean.getCommentId(), page, false);

	}

	@Override
	public void onLoadMore() {
		shouldUpdateCount = true;
		onInitData(interactiveLiveCommentBean.getCommentId(), page, true);
	}

	/**
	 * Needs a "bundle" extra holding "live" and "analystBean"; getBundleExtra returns null without
	 * it, and these calls then throw.
	 */
	private void data() {
		interactiveLiveCommentBean = (InteractiveLiveCommentBean) getIntent().getBundleExtra("bundle").getSerializable("live");
		analystBean = (AnalystBean) getIntent().getBundleExtra("bundle").getSerializable("analystBean");
		positionIndex = getIntent().getBundleExtra("bundle").getInt("positionIndex");
		type = getIntent().getStringExtra("type");
		// Turns backslash escapes stored as literal text, and &nbsp;, into real characters.
		tv_detatil.setText(interactiveLiveCommentBean.getComment().replace("\\n", "\n").replace("\\r", "\r").replace("\\t", "\t").replace("&nbsp;", " "));
		tv_name.setText(analystBean.getName());
		tv_time.setText(interactiveLiveCommentBean.getCommentTime());
		mImageLoader.displayImage(analystBean.getHeadimg(), tv_header, mConfig);
		tv_detatil.setText(interactiveLiveCommentBean.getComment().replace("\\n", "\n").replace("\\r", "\r").replace("\\t", "\t").replace("&nbsp;", " "));
		tv_detail_read_count.setText("阅读 " + interactiveLiveCommentBean.getReaded());
		tv_detail_praise.setText(interactiveLiveCommentBean.getLiked());

		// The literal text "null" as userid gives the plain like icon; any other value shows the
		// liked icon and orange count.
		if ("null".equals(interactiveLiveCommentBean.getUserid())) {
			iv_praise.setImageResource(R.drawable.icon_praise);
		} else {
			tv_detail_praise.setTextColor(mContext.getResources().getColor(R.color.orange));
			iv_praise.setImageResource(R.drawable.icon_zan_hover);
		}
		// An isred of "1" draws the post text in red.
		if ("1".equals(interactiveLiveCommentBean.getIsred())) {
			tv_detatil.setTextColor(mContext.getResources().getColor(R.color.red));
		}
		fvReadCount.setText("阅读 " + interactiveLiveCommentBean.getReaded());
		fvCommentCount.setText(" 评论 " + interactiveLiveCommentBean.getComments() + " ");
		fvPraiseCount.setText("赞 " + interactiveLiveCommentBean.getLiked());
		headerFilterViewView.setReadCount("阅读 " + interactiveLiveCommentBean.getReaded());
		headerFilterViewView.setCommentCount("评论 " + interactiveLiveCommentBean.getComments());
		headerFilterViewView.setPraiseCount("赞 " + interactiveLiveCommentBean.getLiked());
		// Null, empty, or a first entry of "" hides all image views; one picture uses the single
		// view with mConfig1; two or more go to the nine-grid.
		if (interactiveLiveCommentBean.getPic() == null || interactiveLiveCommentBean.getPic().size() == 0 || "".equals(interactiveLiveCommentBean.getPic().get(0))) {
			fl_image.setVisibility(View.GONE);
			ivMore.setVisibility(View.GONE);
			ivOne.setVisibility(View.GONE);
		} else {
			fl_image.setVisibility(View.VISIBLE);
			if (interactiveLiveCommentBean.getPic().size() == 1) {
				ivMore.setVisibility(View.GONE);
				ivOne.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(interactiveLiveCommentBean.getPic().get(0), ivOne, mConfig1);

			} else {
				ivMore.setVisibility(View.VISIBLE);
				ivOne.setVisibility(View.GONE);
				ivMore.setImagesData(interactiveLiveCommentBean.getPic());
			}
		}
		// Tapping a grid image opens the full-screen viewer at that index; the single image below
		// always opens at 0.
		ivMore.setOnShownListener(new NineGridlayout.OnImageItemClickListener() {
			@Override
			public void onItemClick(int posi) {
				new ImgScanHelper(mContext, interactiveLiveCommentBean.getPic(), posi).show();
			}
		});
		ivOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ImgScanHelper(mContext, interactiveLiveCommentBean.getPic(), 0).show();
			}
		});
		// page is declared further down, but field initializers run at construction, so it is
		// already 1 here.
		onInitData(interactiveLiveCommentBean.getCommentId(), page, false);
	}

	/**
	 * Next page to request: it starts at 1, onRefresh resets it, and myHandler advances it only
	 * while more comments remain.
	 */
	private int page = 1;

	// 刷新数据
	private void onInitData(String id, int page, final boolean isMore) {
		RequestParams params = new RequestParams("http://www.server.example/index.php?m=proComment&c=app&a=getCommentsCommentApp");
		params.addBodyParameter("clientCommentId", id);
		params.addBodyParameter("userid",UserInfo.getUserId());
		params.addBodyParameter("page", page+"");
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					if (!isMore) {
						hudongCommentBeansList.clear();
					}
					if ("" == result) {
						// Message 2 only stops the refresh and load-more indicators and leaves the
						// list as it is.
						Message message = new Message();
						message.what = 2;
						myHandler.sendMessage(message);
					} else {
						// Any body containing "errorno" sets competence to -1 and closes the
						// activity; finish() then reports "competence" as "-1" to the caller.
						if(result.contains("errorno")){
							competence=-1;
							finish();
						}else{
							JSONObject jsonObject = new JSONObject(result);
							JSONArray array = jsonObject.getJSONArray("comments");
							// Each element is parsed again from its string form; only the keys
							// present are copied, and absent ones keep the bean's default.
							for (int i = 0; i < array.length(); i++) {
								HudongCommentBean hudongCommentBean = new HudongCommentBean();
								JSONObject objJson = new JSONObject(array.get(i).toString());
								if (objJson.has("id")) {
									hudongCommentBean.setId(objJson.getString("id"));
								}if (objJson.has("professorId")) {
									hudongCommentBean.setProfessorId(objJson.getString("professorId"));
								}if (objJson.has("commentId")) {
									hudongCommentBean.setCommentId(objJson.getString("commentId"));
								}if (objJson.has("username")) {
									hudongCommentBean.setUsername(objJson.getString("username"));
								}if (objJson.has("usertopic")) {
									hudongCommentBean.setUsertopic(objJson.getString("usertopic"));
								}if (objJson.has("inputtime")) {
									hudongCommentBean.setInputtime(objJson.getString("inputtime"));
								}if (objJson.has("isreply")) {
									hudongCommentBean.setIsreply(objJson.getString("isreply"));
								}if (objJson.has("replyname")) {
									hudongCommentBean.setReplyname(objJson.getString("replyname"));
								}if (objJson.has("comments")) {
									hudongCommentBean.setComments(objJson.getString("comments"));
								}
								hudongCommentBeansList.add(hudongCommentBean);
							}
							// total is the server's full comment count; a missing or non-numeric
							// value throws into the catch below.
							total = Integer.parseInt(jsonObject.get("total").toString());
							Message message = new Message();
							message.what = 1;
							// isMore is passed on so that myHandler can choose between appending
							// and a new adapter.
							message.obj = isMore;
							myHandler.sendMessage(message);
						}
					}

				} catch (Exception e) {
					// Any parse failure ends as message 2, after the list may already have been
					// cleared or partly filled.
					Message message = new Message();
					message.what = 2;
					myHandler.sendMessage(message);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A network error or a cancel is handled like a failed parse: only the spinners
				// stop.
				Message message = new Message();
				message.what = 2;
				myHandler.sendMessage(message);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Message message = new Message();
				message.what = 2;
				myHandler.sendMessage(message);
			}

			@Override
			public void onFinished() {

			}
		});

	}

	/**
	 * false for the first load from data(), so the labels keep the bean's count; true after
	 * refresh or load-more, so they show the server total.
	 */
	boolean shouldUpdateCount = false;

	/**
	 * Set to -1 on an "errorno" response; finish() reads it.
	 */
	private int competence = 0;

	/**
	 * Created during construction on the main thread, so messages sent from the callbacks are
	 * handled on its looper.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:

					// E.g. total 25 with 10 loaded: load-more stays enabled and page becomes 2;
					// once 25 are loaded it is disabled and page no longer changes.
					if (hudongCommentBeansList.size() < total) {
						smoothListView.setLoadMoreEnable(true);
						page = page + 1;
					} else {
						smoothListView.setLoadMoreEnable(false);
					}
					smoothListView.stopRefresh();
					smoothListView.stopLoadMore();
					// Append is only requested after a first load with isMore false, which is when
					// mAdapter is created.
					if ((Boolean) msg.obj) {
						mAdapter.addData(hudongCommentBeansList);
					} else {
						// The adapter is cleared before a new one is built over the same list.
						smoothListView.setAdapter(null);
						mAdapter = new LiveCommentAdapter(LiveDetailActivity.this, hudongCommentBeansList);
						smoothListView.setAdapter(mAdapter);
					}
					if (shouldUpdateCount) {
						fvCommentCount.setText(" 评论 " + total + " ");
						headerFilterViewView.setCommentCount("评论 " + total + "  ");

					}
					break;
				case 3:
					// The like response body is the new count; praiseFlag = 1 makes finish()
					// return it to the caller.
					praiseFlag = 1;
					String str = msg.obj.toString();
					praiseCount = str;
					iv_praise.setImageResource(R.drawable.icon_zan_hover);
					tv_detail_praise.setTextColor(mContext.getResources().getColor(R.color.orange));
					tv_detail_praise.setText(praiseCount);
					fvPraiseCount.setText("赞 " + praiseCount);
					headerFilterViewView.setPraiseCount("赞 " + praiseCount);
					break;
				case 2:
					smoothListView.stopRefresh();
					smoothListView.stopLoadMore();
					break;
				// Message 4 covers an empty body, a "fail" body, an exception, a network error and
				// a cancel from praiseMethod.
				case 4:
					showToast(LiveDetailActivity.this, "点赞失败！");
					break;
			}
			super.handleMessage(msg);
		}
	};

	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * mConfig is for the author avatar and falls back to the head image; mConfig1 is for post
	 * pictures and falls back to the failure image. Both cache in memory and on disk.
	 */
	private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_userhead)
			.showImageOnFail(R.drawable.img_userhead)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.resetViewBeforeLoading(true).build();
	private DisplayImageOptions mConfig1 = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_fail)
			.showImageOnFail(R.drawable.img_fail)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.resetViewBeforeLoading(true).build();

	private SparseArray<Integer> mPositionsAndStates = new SparseArray<Integer>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgTitleBack:
				back();
				break;
			// Opens PostCommentActivity for this post, passing the comment id and the "type" extra
			// given to this activity.
			case R.id.tv_jump_to_comment:
				Intent intent = new Intent();
				intent.putExtra("clientCommentId", interactiveLiveCommentBean.getCommentId());
				intent.putExtra("type", type);
				intent.setClass(this, PostCommentActivity.class);
				startActivity(intent);
				break;

			case R.id.ll_praise:
				praiseMethod(interactiveLiveCommentBean.getCommentId());
				break;
		}
	}

	/**
	 * Response handling: "" gives 4; "errorno" sets competence and closes; "liked" shows a toast
	 * and changes no state; "fail" gives 4; any other body is taken as the new like count and
	 * gives 3.
	 */
	private void praiseMethod(String clientCommentId) {
		RequestParams params = new RequestParams("http://www.server.example/index.php?m=proComment&c=app&a=commentsLikeApp");
		params.addBodyParameter("clientCommentId", clientCommentId);
		params.addBodyParameter("userid", UserInfo.getUserId());
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					if ("".equals(result)) {
						Message message = new Message();
						message.what = 4;
						myHandler.sendMessage(message);
					} else {
						if(result.contains("errorno")){
							competence=-1;
							finish();
						} else {
							if ("liked".equals(result)){
								showToast(LiveDetailActivity.this, "您已经点过赞了");
							}else if("fail".equals(result)){
								Message message = new Message();
								message.what = 4;
								myHandler.sendMessage(message);
							}else{
								Message message = new Message();
								message.what = 3;
								message.obj = result;
								myHandler.sendMessage(message);
							}
						}
					}

				} catch (Exception e) {
					Message message = new Message();
					message.what = 4;
					myHandler.sendMessage(message);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Message message = new Message();
				message.what = 4;
				myHandler.sendMessage(message);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Message message = new Message();
				message.what = 4;
				myHandler.sendMessage(message);
			}

			@Override
			public void onFinished() {

			}

		});

	}

	@Override
	//如果点赞成功或无权限,则在finish时给调用者返回数据
	public void finish() {
		if (praiseFlag ==1 || competence==-1) {
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			if (praiseFlag ==1) {
				bundle.putString("praiseCount", praiseCount);
				bundle.putInt("positionIndex",positionIndex);
			}
			if (competence==-1) {
				bundle.putString("competence","-1");
			}
			intent.putExtras(bundle);
			this.setResult(RESULT_OK, intent);
		}
		super.finish();
	}


	/**
	 * Goes through finish(), so the back button also returns the like or permission result.
	 */
	private void back(){
		finish();
	}
}
