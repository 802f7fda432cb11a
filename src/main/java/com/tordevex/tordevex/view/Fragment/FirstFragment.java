/*
 * Drives a home screen made of an auto-rotating image banner, a short news ticker, an
 * unread-message badge and a row of tiles that open other activities, some only after a login or
 * permission check. onCreateView binds the views, prepares the pager, starts the banner fetch and
 * registers click listeners. onStart refreshes the ticker and, for logged-in users, the badge.
 * Banner data goes from Asy's background fetch into Urllist and getLoadPic, which builds the dot
 * indicators and an ImagerAdapter, and the scroll listener keeps the dots in step. The live-video
 * tile sends an HTTP request whose callback posts a code to myHandler, and myHandler decides on
 * its looper whether to open the room.
 */
package com.tordevex.tordevex.view.Fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.beans.LunboPicBean;
import com.tordevex.tordevex.common.MyEvent;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.helper.MessageDB;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.utility.DateTools;
import com.tordevex.tordevex.utility.StringUtils;
import com.tordevex.tordevex.view.CaijingCommentActivity;
import com.tordevex.tordevex.view.FindView.CaiJingActivity;
import com.tordevex.tordevex.view.FindView.DuoKongPKActivity;
import com.tordevex.tordevex.view.FindView.MessageActivity;
import com.tordevex.tordevex.view.FindView.RealTimeNewsActivity;
import com.tordevex.tordevex.view.JinrongbaikeActivity;
import com.tordevex.tordevex.view.LiveVideoRoomFraActivity;
import com.tordevex.tordevex.view.ResearchReportActivity;
import com.tordevex.tordevex.view.WebViewActivity;
import com.tordevex.tordevex.view.customview.ViewPagerScroller;
import com.tordevex.tordevex.view.slideviewpager.CycleViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The fragment is its own click listener. initView registers it on eight bound views, and onClick
 * dispatches on the view id; first_wode_red and first_xiaoxi_red get no listener.
 */
public class FirstFragment extends FragmentBase implements View.OnClickListener {
    /**
     * The bound fields stay null until ButterKnife.bind in onCreateView runs the generated binder.
     */
    @Bind(R.id.first_text_real_time)
    TextView first_text_real_time;
    @Bind(R.id.first_liner_duokong)
    LinearLayout first_liner_duokong;
    @Bind(R.id.first_liner_guolong)
    LinearLayout first_liner_guolong;
    @Bind(R.id.first_liner_caijing)
    LinearLayout first_liner_caijing;
    @Bind(R.id.first_relate_shipin)
    RelativeLayout first_relate_shipin;
    @Bind(R.id.first_relate_neican)
    RelativeLayout first_relate_neican;
    @Bind(R.id.first_liner_toujiao)
    LinearLayout first_liner_toujiao;
    @Bind(R.id.first_wode_red)
    View first_wode_red;
    @Bind(R.id.first_top_right)
    RelativeLayout first_top_right;
    @Bind(R.id.first_xiaoxi_red)
    Button first_xiaoxi_red;

    //图片轮播
    private CycleViewPager first_vpImage;
    private LinearLayout first_vgImage;

    // 轮播图片
    private String TAG = "SlideShowView-----------发现轮播图";
    // 装小圆点的ImageView数组
    private ImageView[] tips = new ImageView[3];
    private ImagerAdapter adapter;

    /**
     * Holds the banner entries from the last successful Asy fetch, and is null before that. Page
     * click handlers read each entry's url and title from it by position.
     */
    private List<LunboPicBean> Urllist;
    // 判断图片滚动是否循环,默认false
    private boolean isCycle = false;
    private boolean isWheel = false;
    // 轮播时间,默认5秒
    private int time = 5 * 1000;
    private int currentPosition = 0;


    private int WHEEL = 100;
    private int WHEEL_WAIT = 101;
    private long releaseTime = 0;

    private boolean isScrolling = false;
    // 图片集合
    private List<LunboPicBean> listViews = null;

