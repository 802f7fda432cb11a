/*
 * Gives FamousPulpitActivity its four bound views for ButterKnife. bind looks up each id in source
 * through finder, which reports the quoted field name if a view is missing, and casts it to the
 * field's type. unbind nulls the same four fields so the activity stops holding the views.
 */
package com.tordevex.tordevex.view.FindView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;

public class FamousPulpitActivity$$ViewBinder<T extends com.tordevex.tordevex.view.FindView.FamousPulpitActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.famous_list, "field 'famous_list'");
        target.famous_list = (RecyclerView) finder.castView(view, R.id.famous_list, "field 'famous_list'");
        view = finder.findRequiredView(source, R.id.imgTitleBack, "field 'imgTitleBack'");
        target.imgTitleBack = (ImageView) finder.castView(view, R.id.imgTitleBack, "field 'imgTitleBack'");
        view = finder.findRequiredView(source, R.id.lblTitleRight, "field 'lblTitleRight'");
        target.lblTitleRight = (TextView) finder.castView(view, R.id.lblTitleRight, "field 'lblTitleRight'");
        view = finder.findRequiredView(source, R.id.lblTitleMid, "field 'lblTitleMid'");
        target.lblTitleMid = (TextView) finder.castView(view, R.id.lblTitleMid, "field 'lblTitleMid'");
    }

    /**
     * Clears exactly the fields bind set, in the same order.
     */
    @Override public void unbind(T target) {
        target.famous_list = null;
        target.imgTitleBack = null;
        target.lblTitleRight = null;
        target.lblTitleMid = null;
    }
}
