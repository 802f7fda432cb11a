/*
 * Binds the pinned topics of one analyst (FocusBean items) to RecyclerView rows shown inside a
 * Fragment. Each row shows the analyst's name and head image, an expandable comment text, read,
 * comment and praise counts, and either a single image or a nine-grid of images. Each row's
 * ExpandableTextView reports expand and shrink through this adapter's OnExpandListener methods;
 * the state is stored by position in a SparseArray and restored on bind, because holders are
 * recycled. Tapping the info area, the text or the comment area opens FocusDetailActivity through
 * the Fragment with request code 1003. Tapping praise sends an xUtils GET, and its callbacks post
 * Messages to myHandler, which shows a failure toast (what 2) or updates that item's like count
 * and refreshes the list (what 1).
 */
package com.tordevex.tordevex.adapte;

import android.content.Intent;
import android.content.res.ColorStateList;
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
import com.tordevex.tordevex.beans.FocusBean;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.helper.ImgScanHelper;
import com.tordevex.tordevex.view.FocusDetailActivity;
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
 * 置顶话题界面适配器
 */

public class FocusAdapter extends RecyclerView.Adapter<FocusAdapter.MyViewHolder>
        implements ExpandableTextView.OnExpandListener {
    //分析师信息bean
    private AnalystBean analystBean;
    //实时话题
    private ArrayList<FocusBean> liveList;
    //所在界面
    private Fragment mContext;

    //异步加载图片
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    //加载图片配置
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_userhead)
            .showImageOnFail(R.drawable.img_userhead)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .build();
    private DisplayImageOptions mConfig1 = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_fail)
            .showImageOnFail(R.drawable.img_fail)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * Width of the content view, measured once after the first row is laid out and shared by every
     * row. It stays 0 until then.
     */
    private int etvWidth;
    //按位置保存各条内容的展开状态
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();

    //构造函数
    public FocusAdapter(Fragment context, ArrayList<FocusBean> liveList, AnalystBean analystBean) {
        this.mContext = context;
        this.liveList = liveList;
        this.analystBean = analystBean;
    }

    /**
     * Stores the server's new like count and sets the item's user id to the current user, so the
     * next bind sees a value other than "null" and shows the liked icon. Example: position 2 with
     * count "15" redraws row 2 as 15 in orange with the hover icon. notifyDataSetChanged rebinds
     * all rows, not just that position.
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
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflation uses the Fragment's activity, so the Fragment must still be attached when rows
        // are created.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext.getActivity())
                .inflate(R.layout.item_foucus, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        // The position is kept as the view tag so that onExpand, onShrink and onTextClick, which
        // receive only the view, know which item they belong to.
        viewHolder.content.setTag(position);
        viewHolder.content.setExpandListener(this);
        // A null state means the row was never toggled, and it is passed on as 0.
        Integer state = mPositionsAndStates.get(position);

        String content = liveList.get(position).toString();
        // The width is not known until layout, so it is read in a Runnable posted to the view. The
        // current bind still passes 0, and only later binds get the measured value.
        if (etvWidth == 0) {
            viewHolder.content.post(new Runnable() {
                @Override
                public void run() {
                    etvWidth = viewHolder.content.getWidth();
                }
            });
        }
        viewHolder.content.updateForRecyclerView(content, etvWidth, state == null ? 0 : state);
        // The comment text holds escape sequences as literal characters. A backslash followed by
        // "n" becomes a real line break, and "&nbsp;" becomes a space.
        viewHolder.content.setText(liveList.get(position).getComment().replace("\\n", "\n").replace("\\r", "\r").replace("\\t", "\t").replace("&nbsp;", " "));
        viewHolder.time.setText(liveList.get(position).getCommentTime());
        viewHolder.readCount.setText(liveList.get(position).getReaded());
        viewHolder.commentCount.setText(liveList.get(position).getComments());
        viewHolder.praiseCount.setText(liveList.get(position).getLiked());
        // The user id holds the literal string "null" when the current user has not praised. Any
        // other value, a real Java null included, takes the liked branch.
        if ("null".equals(liveList.get(position).getUserid())) {//说明没有点赞
            viewHolder.iv_praise.setImageResource(R.drawable.icon_praise);
            // Restores the layout's default colour captured in the holder, because a recycled
            // holder may still carry orange from a liked row.
            viewHolder.praiseCount.setTextColor(viewHolder.praiseColors);
        } else {
            viewHolder.iv_praise.setImageResource(R.drawable.icon_zan_hover);
            viewHolder.praiseCount.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        // Every row shows the same analyst, taken from the bean given to the constructor.
        viewHolder.tv_analyst_name.setText(analystBean.getName());
        mImageLoader.displayImage(analystBean.getHeadimg(), viewHolder.headImg, mConfig);

        // Rows flagged "1" turn red, and all others get the captured default colour back so a
        // reused red holder does not stay red.
        if ("1".equals(liveList.get(position).getIsred()))
            viewHolder.content.setTextColor(mContext.getResources().getColor(R.color.red));
        else
            viewHolder.content.setTextColor(viewHolder.contentColors);
        //点击大图浏览
        viewHolder.ivOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the viewer on this item's picture list, starting at index 0.
                new ImgScanHelper(mContext.getActivity(), liveList.get(position).getPic(), 0).show();
            }
        });
        //点击大图加载浏览
        viewHolder.ivMore.setOnShownListener(new NineGridlayout.OnImageItemClickListener() {
            @Override
            public void onItemClick(int posi) {
                // The grid reports the tapped index, so the viewer opens at that image.
                new ImgScanHelper(mContext.getActivity(), liveList.get(position).getPic(), posi).show();
            }
        });


        // No images counts as a null list, an empty list, or a first entry that is an empty
        // string. Examples: [""] hides the frame, ["a"] shows the single view, and two or more
        // entries show the grid.
        if (liveList.get(position).getPic() == null || liveList.get(position).getPic().size() == 0 || "".equals(liveList.get(position).getPic().get(0))) {
            viewHolder.fl_image.setVisibility(View.GONE);
            viewHolder.ivMore.setVisibility(View.GONE);
            viewHolder.ivOne.setVisibility(View.GONE);
        } else {
            viewHolder.fl_image.setVisibility(View.VISIBLE);
            //根据照片张数加载图片
            if (liveList.get(position).getPic().size() == 1) {
                viewHolder.ivMore.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.VISIBLE);
                // The single image uses mConfig1, so a failed load shows img_fail instead of the
                // head placeholder.
                mImageLoader.displayImage(liveList.get(position).getPic().get(0), viewHolder.ivOne, mConfig1);
            } else {
                viewHolder.ivMore.setVisibility(View.VISIBLE);
                viewHolder.ivOne.setVisibility(View.GONE);
                viewHolder.ivMore.setImagesData(liveList.get(position).getPic());
            }
        }

        // The info area opens the detail screen without jumping to the comments.
        viewHolder.layoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到详情界面
                jumpToDeatil(position, false);
            }
        });

        viewHolder.ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The professor id comes from the analyst bean, and the position picks which
                // item's comment time is sent.
                praiseMethod(analystBean.getProfessorId(), position);
            }
        });
        viewHolder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到评论界面
                jumpToDeatil(position, true);
            }
        });
    }

    /**
     * Interprets the reply string in a fixed order. An empty reply, "fail" or an exception reports
     * failure. A reply containing "errorno" shows a permission toast and finishes the host
     * activity. "liked" means the user already praised. Anything else is taken as the new like
     * count. Example: reply "16" posts what=1 with obj "16" and arg1 set to the position, which
     * refreshPraise writes into the item. The position is the one captured at bind time.
     */
    private void praiseMethod(String professorId, final int position) {
        String praiseURL = "http://www.app-site.example/index.php?m=proComment&c=app&a=stickyLikeApp";
        RequestParams params = new RequestParams(praiseURL);
        params.addBodyParameter("professorId", professorId);
        params.addBodyParameter("userid", UserInfo.getUserId());
        params.addBodyParameter("procommentTime", liveList.get(position).getCommentTime());
        // The request runs asynchronously, and every outcome is routed through myHandler instead
        // of touching the adapter here.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    if ("".equals(s)) {
                        Message message = new Message();
                        message.what = 2;
                        myHandler.sendMessage(message);
                    } else if (s.contains("errorno")) {
                        if (mContext != null && mContext.getActivity() != null) {
                            Toast.makeText(mContext.getActivity(), "您的权限不足，请检查您的权限！", Toast.LENGTH_SHORT).show();
                            mContext.getActivity().finish();
                        }
                    } else if ("liked".equals(s)) {
                        if (mContext != null && mContext.getActivity() != null) {
                            Toast.makeText(mContext.getActivity(), "您已经点过赞了。", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("fail".equals(s)) {
                        Message message = new Message();
                        message.what = 2;
                        myHandler.sendMessage(message);
                    } else {
                        //点赞成功
                        Message message = new Message();
                        message.what = 1;
                        message.obj = s;
                        message.arg1 = position;
                        myHandler.sendMessage(message);
                    }

                } catch (Exception e) {
                    Message message = new Message();
                    message.what = 2;
                    myHandler.sendMessage(message);
                }
            }

            // Network errors and cancellation both report the same failure as an empty reply.
            @Override
            public void onError(Throwable throwable, boolean b) {
                Message message = new Message();
                message.what = 2;
                myHandler.sendMessage(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Message message = new Message();
                message.what = 2;
                myHandler.sendMessage(message);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the adapter, and the toasts and refreshPraise run on that thread.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2:
                    // Skips the toast when the Fragment is detached and has no activity to show it
                    // in.
                    if (mContext != null && mContext.getActivity() != null) {
                        Toast.makeText(mContext.getActivity(), "点赞失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    // obj is the server's reply string, used as the new like count.
                    refreshPraise(msg.arg1, msg.obj.toString());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes if it moves in the list.
        return position;
    }

    @Override
    public void onExpand(ExpandableTextView view) {
        // The tag set during bind gives the position, and the view's current expand state is
        // stored for it so that the next bind at that position restores it.
        Object obj = view.getTag();
        if (obj != null && obj instanceof Integer) {
            mPositionsAndStates.put((Integer) obj, view.getExpandState());
        }
    }

    @Override
    public void onShrink(ExpandableTextView view) {
        Object obj = view.getTag();
        if (obj != null && obj instanceof Integer) {
            mPositionsAndStates.put((Integer) obj, view.getExpandState());
        }
    }

    @Override
    public void onTextClick(ExpandableTextView view) {
        // onBindViewHolder sets the tag before it registers this listener, so the tag is unboxed
        // directly, without the checks used in onExpand.
        Object obj = view.getTag();
        int x = (int) obj;
        //点击文字跳转到详情界面
        jumpToDeatil(x, false);
    }

    /**
     * Passes the item and the analyst as Serializable values in a Bundle under "bundle", together
     * with the position, a type label and whether to open on the comments. Starting through the
     * Fragment sends the result, with request code 1003, to the Fragment's onActivityResult
     * instead of the activity's.
     */
    private void jumpToDeatil(int position, boolean isComment) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("live", liveList.get(position));
        bundle.putSerializable("analystBean", analystBean);
        //设置该话题在列表中的位置
        bundle.putInt("positionIndex", position);
        intent.putExtra("bundle", bundle);
        intent.putExtra("type", "置顶消息");
        intent.putExtra("isComment", isComment);
        intent.setClass(mContext.getActivity(), FocusDetailActivity.class);
        mContext.startActivityForResult(intent, 1003);
    }

    /**
     * Looks up all row views once, and records the layout's default praise and content colours so
     * that onBindViewHolder can restore them on recycled rows.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time, readCount, commentCount, praiseCount;
        NineGridlayout ivMore;
        CustomImageView ivOne;
        FrameLayout fl_image;
        LinearLayout ll_praise, ll_comment, layoutInfo;
        ExpandableTextView content;//动态内容
        ImageView iv_praise;
        CircleImageView headImg;
        //分析师姓名
        TextView tv_analyst_name;
        //布局中的默认文字颜色
        ColorStateList praiseColors, contentColors;

        MyViewHolder(View convertView) {
            super(convertView);
            time = (TextView) convertView.findViewById(R.id.tv_time);
            fl_image = (FrameLayout) convertView.findViewById(R.id.fl_image);
            tv_analyst_name = (TextView) convertView.findViewById(R.id.tv_analyst_name);
            //九宫格图片，适用于多张图片
            ivMore = (NineGridlayout) convertView.findViewById(R.id.iv_ngrid_layout);
            //适用于一张图片时
            ivOne = (CustomImageView) convertView.findViewById(R.id.iv_oneimage);
            content = (ExpandableTextView) convertView.findViewById(R.id.etv_content);
            layoutInfo = (LinearLayout) convertView.findViewById(R.id.ll_info);
            ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
            ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            readCount = (TextView) convertView.findViewById(R.id.tv_read_count);
            commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
            praiseCount = (TextView) convertView.findViewById(R.id.tv_praise_count);
            iv_praise = (ImageView) convertView.findViewById(R.id.iv_praise);
            headImg = (CircleImageView) convertView.findViewById(R.id.civ_headImg);
            praiseColors = praiseCount.getTextColors();
            contentColors = content.getTextColors();
        }
    }
}
