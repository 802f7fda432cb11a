/*
 * List adapter for economic calendar entries. Each row shows a release time cut to five
 * characters, the event message, one line with previous, forecast and published values, a star
 * image chosen by importance level, a checked state for whether the entry is published, and a
 * country flag loaded by ImageLoader. Views are cached in a ViewHolder so reused rows only rebind
 * data.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.beans.CaijingDataBean;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
  * 名字：CaijingCalendarAdapter
  * 功能：财经日历Adapter
  */
public class CaijingCalendarAdapter extends BaseAdapter {
    /**
     * Held by reference, so the adapter shows the caller's current list contents.
     */
    private ArrayList<CaijingDataBean> caijingDataList;//财经日历列表
    private Context mContext;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * A globe image stands in for missing or failed flag URLs; resetting before load hides a
     * reused row's old flag.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_diqiu)
            .showImageOnFail(R.drawable.img_diqiu).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .resetViewBeforeLoading(true)// 加载图片前恢复初始化状态
            .build();
    public CaijingCalendarAdapter(Context context, ArrayList<CaijingDataBean> caijingDataList){
        this.mContext = context;
        this.caijingDataList = caijingDataList;
    }

    @Override
    public int getCount() {
        return caijingDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return caijingDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Inflation and view lookup happen only for new rows; reused rows take their holder from
        // the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_caijing_calendar,null);
            viewHolder = new ViewHolder();
            viewHolder.countryFlag = (CircleImageView) convertView.findViewById(R.id.civ_title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.message = (TextView) convertView.findViewById(R.id.tv_message);
            viewHolder.beforevalue =(TextView) convertView.findViewById(R.id.tv_beforevalue);
            viewHolder.rb_is_publish = (ToggleButton) convertView.findViewById(R.id.rb_is_publish);
            viewHolder.levelvalue =(ImageView) convertView.findViewById(R.id.rb_levelvalue);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Keeps the first five characters, so "08:30:00" shows as "08:30". The time string must
        // have at least five characters or substring throws.
        viewHolder.time.setText(caijingDataList.get(position).getTime().substring(0,5));
        viewHolder.message.setText(caijingDataList.get(position).getMessage());
        // Joins the three values into one label with fixed spacing; a null value prints as "null".
        viewHolder.beforevalue.setText("前值："+caijingDataList.get(position).getBeforevalue()+"     预测："+
                caijingDataList.get(position).getForecast()+"    公布："+caijingDataList.get(position).getPublish());
        // Levels 1 and 2 show one star, 3 shows two, and 4 and 5 show three. Any other level sets
        // no image, so the view keeps whatever image it last had.
        switch (caijingDataList.get(position).getLevelvalue()){
            case 1:
                viewHolder.levelvalue.setImageResource(R.drawable.star_one);
                break;
            case 2:
                viewHolder.levelvalue.setImageResource(R.drawable.star_one);
                break;
            case 3:
                viewHolder.levelvalue.setImageResource(R.drawable.start_two);
                break;
            case 4:
                viewHolder.levelvalue.setImageResource(R.drawable.start_three);
                break;
            case 5:
                viewHolder.levelvalue.setImageResource(R.drawable.start_three);
                break;
        }
        // Set on every bind so a reused row matches this entry's published flag.
        viewHolder.rb_is_publish.setChecked(caijingDataList.get(position).isPublish());
        mImageLoader.displayImage(caijingDataList.get(position).getCountryFlag(), viewHolder.countryFlag,
                mConfig);
        return convertView;
    }

    class ViewHolder{
        private CircleImageView countryFlag;
        private TextView time;
        private TextView message;
        private TextView beforevalue;
        private ToggleButton rb_is_publish;
        private ImageView levelvalue;
    }
}
