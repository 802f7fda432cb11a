/*
 * Binds a list of New items to ListView rows of two layouts: a plain text row, and a data row with
 * a flag image, prior and published values, a star rating and an influence badge. getItemViewType
 * picks the layout from each item's type string. getView inflates or reuses the row and its
 * holder, then fills it, and getInflunce styles the badge and the published value. The list and
 * the night-theme flag are read on every bind, but setMyList and setIsNightTheme only store their
 * values and do not notify the list. Only the first row shows a month/day header.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.New;
import com.tordevex.tordevex.utility.CountryUtils;
import com.tordevex.tordevex.utility.DateTools;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 实时快讯ListView的适配器
 */
public class RealTimeAdapter extends BaseAdapter {
    /**
     * Used to inflate the row layouts and to read colour resources while binding.
     */
    public Context context;
    /**
     * Backing list for getCount, getItem, getView and getItemViewType; it is held by reference,
     * and a null list makes getCount throw.
     */
    public List<New> myList;
    /**
     * 图片加载
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Flag image options: an empty URI or a failed load shows img_diqiu, results are cached in
     * memory and on disk, and the view is cleared before loading so a recycled row does not show
     * the previous row's flag.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_diqiu)
            .showImageOnFail(R.drawable.img_diqiu).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .resetViewBeforeLoading(true).build();
    /**
     * Defaults to false; it only chooses between the gray text colours, never the red used for
     * important items.
     */
    private boolean isNightTheme;

    /**
     * Swaps the reference only; rows change on the next bind, which the caller must trigger.
     */
    public void setMyList(List<New> myList) {
        this.myList = myList;
    }

    /**
     * Keeps the given list by reference, so later changes the caller makes to it are seen by the
     * adapter.
     */
    public RealTimeAdapter(Context context, List<New> newsBeanList) {
        this.myList = newsBeanList;
        this.context = context;
    }

