/*
 * Binds a list of FeiNong entries to RecyclerView rows built from layout_feinong_item. Each row
 * shows the bracketed title, the description, the input time after a fixed label, and a thumbnail
 * that Universal Image Loader fetches from the site's base address plus the entry's thumb path.
 * Tapping the row background opens FeiNongShowActivity with the entry's url, title and id as
 * extras. A corner badge marks row 0 as newest and rows flagged "1" as recommended, and is hidden
 * on every other row. The constructor keeps the caller's list itself, so item count and binding
 * follow its current contents.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.FeiNong;
import com.tordevex.tordevex.view.FindView.FeiNongShowActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FeiNongAdapter extends RecyclerView.Adapter<FeiNongAdapter.ViewHolder> {
    /**
     * The caller's list, read directly by getItemCount and onBindViewHolder, so any change to it
     * must be followed by a notify call.
     */
    ArrayList<FeiNong> list;
    Context context;
    //异步加载图片
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    //加载图片配置
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_fail)
            .showImageOnFail(R.drawable.img_fail)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .build();

    public FeiNongAdapter(Context context, ArrayList<FeiNong> list) {
        this.list = list;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the parent's layout params and
        // leaves it to RecyclerView to attach the row.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_feinong_item, parent, false);

        // Views are looked up once per holder here, not in onBindViewHolder, so rebinding a
        // recycled row costs no findViewById calls.
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.feinong_item_img);
        viewHolder.feinong_item_right = (ImageView) view.findViewById(R.id.feinong_item_right);
        viewHolder.num = (TextView) view.findViewById(R.id.feinong_item_num);
        viewHolder.msg = (TextView) view.findViewById(R.id.feinong_item_msg);
        viewHolder.time = (TextView) view.findViewById(R.id.feinong_item_time);

        viewHolder.bg = (LinearLayout) view.findViewById(R.id.feinong_item_bg);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final FeiNong fn = list.get(position);
        holder.num.setText("【" + fn.getTitle() + "】");
        holder.msg.setText(fn.getDescription());
        holder.time.setText("出刊时间" + fn.getInputtime());
        // A new listener is set on every bind and captures the final fn, so a recycled row always
        // opens the entry it currently shows.
        holder.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(context, FeiNongShowActivity.class);
                it.putExtra("file",fn.getUrl());
                it.putExtra("title",fn.getTitle());
                it.putExtra("id",fn.getId());
                context.startActivity(it);
            }
        });
        // Because the base address is always prepended, the URI is never empty and the empty-URI
        // drawable cannot apply here; resetViewBeforeLoading clears a recycled row's old image
        // before the new one arrives.
        mImageLoader.displayImage("http://www.app-site.example"+fn.getThumb(), holder.mImg, mConfig);
        // 第一条标记为最新，其余推荐的标记为推荐
        if (position==0) {
            holder.feinong_item_right.setVisibility(View.VISIBLE);
            holder.feinong_item_right.setImageResource(R.drawable.finong_new);
        } else if ("1".equals(fn.getIstuijian())) {
            holder.feinong_item_right.setVisibility(View.VISIBLE);
            holder.feinong_item_right.setImageResource(R.drawable.feinong_tuijian);
        } else {
            // Hiding the badge here is required because the holder may be reused from a row that
            // showed one.
            holder.feinong_item_right.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The fields are filled in onCreateViewHolder, not in this constructor, so a holder built
     * elsewhere would have all of them null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView feinong_item_right;
        TextView num, msg, time;

        LinearLayout bg;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
