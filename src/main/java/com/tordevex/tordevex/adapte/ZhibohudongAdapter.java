/*
 * Lists question-and-answer entries from HudongzhiboBean. Each row shows the asker's avatar, name
 * and time, the question, and an answer line. Avatars load asynchronously through the ImageLoader
 * singleton with one shared options object, and displayImage needs that loader to be configured
 * first, which AppContext.onCreate does. Answered items show the expert's name in blue before the
 * answer; unanswered ones show a red "未回复" marker, and both are rendered through Html.fromHtml.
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
import com.tordevex.tordevex.beans.HudongzhiboBean;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ZhibohudongAdapter extends RecyclerView.Adapter<ZhibohudongAdapter.MyViewHolder> {
    ArrayList<HudongzhiboBean> myPageBeans;
    Context context;
    /**
     * The app-wide singleton, so this adapter uses the memory and disk caches set up in
     * AppContext.initImageLoader.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * A missing or failed URL falls back to the default head image. resetViewBeforeLoading clears
     * a recycled avatar before the new one arrives, so the previous row's picture does not stay on
     * screen while the new one loads.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_userhead)
            .showImageOnFail(R.drawable.img_userhead)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .build();

    public ZhibohudongAdapter(Context context, ArrayList<HudongzhiboBean> myPageBeans) {
        this.context = context;
        this.myPageBeans = myPageBeans;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_answer;
        private TextView tv_time;
        private TextView tv_question;
        private CircleImageView iv_user_header;
        private TextView tv_user_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_answer = (TextView) itemView.findViewById(R.id.tv_answer);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            tv_answer = (TextView) itemView.findViewById(R.id.tv_answer);
            iv_user_header = (CircleImageView) itemView.findViewById(R.id.iv_user_header);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_zhibohudong, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HudongzhiboBean b = myPageBeans.get(position);
        mImageLoader.displayImage(b.getUSER_PICTURE(), holder.iv_user_header, mConfig);
        holder.tv_user_name.setText(b.getUSER_NAME());
        holder.tv_time.setText(b.getASK_DATETIME());
        holder.tv_question.setText(b.getQUESTION());
        // Null and "" both count as unanswered. For example, EXPERT_NAME "Li" with ANSWER "Hold"
        // gives a blue "Li:" followed by "Hold". The answer goes into the HTML as is, so fromHtml
        // renders any tags inside it.
        if (b.getANSWER() != null && !"".equals(b.getANSWER())) {
            holder.tv_answer.setText(Html.fromHtml("<font color='#0488FE'>" + b.getEXPERT_NAME() + ":</font>" +
                    b.getANSWER()));
        } else {
            holder.tv_answer.setText(Html.fromHtml("<font color='#FE0204'>未回复</font>"));

        }
    }

    @Override
    public int getItemCount() {
        return myPageBeans.size();
    }
}
