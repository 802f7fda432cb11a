/*
 * Shows one analyst post as a list header (author, time, HTML body, images, read and like counts),
 * with a paged comment list beneath it loaded from the server. onCreate binds the views, then
 * calls initData, initView, data and initListener in that order. data reads the FocusBean and
 * AnalystBean from the intent bundle, fills the header and requests page one. The network
 * callbacks post messages to myHandler, which updates the list, the counts and the like state.
 * What codes 1 and 2 are for comments, and 3 and 4 are for likes. A scroll listener shows a pinned
 * counts bar once the in-list filter header reaches the top, and finish hands the new like count
 * or an access flag back to the caller.
 */
package com.tordevex.tordevex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.tordevex.tordevex.beans.FocusBean;
import com.tordevex.tordevex.beans.HudongCommentBean;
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
 * Handles clicks on the back arrow, the jump-to-comment label and the like row, and receives the
 * SmoothListView pull-to-refresh and load-more callbacks.
 */
public class FocusDetailActivity extends ActivityBase implements View.OnClickListener ,SmoothListView.ISmoothListViewListener{
    /**
     * Like count text returned by the server after a successful like; set in handler case 3 and
     * put in the result by finish.
     */
    private String praiseCount;
    private TextView fvCommentCount;
    private TextView jumpToComment;
    private ImageView imgTitleBack;
    private TextView tv_detail_read_count;
    private TextView tv_detail_praise;
    private ImageView iv_praise;


    private SmoothListView smoothListView;

    private HeaderFilterViewView headerFilterViewView;


    private LiveCommentAdapter mAdapter;
    private ArrayList<HudongCommentBean> hudongCommentBeansList = new ArrayList<HudongCommentBean>();
    private int total;

    private View itemHeaderFilterView;
    private boolean isScrollIdle = true;//列表是否处于静止状态
    private boolean isStickyTop = false;//是否到达了列表顶部
    private boolean isSmooth = false;//用于和用户滑动冲突的控制
    private int titleViewHeight = 0;//主页面title高度
    private int filterViewPosition = 4;//设置主页标题filterView的position
    /**
     * Distance in dp from the top of the list to the in-list filter header, refreshed on every
     * scroll and compared with titleViewHeight.
     */
    private int filterViewTopSpace;
    /**
     * Row index of this post in the calling screen, read from the bundle and echoed back in finish
     * so the caller knows which row to update.
     */
    private int positionIndex;

    private Context mContext;
    private Activity mActivity;
    private String type;

    private FocusBean focusBean;
    private AnalystBean analystBean;

