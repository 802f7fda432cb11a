/*
 * Shows the live comment feed for one analyst, whose AnalystBean arrives in the fragment
 * arguments, and keeps it current by polling. onInitData makes an xUtils GET request, parses the
 * JSON array into InteractiveLiveCommentBean objects and posts them to myHandler as what 1, or
 * posts what 2 for a failed or cancelled request. myHandler either rebuilds the adapter or appends
 * to it. liveId is the shared cursor: when it is empty the next response replaces the list, and
 * otherwise it is sent as clientCommentId. startTime arms a one-shot Timer that messages mhandler,
 * which fetches with liveId and re-arms the timer, so polling repeats every 15 s until the
 * fragment is hidden or destroyed. EventBus flag 1000 and the scroll-helper callbacks drive
 * scrolling to the top and the OnTopListener.
 */
package com.tordevex.tordevex.view.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.InteractiveLiveAdapter;
import com.tordevex.tordevex.beans.AnalystBean;
import com.tordevex.tordevex.beans.InteractiveLiveCommentBean;
import com.tordevex.tordevex.common.MyEvent;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.helper.RecycleVIewScrollHelper;
import com.tordevex.tordevex.utility.CheckNetWorkflag;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 互动直播
 */
public class InteractiveLiveFragment extends Fragment implements View.OnClickListener, RecycleVIewScrollHelper.OnScrollPositionChangedListener {

    private RecyclerView interactiveLiveLv;
    private InteractiveLiveAdapter adapter;
    private TextView tv;
    private AnalystBean analystBean;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout lv_interative_live;

    private OnTopListener mTopistener;
    /**
     * Rebuilt on every poll cycle, because each Timer runs one scheduled task only and a cancelled
     * Timer cannot be reused.
     */
    private Timer timer;

    //刷新间隔时间
    private int timeRefresh = 15 * 1000;

    private TimerTask task;

    /**
     * Callbacks for a back-to-top control: onHide fires when the list reaches its top, and onShown
     * fires when the first visible row is not position 0.
     */
    public interface OnTopListener {
        void onHide();

        void onShown();
    }



