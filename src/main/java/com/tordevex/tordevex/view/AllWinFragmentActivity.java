/*
 * Activity that shows one analyst's profile header above four tabbed fragments, plus a chat bar
 * for sending that analyst a message. onCreate binds views, then initView wires listeners and
 * initData creates the fragments and fetches the analyst list over HTTP. The network callbacks
 * parse JSON and post what codes to myHandler, which fills the header and shows the live fragment
 * on the main thread. The shared field index selects the current analyst for the header, tab
 * switches, the strategy button and message sending. Sending runs in MyAsy2, gated by canSend,
 * which a 60-second TimeCount holds false after each success.
 */
package com.tordevex.tordevex.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.beans.AnalystBean;
import com.tordevex.tordevex.beans.EmoticonEntity;
import com.tordevex.tordevex.beans.ImMsgBean;
import com.tordevex.tordevex.common.MyEvent;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.constants.Constants;
import com.tordevex.tordevex.entity.Strategy;
import com.tordevex.tordevex.helper.StrategyHelper;
import com.tordevex.tordevex.listener.EmoticonClickListener;
import com.tordevex.tordevex.mykeyboard.EmoticonsEditText;
import com.tordevex.tordevex.mykeyboard.FuncLayout;
import com.tordevex.tordevex.mykeyboard.OneKeyBoard;
import com.tordevex.tordevex.utility.CheckNetWorkflag;
import com.tordevex.tordevex.utility.ClickUtil;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.utility.DateTools;
import com.tordevex.tordevex.utility.QqUtils;
import com.tordevex.tordevex.view.Fragment.FocusFragment;
import com.tordevex.tordevex.view.Fragment.HistoryStrategyFragment;
import com.tordevex.tordevex.view.Fragment.InteractiveLiveFragment;
import com.tordevex.tordevex.view.Fragment.One2OneFragment;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.tordevex.tordevex.view.customview.CommonTitle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sj.emoji.EmojiBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Registers itself as click listener, tab listener, function-panel listener for the keyboard bar,
 * and top listener for the live fragment, which calls onShown and onHide.
 */
