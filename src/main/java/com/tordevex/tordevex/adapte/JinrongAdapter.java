package com.tordevex.tordevex.adapte;

import android.content.Context;

import com.tordevex.tordevex.beans.JinRongBaiKe;

import java.util.ArrayList;

/**
 * The grid of other financial encyclopedia videos (金融百科): the video cover, the analyst's name
 * and the date.
 */
public class JinrongAdapter extends VideoGridAdapter<JinRongBaiKe> {

    public JinrongAdapter(Context context, ArrayList<JinRongBaiKe> list) {
        super(context, list);
    }

    @Override
    protected String getPicture(JinRongBaiKe item) {
        return item.getAppimg();
    }

    @Override
    protected String getName(JinRongBaiKe item) {
        return item.getFxs_name();
    }

    @Override
    protected String getTime(JinRongBaiKe item) {
        return item.getInputtime();
    }
}
