/*
 * Binds a list of TextLive rooms into RecyclerView rows, each showing a room icon, the room name
 * and its popularity, and makes each row's container open that room. onCreateViewHolder inflates
 * the row and looks up its four views once, so onBindViewHolder only fills them. A click reads the
 * static permission value from UserInfo at click time rather than bind time, so a value that
 * changes after binding still applies. A missing, empty or "18" value, or a click on position 3,
 * shows a Toast instead of opening the room.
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
import android.widget.Toast;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.TextLive;
import com.tordevex.tordevex.view.LiveTextFragmentActivity;

import java.util.List;

public class WenZiAdapter extends RecyclerView.Adapter<WenZiAdapter.ViewHolder> {
    /**
     * The list given to the constructor is kept, not copied, and must be non-null. getItemCount
     * and onBindViewHolder read it directly, so the caller must notify the adapter after changing
     * it.
     */
    private List<TextLive> datas;
    private Context context;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position, List<TextLive> list);
    }

    /**
     * Callback slot filled through setOnItemClickLitener; it stays null until that is called.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * The holder's fields are filled by onCreateViewHolder, not by this constructor, so a holder
     * built any other way has all four views null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout ll_wenzizhibo;
        TextView title;
        TextView msg;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public WenZiAdapter(Context context, List<TextLive> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.
                layout_item_find, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.find_item_img);
        viewHolder.ll_wenzizhibo = (LinearLayout) view.findViewById(R.id.ll_wenzizhibo);
        viewHolder.title = (TextView) view.findViewById(R.id.find_item_title);
        viewHolder.msg = (TextView) view.findViewById(R.id.find_item_msg);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The icon is chosen by an exact match on the room name, against four fixed names.
        final TextLive textLive = datas.get(position);
        if ("复利论金".equals(textLive.getROOM_NAME())) {
            holder.mImg.setImageResource(R.drawable.fulilunjin);
        } else if ("谈股论金".equals(textLive.getROOM_NAME())) {
            holder.mImg.setImageResource(R.drawable.tangulunjin);
        } else if ("波段制胜".equals(textLive.getROOM_NAME())) {
            holder.mImg.setImageResource(R.drawable.boduanzhisheng);
        } else if ("金银盛世".equals(textLive.getROOM_NAME())) {
            holder.mImg.setImageResource(R.drawable.jinyinshengshi);

        } else {
            // Holders are reused, so an unknown name must clear the image; otherwise the row would
            // keep the icon of whatever room the holder showed last.
            holder.mImg.setImageDrawable(null);
        }
        holder.title.setText(textLive.getROOM_NAME());
        // The prefix "人气" is followed directly by the popularity value, e.g. 1200 gives "人气1200".
        holder.msg.setText("人气" + textLive.getPOPULARITY());
        // A new listener is set on every bind and replaces the one from the holder's previous
        // item. The final position and textLive are captured, so a click acts on the item bound at
        // that time.
        holder.ll_wenzizhibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three checks run in order: missing or empty permission, then the value "18",
                // then position 3. Only a row that passes all three starts
                // LiveTextFragmentActivity.
                String php_cms = UserInfo.getPhp_cms();
                if (strIsNullOrEmpty(php_cms)) {
                    if (null != context) {
                        Toast.makeText(context, "您的权限不够", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if ("18".equals(php_cms)) {
                        if (null != context) {
                            Toast.makeText(context, "您的权限不够", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        if (3==position) {
                            if (null != context) {
                                Toast.makeText(context, "暂无直播", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent intent = new Intent();
                            // The room id is passed under the key "roomid".
                            intent.putExtra("roomid", textLive.getROOM_ID());
                            intent.setClass(context, LiveTextFragmentActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }

            }
        });

    }

    /**
     * Returns true for null or a zero-length string; a string of spaces counts as non-empty.
     */
    protected boolean strIsNullOrEmpty(String str) {
        if (null == str || str.isEmpty()) {
            return true;
        }

        return false;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
