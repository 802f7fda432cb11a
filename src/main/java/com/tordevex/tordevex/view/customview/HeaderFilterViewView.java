/*
 * Builds a list header that shows read, comment and like counts. The base class's fillView calls
 * getView, which inflates the header, looks up the three text views and attaches the header to the
 * ListView. The setters then update the counts. They depend on a successful fillView first,
 * because that is where the text views are assigned.
 */
package com.tordevex.tordevex.view.customview;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;

/**
 * 列表头部：阅读数、评论数、点赞数
 */

public class HeaderFilterViewView extends HeaderViewInterface<Object> {

    private TextView readCount;
    private TextView commentCount;
    private TextView praiseCount;

    public HeaderFilterViewView(Activity context) {
        super(context);
    }

    @Override
    protected void getView(Object obj, ListView listView) {
        // Inflated against the ListView without attaching, so its layout params suit the list;
        // addHeaderView does the attaching.
        View view = mInflate.inflate(R.layout.header_filter_layout, listView, false);
        readCount = (TextView) view.findViewById(R.id.tv_read_count);
        commentCount = (TextView) view.findViewById(R.id.fv_top_comment);
        praiseCount = (TextView) view.findViewById(R.id.tv_praise_count);
        ButterKnife.bind(this, view);
        listView.addHeaderView(view);
    }

    public void setReadCount(String count) {
        readCount.setText(count);
    }

    public void setCommentCount(String count) {
        commentCount.setText(count);
    }

    public void setPraiseCount(String count) {
        praiseCount.setText(count);
    }
}
