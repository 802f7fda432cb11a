/*
 * Shows a live interaction message list for one room and lesson and lets the user send a message
 * to one of two teachers. The TextLive from the arguments supplies the two teachers and the ids;
 * Asy fetches messages newer than the saved time. A one-shot Timer posts to mhandler, which runs
 * Asy and schedules the next tick, so the list refreshes every ten seconds while the fragment is
 * visible. Sending goes through a teacher-choice dialog; AsySendMyPaper then posts the text and,
 * on status 10, starts a twenty-second countdown on the send button.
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
import com.tordevex.tordevex.adapte.ZhibohudongAdapter;
import com.tordevex.tordevex.beans.HudongzhiboBean;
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

public class ZhibohudongFragment extends Fragment implements View.OnClickListener {

    private TextLive textLive;
    private RecyclerView my_paper_recycle;
    /**
     * Data list bound to the adapter. After the first load Asy only appends to this same object,
     * so notifyDataSetChanged sees the new rows.
     */
    private ArrayList<HudongzhiboBean> nowLives = new ArrayList<>();
    private ZhibohudongAdapter adapter;
    private TimeCount timeCount;
    /**
     * Starts null, so the first fetch sends no time; after each non-empty fetch it holds
     * ASK_DATETIME of the last row.
     */
    private String time;//最新一条数据的消息发布时间

    private Timer timer;
    private TimerTask task;
    /**
     * Delay in milliseconds for a single Timer run; repetition comes only from mhandler calling
     * startTime again.
     */
    private int timeRefresh = 10000;
    private EditText et_my_paper;
    private Button btn_send;
    private AlertDialog myDialog = null;
    private String content;
    private String teacherId;
    private LinearLayout tv_show_edittext;

    /**
     * After initView this holds teacher A at index 0 and teacher B at index 1, matching the two
     * radio buttons in the dialog.
     */
    ArrayList<TextLive.teacher> teachers = new ArrayList<>();
    /**
     * Handles EventBus events on the thread that created this handler; only flag 1011 acts, hiding
     * the soft keyboard, and any cast or view error is swallowed.
     */
    private Handler dataHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                MyEvent event = (MyEvent) msg.obj;
                switch (event.getFlag()) {
                    case 1011:
                        //隐藏键盘
                        hideKeyboard(et_my_paper);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {

            }


        }
    };
    /**
     * Index into teachers picked in the dialog; it starts at 0 and keeps its last value when no
     * radio button is checked.
     */
    private int posi = 0;

    @Subscribe
    public void onEvent(MyEvent event) {
        // Forwards each non-null event to dataHandler with its flag as the message code, so
        // handling never runs on the poster's thread.
        if (event != null) {
            Message.obtain(dataHandler, event.getFlag(), event).sendToTarget();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments carrying a Serializable under "textLive"; without arguments this call
        // throws.
        textLive = (TextLive) getArguments().getSerializable("textLive");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zhibohudong, container, false);
        // The check avoids a duplicate-registration error when the view is rebuilt while the
        // instance survives; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        my_paper_recycle = (RecyclerView) view.findViewById(R.id.my_paper_recycle);
        tv_show_edittext =(LinearLayout) view.findViewById(R.id.tv_show_edittext);//点击显示键盘的改变按钮
        btn_send = (Button) view.findViewById(R.id.btn_send);
        et_my_paper = (EditText) view.findViewById(R.id.et_my_paper);
        my_paper_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        // On a rebuilt view the existing adapter with its fetched rows is reattached; on the first
        // build Asy creates it later.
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
        // The first timed refresh fires ten seconds after start; initView has already run one
        // immediate fetch.
        startTime();//一进来就开始计时器开始更新 数据
    }

    //绑定数据
    private void initView() {
        // Without a network neither the teacher list nor the first fetch is set up, so the send
        // button will not open the dialog until teachers holds two entries.
        if (CheckNetWorkflag.checkNetwork()) {
            if (textLive != null) {
                teachers.clear();
                teachers.add(textLive.getA());
                teachers.add(textLive.getB());
                new Asy().execute();
            }
        } else {
            showToast(getActivity(), "网络连接异常，请检查网络设置。");
        }

        et_my_paper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_my_paper.setCursorVisible(true);
                EventBus.getDefault().post(new MyEvent("", 1010));

                // Returning false lets the EditText still take focus and place the cursor after
                // flag 1010 is posted.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                if (CheckNetWorkflag.checkNetwork()){
                // The dialog needs exactly two teachers, one for each radio button.
                if (textLive == null || teachers == null || teachers.size() != 2) {
                    break;
                } else {
                    //显示一个dialog为你否选择老师
                    myDialog = new AlertDialog.Builder(getActivity()).create();
                    myDialog.show();
                    myDialog.getWindow().setContentView(R.layout.dialog_choice_analyst);
                    RadioButton rb_teacher_a = (RadioButton) (myDialog.getWindow().findViewById(R.id.rb_teacher_a));
                    RadioButton rb_teacher_b = (RadioButton) (myDialog.getWindow().findViewById(R.id.rb_teacher_b));
                    rb_teacher_a.setText(teachers.get(0).getREAL_NAME());
                    rb_teacher_b.setText(teachers.get(1).getREAL_NAME());
                    //取消
                    myDialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                        }
                    });
                    //确认
                    myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            RadioGroup rb = (RadioGroup) myDialog.getWindow().findViewById(R.id.rg_group);
                            // With nothing checked the id is -1, neither case matches, and the
                            // previous posi is used.
                            int radioButtonId = rb.getCheckedRadioButtonId();
                            switch (radioButtonId) {
                                case R.id.rb_teacher_a:
                                    posi = 0;
                                    break;
                                case R.id.rb_teacher_b:
                                    posi = 1;
                                    break;
                            }
                            content = et_my_paper.getText().toString();
                            teacherId = teachers.get(posi).getEXPERT_ID();
                            // An empty message only shows a toast; the dialog is dismissed below
                            // in every branch.
                            if (null == content || "".equals(content)) {
                                showToast(getActivity(), "互动消息不能为空");
                            } else {
                                if (CheckNetWorkflag.checkNetwork()) {
                                    new AsySendMyPaper().execute();
                                } else {
                                    showToast(getActivity(), "网络连接异常，请检查网络设置。");
                                }
                            }
                            myDialog.dismiss();//对话框消失
                        }
                    });

                }
                }else {
                showToast(getActivity(), "网络连接异常，请检查网络设置。");
                }
             break;
            //点击显示键盘
            case R.id.tv_show_edittext:
                // Hides the tap area and posts the same flag 1010 that touching the input posts.
                tv_show_edittext.setVisibility(View.GONE);
                EventBus.getDefault().post(new MyEvent("", 1010));
                break;
        }
    }

    //异步任务
    class Asy extends AsyncTask<Void, Void, ArrayList<HudongzhiboBean>> {

        @Override
        protected ArrayList<HudongzhiboBean> doInBackground(Void... integers) {
            ArrayList<HudongzhiboBean> nowLive = new ArrayList<>();
            if (textLive != null) {
                //取更新的 互动直播数据  这个数据只需要一次 过程中 需要更新的时候就更新 说明有更新
                nowLive = DataManager.getLiveInter(textLive.getROOM_ID(), textLive.getLESSON_ID(), time);
            }
            return nowLive;
        }

        @Override
        protected void onPostExecute(ArrayList<HudongzhiboBean> list) {

            try {
                if (nowLives.size() == 0) {
                }
                // First-load case: the fetched list object itself becomes nowLives. For example
                // five rows give an adapter over them, a scroll to index 4 and time taken from row
                // 4.
                if (listNullOrEmpty(nowLives)) {
                    nowLives = list;
                    if (!listNullOrEmpty(nowLives)) {
                        adapter = new ZhibohudongAdapter(getActivity(), nowLives);//初始化adapter  绑定list
                        my_paper_recycle.scrollToPosition(nowLives.size() - 1);
                        my_paper_recycle.setAdapter(adapter);//绑定adapter
                        //更新互动直播后 动态改变当前的最后一条数据
                        time = nowLives.get(nowLives.size() - 1).getASK_DATETIME();
                    }
                } else {
                    // Later loads append only non-empty results; a null list throws here and the
                    // catch drops it, leaving time unchanged.
                    if (list.size() > 0) {
                        showToast(getActivity(),"数据更新");
                        nowLives.addAll(list);//Adapter绑定的是nowLive  改变nowlives数据  adapter数据也改变
                        adapter.notifyDataSetChanged();
                        time = nowLives.get(nowLives.size() - 1).getASK_DATETIME();
                    }
                }
            } catch (Exception e) {
            }

            super.onPostExecute(nowLives);
        }
    }

    /**
     * Treats null and empty alike, so a null first result is retried on the next tick.
     */
    protected boolean listNullOrEmpty(List<?> lst) {
        return lst == null || lst.isEmpty();
    }

    protected void showToast(Context context, String msg) {
        // getActivity() returns null once the fragment is detached, which async callbacks can hit;
        // the toast is then skipped.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (CheckNetWorkflag.checkNetwork()) {
                new Asy().execute();//不显示dialog的加载异步
            }
            startTime();
        }
    };

    //开启计时器
    private void startTime() {
        // Cancelling the old timer and pending messages first means repeated calls from onStart,
        // onHiddenChanged and each tick leave only one pending refresh.
        if (timer != null) {
            timer.cancel();
        }
        mhandler.removeCallbacksAndMessages(null);
        timer = null;
        task = null;
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                Message message = mhandler.obtainMessage();
                mhandler.sendMessage(message);
            }
        };
        // A one-shot schedule with no period.
        timer.schedule(task, timeRefresh);
    }

    //提交我的问题
    class AsySendMyPaper extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... integers) {
            String result = null;
            try {
                //并限制按钮点击时间，以防重复提交
                if (getActivity() != null) {
                    // doInBackground runs off the main thread, so the button is disabled through
                    // runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btn_send.setEnabled(false);
                        }
                    });
                }
                //提交我的问题
                result = DataManager.sendHudongMesAction(teacherId, textLive.getLESSON_ID(), textLive.getROOM_ID(), UserInfo.getUserId(), content);
            } catch (JSONException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            //将按钮设置回可点击模式
            btn_send.setEnabled(true);
            if (result != null) {
                try {

                    JSONObject obj = new JSONObject(result);
                    String msg = obj.getString("msg");
                    int code = obj.getInt("status"); //提交结果
                    // Status 12 also posts flag 1007 with the server message, then still shows the
                    // failure toast because it is not 10.
                    if (12 == code) {
                        EventBus.getDefault().post(new MyEvent(msg, 1007));
                    }

                    // Comparing the string form accepts status 10 sent as either a number or a
                    // string.
                    if ("10".equals(obj.get("status").toString())) {
                        showToast(getActivity(), "恭喜，发送互动成功！");
                        et_my_paper.setText("");
                        // Twenty seconds with one-second ticks; the button stays enabled but not
                        // clickable until onFinish.
                        timeCount = new ZhibohudongFragment.TimeCount(20000, 1000);
                        timeCount.start();// 开始计时

                    } else {
                        showToast(getActivity(), "发送互动失败，请重试！");
                    }
                } catch (JSONException e) {
                    showToast(getActivity(), "发送互动失败，请重试！");
                }
            }
            // The keyboard is hidden whatever the result, including null.
            hideKeyboard(et_my_paper);
            super.onPostExecute(result);
        }
    }

    //定义一个倒计时的内部类
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_send.setText("发送");
            btn_send.setClickable(true);//重新获得点击
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btn_send.setClickable(false);//防止重复点击
            btn_send.setText((millisUntilFinished / 1000) + "秒");
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Pending refreshes are dropped in both cases; hiding stops the timer, showing restarts it
        // with a fresh ten-second delay.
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
            } catch (Exception e) {
            }

        } else {
            startTime();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer, pending refreshes and the countdown, and unregisters to match the
        // register in onCreateView.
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
        if (timeCount != null) {
            timeCount.cancel();
        }

        EventBus.getDefault().unregister(this);
    }

    //隐藏键盘
    public static void hideKeyboard(View v) {
        // Uses the view's own context, so it works from the static call in dataHandler and
        // AsySendMyPaper; it only acts when the input method reports active.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }
}
