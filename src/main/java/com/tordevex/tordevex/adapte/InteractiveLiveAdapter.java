/*
 * Binds a list of live-comment items, all shown under one analyst's name and avatar, into
 * RecyclerView rows with text, time, counts, praise state and images. A row with one image uses a
 * single image view and a row with several uses a nine-grid. Tapping the info or comment area
 * opens LiveDetailActivity through the fragment, expecting a result. A praise tap sends an HTTP
 * request whose callback posts a Message to myHandler, which either refreshes the count through
 * refreshPraise or shows a failure toast. Each row's ExpandableTextView carries its position as a
 * tag, so expand and shrink callbacks can record per-position state in a SparseArray that later
 * binds read back.
 */
package com.tordevex.tordevex.adapte;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.beans.AnalystBean;
import com.tordevex.tordevex.beans.InteractiveLiveCommentBean;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.helper.ImgScanHelper;
import com.tordevex.tordevex.view.LiveDetailActivity;
import com.tordevex.tordevex.view.customview.CircleImageView;
import com.tordevex.tordevex.view.customview.ExpandableTextView;
import com.tordevex.tordevex.view.ninegridview.CustomImageView;
import com.tordevex.tordevex.view.ninegridview.NineGridlayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 互动直播页面的适配器
 */
public class InteractiveLiveAdapter extends RecyclerView.Adapter<InteractiveLiveAdapter.MyViewHolder> implements ExpandableTextView.OnExpandListener {
    /**
     * The shared loader instance is used for both the avatar and the single content image.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * These are avatar options: img_userhead stands in for an empty URI or a failed load, and
     * resetViewBeforeLoading clears a reused view so it never shows the previous row's picture.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_userhead)
            .showImageOnFail(R.drawable.img_userhead).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .resetViewBeforeLoading(true).build();
    /**
     * These are content-image options, the same as the avatar's except that img_fail is the
     * fallback.
     */
    private DisplayImageOptions mConfig1 = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_fail)
            .showImageOnFail(R.drawable.img_fail).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .resetViewBeforeLoading(true).build();
    /**
     * This is the caller's list, held by reference; addItems and refreshPraise change it in place.
     */
    private ArrayList<InteractiveLiveCommentBean> liveList; // 列表对象
    private Fragment mContext;
    private AnalystBean analystBean;
    /**
     * This stays 0 until a runnable posted from the first bind reads a laid-out width, so rows
     * bound before then pass 0 to updateForRecyclerView.
     */
    private int etvWidth; // 动态计算的ExpandableTextView宽度
    // 用来保存ExpandableTextView的展开或关闭的状态
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();

    /**
     * Inflation, toasts and intents use the fragment's activity, while startActivityForResult is
     * called on the fragment itself so that it receives the result.
     */
    public InteractiveLiveAdapter(Fragment context, ArrayList<InteractiveLiveCommentBean> list, AnalystBean analystBean) {
        mContext = context;
        liveList = list;
        this.analystBean = analystBean;
    }

    /**
     * The server reply becomes the liked count and the item's userid becomes the current user's
     * id, so the next bind takes the liked branch unless that id is the string "null". All rows
     * are redrawn.
     */
    public void refreshPraise(int position, String count) {
        liveList.get(position).setLiked(count);
        liveList.get(position).setUserid(UserInfo.getUserId());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return liveList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup p, int position) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                mContext.getActivity()).inflate(R.layout.item_interactive_live,
                p, false));
        return holder;
    }

    /**
     * New items go in front of the existing ones. Every old item's index shifts, so the rows
     * already there are refreshed, and the rows added are reported after them. A null list is
     * ignored.
     */
    public void addItems(ArrayList<InteractiveLiveCommentBean> items) {
        // For example, with 3 rows shown and 2 new items, rows 0 to 2 are reported changed and
        // rows 3 to 4 inserted.
        if (items != null) {
            int shown = liveList.size();
            liveList.addAll(0, items);
            notifyItemRangeChanged(0, shown);
            notifyItemRangeInserted(shown, items.size());
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        // The tag is how onExpand, onShrink and onTextClick find out which item the view belongs
        // to.
        viewHolder.content.setTag(Integer.valueOf(position));
        viewHolder.content.setExpandListener(this);
        // A position that was never toggled has no entry, and it is passed on as state 0.
        Integer state = mPositionsAndStates.get(position);
        // The toString text only feeds updateForRecyclerView; the visible text is set afterwards
        // from getComment.
        String content = liveList.get(position).toString();
        // The post runs after layout, so the width can be read there once; later binds skip this
        // because the field is no longer 0.
        if (etvWidth == 0) {
            viewHolder.content.post(new Runnable() {
                @Override
                public void run() {
                    etvWidth = viewHolder.content.getWidth();
                }
            });
        }
        viewHolder.content.updateForRecyclerView(content, etvWidth, state == null ? 0 : state);

        // The server sends escape sequences as literal text. For example, the six characters
        // "a\nb&nbsp;" become "a", a newline, "b" and a space.
        viewHolder.content.setText(liveList.get(position).getComment().replace("\\n", "\n").replace("\\r", "\r").replace("\\t", "\t").replace("&nbsp;", " "));
        viewHolder.time.setText(liveList.get(position).getCommentTime());
        viewHolder.readCount.setText(liveList.get(position).getReaded());
        viewHolder.commentCount.setText(liveList.get(position).getComments());
        viewHolder.praiseCount.setText(liveList.get(position).getLiked());
        /**************判断是否点过赞********************/
        if ("null".equals(liveList.get(position).getUserid())) {
            viewHolder.iv_praise.setImageResource(R.drawable.icon_praise);
            viewHolder.praiseCount.setTextColor(mContext.getResources().getColor(R.color.praisegrey));
        } else {
            viewHolder.iv_praise.setImageResource(R.drawable.icon_zan_hover);
            viewHolder.praiseCount.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        /**************加载分析师信息********************/
        viewHolder.tv_analyst_name.setText(analystBean.getName());
        // Every row shows the same analyst passed to the constructor.
        mImageLoader.displayImage(analystBean.getHeadimg(), viewHolder.headImg, mConfig);
        /**************设置图片********************/
        if (liveList.get(position).getPic() == null || liveList.get(position).getPic().size() == 0 || "".equals(liveList.get(position).getPic().get(0))) {
            viewHolder.fl_image.setVisibility(View.GONE);
            viewHolder.ivMore.setVisibility(View.GONE);
            viewHolder.ivOne.setVisibility(View.GONE);
        } else {
            viewHolder.fl_image.setVisibility(View.VISIBLE);
            // Exactly one picture goes to the single view; two or more go to the grid, and the
            // other view is hidden because holders are reused.
            if (liveList.get(position).getPic().size() == 1) {
                viewHolder.ivMore.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.VISIBLE);
                mImageLoader.
                        displayImage(liveList.get(position).getPic().get(0), viewHolder.ivOne, mConfig1);
            } else {
                viewHolder.ivMore.setVisibility(View.VISIBLE);
                viewHolder.ivOne.setVisibility(View.GONE);
                viewHolder.ivMore.setImagesData(liveList.get(position).getPic());
            }
        }
        /**************判断文字是否标红********************/
        if ("1".equals(liveList.get(position).getIsred())) {    // 标红
            viewHolder.content.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            viewHolder.content.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        /**************监听********************/
        // 单张图片点击大图展示
        viewHolder.ivOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgScanHelper sh = new ImgScanHelper(mContext.getActivity(), liveList.get(position).getPic(), 0);
                sh.show();
            }
        });
        // 多张图片
        viewHolder.ivMore.setOnShownListener(new NineGridlayout.OnImageItemClickListener() {
            @Override
            public void onItemClick(int posi) {
                // posi is the grid index that was tapped, so the viewer opens on that picture.
                ImgScanHelper sh = new ImgScanHelper(mContext.getActivity(), liveList.get(position).getPic(), posi);
                sh.show();
            }
        });
        // The info area opens the detail page with isComment false, and the comment area below
        // passes true.
        viewHolder.layoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToDeatil(position, false);
            }
        });
        viewHolder.ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseMethod(liveList.get(position).getCommentId(), position);
            }
        });

        viewHolder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToDeatil(position, true);
            }
        });
    }

    // 点赞的方法
    private void praiseMethod(String clientCommentId, final int position) {
        // The request sends the comment id and the current user's id.
        RequestParams params = new RequestParams("http://www.live-app.example/index.php?m=proComment&c=app&a=commentsLikeApp");
        params.addBodyParameter("clientCommentId", clientCommentId);
        params.addBodyParameter("userid", UserInfo.getUserId());
        // Every outcome is handed to myHandler as a Message: what 1 carries the new count, and
        // what 2 means failure.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String receive) {
                try {
                    // An empty reply or "fail" means failure, a reply containing "errorno" shows a
                    // permission toast and finishes the host activity, and "liked" means the user
                    // already praised. Any other reply is taken as the new count, with the row
                    // position in arg1.
                    if ("".equals(receive)) {
                        Message message = new Message();
                        message.what = 2;
                        myHandler.sendMessage(message);
                    } else if (receive.contains("errorno")) {
                        if (mContext != null && mContext.getActivity() != null) {
                            Toast.makeText(mContext.getActivity(), "您的权限不足，请检查您的权限！", Toast.LENGTH_SHORT).show();
                            mContext.getActivity().finish();
                        }
                    } else if ("liked".equals(receive)) {
                        if (mContext != null && mContext.getActivity() != null) {
                            Toast.makeText(mContext.getActivity(), "您已经点过赞了。", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("fail".equals(receive)) {
                        Message message = new Message();
                        message.what = 2;
                        myHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = receive;
                        message.arg1 = position;
                        myHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = 2;
                    myHandler.sendMessage(message);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors and cancellation both end in the failure toast.
                Message message = new Message();
                message.what = 2;
                myHandler.sendMessage(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Message message = new Message();
                message.what = 2;
                myHandler.sendMessage(message);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 点赞完成之后要更新的UI
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // arg1 is the row position and obj is the server's count string.
                    refreshPraise(msg.arg1, msg.obj.toString());
                    break;
                case 2:
                    // The toast is skipped once the fragment has no activity.
                    if (mContext != null && mContext.getActivity() != null) {
                        Toast.makeText(mContext.getActivity(), "点赞失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public long getItemId(int position) {
        // The item id is simply the position, so it moves with prepended items.
        return position;
    }

    @Override
    public void onExpand(ExpandableTextView view) {
        // The state is stored under the tagged position, and the type check skips views that carry
        // no Integer tag.
        Object obj = view.getTag();
        if (null != obj && obj instanceof Integer) {
            mPositionsAndStates.put((int) obj, view.getExpandState());
        }
    }

    @Override
    public void onShrink(ExpandableTextView view) {
        Object obj = view.getTag();
        if (null != obj && obj instanceof Integer) {
            mPositionsAndStates.put((int) obj, view.getExpandState());
        }
    }

    @Override
    public void onTextClick(ExpandableTextView view) {
        Object obj = view.getTag();
        // The tag is cast without a check; onBindViewHolder always sets an Integer before this
        // listener is attached.
        int x = (int) obj;
        jumpToDeatil(x, false);
    }

    // 跳转到互动直播详情页
    private void jumpToDeatil(int position, boolean isComment) {
        // The bundle carries the item, the analyst and the position. The type string and the
        // isComment flag travel as separate extras, and request code 1002 comes back to the
        // fragment's onActivityResult.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("live", liveList.get(position));
        bundle.putSerializable("analystBean", analystBean);
        bundle.putInt("positionIndex", position);
        intent.putExtra("bundle", bundle);
        intent.putExtra("type", "互动直播");
        intent.putExtra("isComment", isComment);
        intent.setClass(mContext.getActivity(), LiveDetailActivity.class);
        mContext.startActivityForResult(intent, 1002);
    }

    /**
     * Each child view is looked up once per inflated row and reused on every rebind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        FrameLayout fl_image;
        NineGridlayout ivMore;
        CustomImageView ivOne;
        ExpandableTextView content;
        LinearLayout layoutInfo;
        LinearLayout ll_praise;
        LinearLayout ll_comment;
        TextView readCount;
        TextView commentCount;
        TextView praiseCount;
        ImageView iv_praise;
        CircleImageView headImg;
        TextView tv_analyst_name;

        /**
         * The ids come from item_interactive_live, which onCreateViewHolder inflates.
         */
        MyViewHolder(View convertView) {
            super(convertView);
            time = (TextView) convertView.findViewById(R.id.tv_time);
            fl_image = (FrameLayout) convertView.findViewById(R.id.fl_image);
            tv_analyst_name = (TextView) convertView.findViewById(R.id.tv_analyst_name);
            ivMore = (NineGridlayout) convertView.findViewById(R.id.iv_ngrid_layout);
            ivOne = (CustomImageView) convertView.findViewById(R.id.iv_oneimage);
            content = (ExpandableTextView) convertView
                    .findViewById(R.id.etv_content);
            layoutInfo = (LinearLayout) convertView.findViewById(R.id.ll_info);
            ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
            ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            readCount = (TextView) convertView.findViewById(R.id.tv_read_count);
            commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
            praiseCount = (TextView) convertView.findViewById(R.id.tv_praise_count);
            iv_praise = (ImageView) convertView.findViewById(R.id.iv_praise);
            headImg = (CircleImageView) convertView.findViewById(R.id.civ_headImg);
        }

    }
}
