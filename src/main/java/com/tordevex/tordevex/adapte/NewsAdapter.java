/*
 * Adapts a list of ZixunBean news items for a ListView, with two row layouts chosen by
 * getItemViewType. An item with exactly one thumbnail uses item_news_1 with a single picture; any
 * other item uses item_news_3 with a grid fed by EaluationGvPicAdaper. getView inflates and tags a
 * new holder when there is no view to reuse, and otherwise refills the tagged holder, so every
 * call rewrites the text and images. Tapping a row calls getZixunDetail, which builds a detail URL
 * from the item's ID, colid and the device ID and opens it in WebViewActivity.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.beans.ZixunBean;
import com.tordevex.tordevex.utility.DateTools;
import com.tordevex.tordevex.view.WebViewActivity;
import com.tordevex.tordevex.view.customview.CustomGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
	private Context mContext;//上下文
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /** 是否加载图片     */
    private boolean mIsLoadImage = true;
    /**
     * A null or empty URI and a failed load show img_fail; results are cached in memory and on
     * disk, and the view is reset before loading so recycled rows drop their old picture.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
    .showImageForEmptyUri(R.drawable.img_fail)
    .showImageOnFail(R.drawable.img_fail)
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .resetViewBeforeLoading(true)
    .build();
    private ArrayList<ZixunBean> zixunBeans;
	public NewsAdapter(Context context, ArrayList<ZixunBean> zixunBeans) {
		mContext = context;
		this.zixunBeans = zixunBeans;
	}
	
	@Override
	public int getCount() {
		return zixunBeans.size();
	}

	@Override
	public Object getItem(int arg0) {
		return zixunBeans.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is simply the position.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// ListView only hands back a convertView built for the same type, since getViewTypeCount
		// reports two types, so the casts of the tag below match the layout.
		int type = getItemViewType(position);
		ViewHolderOne holderOne = null;
		ViewHolderThree holderRightText = null;
		if(convertView == null){
			switch(type){
			case 0:
				holderOne = new ViewHolderOne();
				// Inflating with a null parent ignores the layout root's own layout parameters,
				// and ListView applies its defaults instead.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_1, null);
				holderOne.tvOneTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holderOne.tvOnePicture = (ImageView) convertView.findViewById(R.id.iv_picture);
				holderOne.tvOneSource = (TextView) convertView.findViewById(R.id.tv_source);
				// The source line is the nick name, two spaces, then the time from DateTools; only
				// the first 19 characters of PUBLISH_TIME are used, and a shorter value throws
				// StringIndexOutOfBoundsException.
				holderOne.tvOneSource.setText(zixunBeans.get(position).getNickName()+"  "+DateTools.getTime(zixunBeans.get(position).getPUBLISH_TIME().substring(0, 19)));
				holderOne.tvOneTitle.setText(zixunBeans.get(position).getNEWS_TITLE().toString());
				// Type 0 means the thumbnail list has exactly one entry, so get(0) is in range.
				mImageLoader.displayImage(zixunBeans.get(position).getTHUMBNAIL().get(0),holderOne.tvOnePicture, mConfig);
				convertView.setTag(holderOne);
				break;
			case 1:
				holderRightText = new ViewHolderThree();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_3,null);
				holderRightText.gv_image = (CustomGridView) convertView.findViewById(R.id.gv_image);
				holderRightText.fl_image = (FrameLayout) convertView.findViewById(R.id.fl_image);
				holderRightText.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holderRightText.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
				holderRightText.tv_source.setText(zixunBeans.get(position).getNickName()+"  "+DateTools.getTime(zixunBeans.get(position).getPUBLISH_TIME().substring(0, 19)));
				holderRightText.tv_title.setText(zixunBeans.get(position).getNEWS_TITLE().toString());
				// Type 1 covers null, empty and multi-entry thumbnail lists; the grid and its
				// frame are hidden for null or empty lists and shown otherwise.
				if((zixunBeans.get(position).getTHUMBNAIL() != null && zixunBeans.get(position).getTHUMBNAIL().size() != 0)){
					holderRightText.gv_image.setVisibility(View.VISIBLE);
					holderRightText.fl_image.setVisibility(View.VISIBLE);
					// With the grid made not focusable, disabled and not clickable, taps on the
					// images reach the row, whose listener opens the detail page.
					holderRightText.gv_image.setFocusable(false);
	                holderRightText.gv_image.setEnabled(false);
	                holderRightText.gv_image.setClickable(false);
					setManyImage(zixunBeans.get(position).getTHUMBNAIL(),holderRightText,position);	
				}else{
					holderRightText.gv_image.setVisibility(View.GONE);
					holderRightText.fl_image.setVisibility(View.GONE);
				}
				convertView.setTag(holderRightText);
				break;
			}
		}else{
			switch(type){
			case 0:
				holderOne = (ViewHolderOne) convertView.getTag();
				holderOne.tvOneSource.setText(zixunBeans.get(position).getNickName()+"  "+DateTools.getTime(zixunBeans.get(position).getPUBLISH_TIME().substring(0, 19)));
				holderOne.tvOneTitle.setText(zixunBeans.get(position).getNEWS_TITLE().toString());
				mImageLoader.displayImage(zixunBeans.get(position).getTHUMBNAIL().get(0),holderOne.tvOnePicture, mConfig);
				break;
			case 1:
				holderRightText = (ViewHolderThree) convertView.getTag();
				holderRightText.tv_source.setText(zixunBeans.get(position).getNickName()+"  "+DateTools.getTime(zixunBeans.get(position).getPUBLISH_TIME().substring(0, 19)));
				holderRightText.tv_title.setText(zixunBeans.get(position).getNEWS_TITLE().toString());
				if((zixunBeans.get(position).getTHUMBNAIL() != null && zixunBeans.get(position).getTHUMBNAIL().size() != 0)){
					holderRightText.gv_image.setVisibility(View.VISIBLE);
					holderRightText.fl_image.setVisibility(View.VISIBLE);
					holderRightText.gv_image.setFocusable(false);
	                holderRightText.gv_image.setEnabled(false);
	                holderRightText.gv_image.setClickable(false);
	                setManyImage(zixunBeans.get(position).getTHUMBNAIL(),holderRightText,position);	
				}else{
					holderRightText.gv_image.setVisibility(View.GONE);
					holderRightText.fl_image.setVisibility(View.GONE);
				}	
				break;
			}
		}
		
		// The listener is replaced on every call and captures position, so it always opens the
		// item now shown.
		convertView.setOnClickListener(new View.OnClickListener() {//条目的点击监听， 跳转到详情
			@Override
			public void onClick(View v) {
				getZixunDetail(zixunBeans.get(position).getID(), zixunBeans.get(position).getColid());
			}
		});
		return convertView;
	}
	
	@Override
	public int getItemViewType(int position) {//获取条目类型
		// A null thumbnail list, or any size other than 1 including 0, gives type 1.
		if(zixunBeans.get(position).getTHUMBNAIL() != null){
			int size = zixunBeans.get(position).getTHUMBNAIL().size();
		if(size == 1){
			return 0;
		}
		}
		return 1;
	}
	
	@Override
	public int getViewTypeCount() {//获取条目类型个数
		// Must match the distinct values getItemViewType returns, 0 and 1, because ListView
		// expects every type to lie between 0 and this count minus one.
		return 2;
	}
	
	/**
     * 设置九宫格图片
     * 
     * @param attachments
     * @param holder
     */
    private void setManyImage(ArrayList<String> attachments, ViewHolderThree holder,final int position) {
        // A new grid adapter is made on each bind for this item's thumbnails; the trailing 3 is
        // passed through as given.
        EaluationGvPicAdaper mEaluationGvPicAdaper = new EaluationGvPicAdaper(mContext, 
        		attachments, mIsLoadImage, 3);
        holder.gv_image.setAdapter(mEaluationGvPicAdaper);
    }
    
    class ViewHolderOne{
    	private TextView tvOneTitle;
    	private ImageView tvOnePicture;
    	private TextView tvOneSource;
    }
    
    /**
     * Views of the item_news_3 layout, where fl_image and the grid are always shown or hidden
     * together.
     */
    class ViewHolderThree{
    	private TextView tv_title;
    	private TextView tv_source;
    	private CustomGridView gv_image;
		private FrameLayout fl_image;
    }
    /**
     * 查看资讯详情
     */
    private void getZixunDetail(String id, String colid) { // 资讯详情
    	 // Reading the device ID needs the READ_PHONE_STATE permission.
    	 TelephonyManager TelephonyMgr = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);  
    	 String szImei = TelephonyMgr.getDeviceId(); 
    	 // The id, colid and device ID are appended as they are to form the query string.
    	 String url = "http://www.news-portal.example/zixun/app.php?id="
    			 +id+"&colid="+colid+"&user="+szImei; 
    	 // The intent carries no FLAG_ACTIVITY_NEW_TASK, so mContext has to be an Activity for
    	 // startActivity to succeed.
    	 Intent intent = new Intent(mContext, WebViewActivity.class);  
         intent.putExtra("Title", "资讯详情");  
         intent.putExtra("FLAG", "");  
         intent.putExtra("URL", url);  
         mContext.startActivity(intent); 
	}
}
