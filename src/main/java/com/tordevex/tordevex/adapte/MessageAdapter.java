/*
 * Shows a list of Message entities as RecyclerView rows and routes taps on them. onBindViewHolder
 * picks the icon and title from the numeric type string, formats the time, and shows the red_dian
 * view only for a read value of 0. It also installs a click listener that chooses a target screen
 * by type. When a tap opens a URL, a K-line chart or the live room, the message is set to read "1"
 * and written back through MessageDB; the other paths leave it unread. The list is held as passed
 * in, so callers must call the adapter's notify methods after changing it.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.Message;
import com.tordevex.tordevex.helper.MessageDB;
import com.tordevex.tordevex.utility.DateTools;
import com.tordevex.tordevex.view.DrawKLineActivity;
import com.tordevex.tordevex.view.LiveVideoRoomFraActivity;
import com.tordevex.tordevex.view.MainActivity;
import com.tordevex.tordevex.view.WebViewActivity;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyHolder> {

    /**
     * Context is used to inflate rows, open MessageDB, start activities and show toasts; list
     * holds the rows in display order and is read by position.
     */
    Context context;
    List<Message> list;

    public MessageAdapter(Context context, List<Message> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message,
                parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    /*
    *  1介绍，2预警，3节目开播
    * */
    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Both are final so the click listener below can capture them; a new MessageDB is made on
        // every bind.
        final Message message = list.get(position);
        final MessageDB db = new MessageDB(context);
        // A null or empty type shows the general icon and title. A type
        // that is not numeric makes parseInt throw NumberFormatException.
        if (!strIsNullOrEmpty(message.getType())) {
            int type = Integer.parseInt(message.getType());

            // Type 1 falls to the else branch, so it shows the same icon and title as unknown
            // types; only 2 and 3 get their own.
            if (type == 2){
                holder.image.setImageResource(R.drawable.icon_yujing);
                holder.title.setText("预警消息");
            }else if (type == 3){
                holder.image.setImageResource(R.drawable.icon_jiemukaibo);
                holder.title.setText("节目开播消息");
            }else {
                holder.image.setImageResource(R.drawable.icon_jiemukaibo);
                holder.title.setText("普通消息");
            }
        } else {
            holder.image.setImageResource(R.drawable.icon_jiemukaibo);
            holder.title.setText("普通消息");
        }
        holder.msg.setText(message.getContent());
        // The time is stored as text holding a long, e.g. "1500" is parsed to 1500L before
        // DateTools formats it; text that is not a number throws NumberFormatException.
        if (!strIsNullOrEmpty(message.getTime())) {
            holder.time.setText(DateTools.convertTimeToFormat(Long.parseLong(message.getTime())));
        } else {
            holder.time.setText("");
        }

        if(!strIsNullOrEmpty(message.getRead())){
            // A read value of "0" shows the dot and any other number hides it; because rows are
            // recycled, every path sets the visibility explicitly.
            if(Integer.parseInt(message.getRead()) == 0){
                holder.red_dian.setVisibility(View.VISIBLE);
            }else{
                holder.red_dian.setVisibility(View.GONE);
            }
        } else {
            holder.red_dian.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind, so a recycled holder always acts on the message
        // it now shows.
        holder.message_item_relate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on messages with a null or empty type, or a type other than 1, 2 or 3, do
                // nothing.
                if (!strIsNullOrEmpty(message.getType())) {
                    int type = Integer.parseInt(message.getType());
                    if(type==1){ //URL（1介绍）
                        String url = message.getURL();
                        // A null or empty URL only opens MainActivity and does not mark the
                        // message read.
                        if("".equals(url)||url==null){ //URL（1介绍）空是回首页
                            Intent intent = new Intent(context, MainActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not
                            // an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        }else{ //URL不为空，到URL（1介绍）
                            Intent it = new Intent(context,WebViewActivity.class);
                            it.putExtra("Title","介绍");
                            it.putExtra("URL",message.getURL());
                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Setting read on the list's own object before the update means both
                            // the database row and the next bind of this row show it as read; the
                            // row is not redrawn here, so the dot stays until it is rebound.
                            message.setRead("1");
                            context.startActivity(it);
                            db.update(message);
                        }
                    }else if(type ==2){ //（2预警）
                        if(message.getPcode()!=null&&!message.getPcode().isEmpty()){ //产品码不为空，到K线图
                            Intent intent = new Intent(context,DrawKLineActivity.class);
                            intent.putExtra("PRODUCTCODE",message.getPcode());
                            context.startActivity(intent);
                            message.setRead("1");
                            db.update(message);
                        }else{ //产品码为空，点击消息进入应用首页
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }else if(type==3){ //（3节目开播）
                        // The php_cms value from UserInfo gates the live room: null or empty, "18"
                        // and "2" get a toast, while any other value such as "5" opens
                        // LiveVideoRoomFraActivity and marks the message read.
                        String php_cms = UserInfo.getPhp_cms();

                        if(!strIsNullOrEmpty(php_cms)){
                            //用户权限不为空
                            if("18".equals(php_cms)||"2".equals(php_cms)){
                                if(context!=null){
                                    Toast.makeText(context, "您的权限不够", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Intent it = new Intent(context,LiveVideoRoomFraActivity.class);
                                context.startActivity(it);
                                message.setRead("1");
                                db.update(message);
                            }

                        }else{
                            if(context!=null){
                                Toast.makeText(context, "您的权限不够", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the row's views once when the holder is created, so binds only set their content.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        ImageView image;
        View red_dian;
        TextView title, msg, time;
        RelativeLayout message_item_relate;

        public MyHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.message_item_img);
            red_dian = itemView.findViewById(R.id.message_item_red);
            title = (TextView) itemView.findViewById(R.id.message_item_title);
            msg = (TextView) itemView.findViewById(R.id.message_item_mes);
            time = (TextView) itemView.findViewById(R.id.message_item_time);
            message_item_relate = (RelativeLayout) itemView.findViewById(R.id.message_item_relate);
        }
    }


    /**
     * Returns true only for null or a zero-length string; a string of spaces counts as filled and
     * is handed on to parseInt.
     */
    protected boolean strIsNullOrEmpty(String str) {
        if (str == null || str.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

}