    // 图片缓存
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * The same options are used for every banner image. The placeholder drawable appears when an
     * entry's src is empty or loading fails, results are cached in memory and on disk, and the
     * view is reset before each load.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.zhongyingdahushi)
            .showImageOnFail(R.drawable.zhongyingdahushi).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .resetViewBeforeLoading(true).build();

    public FirstFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the host adds it to the
        // container.
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        // Must run before initView, which calls setOnClickListener on the bound fields.
        ButterKnife.bind(this, view);
        loadViewPage(view);
        // The banner is fetched once per view creation, not on each onStart. Its result needs
        // first_vpImage and first_vgImage, which loadViewPage has just looked up.
        new Asy().execute();
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the ticker refreshes each time the fragment becomes visible
        // again.
        new MyAsy().execute();
        if (UserInfo.isLogin()) {
            // The badge query runs only for a logged-in user, so when logged out the badge keeps
            // whatever state it had.
            new MessageAsy().execute();
        }

        // Nothing in this class makes first_wode_red visible again after this.
        first_wode_red.setVisibility(View.GONE);
    }

    private void initView() {
        first_liner_duokong.setOnClickListener(this);
        first_liner_guolong.setOnClickListener(this);
        first_liner_caijing.setOnClickListener(this);
        first_top_right.setOnClickListener(this);
        first_relate_shipin.setOnClickListener(this);
        first_relate_neican.setOnClickListener(this);
        first_liner_toujiao.setOnClickListener(this);
        first_text_real_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.first_top_right:
                startActivity(MessageActivity.class);

                break;
            case R.id.first_relate_neican:
                // The tile is blocked when php_cms is empty or "18"; any other value opens
                // ResearchReportActivity.
                String neican = UserInfo.getPhp_cms();
                if (strIsNullOrEmpty(neican)) {
                    showToast(getActivity(), "您的权限不够");
                    return;
                }
                if ("18".equals(neican)) {
                    showToast(getActivity(), "您的权限不够");
                    return;
                }
                startActivity(ResearchReportActivity.class);
                break;
            case R.id.first_relate_shipin:
                // No permission check happens here. It runs later in myHandler, after the server
                // reply arrives.
                onInitLivingSourse();
                break;
            case R.id.first_liner_duokong:
                String duokong = UserInfo.getPhp_cms();
                if (strIsNullOrEmpty(duokong)) {
                    showToast(getActivity(), "您的权限不够");
                    return;
                }
                // Only the listed values act: "24" and "5" open DuoKongPKActivity, "18" and "2"
                // show the permission toast, and any other non-empty value does nothing.
                switch (duokong) {
                    case "24":
                        startActivity(DuoKongPKActivity.class);
                        break;
                    case "5":
                        startActivity(DuoKongPKActivity.class);
                        break;
                    case "18":
                        showToast(getActivity(), "您的权限不够");
                        break;
                    case "2":
                        showToast(getActivity(), "您的权限不够");
                        break;
                }
                break;
            case R.id.first_liner_caijing:
                startActivity(CaiJingActivity.class);
                break;
            case R.id.first_liner_guolong:
                // Requires login; a logged-out user gets only the toast.
                if (UserInfo.isLogin()) {
                    startActivity(CaijingCommentActivity.class);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            case R.id.first_liner_toujiao:
                if (UserInfo.isLogin()) {
                    Intent intent = new Intent(getActivity(), JinrongbaikeActivity.class);
                    startActivity(intent);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            case R.id.first_text_real_time:
                startActivity(RealTimeNewsActivity.class);
                break;
        }

    }

    /**
     * 初始化viewpage
     *
     * @param mView
     */
    private void loadViewPage(View mView) {
        try {
            // Looked up by hand because these two views are not @Bind fields.
            first_vpImage = (CycleViewPager) mView.findViewById(R.id.first_vpImage);
            first_vgImage = (LinearLayout) mView.findViewById(R.id.first_vgImage);


            new ViewPagerScroller(getActivity()).initViewPagerScroll(first_vpImage);

            // Starts the dot container empty, since getLoadPic appends one dot per banner entry to
            // it.
            first_vgImage.removeAllViews();

            first_vpImage.removeAllViews();

            first_vpImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                    // Runs on every scroll frame. It hides the dot row for a single picture, then
                    // focuses the dot at position modulo the list size and unfocuses the rest;
                    // with 3 entries and position 4, 4 % 3 = 1 and the second dot is focused.
                    // Until getLoadPic sets listViews the null check skips everything, so the
                    // initial three empty slots in tips are never touched.
                    for (int i = 0; i < tips.length; i++) {
                        if (listViews != null) {
                            if (listViews.size() == 1) {
                                first_vgImage.setVisibility(View.INVISIBLE);
                            } else {
                                first_vgImage.setVisibility(View.VISIBLE);

                            }
                            tips[i].setBackgroundResource(R.drawable.entry_dots_unfocused);
                            if (i == position % listViews.size()) {
                                tips[i].setBackgroundResource(R.drawable.entry_dots_focused);
                            }
                        }

                    }
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });

        } catch (Exception ex) {

        }
    }

    /**
     * 加载轮播图片与指示小圆点
     *
     * @param videolist
     */
    private void getLoadPic(List<LunboPicBean> videolist) {
        try {
            List<ImageView> imageViews = new ArrayList<ImageView>();

            // The dot array is resized to the entry count so each picture gets exactly one dot.
            tips = new ImageView[videolist.size()];

            for (int i = 0; i < tips.length; i++) {
                ImageView imageView = new ImageView(getActivity());
                // Sizes and margins are raw pixels: a 15x15 dot with 7 px on each side.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
                tips[i] = imageView;
                // 默认第一个点选取 故背景标为选取状态
                if (i == 0) {

                    tips[i].setBackgroundResource(R.drawable.entry_dots_focused);
                } else {
                    tips[i].setBackgroundResource(R.drawable.entry_dots_unfocused);
                }
                lp.setMargins(7, 0, 7, 0);
                imageView.setLayoutParams(lp);
                first_vgImage.addView(imageView);
            }

            // Set only after the dots exist, because the scroll listener indexes tips by
            // listViews.size().
            listViews = videolist;

            adapter = new ImagerAdapter(listViews);

            // Auto-scroll starts only for two or more pictures; with zero or one it is stopped.
            if (videolist.size() <= 1) {
                first_vpImage.stopAutoScroll();
            } else {
                first_vpImage.startAutoScroll();
            }
            first_vpImage.setAdapter(adapter);
            currentPosition = 0;

        } catch (Exception ex) {

        }

    }

    /**
     * 填充ViewPager的页面适配器
     */

    private class ImagerAdapter extends PagerAdapter {
        private List<LunboPicBean> list;

        public ImagerAdapter(List<LunboPicBean> list) {
            this.list = list;

        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so the pager then shows no pages.
            return list != null && list.size() > 0 ? list.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added for this position.
            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup arg0, int position) {
            ImageView view = new ImageView(getActivity());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The image address is a fixed host prefix plus the entry's src. A failed load falls
            // back to the placeholder in mConfig.
            mImageLoader.displayImage("http://www.newsportal.example" + list.get(position).getSrc(), view, mConfig);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Urllist is the same list object the adapter was built from, because Asy
                    // passes one mTopics to both. The click opens WebViewActivity only when the
                    // entry's url is non-null and non-empty, and passes the title, an empty FLAG
                    // and the url.
                    if (Urllist.get(position).getUrl() != null && !"".equals(Urllist.get(position).getUrl())) {
                        String url = Urllist.get(position).getUrl();
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("Title", "" + Urllist.get(position).getTitle());
                        intent.putExtra("FLAG", "");
                        intent.putExtra("URL", url);
                        getActivity().startActivity(intent);
                    }

                }
            });
            ((ViewPager) arg0).addView(view);
            return view;
        }


        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged
            // instead of reusing existing ones.
            return POSITION_NONE;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner's rotation so it does not keep running after the fragment is gone.
        first_vpImage.stopAutoScroll();
    }

    @Override
    protected boolean listNullOrEmpty(List<?> lst) {
        // Treats null the same as an empty list; both onPostExecute methods below rely on this.
        return lst == null || lst.isEmpty();
    }

    /**
     * 获取轮播图信息网络数据  postLiveLunboPic

     异步................*/
    class Asy extends AsyncTask<Void, Void, ArrayList<LunboPicBean>> {

        @Override
        protected ArrayList<LunboPicBean> doInBackground(Void... params) {
            ArrayList<LunboPicBean> mTopics = null;
            try {
                //从服务器得到数据
                String postUrl = "9";
                // Any exception leaves mTopics null, which onPostExecute treats as nothing to
                // show, so the banner stays empty.
                mTopics = DataManager.postLiveLunboPic(postUrl);
            } catch (Exception e) {
                e.getMessage();
            }
            return mTopics;
        }

        @Override
        protected void onPostExecute(ArrayList<LunboPicBean> mTopics) {
            super.onPostExecute(mTopics);
            if (mTopics != null) {
                // Stored before getLoadPic builds the pages, so click handlers can always find
                // their entry.
                Urllist = mTopics;

                getLoadPic(mTopics);
            }
        }
    }

    /**
     * 视频直播
     */

    public final int GET_LIVE_ANALYST_SUCCESS = 5;
    /**
     * These are the two message codes that onInitLivingSourse's callback sends to myHandler.
     */
    public final int GET_LIVE_ANALYST_FAILURE = 6;

    /**
     * Created with the default constructor, so it is tied to the looper of the thread that
     * constructs the fragment. There it turns the network callback into UI work.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_LIVE_ANALYST_SUCCESS:
                    // The fragment may have detached while the request was in flight, and both
                    // showToast and startActivity need an activity.
                    if (getActivity() == null) {
                        break;
                    }
                    // Uses the same rule as the research tile: empty or "18" is refused, and any
                    // other value opens the live room.
                    String live = UserInfo.getPhp_cms();
                    if (strIsNullOrEmpty(live)) {
                        showToast(getActivity(), "您的权限不够");
                        break;
                    }
                    if ("18".equals(live)) {
                        showToast(getActivity(), "您的权限不够");
                        break;
                    }
                    startActivity(LiveVideoRoomFraActivity.class);
                    break;

                case GET_LIVE_ANALYST_FAILURE:
                    // A failure shows nothing here; it only broadcasts a MyEvent with "top" and
                    // 1004 to EventBus subscribers.
                    EventBus.getDefault().post(new MyEvent("top", 1004));
                    break;
            }

            super.handleMessage(msg);
        }
    };

    private void onInitLivingSourse() {


        RequestParams params = new RequestParams("http://www.newsportal.example/caiji/duquspeaker.php");
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // The reply counts as success when the body is neither empty nor exactly "[]";
                    // any other text, whatever its content, takes the success path.
                    if (!"".equals(s) && !"[]".equals(s)) {
                        Message message = new Message();
                        message.what = GET_LIVE_ANALYST_SUCCESS;
                        myHandler.sendMessage(message);
                    } else {

                        Message message = new Message();
                        message.what = GET_LIVE_ANALYST_FAILURE;
                        myHandler.sendMessage(message);
                    }
                } catch (Exception p) {

                    Message message = new Message();
                    message.what = GET_LIVE_ANALYST_FAILURE;
                    myHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                // Network errors and cancellations are both reported to myHandler as a failure.
                Message message = new Message();
                message.what = GET_LIVE_ANALYST_FAILURE;
                myHandler.sendMessage(message);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

                Message message = new Message();
                message.what = GET_LIVE_ANALYST_FAILURE;
                myHandler.sendMessage(message);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    class MessageAsy extends AsyncTask<Void, Void, List<com.tordevex.tordevex.entity.Message>> {
        @Override
        protected List<com.tordevex.tordevex.entity.Message> doInBackground(Void... voids) {
            // Reads the stored messages off the main thread; their count becomes the badge number.
            MessageDB messageDB = new MessageDB(getActivity());
            List<com.tordevex.tordevex.entity.Message> readingMessages = messageDB.selectMessage();
            return readingMessages;
        }

        @Override
        protected void onPostExecute(List<com.tordevex.tordevex.entity.Message> messages) {
            super.onPostExecute(messages);
            // With no messages the badge is hidden; otherwise it shows the count, so 3 messages
            // display "3".
            if (listNullOrEmpty(messages)) {
                first_xiaoxi_red.setVisibility(View.GONE);
            } else {
                first_xiaoxi_red.setVisibility(View.VISIBLE);
                first_xiaoxi_red.setText("" + messages.size());
            }
        }
    }


    class MyAsy extends AsyncTask<Void, Exception, ArrayList<com.tordevex.tordevex.entity.New>> {

        @Override
        protected ArrayList<com.tordevex.tordevex.entity.New> doInBackground(Void... params) {

            // Starts as an empty list, so a failed fetch returns empty and onPostExecute leaves
            // the ticker as it was.
            ArrayList<com.tordevex.tordevex.entity.New> mList = new ArrayList<>();

            try {
                mList = DataManager.getNews(5, false);

            } catch (Exception ex) {

            }
            return mList;
        }

        @Override
        protected void onPostExecute(ArrayList<com.tordevex.tordevex.entity.New> news) {
            super.onPostExecute(news);
            if (!listNullOrEmpty(news)) {
                // The ticker is rebuilt only when more than four items arrive; with four or fewer
                // the previous text stays.
                if (news.size() > 4) {
                    com.tordevex.tordevex.entity.New item;

                    // Cleared first because the lines below are appended one at a time.
                    first_text_real_time.setText("");
                    for (int i = 0; i < news.size(); i++) {
                        item = news.get(i);
                        // Items with an empty time are skipped, so the ticker may show fewer lines
                        // than news.size().
                        if (!strIsNullOrEmpty(item.getTime()) && !strIsNullOrEmpty("" + item.getMessage())) {
                            // Each line shows the formatted time in one font color, then a dash
                            // and the message with its HTML tags stripped in another, and ends
                            // with a line break.
                            first_text_real_time.append(Html.fromHtml
                                    ("<font color='#fc5f02'>" + DateTools.timestampToDate2(item.getTime()) + "</font><font color='#656565'>&nbsp;-&nbsp;" + StringUtils.delHTMLTag(item.getMessage()) + "</font><br>"));
                        }
                    }
                }


            }
        }
    }

}
