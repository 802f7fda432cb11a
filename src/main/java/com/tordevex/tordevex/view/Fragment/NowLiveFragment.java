/*
 * Shows the live messages of one room and polls for more. The room comes from a TextLive argument,
 * and initView loads the first batch. onStart then arms a one-shot Timer whose tick goes through
 * mhandler, which starts another Asy load and re-arms the timer 15 seconds later. Asy passes the
 * user ID, the time field and the room ID to DataManager.postNowLive, appends what comes back, and
 * moves time to the UPDATE_DATE of the last held message. Polling stops while the fragment is
 * hidden and after onDestroy.
 */
package com.tordevex.tordevex.view.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.NowLiveAdapter;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.NowLive;
import com.tordevex.tordevex.entity.TextLive;
import com.tordevex.tordevex.utility.CheckNetWorkflag;
import com.tordevex.tordevex.utility.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NowLiveFragment extends Fragment {
    RecyclerView now_live_recycle;
    NowLiveAdapter adapter;
    /**
     * Messages held so far: replaced by the first non-empty result, then grown by appending later
     * batches.
     */
    ArrayList<NowLive> nowLives = new ArrayList<>();
    /**
     * UPDATE_DATE of the last held message, sent with each poll; null until the first non-empty
     * load.
     */
    String time;
    String room_id;
    TextLive textLive;
    private Timer timer;
    private TimerTask task;

    /**
     * Delay in milliseconds before each poll: 15 * 1000 = 15000, so 15 seconds.
     */
    private int timeRefresh = 15 * 1000;

    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // A tick loads only when the network check passes but re-arms the timer either way, so
            // polling continues and loads again once the network is back.
            if (CheckNetWorkflag.checkNetwork()) {
                new Asy().execute();
            } else {
                showToast(getActivity(), "网络连接异常，请检查网络设置。");
            }
            startTime();
        }
    };

    public NowLiveFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_now_live, container, false);
        now_live_recycle = (RecyclerView) view.findViewById(R.id.now_live_recycle);
        now_live_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        // An adapter kept from an earlier view is set again when the view is rebuilt, so held
        // messages reappear.
        if (adapter != null) {
            now_live_recycle.setAdapter(adapter);
        }
        // The "textLive" argument must be present; a null TextLive skips the first load, leaving
        // room_id null for later polls.
        textLive = (TextLive) this.getArguments().getSerializable("textLive");
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Arms the first timer; the load done in onCreateView does not start polling by itself.
        startTime();
    }

    private void initView() {
        if (textLive != null) {
            room_id = textLive.getROOM_ID();
            if (CheckNetWorkflag.checkNetwork()) {
                new Asy().execute();
            } else {
                showToast(getActivity(), "网络连接异常，请检查网络设置。");
            }

        }
    }

    protected boolean listNullOrEmpty(List<?> lst) {
        return lst == null || lst.isEmpty();
    }

    protected void showToast(Context context, String msg) {

        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Queued ticks are dropped in both cases. On hide, the timer and its task are cancelled
        // and cleared; on show, startTime arms a new 15-second timer.
        mhandler.removeCallbacksAndMessages(null);
        super.onHiddenChanged(hidden);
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
            } catch (Exception localException) {
            }
        } else {
            startTime();
        }
    }

    /**
     * Loads new live messages in the background and appends them to the list.
     */
    class Asy extends AsyncTask<Void, Void, ArrayList<NowLive>> {
        @Override
        protected ArrayList<NowLive> doInBackground(Void... voids) {
            ArrayList<NowLive> news = new ArrayList<>();
            news = DataManager.postNowLive(UserInfo.getUserId(), time, room_id);
            return news;
        }

        @Override
        protected void onPostExecute(ArrayList<NowLive> nowLive) {
            // While nothing is held, the result becomes the list. If it is non-empty, a new
            // adapter is set, the view jumps to the last message, and time records its
            // UPDATE_DATE. A null or empty result leaves nothing held, so the next poll takes this
            // branch again.
            if (listNullOrEmpty(nowLives)) {
                nowLives = nowLive;
                if (!listNullOrEmpty(nowLives)) {
                    adapter = new NowLiveAdapter(getActivity(), nowLives);
                    now_live_recycle.scrollToPosition(nowLives.size() - 1);
                    now_live_recycle.setAdapter(adapter);
                    time = nowLives.get(nowLives.size() - 1).getUPDATE_DATE();
                }
            } else {
                // Later batches are appended and the existing adapter is told to redraw. time
                // moves to the newest message: for example, appending 3 messages to 10 gives 13,
                // and time is read from index 12.
                if (nowLive != null && nowLive.size() > 0) {
                    showToast(getActivity(), "数据更新");
                    nowLives.addAll(nowLive);
                    adapter.notifyDataSetChanged();
                    time = nowLives.get(nowLives.size() - 1).getUPDATE_DATE();
                }
            }
            super.onPostExecute(nowLives);
        }
    }

    private void startTime() {
        // Replaces any earlier timer and drops ticks already queued before arming a new one.
        if (timer != null) {
            timer.cancel();
        }
        mhandler.removeCallbacksAndMessages(null);
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                Message message = mhandler.obtainMessage();
                mhandler.sendMessage(message);
            }
        };
        // One-shot schedule; the repetition comes from mhandler calling startTime after each tick.
        timer.schedule(task, timeRefresh);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer and its task and drops queued ticks, so no further polls are
        // scheduled.
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
        } catch (Exception localException) {
        }
        mhandler.removeCallbacksAndMessages(null);
    }
}
