/*
 * Shows the one-to-one messages between the current user and one analyst and reloads them every 60
 * seconds. The analyst comes from the "data" AnalystBean argument, and its professor ID becomes
 * commentator. MyAsy passes commentator and UserInfo's user ID to DataManager.getOne2OneList in
 * the background, then shows the result in a new One2OneAdapter with the analyst's head image.
 * initView does the first load and arms a one-shot Timer whose tick, through mhandler, starts
 * another load and re-arms it. refresh switches analyst and loads at once.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.One2OneAdapter;
import com.tordevex.tordevex.beans.AnalystBean;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.One2;
import com.tordevex.tordevex.utility.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class One2OneFragment extends Fragment implements View.OnClickListener {
   RecyclerView one2one_list;
    One2OneAdapter oneAdapter;
    String commentator;
    private AnalystBean analystBean;
    private Timer timer;
    private TimerTask task;
    /**
     * Reload delay in milliseconds: 60 * 1000 = 60000, one minute.
     */
    private int timeRefresh = 60 * 1000;
    /**
     * maneger myhandler handle messages
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
         showToast(getActivity(), "请填写评论内容");
            super.handleMessage(msg);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Reloads and re-arms on every tick, with no network check first.
            new MyAsy().execute();
            startTime();
        }
    };


    public One2OneFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one2_one, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        RelativeLayout one2one_relate = (RelativeLayout)view.findViewById(R.id.one2one_relate);
        one2one_list = (RecyclerView)view. findViewById(R.id.one2one_list);
        one2one_list.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // The "data" argument must hold an AnalystBean; its professor ID selects whose
        // conversation is loaded.
        analystBean = (AnalystBean) this.getArguments().getSerializable("data");
        commentator = analystBean.getProfessorId();
        new MyAsy().execute();
        // The first load runs at once; the timer only schedules the next one, 60 seconds later.
        startTime();
    }

    @Override
    public void onClick(View v) {

    }

    protected boolean listNullOrEmpty(List<?> lst) {
        return lst == null || lst.isEmpty();
    }

    protected void showToast(Context context,String msg){

        if(context!=null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void startTime() {
        // Cancels the previous timer so that re-arming replaces it instead of adding a second one.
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
        } catch (Exception localException) {
        }
        mhandler.removeCallbacksAndMessages(null);
    }
    /**
     * Switches analyst and reloads at once; the running timer is kept, so its next reload also
     * uses the new commentator.
     */
    public void refresh(AnalystBean analyst) {
        analystBean = analyst;
        commentator = analystBean.getProfessorId();
        new MyAsy().execute();

    }
    class MyAsy extends AsyncTask<Void, Void, ArrayList<One2>> {
        @Override
        protected ArrayList<One2> doInBackground(Void... voids) {
            String userId = UserInfo.getUserId();
            ArrayList<One2> one2s = new ArrayList<>();
            try {
                // A JSONException from the data call returns null, which onPostExecute reports as
                // a failed request.
                one2s = DataManager.getOne2OneList(commentator, userId);
            } catch (JSONException ex) {
                return null;
            }
            return one2s;
        }

        @Override
        protected void onPostExecute(ArrayList<One2> oneList) {
            super.onPostExecute(oneList);
            // A null result means the load failed; the shown messages are kept.
            if (oneList == null) {
                showToast(getActivity(),"请求失败");
                return;
            }
            // An empty result removes the adapter, which empties the view.
            if (listNullOrEmpty(oneList)) {
                one2one_list.setAdapter(null);

            } else {
                // Each successful load builds a new adapter over the returned list and scrolls to
                // the last message, for example position 4 for 5 messages; an exception here shows
                // the failure toast instead.
                try {
                    oneAdapter = new One2OneAdapter(getActivity(),oneList,analystBean.getHeadimg());
                    one2one_list.setAdapter(oneAdapter);
                    one2one_list.scrollToPosition(oneList.size()-1);

                } catch (Exception e) {
                    showToast(getActivity(),"请求失败");
                }
            }
        }
    }

}
