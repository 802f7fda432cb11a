/*
 * Lists a commentator's strategies for one chosen day. `initView` takes today's date and the
 * `AnalystBean` from the "data" argument, starts a load and arms a 5-minute timer. Each load is a
 * new `myAsy`, which builds a year-month-day string from the date fields, fetches the list through
 * `DataManager` in the background and installs a new adapter. The date picker rewrites the date
 * fields and reloads. `refresh` swaps the commentator and reloads. Each timer tick reloads and
 * re-arms the timer until `onDestroy` cancels it.
 */
package com.tordevex.tordevex.view.Fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.StrategyAdapter;
import com.tordevex.tordevex.beans.AnalystBean;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.Strategy;
import com.tordevex.tordevex.utility.DataManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class HistoryStrategyFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.allwin_history)
    RecyclerView allwin_history;
    @Bind(R.id.allwin_timePick)
    TextView allwin_timePick;
    String commentator;
    ArrayList<Strategy> strategies_list = new ArrayList<>();
    StrategyAdapter strategyAdapter;
    private AnalystBean analystBean;
    /**
     * `year`, `monthOfYear` and `dayOfMonth` form the query date; `hourOfDay` and `minute` are
     * filled in but never used in a query.
     */
    private int year;
    private int dayOfMonth;
    private int hourOfDay;
    private int minute;
    private int monthOfYear;
    private String time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_strategy, container, false);
        // Binding must come before `initView`, which uses both bound views.
        ButterKnife.bind(this, view);

        initView();
        return view;
    }

    private void initView() {
        allwin_history.setLayoutManager(new LinearLayoutManager(getActivity()));

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // `Calendar.MONTH` is zero-based, so January is 0; the +1 is applied when the query string
        // is built.
        monthOfYear = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // Requires an `AnalystBean` under "data"; its professor id becomes the commentator for
        // every load.
        analystBean = (AnalystBean) getArguments().getSerializable("data");
        commentator = analystBean.getProfessorId();

        // 加载数据
        new myAsy().execute();
        allwin_timePick.setOnClickListener(this);

        // 启动定时任务
        startTime();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.allwin_timePick:

                // 弹出一个日期对话框
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        HistoryStrategyFragment.this.year = year;
                        HistoryStrategyFragment.this.monthOfYear = monthOfYear;
                        HistoryStrategyFragment.this.dayOfMonth = dayOfMonth;
                        new myAsy().execute();
                        Log.v("---", "日期：" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, year, monthOfYear, dayOfMonth);
                datePickerDialog.show();

                break;

        }
    }

    /**
     * Returns true for both null and "", so either value stops a load.
     */
    protected boolean strIsNullOrEmpty(String str) {
        if (str == null || str.isEmpty()) {
            return true;
        }
        return false;
    }


    /**
     * A new instance is created for each load because an `AsyncTask` can only be executed once.
     */
    class myAsy extends AsyncTask<Void, Void, ArrayList<Strategy>> {

        @Override
        protected ArrayList<Strategy> doInBackground(Void... params) {

            String userId = UserInfo.getUserId();
            ArrayList<Strategy> strategyList = null;

            // The query string is built from the shared date fields at run time, e.g.
            // `monthOfYear` 0 with `dayOfMonth` 9 gives month and day parts "01" and "09".
            time = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);

            // With no logged-in user, the task returns null and `onPostExecute` keeps the current
            // list.
            if (strIsNullOrEmpty(userId)) {
                return null;
            }
            try {
                // An empty commentator leaves the result null, which has the same no-change
                // effect.
                if (!strIsNullOrEmpty(commentator))
                    strategyList = DataManager.getStrategyList(commentator, userId, time);
            } catch (JSONException e) {
                return null;
            }

            return strategyList;
        }

        @Override
        protected void onPostExecute(ArrayList<Strategy> strategies) {
            super.onPostExecute(strategies);


            // A null result (no user, or a refusal) leaves the previous list on screen; the
            // adapter can't count a null list.
            if (strategies == null) {
                return;
            }
            try {
                // A new adapter replaces the old one on each successful load.
                strategyAdapter = new StrategyAdapter(getActivity(), strategies);
                allwin_history.setAdapter(strategyAdapter);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Only the commentator changes; the selected date is kept for the reload.
     */
    public void refresh(AnalystBean analyst) {
        analystBean = analyst;

        commentator = analystBean.getProfessorId();

        // 加载数据
        new myAsy().execute();
    }


    private Timer timer;
    private TimerTask task;
    /**
     * 5 * 60 * 1000 = 300000 ms, the one-shot delay before each automatic reload.
     */
    private int timeRefresh = 5 * 60 * 1000;// 自动刷新数据的时间戳（5分钟）

    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        // Each tick reloads without checking the network, then arms the next tick.
        public void handleMessage(Message message) {

            // 加载数据
            new myAsy().execute();

            // 启动定时任务
            startTime();
        }
    };

    private void startTime() {
        // Cancelling the previous timer keeps a single pending tick.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {

            @Override
            public void run() {
                // The tick runs on the `Timer` thread, and the message moves the load start onto
                // `mhandler`'s thread.
                Message message = mhandler.obtainMessage();
                mhandler.sendMessage(message);
            }
        };
        timer.schedule(task, timeRefresh);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
            // Removing queued messages stops a tick that was already posted from starting a load
            // or re-arming the timer after destruction.
            mhandler.removeCallbacksAndMessages(null);

        } catch (Exception e) {

        }
    }

}
