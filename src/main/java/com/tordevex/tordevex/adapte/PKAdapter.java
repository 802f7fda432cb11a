/*
 * Pages through Duokong.Duo viewpoint entries in a ViewPager. instantiateItem builds and attaches
 * one item_pk_point page per entry, and destroyItem removes it. The flag given at construction
 * picks one heading for all pages. getItemPosition returns POSITION_NONE, so after
 * notifyDataSetChanged every page is destroyed and built again from the current list.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.Duokong;
import com.tordevex.tordevex.utility.DateTools;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PKAdapter extends PagerAdapter{
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_userhead)
            .showImageOnFail(R.drawable.img_userhead)//设置图片加载失败后显示的图片
            .cacheInMemory(true)//将下载的图片缓存在内存中
            .cacheOnDisk(true)//将下载的图片缓存到硬盘中
            .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
            .resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
            .build();
    private Context context;
    private List<Duokong.Duo> data;
    /**
     * 0, 1 and 2 select the three fixed headings; any other value leaves the heading as the layout
     * defines it.
     */
    private int flag = 0;
    public PKAdapter( List<Duokong.Duo> data, Context context,int flag){
        this.data = data;
        this.context = context;
        this.flag=flag;

    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages instead of failing on size().
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so removing it undoes the
        // addView there.
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent because the page is attached to the container by addView
        // below.
        final  View view = LayoutInflater.from(context).inflate(R.layout.item_pk_point, null);
        CircleImageView img = (CircleImageView) view.findViewById(R.id.dkpk_item_img);
        // A present avatar URL is loaded through the image loader; a null or empty one sets the
        // default user head directly.
        if(!strIsNullOrEmpty(data.get(position).getFaceyuan())){
            mImageLoader.displayImage(data.get(position).getFaceyuan(),img, mConfig);
        }else{
            img.setImageDrawable(context.getResources().getDrawable(R.drawable.img_userhead));
        }
        TextView num = (TextView) view.findViewById(R.id.dkpk_item_num);
        data.get(position).getIsshow();
        // The count is the size of the whole list, not anything per entry, so every page shows the
        // same figure: with 5 entries each page reads 共有5条观点. Font colours are set inline in the
        // HTML.
        num.setText(Html.fromHtml("<font color='#656565'>共有</font>"+"<font color='#fc5f02'>"+data.size()+"</font>"+"<font color='#656565'>条观点</font>"));
        TextView name = (TextView) view.findViewById(R.id.dkpk_item_name);
        TextView zhicheng = (TextView) view.findViewById(R.id.dkpk_item_zhicheng);
        TextView msg = (TextView) view.findViewById(R.id.dkpk_item_msg);
        TextView time = (TextView) view.findViewById(R.id.dkpk_item_time);

        TextView dkpk_item_title = (TextView) view.findViewById(R.id.dkpk_item_title);
        // The heading depends only on flag, so all pages of one adapter share it.
        if(flag==0){
            dkpk_item_title.setText("多方观点");
        }else if(1==flag){
            dkpk_item_title.setText("空方观点");
        }else if(2==flag) {
            dkpk_item_title.setText("震荡观点");
        }

        name.setText(data.get(position).getNickname());

        zhicheng.setText(data.get(position).getName());

        msg.setText(data.get(position).getView());

      // updatetime is formatted through DateTools.timestampToDate3.
      time.setText(DateTools.timestampToDate3(data.get(position).getUpdatetime()));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The container is cast to ViewPager, so this adapter must be given a ViewPager or the
        // cast throws ClassCastException.
        ViewPager viewPager = (ViewPager) container;
        viewPager.addView(view);
        //返回页面
        return view;

    }
    @Override
    public int getItemPosition(Object object){
        // POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged, so edited
        // entries and a changed count both show.
        return POSITION_NONE;
    }

    /**
     * Returns true for null or "", which decides whether an avatar URL is worth loading.
     */
    protected boolean strIsNullOrEmpty(String str){
        if(str == null || str.isEmpty()){
            return true;
        }else {
            return false;
        }
    }

}