    /**
     * Backing list for the adapter; a full load swaps in the freshly parsed list object.
     */
    ArrayList<InteractiveLiveCommentBean> list = new ArrayList<>();
    /**
     * Receives EventBus events reposted by onEvent, with the event as obj; only flag 1000 acts
     * (scroll to top), and a failed cast is swallowed.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try{
                MyEvent event = (MyEvent) msg.obj;
                switch (event.getFlag()) {
                    case 1000:
                        onTopClick();
                        break;
                    default:
                        break;
                }
            }catch (Exception e){

            }
        }
    };


    /**
     * Applies fetch results on the handler's thread: what 1 carries the parsed comment list, and
     * what 2 signals a failed or cancelled request or a parse exception.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        ArrayList<InteractiveLiveCommentBean> index = (ArrayList<InteractiveLiveCommentBean>) msg.obj;
                        // An empty cursor means a full load: replace the list and attach a new
                        // adapter; otherwise only non-empty results are appended through addItems.
                        if (liveId == null || liveId.equals("")) {
                            list.clear();
                            list = index;
                            adapter = new InteractiveLiveAdapter(InteractiveLiveFragment.this, list, analystBean);
                            interactiveLiveLv.setAdapter(adapter);
                        } else {
                            if (index != null && index.size() > 0) {
                                adapter.addItems(index);
                            }
                        }
                        // Takes the first entry's commentId as the cursor for the next poll; an
                        // empty list throws here, the catch swallows it and liveId stays
                        // unchanged.
                        liveId = list.get(0).getCommentId();
                        // Hides the empty-state layout once rows are shown.
                        lv_interative_live.setVisibility(View.GONE);
                    } catch (Exception e) {

                    }
                    break;
                case 2:
                    // A failed poll also lands here; rows already shown are cleared only on a full load.
                    if (liveId == null || liveId.equals("")) {
                        // Only on a full load: detach the adapter and show the empty-state layout.
                        interactiveLiveLv.setAdapter(null);
                        lv_interative_live.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //必须添加 否则fragment 中接收不到事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        try{
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
        }catch (Exception e){

        }
        // Drops a queued poll tick; otherwise mhandler would fetch and call startTime again after
        // destruction.
        mhandler.removeCallbacksAndMessages(null);
    }

    /**
     * Poll cursor: null or "" makes the next request omit clientCommentId and replace the whole
     * list.
     */
    private String liveId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_interactive_live, null, false);
        interactiveLiveLv = (RecyclerView) view.findViewById(R.id.list_view);
        tv = (TextView) view.findViewById(R.id.tv_test);
        lv_interative_live = (LinearLayout) view.findViewById(R.id.lv_interative_live);
        // Reports top, bottom and in-between scroll states to the three
        // OnScrollPositionChangedListener methods below, using 100 as the top and bottom
        // tolerance.
        mScrollHelper = new RecycleVIewScrollHelper(this);
        mScrollHelper.setCheckScrollToTopBottomTogether(false);
        mScrollHelper.setCheckScrollToTopFirstBottomAfter(false);
        mScrollHelper.setCheckIfItemViewFullRecycleViewForBottom(true);
        mScrollHelper.setCheckIfItemViewFullRecycleViewForTop(true);
        mScrollHelper.setTopOffsetFaultTolerance(100);
        mScrollHelper.setBottomFaultTolerance(100);
        mScrollHelper.attachToRecycleView(interactiveLiveLv);

        //拿到fragment传的值
        analystBean = (AnalystBean) getArguments().getSerializable("data");
        //检测网络
        if (CheckNetWorkflag.checkNetwork()) {
            // First full load; passing "" leaves clientCommentId out of the request.
            onInitData(analystBean.getProfessorId(), "");
        } else {
            showToast(getActivity(), "网络连接异常，请检查网络设置。");
        }


        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        interactiveLiveLv.setLayoutManager(new LinearLayoutManager(getActivity()));

        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is stopped at once instead of waiting for the request to finish.
                mSwipeRefreshLayout.setRefreshing(false);
                //检测网络
                if (CheckNetWorkflag.checkNetwork()) {
                    // Resetting the cursor makes myHandler treat the response as a full reload.
                    liveId = "";
                    onInitData(analystBean.getProfessorId(), "");
                } else {
                    showToast(getActivity(), "网络连接异常，请检查网络设置。");
                }
            }
        });

        return view;
    }

    /**
     * Builds the request with the analyst id, the current user id and, only when id is non-empty,
     * the last-seen comment id; every outcome reaches myHandler except the "errorno" branch.
     */
    private void onInitData(String professorId, String id) {
        RequestParams params = new RequestParams("http://www.trading-live.example/index.php?m=proComment&c=app&a=getCommentsApp");
//        commentator:专家Id
        params.addBodyParameter("commentator", professorId);
//        userid:用户Id
        params.addBodyParameter("userid", UserInfo.getUserId());

        //liveId == ""  刷新列表
        if (id != null && !id.equals("")) {
//        clientCommentId:客户端上次留言的Id(不传该值时，从首次数据加载)
            params.addBodyParameter("clientCommentId", id);
        }

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String receive) {
                try {

                    if ("" == receive) {
                        Message message = new Message();
                        message.what = 2;
                        myHandler.sendMessage(message);
                    } else if (receive.contains("errorno")) {
                        Toast.makeText(getActivity(), "您的权限不足，请检查您的权限！", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    } else {
                        // Each array element becomes one bean, and only keys present in that
                        // element are set.
                        ArrayList<InteractiveLiveCommentBean> listIndex = new ArrayList<>();
                        JSONArray array = new JSONArray(receive);
                        InteractiveLiveCommentBean interactiveLiveCommentBean = null;
                        JSONObject objJson = null;
                        for (int i = 0; i < array.length(); i++) {
                            interactiveLiveCommentBean = new InteractiveLiveCommentBean();
                            objJson = new JSONObject(array.get(i).toString());
                            if (objJson.has("commentId"))
                                interactiveLiveCommentBean.setCommentId(objJson.getString("commentId"));
                            if (objJson.has("professorId"))
                                interactiveLiveCommentBean.setProfessorId(objJson.getString("professorId"));
                            if (objJson.has("commentType"))
                                interactiveLiveCommentBean.setCommentType(objJson.getString("commentType"));
                            if (objJson.has("comment"))
                                interactiveLiveCommentBean.setComment(objJson.getString("comment"));
                            if (objJson.has("isred"))
                                interactiveLiveCommentBean.setIsred(objJson.getString("isred"));
                            // Splits a comma-separated pic value into a list, e.g. "a.jpg,b.jpg"
                            // becomes ["a.jpg", "b.jpg"]; a missing or empty value leaves pic
                            // unset.
                            if (objJson.has("pic") && objJson.getString("pic") != null && !"".equals(objJson.getString("pic"))) {
                                ArrayList<String> pic = new ArrayList<>();
                                String[] index = objJson.getString("pic").split(",");
                                for (int j = 0; j < index.length; j++) {
                                    pic.add(index[j]);
                                }

                                interactiveLiveCommentBean.setPic(pic);
                            }
                            if (objJson.has("commentTime"))
                                interactiveLiveCommentBean.setCommentTime(objJson.getString("commentTime"));
                            if (objJson.has("liked"))
                                interactiveLiveCommentBean.setLiked(objJson.getString("liked"));
                            if (objJson.has("comments"))
                                interactiveLiveCommentBean.setComments(objJson.getString("comments"));
                            if (objJson.has("readed"))
                                interactiveLiveCommentBean.setReaded(objJson.getString("readed"));
                            if (objJson.has("userid"))
                                interactiveLiveCommentBean.setUserid(objJson.getString("userid"));
                            listIndex.add(interactiveLiveCommentBean);
                        }
                        Message message = new Message();
                        message.obj = listIndex;
                        message.what = 1;
                        myHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Any JSON or parsing exception is reported the same way as an empty result.
                    Message message = new Message();
                    message.what = 2;
                    myHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors and cancellations both go through the what 2 path.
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
     * Switches to another analyst and clears the cursor, so the response replaces the current
     * rows.
     */
    public void refresh(AnalystBean analyst) {
        analystBean = analyst;
        liveId = "";
        onInitData(analystBean.getProfessorId(), "");
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onScrollToTop() {
        if (mTopistener != null){
            mTopistener.onHide();
        }
    }

    @Override
    public void onScrollToBottom() {

    }

    @Override
    public void onScrollToUnknown(boolean isTopViewVisible, boolean isBottomViewVisible) {
        // Reads the adapter position of the first attached child; only a position other than 0
        // shows the back-to-top control.
        View top = interactiveLiveLv.getLayoutManager().getChildAt(0);
        int position = interactiveLiveLv.getLayoutManager().getPosition(top);
        if (position != 0 && mTopistener != null){
            mTopistener.onShown();
        }

    }

    private RecycleVIewScrollHelper mScrollHelper = null;

    /**
     * Reposts on dataHandler with what set to the event flag, so the handling runs on that
     * handler's thread.
     */
    @Subscribe
    public void onEvent(MyEvent event) {
        if (event != null) {
            Message.obtain(dataHandler, event.getFlag(), event).sendToTarget();
        }
    }

    /**
     * 响应返回顶部事件
     */
    public void onTopClick() {
        // The offset call afterwards aligns item 0 flush with the top edge.
        interactiveLiveLv.getLayoutManager().scrollToPosition(0);
        ((LinearLayoutManager) interactiveLiveLv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }

    /**
     * 设置onshow事件监听
     * 这里是一个按钮出现后隐藏的效果，所以有个onshow事件监听
     *
     * @param l 监听器
     */
    public void setOnShownListener(OnTopListener l) {
        mTopistener = l;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1002, a "competence" of "-1" closes the activity; otherwise the praise count
        // at positionIndex (default 0) is updated in the adapter.
        switch (requestCode) {
            case 1002:
                if (data != null) {
                    if ("-1".equals(data.getStringExtra("competence"))) {
                        showToast(getActivity(), "您的权限不足，请检查您的权限！");
                        getActivity().finish();
                        return;
                    }
                    String praiseCount = data.getStringExtra("praiseCount");
                    int position = data.getIntExtra("positionIndex", 0);
                    adapter.refreshPraise(position, praiseCount);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Skips the toast when the context is null, for example when getActivity returns null after
     * detachment.
     */
    protected void showToast(final Context context, final String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message message) {

            //检测网络
            if (CheckNetWorkflag.checkNetwork()) {
                onInitData(analystBean.getProfessorId(), liveId);
            }
            startTime();
        }
    };

    /**
     * Cancels any previous timer and schedules a single run after timeRefresh (15000 ms); the
     * repetition comes from mhandler calling back into this method.
     */
    private void startTime() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                Message message = mhandler.obtainMessage();
                mhandler.sendMessage(message);
            }
        };
        timer.schedule(task, timeRefresh);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Clears the cursor but does not fetch now; the first tick after 15 s performs a full
        // reload.
        liveId = "";
        startTime();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Discards pending results and ticks from both handlers before the visibility change takes
        // effect.
        myHandler.removeCallbacksAndMessages(null);
        mhandler.removeCallbacksAndMessages(null);
        super.onHiddenChanged(hidden);
        // Hiding stops the poll chain, and showing restarts it with a fresh 15 s delay.
        if (hidden) {
            try{
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (task != null) {
                    task.cancel();
                    task = null;
                }
            }catch (Exception e){

            }
        } else {
            startTime();
        }
    }

}