public class AllWinFragmentActivity extends AppCompatActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,FuncLayout.OnFuncKeyBoardListener,
        InteractiveLiveFragment.OnTopListener{

    /**
     * Set by the generated binder during ButterKnife.bind in onCreate, so it is null until then.
     */
    @Bind(R.id.et_chat)
    EmoticonsEditText etChat;
    @Bind(R.id.ek_bar)
    OneKeyBoard ekBar;

    @Bind(R.id.ll_keyboard)
    LinearLayout keyboardLayout;

    private AppBarLayout mAppBarLayout;
    /**
     * Its height sets the collapse point at which the toolbar title appears.
     */
    private RelativeLayout rl_layout;

    /**
     * One instance of each tab fragment, made in initData and reused on every tab switch and
     * analyst change.
     */
    private FocusFragment focusFragment;
    private HistoryStrategyFragment historyStrategyFragment;
    private InteractiveLiveFragment interactiveLiveFragment;
    private One2OneFragment one2OneFragment;

    /**
     * Written by OnSendBtnClick and not read elsewhere in this class.
     */
    ImMsgBean bean ;

    private TextView switchAna, name, position, style;
    private ImageButton goToTop, celue;
    private CircleImageView headImg;
    private LinearLayout ll_button;

    private RadioGroup detailTab;
    private CommonTitle title;
    /**
     * False while a send is in flight and during the 60-second countdown after a successful send;
     * the Enter handler checks it before starting MyAsy2.
     */
    private boolean canSend = true;
    /**
     * Tracks whether the keyboard bar's function panel is open, so Back closes the panel before
     * closing the activity.
     */
    private boolean funcShown = false;
    /**
     * Kept as a field so the keyboard bar's send button can run the same logic as the Enter key.
     */
    private View.OnKeyListener sendOnEnter;

    /**
     * Filled by onInitData's callback in response order; entries are only appended here.
     */
    ArrayList<AnalystBean> analystList = new ArrayList<>();
    /**
     * Position in analystList of the current analyst; starts at 0 and wraps around in the switch
     * button handler.
     */
    private int index = 0;
    /**
     * Chat text captured on Enter and read later by MyAsy2 on a background thread.
     */
    String message;


    /**
     * Created on the main thread, so network callbacks post here to touch views. The what codes
     * are 1 (list loaded), 2 (list failed), 3 (strategy in obj), 4 (no strategy), 5 (empty message),
     * 6 (no user id) and 7 (no professor id).
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // With no analysts loaded, nothing is shown and no fragment is added.
                    if (analystList != null && analystList.size() != 0) {
                        if(getIntent().getStringExtra("teacherId") != null){
                            // The loop does not stop on a match, so the last matching position
                            // wins; for professor ids [p1, p2, p1] and teacherId p1, index becomes
                            // 2. With no match index keeps its current value.
                            for(int i = 0;i<analystList.size();i++){
                                if(getIntent().getStringExtra("teacherId").equals(analystList.get(i).getProfessorId())){
                                    index = i;
                                }
                            }
                            name.setText(analystList.get(index).getName());
                            position.setText(analystList.get(index).getPosition());
                            style.setText(analystList.get(index).getStyle());
                            mImageLoader.displayImage(analystList.get(index).getHeadimg(), headImg,
                                    mConfig);
                            // The first fragment is shown only here, once the list has loaded,
                            // because every fragment needs an AnalystBean argument.
                            showFragment(R.id.frame_content,interactiveLiveFragment,analystList.get(index));
                        }else{
                            name.setText(analystList.get(0).getName());
                            position.setText(analystList.get(0).getPosition());
                            style.setText(analystList.get(0).getStyle());
                            mImageLoader.displayImage(analystList.get(0).getHeadimg(), headImg,
                                    mConfig);
                            showFragment(R.id.frame_content,interactiveLiveFragment,analystList.get(0));
                        }

                    }

                    break;

                case 2:
                    showToast(AllWinFragmentActivity.this,"获取分析师信息失败");
                    break;
                case 3:
                    // A missing strategy object falls back to the same toast as code 4.
                    if(msg.obj != null){
                        new StrategyHelper(AllWinFragmentActivity.this,(Strategy)msg.obj).show();
                    } else {
                        showToast(AllWinFragmentActivity.this,"暂无策略");
                    }

                    break;
                case 4:
                    showToast(AllWinFragmentActivity.this,"暂无策略");
                    break;
                case 5:
                    showToast(AllWinFragmentActivity.this,"请填写评论内容！");
                    break;
                case 6:
                    showToast(AllWinFragmentActivity.this,"请先登录！");
                    break;
                case 7:
                    showToast(AllWinFragmentActivity.this,"错误");
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    //imageload
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Shows the default head image when the URL is empty or loading fails, caches in memory and on
     * disk, and clears the view before each load so a reused view never shows the old analyst's
     * image.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_userhead)
            .showImageOnFail(R.drawable.img_userhead)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .build();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Forwards each event to dataHandler with the event's flag as what, so the reaction runs on
     * the main thread whatever thread posted it.
     */
    @Subscribe
    public void onEvent(MyEvent event) {
        if (event != null) {
            Message.obtain(dataHandler, event.getFlag(), event).sendToTarget();
        }
    }

    private Handler dataHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Any exception, such as a non-MyEvent obj, is dropped. Only flag 1008 has an effect;
            // the flag 1000 event this activity posts itself also lands here and does nothing.
            try {
                MyEvent event = (MyEvent) msg.obj;
                // Flag 1008 toasts the event's message and closes the activity.
                switch (event.getFlag()) {
                    case 1008:
                        showToast(AllWinFragmentActivity.this,event.getMsg()+"");
                        AllWinFragmentActivity.this.finish();
                        break;


                }
            }catch (Exception e){

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allwin);
        // Binding must come before initView, which uses etChat and ekBar and would otherwise hit
        // null fields.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        mAppBarLayout = (AppBarLayout) this.findViewById(R.id.app_bar_layout);
        ll_button = (LinearLayout) findViewById(R.id.ll_button);
        goToTop = (ImageButton) findViewById(R.id.go_to_top);

        title = (CommonTitle) findViewById(R.id.title);
        celue = (ImageButton) findViewById(R.id.celue);
        detailTab = (RadioGroup) findViewById(R.id.rg_detail_tab);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        switchAna = (TextView) findViewById(R.id.tv_switch);
        name = (TextView) findViewById(R.id.tv_analyst_name);
        position = (TextView) findViewById(R.id.tv_position);
        style = (TextView) findViewById(R.id.tv_style);
        headImg = (CircleImageView) findViewById(R.id.civ_headImg);
        title.setActivity(AllWinFragmentActivity.this);
        initEmoticonsKeyBoardBar();
        final CollapsingToolbarLayout mCollapsingToolbarLayout = (CollapsingToolbarLayout)
                findViewById(R.id.collapsing_toolbar_layout);

        // verticalOffset is 0 when fully expanded and grows negative as the bar collapses; with
        // rl_layout 400 px high the title appears once the offset reaches -200, and a single space
        // hides it otherwise.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset <= -rl_layout.getHeight()/2) {
                    mCollapsingToolbarLayout.setTitle("Star");
                } else {
                    mCollapsingToolbarLayout.setTitle(" ");
                }
            }
        });

        // Acts only on key down, so a key's down and up events trigger one send. Returning false
        // leaves the event to the view's default handling.
        etChat.setOnKeyListener(sendOnEnter = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    message = etChat.getText().toString();
                    Log.v("***__", message);
                    if (canSend) {
                        // Cleared before the task starts so a second Enter before onPostExecute
                        // shows the interval toast instead of sending twice.
                        canSend = false;
                        new MyAsy2().execute();
                    } else {
                        showToast(AllWinFragmentActivity.this, "两次提交间隔不能小于60秒");
                    }

                }
                return false;
            }
        });
        switchAna.setOnClickListener(this);
        goToTop.setOnClickListener(this);
        // Asks for the current analyst's latest strategy for the date DateTools.getDate returns;
        // does nothing until the list has loaded.
        celue.setOnClickListener(new ClickUtil() {
            @Override
            public void doSomeThing() {
                if (CheckNetWorkflag.checkNetwork()) {
                    if(analystList != null && analystList.size() != 0 ){
                        getCelue(analystList.get(index).getProfessorId(), DateTools.getDate());
                    }

                } else {
                    showToast(AllWinFragmentActivity.this, "网络连接异常，请检查网络设置。");
                }
            }
        });
        detailTab.setOnCheckedChangeListener(this);
        initData();
    }

    /**
     * Creates new fragment instances on each call; only the live fragment gets this activity as
     * its show and hide listener.
     */
    public void initData() {
        interactiveLiveFragment = new InteractiveLiveFragment();
        focusFragment = new FocusFragment();
        historyStrategyFragment = new HistoryStrategyFragment();
        one2OneFragment = new One2OneFragment();

        interactiveLiveFragment.setOnShownListener(this);
        if (CheckNetWorkflag.checkNetwork()) {
            onInitData();
        } else {
            showToast(AllWinFragmentActivity.this, "网络连接异常，请检查网络设置。");
        }


    }

    /**
     * Toggles the fragment: a visible fragment is hidden, otherwise the analyst is put in its
     * arguments under key data and replaces the container's content. Any exception, for example
     * from setArguments or commit, is dropped and the screen stays as it was.
     */
    private void showFragment(int id, Fragment fragment,AnalystBean bean) {

        try {
            FragmentTransaction transaction = this.getSupportFragmentManager()
                    .beginTransaction();
            if (fragment.isVisible()) {
                transaction.hide(fragment);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", bean);
                fragment.setArguments(bundle);
                transaction.replace(id, fragment);
            }
            transaction.commit();
        } catch (Exception e) {

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_switch:
                if (CheckNetWorkflag.checkNetwork()) {
                    // Needs at least two analysts; with three, index moves 0 to 1 to 2 and then
                    // back to 0.
                    if (analystList != null && analystList.size() != 0 && analystList.size() != 1) {
                        if (index == (analystList.size() - 1)) {
                            index = 0;
                        } else {
                            index++;
                        }
                        name.setText(analystList.get(index).getName());
                        position.setText(analystList.get(index).getPosition());
                        style.setText(analystList.get(index).getStyle());
                        mImageLoader.displayImage(analystList.get(index).getHeadimg(), headImg,
                                mConfig);
                        // Only the fragment of the checked tab is refreshed; the others get the
                        // new analyst through their arguments when they are next shown.
                        switch (detailTab.getCheckedRadioButtonId()){
                            case R.id.rb_interactive_live:
                                interactiveLiveFragment.refresh(analystList.get(index));
                                break;
                            case R.id.rb_focus:
                                focusFragment.refresh(analystList.get(index));
                                break;
                            case R.id.rb_history:
                                historyStrategyFragment.refresh(analystList.get(index));
                                break;
                            case R.id.rb_one2one:
                                one2OneFragment.refresh(analystList.get(index));
                                break;
                        }

                    }
                } else {
                    showToast(AllWinFragmentActivity.this, "网络连接异常，请检查网络设置。");
                }
                break;
            case R.id.go_to_top:
                // Hides the button at once and posts flag 1000 on the EventBus for whatever
                // subscriber scrolls to the top.
                onHide();
                EventBus.getDefault().post(new MyEvent("top", 1000));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab requires a network and a loaded list; otherwise the radio button is checked but
        // the content does not change. The ll_button row shows only on the live tab, and the chat
        // bar shows only on the one-to-one tab.
        switch (checkedId) {
            case R.id.rb_interactive_live:
                if (CheckNetWorkflag.checkNetwork()) {
                    if(analystList != null && analystList.size() != 0 ){
                        ll_button.setVisibility(View.VISIBLE);
                        showFragment(R.id.frame_content,interactiveLiveFragment,analystList.get(index));
                        ekBar.setVisibility(View.GONE);
                    }
                } else {
                    showToast(AllWinFragmentActivity.this, "网络连接异常，请检查网络设置。");
                }
                break;
            case R.id.rb_focus:
                if (CheckNetWorkflag.checkNetwork()) {
                    if(analystList != null && analystList.size() != 0 ){
                        ll_button.setVisibility(View.GONE);
                        showFragment(R.id.frame_content,focusFragment,analystList.get(index));
                        ekBar.setVisibility(View.GONE);
                    }
                } else {
                    showToast(AllWinFragmentActivity.this, "网络连接异常，请检查网络设置。");
                }
                break;
            case R.id.rb_history:
                if (CheckNetWorkflag.checkNetwork()) {
                    if(analystList != null && analystList.size() != 0 ){
                        ll_button.setVisibility(View.GONE);
                        showFragment(R.id.frame_content,historyStrategyFragment,analystList.get(index));
                        ekBar.setVisibility(View.GONE);
                    }
                } else {
                    showToast(AllWinFragmentActivity.this, "网络连接异常，请检查网络设置。");
                }
                break;
            case R.id.rb_one2one:
                if (CheckNetWorkflag.checkNetwork()) {
                    if(analystList != null && analystList.size() != 0 ){
                        ll_button.setVisibility(View.GONE);
                        showFragment(R.id.frame_content,one2OneFragment,analystList.get(index));
                        ekBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(AllWinFragmentActivity.this, "网络连接异常，请检查网络设置。");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取分析师信息列表
     */
    private void onInitData() {
        // Sends the user id with a GET request; the callbacks run off the main thread, so results
        // go back through myHandler.
        RequestParams params = new RequestParams("http://www.stock-service.example/index.php?m=proComment&c=app&a=getProfessorInfoApp");
        params.addBodyParameter("userid", UserInfo.getUserId());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String receive) {
                try {
                    if ("" == receive) {
                        Message m = new Message();
                        m.what = 2;
                        myHandler.sendMessage(m);
                    } else {
                        // Expects a JSON array of analyst objects; a missing key leaves that field
                        // unset. A parse error mid-array posts code 2 but keeps the analysts
                        // already appended.
                        JSONArray object = new JSONArray(receive);
                        for (int i = 0; i < object.length(); i++) {
                            AnalystBean analystBean = new AnalystBean();
                            JSONObject objJson = new JSONObject(object.get(i)
                                    .toString());
                            if (objJson.has("professorId")) {
                                analystBean.setProfessorId(objJson
                                        .getString("professorId"));
                            }
                            if (objJson.has("name")) {
                                analystBean.setName(objJson.getString("name"));
                            }
                            if (objJson.has("position")) {
                                analystBean.setPosition(objJson
                                        .getString("position"));
                            }
                            if (objJson.has("style")) {
                                analystBean.setStyle(objJson.getString("style"));
                            }
                            if (objJson.has("headimg")) {
                                analystBean.setHeadimg(objJson.getString("headimg"));
                            }
                            analystList.add(analystBean);
                        }

                        // Code 1 is posted only after every entry is appended, so the handler sees
                        // the full list.
                        Message m = new Message();
                        m.what = 1;
                        myHandler.sendMessage(m);
                    }
                } catch (Exception e) {
                    Message m = new Message();
                    m.what = 2;
                    myHandler.sendMessage(m);
                }
            }

            // Errors and cancellation both report the load failure toast, code 2.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Message m = new Message();
                m.what = 2;
                myHandler.sendMessage(m);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Message m = new Message();
                m.what = 2;
                myHandler.sendMessage(m);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Called by the live fragment through OnTopListener to show the go-to-top button.
     */
    @Override
    public void onShown() {
        goToTop.setVisibility(View.VISIBLE);
    }

    /**
     * Also called directly when the go-to-top button is clicked.
     */
    @Override
    public void onHide() {
        goToTop.setVisibility(View.GONE);
    }

    //获取最新策略
    private void getCelue(String commentator,String time) {

        // Sends the user id, the analyst's professor id as commentator and the date as
        // proCommentTime.
        RequestParams params = new RequestParams("http://www.stock-service.example/index.php?m=proComment&c=app&a=getMoreNewStrategyApp");
        params.addBodyParameter("userid", UserInfo.getUserId());
        params.addBodyParameter("commentator", commentator);
        params.addBodyParameter("proCommentTime", time);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String receive) {
                try {
                    // An empty array counts as no strategy. Only the first array element is read,
                    // so for two strategies only the first is shown.
                    if ("" != receive && !"[]".equals(receive)) {

                        JSONArray object = new JSONArray(receive);
                        Strategy celue = new Strategy();
                        JSONObject objJson = new JSONObject(object.get(0).toString());

                        if (objJson.has("professorId")) {
                            celue.setProfessorId(objJson
                                    .getString("professorId"));
                        }
                        if (objJson.has("strategyType")) {
                            celue.setStrategyType(objJson
                                    .getString("strategyType"));
                        }
                        if (objJson.has("strategyTime")) {
                            celue.setStrategyTime(objJson
                                    .getString("strategyTime"));
                        }
                        if (objJson.has("strategyBuyPoint")) {
                            celue.setStrategyBuyPoint(objJson
                                    .getString("strategyBuyPoint"));
                        }
                        if (objJson.has("strategyLowestPoint")) {
                            celue.setStrategyLowestPoint(objJson
                                    .getString("strategyLowestPoint"));
                        }
                        if (objJson.has("strategyHighestPoint")) {
                            celue.setStrategyHighestPoint(objJson
                                    .getString("strategyHighestPoint"));
                        }
                        if (objJson.has("strategyTrend")) {
                            celue.setStrategyTrend(objJson
                                    .getString("strategyTrend"));
                        }
                        if (objJson.has("stockId")) {
                            celue.setStockId(objJson
                                    .getString("stockId"));
                        }
                        if (objJson.has("stockName")) {
                            celue.setStockName(objJson
                                    .getString("stockName"));
                        }


                        Message m = new Message();
                        m.what = 3;
                        // The parsed Strategy goes back in obj, and case 3 opens StrategyHelper
                        // with it.
                        m.obj =   celue ;
                        myHandler.sendMessage(m);
                    } else {
                        Message m = new Message();
                        m.what = 4;
                        myHandler.sendMessage(m);
                    }
                } catch (Exception e) {
                    Message m = new Message();
                    m.what = 4;
                    myHandler.sendMessage(m);
                }
            }

            // Errors and cancellation both show the no-strategy toast, code 4.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Message m = new Message();
                m.what = 4;
                myHandler.sendMessage(m);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Message m = new Message();
                m.what = 4;
                myHandler.sendMessage(m);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Posts the chat message on a background thread and reports the result on the main thread.
     */
    class MyAsy2 extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String s = null;
            String commentator = null;
            String userId = UserInfo.getUserId();
            // Checks run in order (message, user id, professor id) and post codes 5, 6 and 7. Each
            // failure returns null, so onPostExecute only re-enables sending, and the handler has
            // already shown a toast.
            if (strIsNullOrEmpty(message)) {
                myHandler.sendEmptyMessage(5);
            } else if (strIsNullOrEmpty(userId)) {
                myHandler.sendEmptyMessage(6);
            } else if (strIsNullOrEmpty(analystList.get(index).getProfessorId())) {
                myHandler.sendEmptyMessage(7);
            } else {
                canSend = false;
                commentator = analystList.get(index).getProfessorId();
                // The result string is handed back to onPostExecute unchanged.
                s = DataManager.postOne2Message(commentator, userId, message);

            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Re-enabled first in every case; on success TimeCount then holds it false for the
            // next 60 seconds.
            canSend = true;
            // Only the result 1 counts as success. It refreshes the one-to-one fragment, clears
            // the input, closes the panel and starts a 60000 ms countdown ticking every 1000 ms.
            // Any other non-empty result is shown as a toast as-is.
            if ("1" == result || "1".equals(result)) {
                showToast(AllWinFragmentActivity.this, "发送成功");
                one2OneFragment.refresh(analystList.get(index));
                etChat.setText("");
                ekBar.closeFunc();
                new TimeCount(60000, 1000).start();
            } else if (!strIsNullOrEmpty(result)) {
                showToast(AllWinFragmentActivity.this, "" + result);
            }
        }
    }

    /**
     * The delete key removes from the bar's edit text. A big-image click with an EmoticonEntity
     * goes to OnSendImage. Any other click inserts the emoji character or the entity's content at
     * the cursor.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            if(isDelBtn) {
                QqUtils.delClick(ekBar.getEtChat());
            }else {

                if(o == null) {
                    return ;
                }
                if(actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {
                        OnSendImage(((EmoticonEntity) o).getIconUri());
                    }
                }else {
                    String content = null;
                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }

                    if(TextUtils.isEmpty(content)) {
                        return ;
                    }
                    // This local index is the cursor position and shadows the analyst index field.
                    int index = ekBar.getEtChat().getSelectionStart();
                    Editable editable = ekBar.getEtChat().getText();
                    editable.insert(index, content);
                }
            }
        }
    };


    /**
     * The send button delegates to sendOnEnter, which initView assigns just after this call; the
     * field is read on each click, so the button sees the listener.
     */
    private void initEmoticonsKeyBoardBar() {
        QqUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(QqUtils.getCommonAdapter(this, emoticonClickListener));
        ekBar.addOnFuncKeyBoardListener(this);
        TextView btnSend = ekBar.getBtnSend();
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends as the Enter key does.
                sendOnEnter.onKey(etChat, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            }
        });
        // Each size change of the edit text calls scrollToBottom.
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });
    }

    /**
     * Only null and a zero-length string count as empty; a string of spaces such as " " returns
     * false.
     */
    protected boolean strIsNullOrEmpty(String str) {
        if (str == null) {
            return true;
        } else if (str.isEmpty()) {
            return true;
        }
        return false;
    }

    //发送文本
    private void OnSendBtnClick(String msg) {
        // Only stores the text in bean; nothing is sent over the network here.
        if (!TextUtils.isEmpty(msg)) {
            bean = new ImMsgBean();
            bean.setContent(msg);
            scrollToBottom();
        }
    }

    //发送图片
    private void OnSendImage(String image){
        if(!TextUtils.isEmpty(image)){
            // The image URI is prefixed with [img] and handled as ordinary text.
            OnSendBtnClick("[img]"+image);
        }
    }


    //滚动到最后
    private void scrollToBottom() {
    }
    /**
     * Records the open panel so the next Back press closes it instead of the activity.
     */
    @Override
    public void OnFuncPop(int height) {
        funcShown = true;
        scrollToBottom();
    }


    /**
     * Cleared here so Back closes the activity again.
     */
    @Override
    public void OnFuncClose() {
        funcShown = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is always consumed. While the function panel of ekBar is open it only calls
        // closeFunc; otherwise it closes the activity.
        if( KeyEvent.KEYCODE_BACK == keyCode ) {

            // The panel is closed only while the bar is visible, which onCheckedChanged allows on
            // the one-to-one tab alone.
            if(ekBar != null && ekBar.isShown() && funcShown) {
                ekBar.closeFunc();
                funcShown = false;
            }else {
                this.finish();
            }
            handled = true;
        }else {
            // Every key other than Back gets the default handling.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    protected void showToast(Context context, String msg) {
        // A null context shows nothing; otherwise a short toast is shown.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After a successful send, keeps canSend false for the given duration so two sends are at
     * least 60 seconds apart.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Ends the wait and allows the next send.
            canSend = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Reasserts the block on each tick, since onPostExecute set canSend to true just
            // before the timer started.
            canSend = false;
        }
    }

}
