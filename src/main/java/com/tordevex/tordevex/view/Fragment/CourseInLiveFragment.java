/*
 * Shows a course schedule grouped by weekday, plus a header describing the entry that is currently
 * live. onCreateView binds the views and starts two independent HTTP requests. onInitData fills
 * courseByDayBeans, and onInitLivingSourse fetches the live entry. Each callback posts a message
 * with its own code to myHandler, which either builds the list adapter or fills the header views.
 * The two requests can finish in either order because they update separate views.
 */
package com.tordevex.tordevex.view.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.CourseInLiveAdapter;
import com.tordevex.tordevex.beans.CourseBean;
import com.tordevex.tordevex.beans.CourseByDayBean;
import com.tordevex.tordevex.beans.IsLivingBean;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressWarnings("ALL")
public class CourseInLiveFragment extends Fragment {


    private ListView listview;
    private CourseInLiveAdapter adapter;


    /**
     * Holds one entry per weekday: index 0 to 6 holds iWeek 1 to 7. Days with no courses are
     * removed in myHandler before display.
     */
    private ArrayList<CourseByDayBean> courseByDayBeans;
    /**
     * Message codes for myHandler. The first two belong to the course request and the last two to
     * the live request.
     */
    public final int GET_DATA_SUCCESS = 1;
    public final int GET_DATA_FAILURE = 2;
    public final int GET_LIVE_ANALYST_SUCCESS = 3;
    public final int GET_LIVE_ANALYST_FAILURE = 4;
    private TextView tv_teacher_name;
    private TextView tv_point;
    private TextView tv_time;
    private CircleImageView civ_header;
    /**
     * Shared ImageLoader singleton. The library must already be configured before displayImage is
     * called.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Uses the default head drawable when the URL is empty or loading fails, and resets the view
     * before each load. Images are cached in memory and on disk.
     */
    private DisplayImageOptions mConfig =new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_userhead)
            .showImageOnFail(R.drawable.img_userhead).cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .resetViewBeforeLoading(true).build();
    private ToggleButton tb_is_living;


    public CourseInLiveFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course_in_live, container, false);
        listview = (ListView) view.findViewById(R.id.listview);

        tv_teacher_name = (TextView) view.findViewById(R.id.tv_teacher_name);
        tv_point = (TextView) view.findViewById(R.id.tv_point);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        civ_header = (CircleImageView) view.findViewById(R.id.civ_header);
        tb_is_living = (ToggleButton) view.findViewById(R.id.tb_is_living);

        // Both requests start together, and neither waits for the other.
        onInitData();
        onInitLivingSourse();
        return view;
    }


    private void onInitData() {

        RequestParams params = new RequestParams("http://www.api-host.example/caiji/duquspeaker.php?type=nowles");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String receive) {

                try {
                    // Replaced on each successful response before parsing, so the handler always
                    // sees the list from the latest response.
                    courseByDayBeans = new ArrayList<>();

                    if ("".equals(receive)) {
                        Message message = new Message();
                        message.what = GET_DATA_FAILURE;
                        myHandler.sendMessage(message);

                    } else {
                        //使用传输的JSON串创建实例
                        JSONArray jsonArray = new JSONArray(receive);
                        // Seven day buckets are built first so that each course can be placed by
                        // index. For example, a course with iWeek "3" goes to index 2, whose
                        // bucket has setiWeek "3".
                        for (int j = 0; j < 7; j++) {
                            CourseByDayBean courseByDayBean = new CourseByDayBean();
                            ArrayList<CourseBean> courseBeans = new ArrayList<>();
                            courseByDayBean.setiWeek((j + 1) + "");
                            courseByDayBean.setCourseBeans(courseBeans);
                            courseByDayBeans.add(courseByDayBean);
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Each element is turned into a string and parsed again into its own
                            // JSONObject.
                            JSONObject object = new JSONObject(jsonArray.get(i).toString());
                            CourseBean courseBean = new CourseBean();
                            if (object.has("nickname")) {
                                courseBean.setNickname(object.getString("nickname"));
                            }
                            if (object.has("dMonStart")) {
                                courseBean.setdMonStart(object.getString("dMonStart"));
                            }
                            if (object.has("eMonEnd")) {
                                courseBean.seteMonEnd(object.getString("eMonEnd"));
                            }
                            if (object.has("faceyuan")) {
                                courseBean.setFaceyuan(object.getString("faceyuan"));
                            }
                            if (object.has("iWeek")) {
                                courseBean.setiWeek(object.getString("iWeek"));
                            }

                            // iWeek selects the bucket. A value that is not numeric, or falls
                            // outside 1 to 7, throws here. That skips the success message and
                            // falls through to the toast below.
                            courseByDayBeans.get(Integer.parseInt(courseBean.getiWeek()) - 1).getCourseBeans().add(courseBean);
                        }


                        Message message = new Message();
                        message.what = GET_DATA_SUCCESS;
                        myHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // No failure message is posted on this path, so the list keeps whatever it
                    // showed before.
                    showToast(getActivity(), "未查询到数据,请重试！");


                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Message message = new Message();
                message.what = GET_DATA_FAILURE;
                myHandler.sendMessage(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case GET_DATA_SUCCESS:
                    // drop days that have no courses
                    for (Iterator<CourseByDayBean> iterator = courseByDayBeans.iterator(); iterator.hasNext(); ) {
                        CourseByDayBean courseByDayBean = iterator.next();
                        if (courseByDayBean.getCourseBeans().size() == 0) {
                            iterator.remove();
                        }
                    }
                    // Built from the filtered list, so the adapter sees only days with at least
                    // one course, still in weekday order.
                    adapter = new CourseInLiveAdapter(getActivity(), courseByDayBeans);
                    listview.setAdapter(adapter);
                    break;

                case GET_DATA_FAILURE:
                    // This fragment has no refresh indicator to stop, so failure only shows a
                    // toast.
                    showToast(getActivity(), "查询出错，请重试！");
                    break;
                case GET_LIVE_ANALYST_SUCCESS:
                    // The bean arrives in msg.obj, which onInitLivingSourse sets. Only this case
                    // reads obj.
                    IsLivingBean isLivingBean = (IsLivingBean) msg.obj;
                    // Checking the toggle marks that someone is live. The failure case leaves the
                    // toggle untouched.
                    tb_is_living.setChecked(true);
                    tv_teacher_name.setText(isLivingBean.getNickname());
                    tv_point.setText("当前直播:" + isLivingBean.getcStartChar());
                    // Shows the time range as start-end. For example, "09:00" and "10:00" give
                    // "09:00-10:00".
                    tv_time.setText(isLivingBean.getdMonStart() + "-" + isLivingBean.geteMonEnd());

                    // Loads the avatar URL into the circular view using the options in mConfig.
                    mImageLoader.displayImage(isLivingBean.getFaceyuan(), civ_header, mConfig);

                    break;
                case GET_LIVE_ANALYST_FAILURE:

                    // Only the point line is hidden. The name, time, avatar and toggle keep
                    // whatever the layout gave them.
                    tv_point.setVisibility(View.GONE);
                    break;

            }

            // Every message, matched or not, also goes to the base Handler after the switch.
            super.handleMessage(msg);
        }
    };


    protected void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Uses only the first element of the returned array. An empty array makes getString(0) throw,
     * which posts GET_LIVE_ANALYST_FAILURE. Errors here also post that failure, and unlike
     * onInitData, so does cancellation.
     */
    private void onInitLivingSourse() {

        // This request sends no query parameters, and its response is also read as a JSON array.
        RequestParams params = new RequestParams("http://www.api-host.example/caiji/duquspeaker.php");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String receive) {

                try {
                    if ("".equals(receive)) {
                        Message message = new Message();
                        message.what = GET_LIVE_ANALYST_FAILURE;
                        myHandler.sendMessage(message);

                    } else {

                        JSONArray jsonArray = new JSONArray(receive);

                        // The first element's string form is mapped by Gson onto the IsLivingBean
                        // fields. Extra elements in the array are ignored.
                        IsLivingBean isLivingBean = new Gson().fromJson(jsonArray.getString(0), new TypeToken<IsLivingBean>() {
                        }.getType());
                        Message message = new Message();
                        // The bean travels inside the message, so no field has to be shared
                        // between this callback and the handler.
                        message.obj = isLivingBean;
                        message.what = GET_LIVE_ANALYST_SUCCESS;
                        myHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = GET_LIVE_ANALYST_FAILURE;
                    myHandler.sendMessage(message);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Message message = new Message();
                message.what = GET_LIVE_ANALYST_FAILURE;
                myHandler.sendMessage(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Posting failure on cancel lets the header fall back to its failure state.
                Message message = new Message();
                message.what = GET_LIVE_ANALYST_FAILURE;
                myHandler.sendMessage(message);
            }

            @Override
            public void onFinished() {

            }
        });

    }

}
