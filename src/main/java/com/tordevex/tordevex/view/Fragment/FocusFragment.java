/*
 * Shows one pinned comment by the commentator whose `AnalystBean` arrives under the "data"
 * argument, in a `RecyclerView` with a placeholder layout for the empty case. `onInitData` fetches
 * the comment with an xUtils GET and always reports back through `myHandler`, except when the body
 * contains "errorno". A message with `what` 1 carries a `FocusBean` and replaces the adapter with
 * a one-item list. A message with `what` 2 clears the list and shows the placeholder. Loads start
 * from `onCreateView`, pull-to-refresh, `refresh` and a self-rescheduling timer. `startTime` arms
 * that timer, `onStart` and un-hiding start it, and hiding and `onDestroy` stop it.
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
import com.tordevex.tordevex.adapte.FocusAdapter;
import com.tordevex.tordevex.beans.AnalystBean;
import com.tordevex.tordevex.beans.FocusBean;
import com.tordevex.tordevex.beans.InteractiveLiveCommentBean;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.helper.RecycleVIewScrollHelper;
import com.tordevex.tordevex.utility.CheckNetWorkflag;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FocusFragment extends Fragment implements View.OnClickListener, RecycleVIewScrollHelper.OnScrollPositionChangedListener {

    /**
     * Only cleared at the start of each successful response; nothing in this class adds to it.
     */
    ArrayList<InteractiveLiveCommentBean> list = new ArrayList<>();
    private AnalystBean analystBean;
    /**
     * 2 * 60 * 1000 = 120000 ms, used as the one-shot delay of each timer task rather than as a
     * repeat period.
     */
    private int timeRefresh = 2 * 60 * 1000;// 自动刷新数据的时间戳（2分钟）
    private RecyclerView interactiveLiveLv;
    private LinearLayout lv_interative_live;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds at most one bean: case 1 of `myHandler` clears it and adds the latest one before
     * handing it to a new `FocusAdapter`.
     */
    private ArrayList<FocusBean> focusBeans = new ArrayList<>();
    private TextView tv;
    private FocusAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // The timer that posts refresh messages is stopped first. Then pending messages are
        // dropped so none reaches onInitData once the fragment is gone.
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
        } catch (Exception e) {

        }
        mhandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_focus, null, false);
        interactiveLiveLv = (RecyclerView) view.findViewById(R.id.list_view);
        tv = (TextView) view.findViewById(R.id.tv_test);
        lv_interative_live = (LinearLayout) view.findViewById(R.id.lv_interative_live);

        // The helper reports scroll state back to this fragment through `onScrollToTop`,
        // `onScrollToBottom` and `onScrollToUnknown`; its flags are set before it is attached to
        // the list.
        mScrollHelper = new RecycleVIewScrollHelper(this);
        mScrollHelper.setCheckScrollToTopBottomTogether(false);
        mScrollHelper.setCheckScrollToTopFirstBottomAfter(false);
        mScrollHelper.setCheckIfItemViewFullRecycleViewForBottom(true);
        mScrollHelper.setCheckIfItemViewFullRecycleViewForTop(true);
        mScrollHelper.setTopOffsetFaultTolerance(100);
        mScrollHelper.setBottomFaultTolerance(100);
        mScrollHelper.attachToRecycleView(interactiveLiveLv);

        // Requires a Serializable `AnalystBean` under "data"; `analystBean` is dereferenced by
        // every later load, including the timer's.
        analystBean = (AnalystBean) getArguments().getSerializable("data");
        // When the network check fails, no request is sent and the placeholder keeps its inflated
        // visibility.
        if (CheckNetWorkflag.checkNetwork()) {
            onInitData(analystBean.getProfessorId());

        } else {
            showToast(getActivity(), "网络连接异常，请检查网络设置。");
        }
        // The layout manager is set after `onInitData` is called. The result still finds it in
        // place, because `myHandler` delivers on the main thread only after `onCreateView`
        // returns.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        interactiveLiveLv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is dismissed at once, so a pull-to-refresh shows no progress while
                // the request runs.
                mSwipeRefreshLayout.setRefreshing(false);
                if (CheckNetWorkflag.checkNetwork()) {
                    onInitData(analystBean.getProfessorId());
                } else {
                    showToast(getActivity(), "网络连接异常，请检查网络设置。");
                }
            }
        });

        return view;
    }

    /**
     * 联网访问数据
     *
     * @param professorId
     */
    private void onInitData(String professorId) {
        // The request names the commentator and the current user, and the reply is a single JSON
        // object describing one comment.
        String url = "http://api.stocks.example/index.php?m=proComment&c=app&a=getStickyCommentApp";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("commentator", professorId);
        params.addBodyParameter("userid", UserInfo.getUserId());
        // 联网请求数据
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled request is treated like a failure: `what` 2 empties the list and
                // shows the placeholder.
                Message message = new Message();
                message.what = 2;
                myHandler.sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Message message = new Message();
                message.what = 2;
                myHandler.sendMessage(message);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String receive) {
                try {
                    list.clear();
                    // An empty body means there is no pinned comment, so the placeholder is shown.
                    if ("".equals(receive)) {
                        Message message = new Message();
                        message.what = 2;
                        myHandler.sendMessage(message);
                    } else if (receive.contains("errorno")) {
                        Toast.makeText(getActivity(), "您的权限不足，请检查您的权限！", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    } else {
                        // Each field is copied only when its key is present; absent keys leave the
                        // bean's own defaults.
                        FocusBean focusBean = new FocusBean();
                        JSONObject objJson = new JSONObject(receive);
                        if (objJson.has("commentType")) {
                            focusBean.setCommentType(objJson.getString("commentType"));
                        }
                        if (objJson.has("comment")) {
                            focusBean.setComment(objJson.getString("comment"));
                        }
                        if (objJson.has("commentTime")) {
                            focusBean.setCommentTime(objJson.getString("commentTime"));
                        }
                        if (objJson.has("readed")) {
                            focusBean.setReaded(objJson.getString("readed"));
                        }
                        if (objJson.has("comments")) {
                            focusBean.setComments(objJson.getString("comments"));
                        }
                        if (objJson.has("liked")) {
                            focusBean.setLiked(objJson.getString("liked"));
                        }
                        if (objJson.has("Id")) {
                            focusBean.setId(objJson.getString("Id"));
                        }
                        if (objJson.has("inputtime")) {
                            focusBean.setInputtime(objJson.getString("inputtime"));
                        }
                        if (objJson.has("isred")) {
                            focusBean.setIsred(objJson.getString("isred"));
                        }
                        if (objJson.has("userid")) {
                            focusBean.setUserid(objJson.getString("userid"));
                        }
                        if (objJson.has("status")) {
                            focusBean.setStatus(objJson.getString("status"));
                        }
                        // "pic" is a comma-separated list, e.g. "a.jpg,b.jpg" gives ["a.jpg",
                        // "b.jpg"], while "a.jpg," gives ["a.jpg"] because split drops trailing
                        // empty strings; an absent or empty value leaves pic unset.
                        if (objJson.has("pic") && objJson.getString("pic") != null && !"".equals(objJson.getString("pic"))) {
                            ArrayList<String> pic = new ArrayList<String>();
                            String[] index = objJson.getString("pic").split(",");
                            for (int j = 0; j < index.length; j++) {
                                pic.add(index[j]);
                            }
                            focusBean.setPic(pic);
                        }
                        // The parsed bean travels in `obj` so that rendering happens on the
                        // handler's thread, not in the callback.
                        Message message = new Message();
                        message.what = 1;
                        message.obj = focusBean;
                        myHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // A JSON parse failure, or any other exception in this branch, falls back to
                    // the placeholder.
                    Message message = new Message();
                    message.what = 2;
                    myHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Renders results from `onInitData`: case 1 shows the bean in `msg.obj`, and case 2 shows the
     * empty state.
     */
    Handler myHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        interactiveLiveLv.removeAllViews();
                    } catch (Exception e) {
                    }
                    try {
                        FocusBean listBean = (FocusBean) msg.obj;
                        // The adapter is rebuilt for each result rather than updated in place, so
                        // the list always shows exactly the newest bean.
                        interactiveLiveLv.setAdapter(null);
                        focusBeans.clear();
                        focusBeans.add(listBean);
                        adapter = new FocusAdapter(FocusFragment.this, focusBeans, analystBean);
                        interactiveLiveLv.setAdapter(adapter);
                        lv_interative_live.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    interactiveLiveLv.setAdapter(null);
                    lv_interative_live.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Replacing `analystBean` also makes later pull-to-refresh and timer loads use the new
     * professor id.
     */
    public void refresh(AnalystBean analyst) {
        analystBean = analyst;
        onInitData(analystBean.getProfessorId());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    private RecycleVIewScrollHelper mScrollHelper = null;

    @Override
    public void onScrollToTop() {
        // Null-guarded; with no listener, reaching the top does nothing.
        if (mTopistener != null) {
            mTopistener.onHide();
        }
    }

    @Override
    public void onScrollToBottom() {
    }

    @Override
    public void onScrollToUnknown(boolean isTopViewVisible, boolean isBottomViewVisible) {
        // Child 0 is the first attached item view, and its adapter position shows whether the list
        // has left its first item; the listener's `onShown` fires only when that position is not
        // 0.
        View topView = interactiveLiveLv.getLayoutManager().getChildAt(0);   //获取可视的第一个view
        int lastPosition = interactiveLiveLv.getLayoutManager().getPosition(topView);  //获取该view的位置
        if (lastPosition != 0) {
            if (mTopistener != null) {
                mTopistener.onShown();
            }
        }
    }

    /**
     * Request code 1003 returns a "competence" flag plus the new praise count and item index for
     * one list row.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1003:
                if (intent == null) {
                    return;
                }
                // A competence of "-1" means access was refused, so the host activity is closed
                // instead of updating the row.
                if ("-1".equals(intent.getStringExtra("competence"))) {
                    showToast(getActivity(), "您的权限不够");
                    getActivity().finish();
                    return;
                }

                String praiseCount = intent.getStringExtra("praiseCount");
                // The index defaults to 0 when the extra is missing. `adapter` is only assigned in
                // case 1 of `myHandler`, so a result before any successful load finds it null.
                int position = intent.getIntExtra("positionIndex", 0);
                adapter.refreshPraise(position, praiseCount);
                break;

            default:
                break;
        }
    }

    /**
     * Replaced by `startTime`, and cancelled and nulled both in `onDestroy` and when the fragment
     * is hidden.
     */
    private Timer timer;
    private TimerTask task;

    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        // Runs on the main thread each time the timer fires. It loads only when the network check
        // passes, and always reschedules.
        public void handleMessage(Message message) {
            if (CheckNetWorkflag.checkNetwork()) {
                onInitData(analystBean.getProfessorId());
            }
            // 启动定时任务
            startTime();
        }

    };

    /**
     * Schedules a single run after timeRefresh ms. The repeat comes from mhandler calling
     * startTime again. Each call cancels and replaces the timer and task fields.
     */
    private void startTime() {
        // Cancelling the old timer keeps at most one pending tick, e.g. when `onStart` and an
        // un-hide both call this.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                // `TimerTask.run` executes on the `Timer`'s own thread; posting to `mhandler`
                // moves the load and the view updates onto the main thread.
                Message message = mhandler.obtainMessage();
                mhandler.sendMessage(message);
            }
        };
        timer.schedule(task, timeRefresh);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each start arms a fresh 120000 ms wait before the first automatic reload.
        startTime();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Dropping queued messages from both handlers discards a pending render and a pending tick
        // before the visibility change takes effect.
        myHandler.removeCallbacksAndMessages(null);
        mhandler.removeCallbacksAndMessages(null);
        super.onHiddenChanged(hidden);
        // Hiding stops the cycle; showing restarts it with a full 120000 ms wait rather than
        // resuming the old one.
        if (hidden) {
            try {

                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (task != null) {
                    task.cancel();
                    task = null;
                }

            } catch (Exception e) {

            }
        } else {
            startTime();
        }
    }

    private OnTopListener mTopistener;

    /**
     * `onHide` is called when the list reaches its top, and `onShown` when the first visible item
     * is not at position 0.
     */
    public interface OnTopListener {
        void onHide();

        void onShown();
    }

    /**
     * A null context, as `getActivity` gives once the fragment is detached, skips the toast
     * instead of failing.
     */
    protected void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

}
