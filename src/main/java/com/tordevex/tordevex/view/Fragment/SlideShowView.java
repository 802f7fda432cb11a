/*
 * Builds a discovery screen. onCreateView binds the views, scales a banner image to the screen
 * width, fills a ListView with five fixed entries and wires the click handlers. Taps on the list,
 * the top button and two image tiles open other activities. Some of these open only when
 * UserInfo.getPhp_cms() holds particular values or the user is logged in, and otherwise a toast is
 * shown. The row order from getMap must match the position cases in InitList, because clicks are
 * routed by position, not by a row's ID.
 */
package com.tordevex.tordevex.view.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.CheckNetWorkflag;
import com.tordevex.tordevex.view.AllWinFragmentActivity;
import com.tordevex.tordevex.view.FindView.CaiJingActivity;
import com.tordevex.tordevex.view.FindView.DuoKongPKActivity;
import com.tordevex.tordevex.view.FindView.FamousPulpitActivity;
import com.tordevex.tordevex.view.FindView.FeiNongActivity;
import com.tordevex.tordevex.view.FindView.RealTimeNewsActivity;
import com.tordevex.tordevex.view.JinrongbaikeActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SlideShowView extends FragmentBase implements View.OnClickListener {

    private String TAG = "SlideShowView-----------发现轮播图";
    private ListView list;
    @Bind(R.id.find_btn_now) Button find_btn_now;
    @Bind(R.id.find_wenzi_zhibo)RecyclerView find_wenzi_zhibo;
    @Bind(R.id.find_jinjie_gaoduan)ImageView find_jinjie_gaoduan;
    @Bind(R.id.find_jinjie_wangluo)ImageView find_jinjie_wangluo;
    @Bind(R.id.llViewPager)ImageView llViewPager;
    SimpleAdapter mSimpleAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_slideshow, container, false);
        // Binding must come before any use of the annotated fields below. The ListView has no
        // annotation and is looked up by hand instead.
        ButterKnife.bind(this, view);
        list = (ListView) view.findViewById(R.id.listFX);
        find_btn_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String php_cms = UserInfo.getPhp_cms();
                // Only the exact value "24" opens AllWinFragmentActivity. A null, empty or any
                // other value gives the same toast.
                if (strIsNullOrEmpty(php_cms)){
                    showToast(getActivity(),"您的权限不够");
                }else if ("24".equals(php_cms)){
                    Intent it2=new Intent(getActivity(), AllWinFragmentActivity.class);
                    startActivity(it2);
                }else {
                    showToast(getActivity(),"您的权限不够");
                }
            }
        });
        // 按屏幕宽度缩放顶部图片
        llViewPager.setImageBitmap(imageSize());
        InitList();
        find_jinjie_wangluo.setOnClickListener(this);//进阶网络
        find_jinjie_gaoduan.setOnClickListener(this);//进阶高端
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Maps each row's "title", "artist" and "list_image" values to the three views in list_raw.
     * The "ID" key is stored in each row but never displayed.
     */
    private void InitList() {
        ArrayList<HashMap<String, Object>> songsList =getMap();

        mSimpleAdapter = new SimpleAdapter(getActivity(), songsList,
                R.layout.list_raw, new String[] { "title", "artist",
                "list_image" }, new int[] { R.id.title, R.id.artist,
                R.id.list_image });
        list.setAdapter(mSimpleAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The network check runs on every tap before the switch. Its result is not used
                // here to decide whether a page opens.
                new CheckNetWorkflag(getActivity()).checkNetworkState();
                switch (position) {
                    case 0:
                        Intent it=new Intent(getActivity(),RealTimeNewsActivity.class);
                        startActivity(it);//实时新闻
                        break;
                    case 1:
                        Intent it1=new Intent(getActivity(),CaiJingActivity.class);
                        startActivity(it1);//财经日历
                        break;
                    case 2:
                        Intent it2=new Intent(getActivity(),FeiNongActivity.class);
                        startActivity(it2);//非农专刊
                        break;
                    case 3:
                        // Position 3 reads the same value as the top button but has its own cases.
                        // "5" or "24" opens DuoKongPKActivity, while a null or empty value, "18"
                        // or "2" shows the toast.
                        String php_cms = UserInfo.getPhp_cms();
                        if (strIsNullOrEmpty(php_cms)){
                            showToast(getActivity(),"您的权限不够");
                        }else{
                            switch (php_cms) {
                                case "18":
                                    showToast(getActivity(), "您的权限不够");
                                    break;
                                case "5":
                                    startActivity(DuoKongPKActivity.class);
                                    break;
                                case "24":
                                    startActivity(DuoKongPKActivity.class);
                                    break;
                                case "2":
                                    showToast(getActivity(), "您的权限不够");
                                    break;
                            }
                        }

                        break;
                    case 4:
                        Intent it4=new Intent(getActivity(),FamousPulpitActivity.class);
                        startActivity(it4);//名家讲坛
                         break;
                }
            }
        });

    }

    /**
     * Returns five rows in display order. Each row is a map holding a string ID, a title, a
     * subtitle under the "artist" key and a drawable resource id under "list_image". A new list is
     * built on every call, so InitList's adapter owns its own copy.
     */
    private ArrayList<HashMap<String, Object>> getMap() {
        ArrayList<HashMap<String, Object>> songsList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("ID", "001");
        map1.put("title", "实时新闻");
        map1.put("artist", "经济要闻实时推送，快速获取财经信息");
        map1.put("list_image", R.drawable.shishixw);
        songsList.add(map1);

        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("ID", "002");
        map2.put("title", "财经日历");
        map2.put("artist", "每日数据提醒，及时关注行情");
        map2.put("list_image", R.drawable.caijingrl);
        songsList.add(map2);

        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("ID", "003");
        map3.put("title", "非农专刊");
        map3.put("artist", "专业评点非农数据，详细解读经济指标");
        map3.put("list_image", R.drawable.faxian_feinongzhuankan);
        songsList.add(map3);

        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put("ID", "004");
        map4.put("title", "多空对决");
        map4.put("artist", "多空双方观点汇总，行情判断直观呈现");
        map4.put("list_image", R.drawable.duokongdj);
        songsList.add(map4);

        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map5.put("ID", "005");
        map5.put("title", "名家讲坛");
        map5.put("artist", "专家团队讲解投资技巧，为投资指点迷航");
        map5.put("list_image", R.drawable.faxian_mingjiajiangtan);
        songsList.add(map5);
        return songsList;
    }
    /**
     * 动态将图片调整至全屏的大小
     */
    private Bitmap imageSize(){
        int imageId = R.drawable.zhongyingdahushi;

        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),imageId);

        DisplayMetrics dm = new DisplayMetrics();
        // getActivity() is dereferenced directly here, which relies on the fragment being
        // attached, as it is while onCreateView runs.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 全屏的宽度
        float screenWidth = dm.widthPixels;
        // 全屏的高度
        float screenHeight = dm.heightPixels;
        // 根据图片的宽度和全屏的宽度比例调整宽度
        float bmpWidth = mBitmap.getWidth();
        float bmpHeight = mBitmap.getHeight();
        Matrix matrix = new Matrix();
        // The same factor, screen width over bitmap width, is applied to both axes. This stretches
        // the width to fill the screen and keeps the aspect ratio. For example, a 540x300 bitmap
        // on a 1080-pixel-wide screen gets a factor of 2.0 and becomes 1080x600.
        matrix.postScale(screenWidth / bmpWidth, screenWidth / bmpWidth);

        // 获得根据全屏调整的新图片
        Bitmap resizeBmp = Bitmap.createBitmap(mBitmap, 0, 0, (int)bmpWidth, (int)bmpHeight, matrix, true);
        return resizeBmp;
    }

    @Override
    public void onClick(View v) {
        // Only the two image tiles registered in onCreateView reach this handler. The network tile
        // always shows a not-yet-open toast, and the other tile opens JinrongbaikeActivity only
        // for logged-in users.
        switch (v.getId()){
            case R.id.find_jinjie_wangluo://进阶网络
                showToast(getActivity(),"该模块未开放敬请期待！");
                break;
            case R.id.find_jinjie_gaoduan://进阶高端
                if (UserInfo.isLogin()){
                    Intent it1=new Intent(getActivity(), JinrongbaikeActivity.class);
                    startActivity(it1);//发现跳转金融百科
                }else{
                    showToast(getActivity(),"请先登录");
                }
                break;
        }
    }
}
