/*
 * Runs the live chat zone: MyAsy loads messages through DataManager on a background thread and
 * shows them in a ListView, and the same load repeats every 30 s. The repetition works through
 * startTime, which arms a one-shot Timer that messages mhandler; mhandler starts MyAsy again and
 * re-arms the timer, and onDestroy stops this chain. The send button checks login and text, then
 * SendAsy posts the message with a masked user name and maps the reply code to a toast before
 * clearing the input and hiding the keyboard.
 */
package com.tordevex.tordevex.view.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.ZhiboInteractiveAdapter;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.Interactive;
import com.tordevex.tordevex.utility.DataManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播 互动专区
 */
public class InteractiveZoneFragment extends Fragment {
    private ListView interactive_zoom_recycler;
    ArrayList<Interactive> zhiboInteractive = null;
    ZhiboInteractiveAdapter adapter;
    TextView send_msg;
    Button send_but;
    String msg, userName, userId;

    private Timer timer;

    //刷新间隔时间
    private int timeRefresh = 30 * 1000;

    private TimerTask task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interactive_zone, container, false);
        initView(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void initView(View view) {
        interactive_zoom_recycler = (ListView) view.findViewById(R.id.interactive_zoom_recycler);
        send_msg = (TextView) view.findViewById(R.id.interactive_zoom_msg);
        send_but = (Button) view.findViewById(R.id.interactive_zoom_but);
        send_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = UserInfo.getUserId();
                userName = UserInfo.getUserName();
                msg = send_msg.getText().toString();

                // The checks run in order: user id, then user name (both give the same login
                // prompt), then message text.
                if (strIsNullOrEmpty(userId)) {
                    showToast(getActivity(), "请登录");
                } else if (strIsNullOrEmpty(userName)) {
                    showToast(getActivity(), "请登录");
                } else if (strIsNullOrEmpty(msg)) {
                    showToast(getActivity(), "请输入内容");
                } else {
                    new SendAsy().execute();
                }

            }
        });

        // Does an immediate load and then starts the 30 s poll chain.
        new MyAsy().execute();

        startTime();
    }

    class MyAsy extends AsyncTask<Void, Void, ArrayList<Interactive>> {
        @Override
        protected ArrayList<Interactive> doInBackground(Void... voids) {
            // A local list that hides the field; any exception returns null, which onPostExecute
            // ignores.
            ArrayList<Interactive> zhiboInteractive = null;
            try {
                zhiboInteractive = DataManager.getZhiboInteractive();
            } catch (Exception e) {

            }
            return zhiboInteractive;
        }

        @Override
        protected void onPostExecute(ArrayList<Interactive> interactives) {
            super.onPostExecute(interactives);
            // A null or empty result leaves the current rows in place; a non-empty result attaches
            // a new adapter.
            if (interactives != null && interactives.size() != 0) {
                adapter = new ZhiboInteractiveAdapter(getActivity(), interactives);
                interactive_zoom_recycler.setAdapter(adapter);
            }
        }
    }

    class SendAsy extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            // The masked form of the user name is the one sent with the message.
            String uName = setXinahao(userName);
            String s = DataManager.postLiveText(userId, msg, uName);
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null or empty reply counts as a network error, and the input text is kept.
            if (strIsNullOrEmpty(s)) {
                showToast(getActivity(), "网络请求错误");
            } else {
                switch (s) {
                    case "0":
                        showToast(getActivity(), "发送成功！");
                        break;
                    case "1":
                        showToast(getActivity(), "您的发出的内容包含违禁词，不能发送..");
                        break;
                    case "2":
                        showToast(getActivity(), "系统：您被禁言10分钟，暂时不能发送内容。。。");
                        break;
                    default:
                        break;
                }
                // Reached for every non-empty reply; codes other than "0", "1" and "2" clear the
                // input without a toast.
                send_msg.setText("");

                //消失软键盘
                if (getActivity() != null) {
                    // Uses send_msg's window token to hide the soft keyboard after the send.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(send_msg, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(send_msg.getWindowToken(), 0);
                }
            }

        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && zhiboInteractive != null && zhiboInteractive.size() != 0) {
                adapter = new ZhiboInteractiveAdapter(getActivity(), zhiboInteractive);
                interactive_zoom_recycler.setAdapter(adapter);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        // Poll tick: reloads the messages and re-arms the 30 s timer.
        public void handleMessage(android.os.Message message) {
            new MyAsy().execute();
            startTime();
        }
    };

    /**
     * Cancels the previous timer and schedules one run after timeRefresh (30000 ms); mhandler
     * calls this method again to keep polling.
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
    public void onDestroy() {
        super.onDestroy();
        try{
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
            // Removes a queued tick so it cannot restart the timer after destruction.
            mhandler.removeCallbacksAndMessages(null);
        }catch (Exception e){

        }
    }

    protected void showToast(final Context context, final String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean strIsNullOrEmpty(String str) {
        return (str == null || str.isEmpty());
    }

    //不是纯数字时返回true
    private boolean numberName(String name) {
        // For example, "0123" matches and gives false, and "ab12" gives true.
        boolean result = name.matches("[0-9]+");
        if (result) {
            return false;
        }
        return true;
    }

    //如果是手机号将其变成星号的形式
    private String setXinahao(String username) {
        if (!strIsNullOrEmpty(username)) {//不为空
            if (username.length() == 15) {//必须为15位
                //当用户名为数字时
                if (!numberName(username)) {
                    StringBuilder sb = new StringBuilder();
                    for (int w = 0; w < username.length(); w++) {
                        char c = username.charAt(w);
                        //当为手机号时或数字的时候
                        if (w >= 8 && w <= 11) {
                            sb.append('*');
                        } else {
                            sb.append(c);
                        }
                    }
                    username = sb.toString();
                }
            }
        }
        return username;
    }
}
