/*
 * Shows a scrolling list of "paper" messages for a two-teacher text live room, polls the server
 * for new ones, and lets the user send a message to one of the two teachers. onCreate reads the
 * TextLive argument, and onCreateView registers with EventBus, binds the views and runs initView,
 * which fills teachers and starts the first Asy fetch. onStart arms a one-shot Timer whose task
 * posts to mhandler; mhandler runs Asy and re-arms the timer, so polling repeats every 30 seconds
 * until onHiddenChanged or onDestroy stops it. Each fetch sends the field time, the UPDATE_DATE of
 * the last loaded item, so later results are appended to nowLives. Sending goes through a
 * teacher-choice dialog, then AsySendMyPaper, then a 20-second TimeCount that keeps the send
 * button unclickable.
 */
package com.tordevex.tordevex.view.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.MyPaperAdapter;
import com.tordevex.tordevex.beans.MyPagerBean;
import com.tordevex.tordevex.common.MyEvent;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.customview.DividerItemDecoration;
import com.tordevex.tordevex.entity.TextLive;
import com.tordevex.tordevex.utility.CheckNetWorkflag;
import com.tordevex.tordevex.utility.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPaperFragment extends Fragment implements View.OnClickListener {
    private MyPaperAdapter adapter;
    /**
     * Countdown started after a successful send; onDestroy cancels it so that no tick touches
     * btn_send afterwards.
     */
    private TimeCount timeCount;
    private EditText et_my_paper;
    private RecyclerView my_paper_recycle;
    private TextLive textLive;
    private Timer timer;
    private TimerTask task;
    /**
     * UPDATE_DATE of the newest item in nowLives, passed to postMypager on every fetch; it stays
     * null until the first non-empty load.
     */
    private String time;
    /**
     * Set by the dialog's confirm handler just before AsySendMyPaper runs; the task reads them
     * from these fields, not from parameters.
     */
    private String teacherId, content;
    private LinearLayout tv_show_edittext;
    private Button btn_send;
    /**
     * The list the adapter displays: it is replaced by the first non-empty fetch result, and later
     * results are appended to it in place so that notifyDataSetChanged shows them.
     */
    private ArrayList<MyPagerBean> nowLives = new ArrayList<MyPagerBean>();
    /**
     * Delay in milliseconds of each one-shot timer, so one fetch runs roughly every 30 seconds.
     */
    private int timeRefresh = 30 * 1000;//刷新间隔30秒

    /**
     * After initView this holds teacher A at index 0 and teacher B at index 1; fetching, sending
     * and the dialog all go ahead only when it has exactly two entries.
     */
    ArrayList<TextLive.teacher> teachers = new ArrayList<TextLive.teacher>();
    /**
     * Created with no Looper argument, so it handles messages on the thread that constructs the
     * fragment. Flag 1011 hides the keyboard, and any exception, such as an obj that is not a
     * MyEvent, is swallowed.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                MyEvent event = (MyEvent) msg.obj;
                switch (event.getFlag()) {
                    case 1011:
                        hideKeyboard(et_my_paper);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }

        ;
    };
    /**
     * Index into teachers of the chosen recipient: 0 or 1. If no radio button is checked, it keeps
     * its previous value, which starts at 0 (teacher A).
     */
    private int posi = 0;
    private android.app.AlertDialog myDialog = null;

    /**
     * Re-posts the event through dataHandler with the flag as what and the event as obj, so it is
     * handled on the handler's thread whatever thread EventBus delivered on.
     */
    @Subscribe
    public void onEvent(MyEvent event) {
        if (event != null) {
            Message.obtain(dataHandler, event.getFlag(), event).sendToTarget();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If textLive ends up null, initView skips the first fetch and the send button does
        // nothing.
        textLive = (TextLive) getArguments().getSerializable("textLive");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_paper, container, false);
        // Registration is kept until onDestroy, so this guard prevents a second registration when
        // the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        my_paper_recycle = (RecyclerView) view.findViewById(R.id.my_paper_recycle);
        tv_show_edittext = (LinearLayout) view.findViewById(R.id.tv_show_edittext);
        btn_send = (Button) view.findViewById(R.id.btn_send);
        et_my_paper = (EditText) view.findViewById(R.id.et_my_paper);
        my_paper_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter outlives the view, so a recreated RecyclerView gets the already loaded list
        // back at once.
        if (adapter != null) {
            my_paper_recycle.setAdapter(adapter);
        }
        my_paper_recycle.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        tv_show_edittext.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart replaces any pending timer, so the first poll comes 30 seconds later.
        startTime();

    }

    private void initView() {
        // The first load runs only with a network and a textLive; teachers is rebuilt from getA
        // and getB so it never grows past two.
        if (CheckNetWorkflag.checkNetwork()) {
            if (textLive != null) {
                teachers.clear();
                teachers.add(textLive.getA());
                teachers.add(textLive.getB());
                //首次加载数据
                new Asy().execute();
            }
        } else {
            showToast(getActivity(), "网络连接异常，请检查网络设置。");
        }
        // Touching the input shows the cursor and posts flag 1010; returning false lets the
        // EditText handle the touch as usual.
        et_my_paper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_my_paper.setCursorVisible(true);
                EventBus.getDefault().post(new MyEvent("", 1010));
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                if (CheckNetWorkflag.checkNetwork()) {
                    // The dialog needs both teacher names, so nothing happens without exactly two
                    // teachers.
                    if (textLive != null && teachers != null && teachers.size() == 2) {
                        myDialog = new AlertDialog.Builder(getActivity()).create();
                        myDialog.show();
                        // The custom layout is put on the dialog window after show(), replacing
                        // the dialog's own content; the views below are then looked up in that
                        // window.
                        myDialog.getWindow().setContentView(R.layout.dialog_choice_analyst);
                        RadioButton rb_teacher_a = (RadioButton) myDialog.getWindow().findViewById(R.id.rb_teacher_a);
                        rb_teacher_a.setText(teachers.get(0).getREAL_NAME());
                        RadioButton rb_teacher_b = (RadioButton) myDialog.getWindow().findViewById(R.id.rb_teacher_b);
                        rb_teacher_b.setText(teachers.get(1).getREAL_NAME());
                        myDialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                            }
                        });
                        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RadioGroup rg_group = (RadioGroup) myDialog.getWindow().findViewById(R.id.rg_group);
                                int id = rg_group.getCheckedRadioButtonId();
                                // An id of -1 (nothing checked) matches neither case and leaves
                                // posi unchanged.
                                switch (id) {
                                    case R.id.rb_teacher_a: {
                                        posi = 0;
                                    }
                                    break;
                                    case R.id.rb_teacher_b: {
                                        posi = 1;
                                    }
                                    break;
                                }
                                content = et_my_paper.getText().toString();
                                teacherId = teachers.get(posi).getEXPERT_ID();
                                // An empty message is rejected with a toast. The dialog is
                                // dismissed in every case, and the input text is kept for a retry.
                                if (content != null && !"".equals(content)) {
                                    if(CheckNetWorkflag.checkNetwork()){
                                        new AsySendMyPaper().execute();
                                    }else{
                                        showToast(getActivity(), "网络连接异常，请检查网络设置。");
                                    }
                                } else {
                                    showToast(getActivity(), "互动消息不能为空");
                                }
                                myDialog.dismiss();
                            }
                        });
                    }
                } else {
                    showToast(getActivity(), "网络连接异常，请检查网络设置。");
                }
                break;
            // Tapping the placeholder hides it and posts flag 1010.
            case R.id.tv_show_edittext:
                tv_show_edittext.setVisibility(View.GONE);
                EventBus.getDefault().post(new MyEvent("", 1010));
                break;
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

    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                default:
                    //获取后台的 data
                    if(CheckNetWorkflag.checkNetwork()){
                        new Asy().execute();
                    }
                    startTime();
                    break;
            }

        }
    };

    //获取数据的方法
    class Asy extends AsyncTask<Void, Void, ArrayList<MyPagerBean>> {

        @Override
        protected ArrayList<MyPagerBean> doInBackground(Void... params) {
            ArrayList<MyPagerBean> nowLive = new ArrayList<MyPagerBean>();
            if (textLive != null && teachers != null && teachers.size() == 2) {
                String experts = teachers.get(0).getEXPERT_ID() + "," + teachers.get(1).getEXPERT_ID();
                nowLive = DataManager.postMypager(UserInfo.getUserId(), textLive.getROOM_ID(), experts, time);
            }

            return nowLive;
        }

        // doInBackground方法以后执行，我们需要数据处理和列表适配器绑定
        @Override
        protected void onPostExecute(ArrayList<MyPagerBean> nowLive) {
            try {
                nowLives.size();
                //列表未加载
                if (listNullOrEmpty(nowLives)) {
                    nowLives = nowLive;
                    if (!listNullOrEmpty(nowLives)) {
                        //给列表设置适配器
                        adapter = new MyPaperAdapter(getActivity(), nowLives);
                        my_paper_recycle.scrollToPosition(nowLives.size() - 1);
                        my_paper_recycle.setAdapter(adapter);
                        time = nowLives.get(nowLives.size() - 1).getUPDATE_DATE();
                    }
                } else {
                    if (nowLive.size() > 0) {
                        showToast(getActivity(), "数据更新");
                        nowLives.addAll(nowLive);
                        adapter.notifyDataSetChanged();
                        //记下最后一条数据的更新时间
                        time = nowLives.get(nowLives.size() - 1).getUPDATE_DATE();
                    }
                }
            } catch (Exception e) {
            }
            super.onPostExecute(nowLives);
        }
    }

    /**
     * Cancelling the old Timer keeps only one pending task. The TimerTask runs on the Timer's own
     * thread and only sends a message, so the fetch starts from mhandler's thread.
     */
    private void startTime() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = mhandler.obtainMessage();
                mhandler.sendMessage(message);
            }
        };
        timer.schedule(task, timeRefresh);
    }

    @Override
    public void onDestroy() {
        // Stops the timer and the task, so that no further poll is scheduled once the fragment is
        // destroyed.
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
        } catch (Exception e) {
        }
        // Pending poll messages are dropped once the timer is stopped, so that no fetch starts
        // while the fragment is being torn down.
        mhandler.removeCallbacksAndMessages(null);
        // Stops onTick and onFinish from changing btn_send after destruction.
        if (timeCount != null) {
            timeCount.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pending poll messages are dropped on both hide and show. Hiding also stops the timer,
        // and showing starts a fresh 30-second wait.
        mhandler.removeCallbacksAndMessages(null);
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

    // 发送我的纸条
    class AsySendMyPaper extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btn_send.setEnabled(false);
                        }
                    });
                }

                // The request carries the chosen teacherId and both teacher IDs. A JSONException
                // leaves result null, which onPostExecute reports as a failed send.
                final String experts = teachers.get(0).getEXPERT_ID() + "," + teachers.get(1).getEXPERT_ID();
                result = DataManager.sendMyPaperAction(teacherId, textLive.getLESSON_ID(), textLive.getROOM_ID(), UserInfo.getUserId(), experts, content);

            } catch (JSONException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                btn_send.setEnabled(true);
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("status");
                    if (12 == code) {
                        EventBus.getDefault().post(new MyEvent(msg, 1007));
                    }
                    if ("10".equals(jsonObject.get("status").toString())) {
                        showToast(getActivity(), "恭喜，发送纸条成功！");
                        et_my_paper.setText("");
                        // 20000 ms with 1000 ms ticks: each tick shows the whole seconds left, for
                        // example 15400 ms shows "15秒".
                        timeCount = new TimeCount(20 * 1000, 1000);
                        timeCount.start();//开始计时
                    } else {
                        showToast(getActivity(), "发送纸条失败，请重试！");
                    }
                } else {
                    showToast(getActivity(), "发送纸条失败，请重试！");
                }
            } catch (JSONException ee) {
                showToast(getActivity(), "发送纸条失败，请重试！");
            }
            hideKeyboard(et_my_paper);
            super.onPostExecute(result);
        }
    }

    /**
     * onTick sets btn_send unclickable and shows the remaining seconds. onFinish puts back the
     * "发送" label and makes the button clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_send.setText("发送");
            btn_send.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_send.setClickable(false);
            btn_send.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Hides the soft keyboard for the given view's window, and only when the input method manager
     * reports it is active.
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }

    }
}
