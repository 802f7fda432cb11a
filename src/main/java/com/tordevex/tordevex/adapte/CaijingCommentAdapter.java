/*
 * Fills the shared video grid from commentary records. The cover is the analyst's picture, the
 * name is the analyst's name and the date is the input time. Layout, recycling and image loading
 * stay in the parent grid adapter.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;

import com.tordevex.tordevex.beans.Guolongcaijing;

import java.util.ArrayList;

/**
 * The grid of other commentary broadcasts (财经评论): the analyst's picture, name and date.
 */
public class CaijingCommentAdapter extends VideoGridAdapter<Guolongcaijing> {

    public CaijingCommentAdapter(Context context, ArrayList<Guolongcaijing> list) {
        super(context, list);
    }

    @Override
    protected String getPicture(Guolongcaijing item) {
        return item.getFxs_pic();
    }

    @Override
    protected String getName(Guolongcaijing item) {
        return item.getFxs_name();
    }

    @Override
    protected String getTime(Guolongcaijing item) {
        return item.getInputtime();
    }
}
