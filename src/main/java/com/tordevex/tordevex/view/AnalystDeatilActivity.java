/*
 * Shows one analyst's profile, using the id from the intent extra "fxsid". onCreate registers with
 * EventBus, binds the views and starts an xUtils GET. The callback parses data.info with Gson into
 * analystLanmuBean, then sends message 1 (success) or 2 (error) to myHandler. myHandler fills the
 * views, picks a background from the level text and builds the column list through getData. Any
 * MyEvent posted on EventBus is relayed through dataHandler, where flag 1012 closes the screen.
 */
package com.tordevex.tordevex.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.AnalystProgramAdapter;
import com.tordevex.tordevex.beans.Analyst;
import com.tordevex.tordevex.beans.AnalystLanmuBean;
import com.tordevex.tordevex.common.MyEvent;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.tordevex.tordevex.view.customview.NoslideListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <分析师详情>
 */
public class AnalystDeatilActivity extends ActivityBase implements View.OnClickListener {

    private ImageView  back;
    private CircleImageView headImg;
    private TextView name;
    private TextView year;
    private TextView position;//职称
    private TextView description;
    private TextView moshi;
    private NoslideListView program;//栏目
    private RelativeLayout background;
    /**
     * This field is written by the network callback before message 1 is sent and read by myHandler
     * when it runs, so the message order guarantees it is set by then; onDestroy nulls it.
     */
    private Analyst analystLanmuBean;

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Shows the default head image when the URI is empty or loading fails, caches in memory and on
     * disk, and clears the old image before each load.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_userhead)
            .showImageOnFail(R.drawable.img_userhead)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .resetViewBeforeLoading(true).build();
    private AnalystProgramAdapter programAdapter;
    /**
     * A Handler made with no Looper argument binds to the thread that creates it; here that is the
     * activity's main thread, so the view updates below run on the UI thread.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    name.setText(analystLanmuBean.getTitle());
                    moshi.setText(analystLanmuBean.getMoshi());
                    position.setText(analystLanmuBean.getLevel() );
                    description.setText(analystLanmuBean.getDescription());
                    year.setText(analystLanmuBean.getYear());
                    mImageLoader.displayImage(analystLanmuBean.getTouxiang1(),headImg, mConfig);
                    // The checks run in order, so a level containing the first phrase gets
                    // bg_chuji even if it also contains the second; a level matching neither
                    // phrase gets bg_gaoji.
                    if(analystLanmuBean.getLevel().contains("金融研究员")){
                        background.setBackgroundResource(R.drawable.bg_chuji);
                    }else if(analystLanmuBean.getLevel().contains("首席分析师")){
                        background.setBackgroundResource(R.drawable.bg_zhuren);
                    }else{
                        background.setBackgroundResource(R.drawable.bg_gaoji);
                    }

                    // The column list is built only after the profile has arrived, because its
                    // rows come from the parsed analyst's getCatinfo().
                    getData(analystLanmuBean.getCatinfo());

                    break;
                case 2:
                    showToast(AnalystDeatilActivity.this, "查询出错，请重试！");
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * EventBus events arrive here through onEvent, so finish() runs on this handler's thread and
     * not on the thread that posted the event.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // If msg.obj is not a MyEvent, the cast throws and the empty catch drops the
                // message; flags other than 1012 are ignored.
                MyEvent myEvent = (MyEvent) msg.obj;
                switch (myEvent.getFlag()) {
                    case 1012:
                        finish();
                        break;

                }
            } catch (Exception e) {

            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback on myHandler, so a result
        // already queued is not applied after the screen is destroyed.
        myHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        analystLanmuBean=null;
    }
    @Subscribe
    public void onEvent(MyEvent event) {
        if (event != null) {
            // The message's what is set to the event flag and its obj to the event itself, which
            // is what dataHandler casts back.
            Message m = Message.obtain(dataHandler, event.getFlag(), event);
            m.sendToTarget();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyst_deatil);
        // Registration comes before the request so that a close event can be received for the
        // whole life of the screen.
        EventBus.getDefault().register(this);
        initView();
        try {
            // getStringExtra returns null when the extra is absent; the catch only covers
            // exceptions thrown while reading it or starting the request.
            String analystId = getIntent().getStringExtra("fxsid");
            onInitAnalyst(analystId);
        } catch (Exception e) {

        }

    }

    private void initView() {
        headImg = (CircleImageView) findViewById(R.id.civ_title);
        background = (RelativeLayout) findViewById(R.id.rl_background);
        name =(TextView) findViewById(R.id.tv_name);
        year=(TextView) findViewById(R.id.tv_year);
        position = (TextView) findViewById(R.id.tv_position);
        description = (TextView)findViewById(R.id.tv_description);
        moshi =(TextView) findViewById(R.id.tv_moshi);
        back =(ImageView) findViewById(R.id.iv_back);

        program = (NoslideListView) findViewById(R.id.lv_program);
        program.setFocusable(false);
        back.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 获取栏目信息
     *
     * @param analystLanmuBeans
     */
    private void getData(ArrayList <AnalystLanmuBean> analystLanmuBeans) {
        // The header is inflated with the list as parent but not attached, so its layout params
        // are resolved; it is then added as a list header.
        View header = LayoutInflater.from(this).inflate(
                R.layout.layout_listview_header_text, program, false);
        program.addHeaderView(header);

        programAdapter = new AnalystProgramAdapter(this,analystLanmuBeans);
        program.setAdapter(programAdapter);
        // The list's height is computed as item heights + divider height × (count − 1) + header
        // height. For example, 3 rows of 100 px, a 2 px divider and a 40 px header give 300 + 4 +
        // 40 = 344. With no rows, the divider term is −1 × divider height.
        int calculatedHeight = 0;
        int widthSpecification = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpecification = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        header.measure(widthSpecification, heightSpecification);
        for (int position = 0; position < programAdapter.getCount(); position++) {
            // Each row is created fresh with a null convertView, only so it can be measured.
            View listItem = programAdapter.getView(position, null, program);
            // A spec of 0 is UNSPECIFIED with size 0, so each row reports its natural height.
            listItem.measure(0, 0);
            calculatedHeight += listItem.getMeasuredHeight();
        }
        // programAdapter is the raw adapter, not the header-wrapped one, so this count excludes
        // the header, which is added separately.
        int dividerCount = programAdapter.getCount() - 1;
        ViewGroup.LayoutParams params = program.getLayoutParams();
        params.height = calculatedHeight
                + (program.getDividerHeight() * dividerCount)
                + header.getMeasuredHeight();

        // The cast requires the parent's params to be MarginLayoutParams; setMargins takes pixels,
        // so the 10 is not scaled by screen density.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        marginParams.setMargins(0, 10, 0, 10);
        program.setLayoutParams(marginParams);
    }

    private static final String URL = "http://api.example/apis/Public/app/?service=Fenxishi.getFxsInfo";

    /**
     * 初始化分析师详情
     */
    private void onInitAnalyst(String analystId) {

            RequestParams params = new RequestParams(URL);
            // The analyst id is sent under the same key "fxsid" it was read from in the intent.
            params.addBodyParameter("fxsid", analystId);// 这里要添加参数

            x.http().get(params,
                    new Callback.CommonCallback<String>() {

                        @Override
                        public void onSuccess(String result) {
                            JSONObject resultJson = null;
                            try {
                                // An empty body counts as an error and shows the toast via message
                                // 2.
                                if ("".equals(result)) {
                                    Message message = new Message();
                                    message.what = 2;
                                    myHandler.sendMessage(message);
                                } else {
                                resultJson = new JSONObject(result);
                                // The response is expected to look like {"data":{"info":{...}}}; a
                                // missing key throws JSONException, which the catch turns into
                                // message 2.
                                JSONObject dataJson= resultJson.getJSONObject("data");
                                JSONObject infoJson= dataJson.getJSONObject("info");
                                String str = infoJson.toString();
                                Gson gson= new Gson();
                                analystLanmuBean = gson.fromJson(str, new TypeToken<Analyst>() {}.getType());

                                Message message = new Message();
                                message.what = 1;
                                myHandler.sendMessage(message);
                            }
                        }catch(Exception e){
                                myHandler.sendEmptyMessage(2);
                            }
                        }

                        // Cancellation sends no message, so the views stay as they were laid out.
                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Any request failure ends in the same error toast as a bad response.
                            myHandler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onFinished() {

                        }
                    });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; it closes this screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

}