    /**
     * Stays 0 until a like succeeds (handler case 3 sets 1); finish only returns the like count
     * when it is 1.
     */
    private int praiseFlag = 0;
    /**
     * Set to -1 when a response contains "errorno"; finish then adds a "competence" entry to the
     * result.
     */
    private int competence ;

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Avatar fallback options, used for the author head image and for the single post image.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_userhead)//设置图片Uri为空时显示的图片
            .showImageOnFail(R.drawable.img_userhead)//设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
            .build();

    private ExpandableTextView tv_detatil;
    private TextView tv_name;
    private TextView tv_time;
    private CircleImageView tv_header;
    private TextView tv_warn;
    private LinearLayout ll_zhiding;
    private LinearLayout fvTopFilter;
    private FrameLayout fl_image;
    private CustomImageView ivOne;
    private NineGridlayout ivMore;
    private LinearLayout ll_praise;
    private int mScreenHeight;
    /**
     * Inflated post header, kept as a field so onScroll can reveal it again in comment mode.
     */
    View header;

    /**
     * Width of the expandable body text, which is only known after layout; stays 0 until the
     * posted runnable below reads it.
     */
    private int etvWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData sets mContext, which data uses for colors, and initView
        // creates the header views and headerFilterViewView before data fills them. fvReadCount
        // and fvPraiseCount are declared further down but are assigned here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_detail);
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
        fvCommentCount.setClickable(true);
        initData();
        initView();
        data();
        initListener();
        ll_praise.setOnClickListener(this);
        imgTitleBack.setOnClickListener(this);
    }

    private void initData() {
        mContext = this;
        mActivity = this;
        mScreenHeight = DensityUtil.getWindowHeight(this);
    }

    private TextView fvReadCount;

    private TextView fvPraiseCount;

    /**
     * Builds the post header and the filter header and adds both to the list as header views. The
     * top filter bar starts hidden until scrolling reaches the filter header.
     */
    private void initView() {
        fvTopFilter.setVisibility(View.GONE);
        header = LayoutInflater.from(this).inflate(R.layout.header_operation_layout, smoothListView, false);
        fl_image= (FrameLayout) header.findViewById(R.id.fl_image);
        ivMore= (NineGridlayout) header.findViewById(R.id.iv_ngrid_layout);
        ivOne= (CustomImageView) header.findViewById(R.id.iv_oneimage);
        tv_detatil = (ExpandableTextView) header.findViewById(R.id.tv_detatil);
        ll_zhiding = (LinearLayout) header.findViewById(R.id.ll_zhiding);
        tv_name = (TextView) header.findViewById(R.id.tv_name);
        tv_warn = (TextView) header.findViewById(R.id.tv_warn);
        tv_time = (TextView) header.findViewById(R.id.tv_time);
        tv_header = (CircleImageView) header.findViewById(R.id.tv_header);
        ll_zhiding.setVisibility(View.VISIBLE);
        tv_warn.setVisibility(View.VISIBLE);

        // The view has no width before layout, so the width is read in a posted runnable that runs
        // after the view is laid out.
        if(etvWidth==0){
        tv_detatil.post(new Runnable() {
            @Override
            public void run() {
                etvWidth=tv_detatil.getWidth();
            }
        });}
        tv_detatil.updateForRecyclerView("", etvWidth, 0);

        smoothListView.addHeaderView(header);

        // When opened with isComment, the post header is hidden and then pulled up by negative top
        // padding equal to its measured height, so the list opens at the comment section. The
        // listener removes itself so this runs on the first layout pass only; onScroll restores
        // the header later.
        if (getIntent().getBooleanExtra("isComment", false)) {
            header.setVisibility(View.GONE);
            header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    header.setPadding(0, -header.getMeasuredHeight(), 0, 0);
                    header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
        // The filter header is added after the post header, so header count minus one is its
        // adapter position. For example, a header count of 3 gives position 2, which onScroll uses
        // to find the filter header view.
        headerFilterViewView = new HeaderFilterViewView(this);
        headerFilterViewView.fillView(new Object(), smoothListView);
        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
        jumpToComment.setOnClickListener(this);

    }


    /**
     * Enables pull-to-refresh and attaches the scroll logic that decides when the pinned counts
     * bar is shown.
     */
    private void initListener() {
        smoothListView.setRefreshEnable(true);
        smoothListView.setSmoothListViewListener(this);

        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
            @Override
            public void onSmoothScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // isScrollIdle is true only while the list is not moving.
                isScrollIdle = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Converts the filter header's adapter position to a child index relative to the
                // first visible row. For example, position 2 with firstVisibleItem 0 gives child
                // 2. If that index is off screen, getChildAt returns null and the lookup is
                // retried on the next scroll; once found, the view is cached.
                if (itemHeaderFilterView == null) {
                    itemHeaderFilterView = smoothListView.getChildAt(filterViewPosition - firstVisibleItem);
                }
                if (itemHeaderFilterView != null) {
                    // getTop is in pixels and is converted to dp before the comparison.
                    // titleViewHeight stays 0 here, so the bar is pinned as soon as the filter
                    // header's top reaches the list top.
                    filterViewTopSpace = DensityUtil.px2dip(mContext, itemHeaderFilterView.getTop());
                }
                if (filterViewTopSpace > titleViewHeight) {
                    isStickyTop = false;
                    fvTopFilter.setVisibility(View.GONE);
                    // Scrolling back until the filter header's top is below the title also brings
                    // back the post header that was hidden in comment mode, by clearing its
                    // negative padding.
                    if (getIntent().getBooleanExtra("isComment", false)) {
                        header.setVisibility(View.VISIBLE);
                        header.setPadding(0, 0, 0, 0);
                    }
                } else {
                    isStickyTop = true;
                    fvTopFilter.setVisibility(View.VISIBLE);
                }
                if (firstVisibleItem > filterViewPosition) {//filterView已滑出列表时同样视为到达顶部
                    isStickyTop = true;
                    fvTopFilter.setVisibility(View.VISIBLE);
                }
                if (isSmooth && isStickyTop) {//到达顶部后结束平滑滚动状态
                    isSmooth = false;
                }
            }
        });
    }

    /**
     * False until the first refresh or load more. Only then does handler case 1 overwrite the
     * comment count labels with the server total, so the first load keeps the count passed in by
     * the intent.
     */
    boolean refreshCommentCount = false;

    @Override
    public void onRefresh() {
        refreshCommentCount = true;
        page=1;
        onInitData(analystBean.getProfessorId(), page, false);
    }

    @Override
    public void onLoadMore() {
        refreshCommentCount = true;
        onInitData(analystBean.getProfessorId(),page, true);
    }

    /**
     * Reads the post and the analyst from the "bundle" extra. If that extra is absent,
     * getBundleExtra returns null and the first getSerializable call throws a
     * NullPointerException.
     */
    private void data() {
        final Intent recIntent = getIntent();
        focusBean = (FocusBean) recIntent.getBundleExtra("bundle").getSerializable("live");
        analystBean = (AnalystBean) recIntent.getBundleExtra("bundle").getSerializable("analystBean");
        positionIndex= recIntent.getBundleExtra("bundle").getInt("positionIndex");
        type=recIntent.getStringExtra("type");



        tv_name.setText(analystBean.getName());
        tv_time.setText(focusBean.getCommentTime());
        mImageLoader.displayImage(analystBean.getHeadimg(), tv_header, mConfig);
        // The server text holds escaped sequences such as backslash-n. They become real control
        // characters and &nbsp; becomes a space before the HTML is parsed.
        tv_detatil.setText(Html.fromHtml(focusBean.getComment().replace("\\n","\n").replace("\\r","\r").replace("\\t","\t").replace("&nbsp;"," ")));
        // Only the exact string "1" turns the body text red; any other value keeps the layout
        // color.
        if("1".equals(focusBean.getIsred())){tv_detatil.setTextColor(mContext.getResources().getColor(R.color.red));}

        tv_detail_read_count.setText("阅读 "+focusBean.getReaded());
        tv_detail_praise.setText(focusBean.getLiked());
        // This compares with the literal text "null", not a null reference. Any other value,
        // including a real null, takes the liked branch with the highlighted icon and orange
        // count.
        if ("null".equals(focusBean.getUserid())) {//未点过赞
            iv_praise.setImageResource(R.drawable.icon_praise);
        } else {
            iv_praise.setImageResource(R.drawable.icon_zan_hover);
            tv_detail_praise.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
		// The same three labels go to both the pinned bar and the in-list filter header, so
		// whichever one is visible shows the same numbers.
		fvReadCount.setText("阅读 " + focusBean.getReaded());
		fvCommentCount.setText("  评论 " + focusBean.getComments() + "  ");
		fvPraiseCount.setText("赞 " + focusBean.getLiked());
        headerFilterViewView.setReadCount("阅读 " + focusBean.getReaded());
        headerFilterViewView.setCommentCount("  评论 " + focusBean.getComments() + "  ");
        headerFilterViewView.setPraiseCount("赞 " + focusBean.getLiked());


        try{
            // No pictures means a null list, an empty list or an empty first entry; all three hide
            // the whole image area. One picture uses the single image view, and two or more use
            // the nine-grid. Any exception is swallowed, leaving the visibility as set so far.
            if(focusBean.getPic() == null||focusBean.getPic().size()==0||"".equals(focusBean.getPic().get(0))){
                fl_image.setVisibility(View.GONE);
                ivMore.setVisibility(View.GONE);
                ivOne.setVisibility(View.GONE);
            }else{
                fl_image.setVisibility(View.VISIBLE);
                if(focusBean.getPic().size()==1){
                    ivMore.setVisibility(View.GONE);
                    ivOne.setVisibility(View.VISIBLE);
                    mImageLoader.displayImage((String) focusBean.getPic().get(0), ivOne,
                            mConfig);

                }else{
                    ivMore.setVisibility(View.VISIBLE);
                    ivOne.setVisibility(View.GONE);
                    ivMore.setImagesData(focusBean.getPic());
                }
            }
        }catch(Exception e){}

        // Tapping a grid image opens the image viewer over the whole picture list at the tapped
        // index; the single image opens it at index 0.
        ivMore.setOnShownListener(new NineGridlayout.OnImageItemClickListener() {
            @Override
            public void onItemClick(int posi) {
                try{
                    new ImgScanHelper(mContext, focusBean.getPic(), posi).show();

                }catch(Exception e){}
            }
        });
        ivOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    new ImgScanHelper(mContext, focusBean.getPic(), 0).show();

                }catch(Exception e){}
            }
        });

        // First comment load: page is still 1 and isMore is false.
        onInitData(analystBean.getProfessorId(), page, false);
    }

    /**
     * 获取评论数据
     *
     * @param professorId 分析师id
     * @param page 页码
     * @param isMore 是否为加载更多，若不是更多，清空数据集合
     */
    private void onInitData(String professorId, int page, final boolean isMore) {
        // The professor id, the current user id and the page number form the query. The outcome
        // reaches the UI only as a message to myHandler.
        RequestParams params = new RequestParams("http://www.sample-app.example/index.php?m=proComment&c=app&a=getStickyComApp");
        params.addBodyParameter("professorId", professorId);
        params.addBodyParameter("userid", UserInfo.getUserId());
        params.addBodyParameter("page", "" + page);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String receive) {
                try {
                    // When isMore is false, the list is cleared before parsing, so a refresh
                    // replaces the comments instead of appending to them.
                    if(!isMore){
                        hudongCommentBeansList.clear();
                    }
                    if ("" == receive) {
                        Message message = new Message();
                        message.what = 2;
                        myHandler.sendMessage(message);
                    } else {
                        // A response containing "errorno" anywhere is treated as denied access:
                        // the flag is set and the activity closes, and finish reports the flag to
                        // the caller.
                        if(receive.contains("errorno")){
                            competence=-1;
                            finish();
                        }else{
                            JSONObject jsonObject = new JSONObject(receive);
                            JSONArray array = jsonObject.getJSONArray("comments");
                            // Each comment element is reparsed from its string form. Only keys
                            // that are present are copied, so absent fields keep the bean's
                            // defaults.
                            for (int i = 0; i < array.length(); i++) {
                                HudongCommentBean hudongCommentBean = new HudongCommentBean();
                                JSONObject objJson = new JSONObject(array.get(i).toString());
                                if (objJson.has("id")) {
                                    hudongCommentBean.setId(objJson.getString("id"));
                                }
                                if (objJson.has("professorId")) {
                                    hudongCommentBean.setProfessorId(objJson.getString("professorId"));
                                }
                                if (objJson.has("commentId")) {
                                    hudongCommentBean.setCommentId(objJson.getString("commentId"));
                                }
                                if (objJson.has("username")) {
                                    hudongCommentBean.setUsername(objJson.getString("username"));
                                }
                                if (objJson.has("usertopic")) {
                                    hudongCommentBean.setUsertopic(objJson.getString("usertopic"));
                                }
                                if (objJson.has("inputtime")) {
                                    hudongCommentBean.setInputtime(objJson.getString("inputtime"));
                                }
                                if (objJson.has("isreply")) {
                                    hudongCommentBean.setIsreply(objJson.getString("isreply"));
                                }
                                if (objJson.has("replyname")) {
                                    hudongCommentBean.setReplyname(objJson.getString("replyname"));
                                }
                                if (objJson.has("comments")) {
                                    hudongCommentBean.setComments(objJson.getString("comments"));
                                }
                                hudongCommentBeansList.add(hudongCommentBean);
                            }
                            // total comes from the "total" field via toString and parseInt; a
                            // missing or non-numeric value throws and falls into the catch, which
                            // sends code 2.
                            total = Integer.parseInt(jsonObject.get("total").toString());
                            Message message = new Message();
                            message.what = 1;
                            // isMore travels in obj so the handler knows whether to extend the
                            // existing adapter or replace it.
                            message.obj=isMore;
                            myHandler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure only stops the refresh and load-more indicators; the list
                    // keeps whatever it held.
                    Message message = new Message();
                    message.what = 2;
                    myHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Message message = new Message();
                message.what = 2;
                myHandler.sendMessage(message);
            }

            @Override
            public void onCancelled(CancelledException cex) {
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
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper and its cases may touch views.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Load-more stays on while fewer comments are held than the server total, and
                    // page moves on. For example, total 25 with 10 loaded sets page to 2. Once 25
                    // are held, load-more is switched off.
                    if(hudongCommentBeansList.size()<total){
                        smoothListView.setLoadMoreEnable(true);
                        page++;
                    }else{
                        smoothListView.setLoadMoreEnable(false);
                    }
                    smoothListView.stopRefresh();
                    smoothListView.stopLoadMore();
                    // A load-more passes the shared list to the existing adapter. A first load or
                    // a refresh detaches the old adapter and builds a new one over the same list.
                    if((boolean)msg.obj){
                        mAdapter.addData(hudongCommentBeansList);
                    }else{
                        smoothListView.setAdapter(null);
                        mAdapter = new LiveCommentAdapter(FocusDetailActivity.this, hudongCommentBeansList);
                        smoothListView.setAdapter(mAdapter);
                    }
                    // Only after a refresh or load-more does the comment count switch from the
                    // intent's value to the server's total.
                    if (refreshCommentCount) {
                        fvCommentCount.setText("  评论 " + total + "  ");
                        headerFilterViewView.setCommentCount("  评论 " + total + "  ");
                    }
                    break;
                case 2:
                    smoothListView.stopRefresh();
                    smoothListView.stopLoadMore();
                    break;
                case 3: // 点赞
                    // Marks the like so finish returns the new count and the row position to the
                    // caller.
                    praiseFlag=1;
                    praiseCount=msg.obj.toString();
                    iv_praise.setImageResource(R.drawable.icon_zan_hover);
                    tv_detail_praise.setTextColor(mContext.getResources().getColor(R.color.orange));
                    // After a like, this label shows the new count, as do the top bar and the
                    // filter header.
                    tv_detail_praise.setText(praiseCount);
                    fvPraiseCount.setText("赞 " + praiseCount);
                    headerFilterViewView.setPraiseCount("赞 " + praiseCount);
                    break;

                // Sent for an empty reply, a "fail" reply, an exception, an error or a cancelled
                // like request.
                case 4:
                    showToast(FocusDetailActivity.this, "点赞失败！");
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Next comment page to request: it starts at 1, is reset by onRefresh and is advanced by
     * handler case 1.
     */
    private int page=1;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgTitleBack:
                back();
                break;
            // Opens the comment composer with the professor id, the list type and the post time
            // that identify this post.
            case R.id.tv_jump_to_comment:
                Intent intent = new Intent();
                intent.putExtra("professorId", analystBean.getProfessorId());
                intent.putExtra("type", type);
                intent.putExtra("procommentTime", focusBean.getCommentTime());
                intent.setClass(this, PostCommentActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_praise:
                praiseMethod(analystBean.getProfessorId());
                break;
        }
    }
    //点赞方法
    private void praiseMethod(String professorId) {
        RequestParams params = new RequestParams("http://www.sample-app.example/index.php?m=proComment&c=app&a=stickyLikeApp");
        params.addBodyParameter("professorId", professorId);
        params.addBodyParameter("userid", UserInfo.getUserId());
        params.addBodyParameter("procommentTime", focusBean.getCommentTime());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String receive) {

                try {
                    if ("".equals(receive)) {
                        Message message = new Message();
                        message.what = 4;
                        myHandler.sendMessage(message);
                    } else {
                        // Handled the same way as in the comment request: any reply containing
                        // "errorno" sets the access flag and closes the screen.
                        if(receive.contains("errorno")){
                            competence=-1;
                            finish();
                        }else if ("liked".equals(receive)) {
                            showToast(FocusDetailActivity.this, "您已经点过赞了");
                        } else if ("fail".equals(receive)) {
                            Message message = new Message();
                            message.what = 4;
                            myHandler.sendMessage(message);
                        } else {//点赞成功，初始化数据
                            Message message = new Message();
                            message.what = 3;
                            message.obj = receive;//赞的数量
                            myHandler.sendMessage(message);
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
            public void onCancelled(CancelledException cex) {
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
    public void finish() {
        // A result is set only when a like succeeded or access was denied; otherwise the caller
        // gets the default cancelled result. -1 is the value of Activity.RESULT_OK. The bundle
        // holds the like count and row index, the "competence" flag, or both.
        if(praiseFlag==1||competence==-1){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if(praiseFlag==1){
                bundle.putString("praiseCount", praiseCount);
                bundle.putInt("positionIndex", positionIndex);
            }
            if(competence==-1){
                bundle.putString("competence", "-1");
            }
            intent.putExtras(bundle);
            setResult(-1, intent);
        }
        super.finish();
    }

    /**
     * The back arrow goes through finish, so the like or access result is still returned.
     */
    private void back() {
        finish();
    }


}