    public void setIsNightTheme(boolean isNightTheme) {
        this.isNightTheme = isNightTheme;
    }


    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int position) {
        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both holders are declared, but only the one matching the row type is filled and used
        // below.
        ViewHolderTime viewHolderLeftText = null;
        ViewHolderRightText viewHolderRightText = null;
        New msg = myList.get(position);
        // The type decides the layout; because ListView recycles views per type, a non-null
        // convertView here already has the layout for this type.
        int type = getItemViewType(position);
        if (convertView == null) {
            // Both holders are created, but only the one in the matching case is filled and
            // tagged.
            viewHolderRightText = new ViewHolderRightText();
            viewHolderLeftText = new ViewHolderTime();
            switch (type) {
                case TimelineLeftType:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_real_time_list, null);
                    viewHolderLeftText.text = (TextView) convertView.findViewById(R.id.item_real_time1_text);
                    viewHolderLeftText.time = (TextView) convertView.findViewById(R.id.real_time_date);
                    viewHolderLeftText.real_time_title = convertView.findViewById(R.id.real_time_item_date);
                    viewHolderLeftText.date_month = (TextView) convertView.findViewById(R.id.real_time_item_date_month);
                    viewHolderLeftText.date_day = (TextView) convertView.findViewById(R.id.real_time_item_date_day);
                    // The holder is stored under a keyed tag, so the reuse branch must read it
                    // with the same id key.
                    convertView.setTag(R.id.real_time_date, viewHolderLeftText);
                    break;
                case TimelineRightType:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_real_time_data, null);
                    viewHolderRightText.title = (TextView)convertView.findViewById(R.id.item_real_time2_text);
                    viewHolderRightText.guoqi = (CircleImageView) convertView.findViewById(R.id.item_real_time2_qi);
                    viewHolderRightText.time2 = (TextView) convertView.findViewById(R.id.real_time2_date);
                    viewHolderRightText.qian = (TextView) convertView.findViewById(R.id.item_real_time2_qian);
                    viewHolderRightText.gongbu = (TextView) convertView.findViewById(R.id.item_real_time2_gong);
                    viewHolderRightText.star = (ImageView)convertView.findViewById(R.id.item_real_time2_star);
                    viewHolderRightText.liduo = (Button)convertView.findViewById(R.id.item_real_time2_but);
                    viewHolderRightText.real_time_title = convertView.findViewById(R.id.real_time_item_date);
                    viewHolderRightText.date_month = (TextView) convertView.findViewById(R.id.real_time_item2_date_month);
                    viewHolderRightText.date_day = (TextView) convertView.findViewById(R.id.real_time_item2_date_day);
                    // Data rows use a different tag key from text rows; getTag below must use this
                    // key.
                    convertView.setTag(R.id.real_time2_date, viewHolderRightText);
                    break;
            }

        } else {
            // Reuse path: fetch the cached holder so findViewById is not repeated on every bind.
            switch (type) {
                case TimelineLeftType:
                    viewHolderLeftText = (ViewHolderTime) convertView
                            .getTag(R.id.real_time_date);
                    break;
                case TimelineRightType:
                    viewHolderRightText = (ViewHolderRightText) convertView
                            .getTag(R.id.real_time2_date);
            }
        }
        switch (type) {
            case TimelineLeftType:
                // Only position 0 shows the date header; every other row sets it to GONE so a
                // recycled first row does not keep it.
                if (position == 0) {
                    viewHolderLeftText.real_time_title.setVisibility(View.VISIBLE);
                    // Month and day come from the item timestamp; the month text gets "月"
                    // appended.
                    String time_date_month = DateTools.timestampToDateMonth(msg.getTime());
                    String time_date_day = DateTools.timestampToDateday(msg.getTime());
                    viewHolderLeftText.date_month.setText(time_date_month+"月");
                    viewHolderLeftText.date_day.setText(time_date_day);
                } else {
                    viewHolderLeftText.real_time_title.setVisibility(View.GONE);
                }
                // The colour is set on every bind, so a recycled row that was red goes back to
                // gray when the new item's type is not "重要新闻".
                if("重要新闻".equals(msg.getType())){
                    viewHolderLeftText.text.setTextColor(context.getResources().getColor(R.color.red_bt_bg));
                }else {
                    if (isNightTheme){
                        viewHolderLeftText.text.setTextColor(context.getResources().getColor(R.color.gray_text_light));
                    }else {
                        viewHolderLeftText.text.setTextColor(context.getResources().getColor(R.color.gray_text_deep));
                    }

                }
                viewHolderLeftText.text.setText(msg.getMessage());
                String s = DateTools.timestampToDate(msg.getTime());
                viewHolderLeftText.time.setText(s);
                break;
            case TimelineRightType:
                if (position == 0) {
                    viewHolderRightText.real_time_title.setVisibility(View.VISIBLE);
                    String time_date_month = DateTools.timestampToDateMonth(msg.getTime());
                    String time_date_day = DateTools.timestampToDateday(msg.getTime());
                    viewHolderRightText.date_month.setText(time_date_month+"月");
                    viewHolderRightText.date_day.setText(time_date_day);
                } else {
                    viewHolderRightText.real_time_title.setVisibility(View.GONE);
                }
                String s1 = DateTools.timestampToDate(msg.getTime());
                // Everything after the timestamp is inside the try: if binding throws (for example
                // on a null influence or level in a switch), the error is logged and the row keeps
                // whatever was set before the failure.
                try {
                    // The flag URI comes from CountryUtils for the item's country; an empty or
                    // failing URI falls back to img_diqiu.
                    mImageLoader.displayImage(CountryUtils.checkCountry(msg.getCountry()),  viewHolderRightText.guoqi, mConfig);
                    viewHolderRightText.time2.setText(s1);
                    // For "重要数据" only the title turns red; qian and gongbu colours are left as
                    // they were in this branch.
                    if("重要数据".equals(msg.getType())){
                        viewHolderRightText.title.setTextColor(context.getResources().getColor(R.color.red_bt_bg));
                    }else {
                        if (isNightTheme){
                            viewHolderRightText.title.setTextColor(context.getResources().getColor(R.color.gray_text_light));
                            viewHolderRightText.qian.setTextColor(context.getResources().getColor(R.color.gray_text_light));
                            viewHolderRightText.gongbu.setTextColor(context.getResources().getColor(R.color.gray_text_light));
                        }else {
                            viewHolderRightText.qian.setTextColor(context.getResources().getColor(R.color.gray_text));
                            viewHolderRightText.title.setTextColor(context.getResources().getColor(R.color.gray_text_deep));
                            viewHolderRightText.gongbu.setTextColor(context.getResources().getColor(R.color.gray_text));
                        }
                    }
                    viewHolderRightText.qian.setText(msg.getQianzhi());
                    viewHolderRightText.title.setText(msg.getMessage());
                    // Plain published text is set first; getInflunce replaces it with styled HTML
                    // for its six known influence values, so other values keep this plain text.
                    viewHolderRightText.gongbu.setText("公布"+msg.getShiji());
                    String influence = msg.getInfluence();
                    getInflunce(influence,viewHolderRightText.liduo,viewHolderRightText.gongbu,msg.getShiji());
                    // Level maps to a star drawable: "1" and "2" give star_one, "3" gives
                    // start_two, "4" and "5" give start_three; any other value leaves the recycled
                    // row's image in place.
                    switch (msg.getLevel()) {
                        case "1":
                            viewHolderRightText.star.setImageResource(R.drawable.star_one);
                            break;
                        case "2":
                            viewHolderRightText.star.setImageResource(R.drawable.star_one);
                            break;
                        case "3":
                            viewHolderRightText.star.setImageResource(R.drawable.start_two);
                            break;
                        case "4":
                            viewHolderRightText.star.setImageResource(R.drawable.start_three);
                            break;
                        case "5":
                            viewHolderRightText.star.setImageResource(R.drawable.start_three);
                            break;
                    }
                } catch (Exception e) {
                    Log.e("---", e.getMessage());
                }


        }
        return convertView;
    }

    /**
     * These are the values getItemViewType returns; they must stay within 0 to getViewTypeCount()
     * - 1.
     */
    private static final int TimelineLeftType = 0;
    private static final int TimelineRightType = 1;

    @Override
    public int getItemViewType(int position) {
        // Data-type strings map to the data layout: "一般数据" or "重要数据" give 1, while null, empty or
        // any other type, such as "重要新闻", give 0.
        String type = myList.get(position).getType();
        if (strIsNullOrEmpty(type)) {
            return 0;
        }
        if ("一般数据".equals(type)){
            return 1;
        }
        if ("重要数据".equals(type)){
            return 1;
        }
        return 0;
    }

    /**
     * Returning false for every position makes no row clickable or selectable.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return, which is two.
        return 2;
    }

    /**
     * Views cached for text rows, the layout chosen for type 0.
     */
    static class ViewHolderTime {
        private TextView text;
        private TextView time;
        private View real_time_title;
        private TextView date_month;
        private TextView date_day;
    }

    /**
     * Views cached for data rows, the layout chosen for type 1.
     */
    static class ViewHolderRightText {
        private CircleImageView guoqi;
        private TextView title;
        private TextView time2;
        private TextView qian;
        private TextView gongbu;
        private ImageView star;
        private Button liduo;
        private View real_time_title;
        private TextView date_month;
        private TextView date_day;
    }

    private static boolean strIsNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Styles the badge button and rewrites the published-value text from the influence string; a
     * "2" suffix gives a solid colour background with white text, while the plain value gives a
     * bordered background with coloured text. An unknown value leaves both views as they were, and
     * a null value makes the switch throw, which getView's try block catches.
     */
    private void getInflunce(String influence,Button button,TextView textView,String shiji){
        switch (influence) {
            case "利空":
                button.setText("利空金银");
                button.setTextColor(context.getResources().getColor(R.color.green_bt_broder));
                button.setBackgroundResource(R.drawable.border_but_green);
                // The label and the value are built as HTML with two non-breaking spaces between
                // them and a trailing line break; shiji is inserted as is.
                textView.setText(Html.fromHtml("<font color='#FFAAA9A9'>公布："+"</font>"+"<font color='#33af45'>&nbsp;&nbsp;" + shiji + "</font>"+"<br>"));
                break;
            case "利空2":
                button.setText("利空金银");
                button.setTextColor(context.getResources().getColor(R.color.white));
                button.setBackgroundResource(R.color.green_bt_broder);
                textView.setText(Html.fromHtml("<font color='#FFAAA9A9'>公布："+"</font>"+"<font color='#33af45'>&nbsp;&nbsp;" + shiji + "</font>"+"<br>"));
                break;
            case "利多":
                button.setText("利多金银");
                button.setBackgroundResource(R.drawable.border_but_red);
                button.setTextColor(context.getResources().getColor(R.color.red_bt_bg));
                textView.setText(Html.fromHtml("<font color='#FFAAA9A9'>公布："+"</font>"+"<font color='#e60012'>&nbsp;&nbsp;" + shiji + "</font>"+"<br>"));
                break;
            case "利多2":
                button.setText("利多金银");
                button.setBackgroundResource(R.color.red_bt_bg);
                button.setTextColor(context.getResources().getColor(R.color.white));
                textView.setText(Html.fromHtml("<font color='#FFAAA9A9'>公布："+"</font>"+"<font color='#e60012'>&nbsp;&nbsp;" + shiji + "</font>"+"<br>"));
                break;
            case "无影响"://yellow_bt_broder
                button.setText("影响较小");
                button.setTextColor(context.getResources().getColor(R.color.yellow_bt_broder));
                button.setBackgroundResource(R.drawable.border_but_yellow2);
                textView.setText(Html.fromHtml("<font color='#FFAAA9A9'>公布："+"</font>"+"<font color='#fba42c'>&nbsp;&nbsp;" + shiji + "</font>"+"<br>"));
                break;
            case "无影响2":
                button.setText("影响较小");
                button.setTextColor(context.getResources().getColor(R.color.white));
                button.setBackgroundResource(R.color.yellow_bt_broder);
                textView.setText(Html.fromHtml("<font color='#FFAAA9A9'>公布："+"</font>"+"<font color='#fba42c'>&nbsp;&nbsp;" + shiji + "</font>"+"<br>"));
                break;
        }

    }
}
