/*
 * List adapter for program (column) items. Each row shows a description, a name and a thumbnail
 * loaded by ImageLoader. A tap on a row's background passes its item to getModel. getModel
 * switches on the item's catid and checks UserInfo's permission value or login state before it
 * opens the matching activity or posts an event. It shows a toast when access is refused. A catid
 * not listed in the switch, or "68", does nothing.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.beans.AnalystLanmuBean;
import com.tordevex.tordevex.common.MyEvent;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.view.AllWinFragmentActivity;
import com.tordevex.tordevex.view.CaijingCommentActivity;
import com.tordevex.tordevex.view.FindView.DuoKongPKActivity;
import com.tordevex.tordevex.view.FindView.FamousPulpitActivity;
import com.tordevex.tordevex.view.FindView.FeiNongActivity;
import com.tordevex.tordevex.view.LiveTextFragmentActivity;
import com.tordevex.tordevex.view.ResearchReportActivity;
import com.tordevex.tordevex.view.customview.GetHightTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 名字：AnalystProgramAdapter
 * 功能：董秘项目列表适配器
 */
public class AnalystProgramAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<AnalystLanmuBean> analystLanmuBeans;
    /**
     * Shared ImageLoader singleton used to load row thumbnails.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * The default head image stands in for empty or failed URIs. Resetting the view before loading
     * stops a reused row from showing the previous row's picture while the new one loads.
     */
    private DisplayImageOptions mConfig = new  DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_userhead)
            .showImageOnFail(R.drawable.img_userhead).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .resetViewBeforeLoading(true)// 加载图片前恢复初始化状态
            .build();
    /**
     * Keeps the caller's list itself, so count and rows follow any later changes to that list.
     */
    public AnalystProgramAdapter(Context context,ArrayList<AnalystLanmuBean> analystLanmuBeans){
        this.mContext = context;
        this.analystLanmuBeans = analystLanmuBeans;
    }
    @Override
    public int getCount() {
        return analystLanmuBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return analystLanmuBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the ID, so IDs are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is inflated only when no reused view is offered; its child views are cached in
        // a ViewHolder tag so later binds skip findViewById.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_analyst_program,null);
            viewHolder = new ViewHolder();
            viewHolder.test = (GetHightTextView) convertView.findViewById(R.id.tv_test);
            viewHolder.headimg = (ImageView) convertView.findViewById(R.id.civ_title);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.analyst_bg = (LinearLayout) convertView.findViewById(R.id.analyst_bg);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.test.setText(analystLanmuBeans.get(position).getDescription());
        viewHolder.name.setText(analystLanmuBeans.get(position).getName());
        mImageLoader.displayImage(analystLanmuBeans.get(position).getThumb(), viewHolder.headimg,
                mConfig);
        // The listener is replaced on every bind so that a reused row routes the item at its
        // current position, not the one it first showed.
        viewHolder.analyst_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getModel(analystLanmuBeans.get(position));
            }
        });
        return convertView;
    }

    class ViewHolder{
        private GetHightTextView test;
        private ImageView headimg;
        private TextView name;
        private LinearLayout analyst_bg;
    }

    /**
     * Routes an item by its catid string. Most cases read UserInfo.getPhp_cms() and compare it to
     * fixed values, refusing with a toast when the value is null or empty.
     */
    public void getModel(AnalystLanmuBean item) {
        UserInfo.getPhp_cms();
        switch (item.getCatid()) {
            // "232" opens AllWinFragmentActivity only when the permission value is exactly "24".
            case "232":
                if(strIsNullOrEmpty(UserInfo.getPhp_cms())){
                    showToast(mContext, "您的权限不够");
                } else {
                    if("24".equals(UserInfo.getPhp_cms())){
                        Intent intent = new Intent(mContext, AllWinFragmentActivity.class);
                        mContext.startActivity(intent);
                    }else{
                        showToast(mContext, "您的权限不够");
                    }
                }
                break;
            // "20" opens FeiNongActivity with no permission check.
            case "20":
                Intent intent1 = new Intent(mContext, FeiNongActivity.class);
                mContext.startActivity(intent1);
                break;

            // "26" accepts any non-empty permission value except "18". For example, "24" opens
            // ResearchReportActivity, while "18" or null shows the toast. Case "98" follows the
            // same rule.
            case "26":
                String php_cms3=UserInfo.getPhp_cms();
                if (strIsNullOrEmpty(php_cms3)) {
                    showToast(mContext, "您的权限不够");
                } else {
                    if ("18".equals(php_cms3)) {
                        showToast(mContext, "您的权限不够");
                    } else {
                        Intent intent5 = new Intent(mContext, ResearchReportActivity.class);
                        mContext.startActivity(intent5);
                    }
                }
                break;

            // "120" opens FamousPulpitActivity with no permission check.
            case "120":
                Intent intent3 = new Intent(mContext, FamousPulpitActivity.class);
                mContext.startActivity(intent3);
                break;

            case "98":
                String php_cms4=UserInfo.getPhp_cms();
                if (strIsNullOrEmpty(php_cms4)) {
                    showToast(mContext, "您的权限不够");
                } else {
                    if ("18".equals(php_cms4)) {
                        showToast(mContext, "您的权限不够");
                    } else {
                        Intent intent5 = new Intent(mContext, ResearchReportActivity.class);
                        mContext.startActivity(intent5);
                    }
                }
                break;

            case "68":
                break;

            // "85" checks only login state, not the permission value.
            case "85":
                if(UserInfo.isLogin()) {
                    Intent intent8 = new Intent(mContext, CaijingCommentActivity.class);
                    mContext.startActivity(intent8);
                }else {
                    showToast(mContext, "请先登录");
                }
                break;

            // "226" starts no activity; it posts a MyEvent with code 1012 on the default EventBus
            // for subscribers to handle.
            case "226":
                EventBus.getDefault().post(new MyEvent("",1012));
                break;

            // "126" opens DuoKongPKActivity when the permission value is "24" or "5".
            case "126":
                if(strIsNullOrEmpty(UserInfo.getPhp_cms())){
                    showToast(mContext, "您的权限不够");
                } else {
                    if("24".equals(UserInfo.getPhp_cms())){
                        Intent intent = new Intent(mContext, DuoKongPKActivity.class);
                        mContext.startActivity(intent);
                    }else if ("5".equals(UserInfo.getPhp_cms())){
                        Intent intent = new Intent(mContext, DuoKongPKActivity.class);
                        mContext.startActivity(intent);
                    }else{
                        showToast(mContext, "您的权限不够");
                    }
                }
                break;

            // "265" through "268" all open LiveTextFragmentActivity, only for permission value
            // "24". They differ only in the roomid extra, "1" to "4" in that order.
            case "265":
                if(strIsNullOrEmpty(UserInfo.getPhp_cms())){
                    showToast(mContext, "您的权限不够");
                } else {
                    if("24".equals(UserInfo.getPhp_cms())){
                        Intent intent = new Intent(mContext, LiveTextFragmentActivity.class);
                        intent.putExtra("roomid","1");
                        mContext.startActivity(intent);
                    }else{
                        showToast(mContext, "您的权限不够");
                    }
                }
                break;
            case "266":
                if(strIsNullOrEmpty(UserInfo.getPhp_cms())){
                    showToast(mContext, "您的权限不够");
                } else {
                    if("24".equals(UserInfo.getPhp_cms())){
                        Intent intent = new Intent(mContext, LiveTextFragmentActivity.class);
                        intent.putExtra("roomid","2");
                        mContext.startActivity(intent);
                    }else{
                        showToast(mContext, "您的权限不够");
                    }
                }
                break;
            case "267":
                if(strIsNullOrEmpty(UserInfo.getPhp_cms())){
                    showToast(mContext, "您的权限不够");
                } else {
                    if("24".equals(UserInfo.getPhp_cms())){
                        Intent intent = new Intent(mContext, LiveTextFragmentActivity.class);
                        intent.putExtra("roomid","3");
                        mContext.startActivity(intent);
                    }else{
                        showToast(mContext, "您的权限不够");
                    }
                }
                break;
            case "268":
                if(strIsNullOrEmpty(UserInfo.getPhp_cms())){
                    showToast(mContext, "您的权限不够");
                } else {
                    if("24".equals(UserInfo.getPhp_cms())){
                        Intent intent = new Intent(mContext, LiveTextFragmentActivity.class);
                        intent.putExtra("roomid","4");
                        mContext.startActivity(intent);
                    }else{
                        showToast(mContext, "您的权限不够");
                    }
                }
                break;
        }
    }

    /**
     * True for both null and "", the two values that mean no permission here.
     */
    protected boolean strIsNullOrEmpty(String var) {
        return (null == var || var.isEmpty());
    }

    /**
     * Skips the toast when there is no context to show it in.
     */
    protected void showToast(Context context, String msg) {
        if (null != context) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
