/*
 * Binds a list of MyPagerBean entries into RecyclerView rows that pair a user's question with an
 * analyst's answer. onBindViewHolder loads both avatars through the shared Universal Image Loader
 * instance with mConfig. It fills the text fields straight from the bean and puts a red
 * placeholder where the answer is missing.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.beans.MyPagerBean;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyPaperAdapter extends RecyclerView.Adapter<MyPaperAdapter.MyViewHolder>{
    Context context;
    ArrayList<MyPagerBean> myPageBeans;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * A null or empty URI and a failed load both show img_userhead; images are cached in memory
     * and on disk, and the view is cleared before loading so a recycled row does not briefly show
     * the previous row's avatar.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_userhead)
            .showImageOnFail(R.drawable.img_userhead)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .build();
    public MyPaperAdapter(Context context, ArrayList<MyPagerBean> myPageBeans) {
        this.context = context;
        this.myPageBeans = myPageBeans;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the layout parameters of item_my_pager
        // while leaving it to RecyclerView to add the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_pager, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        MyPagerBean bean = myPageBeans.get(position);
        mImageLoader.displayImage(bean.getUSER_PICTURE(), holder.iv_user_header, mConfig);
        mImageLoader.displayImage(bean.getEXPERT_PICTURE(), holder.iv_analyst_header, mConfig);
        // A null or empty answer shows the red 未回复 text built with Html.fromHtml; any other answer
        // is shown as plain text.
        if(bean.getANSWER_CONTENT()==null||"".equals(bean.getANSWER_CONTENT())){
            holder.tv_answer.setText(Html.fromHtml("<font color='#FE0204'>未回复</font>"));
        }else{
            holder.tv_answer.setText(bean.getANSWER_CONTENT());
        }

        // The update date is shown exactly as the bean holds it, without formatting.
        holder.tv_analyse_time.setText(bean.getUPDATE_DATE());
        holder.tv_analyst_name.setText(bean.getEXPERT_NAME());
        holder.tv_user_name.setText(bean.getUSER_NAME());
        holder.tv_user_question.setText(bean.getASK_CONTENT());

    }

    @Override
    public int getItemCount() {
        return myPageBeans.size();
    }

    /**
     * Holds the row's views, found once per inflated row so binds only set content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_answer;
        private TextView tv_analyse_time;
        private TextView tv_analyst_name;
        private CircleImageView iv_analyst_header;
        private TextView tv_user_name;
        private TextView tv_user_question;
        private CircleImageView iv_user_header;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_answer = (TextView) itemView.findViewById(R.id.tv_answer);
            tv_analyse_time = (TextView) itemView.findViewById(R.id.tv_analyse_time);
            tv_analyst_name = (TextView) itemView.findViewById(R.id.tv_analyst_name);
            iv_analyst_header = (CircleImageView) itemView.findViewById(R.id.iv_analyst_header);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_user_question = (TextView) itemView.findViewById(R.id.tv_user_question);
            iv_user_header = (CircleImageView) itemView.findViewById(R.id.iv_user_header);
        }
    }

}
