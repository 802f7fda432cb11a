/*
 * Connects the JurisdictionActivity fields to the views in its inflated layout, and releases those
 * views again. ButterKnife.bind on the activity reaches bind, which assigns all eleven fields.
 * unbind later sets the same eleven fields back to null. The fields are assigned directly, so they
 * must stay non-private in JurisdictionActivity, and each id here must match its @Bind annotation.
 */
package com.tordevex.tordevex.view.FindView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;

/**
 * ButterKnife $$ViewBinder
 */

public class JurisdictionActivity$$ViewBinder<T extends JurisdictionActivity>  implements ButterKnife.ViewBinder<T> {
    /**
     * Each field is bound in two steps. findRequiredView looks the id up in source, and castView
     * converts the result to the field's type. ButterKnife throws if a view is missing or has the
     * wrong type, and the quoted field name appears in that error message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.imgTitleBack, "field 'imgTitleBack'");
        target.imgTitleBack = (ImageView) finder.castView(view, R.id.imgTitleBack, "field 'imgTitleBack'");
        view = (View) finder.findRequiredView(source, R.id.lblTitleRight, "field 'lblTitleRight'");
        target.lblTitleRight = (TextView) finder.castView(view, R.id.lblTitleRight, "field 'lblTitleRight'");
        view = (View) finder.findRequiredView(source, R.id.lblTitleMid, "field 'lblTitleMid'");
        target.lblTitleMid = (TextView) finder.castView(view, R.id.lblTitleMid, "field 'lblTitleMid'");
        view = (View) finder.findRequiredView(source, R.id.quanxian_top_left, "field 'quanxian_top_left'");
        target.quanxian_top_left = (ImageView) finder.castView(view, R.id.quanxian_top_left, "field 'quanxian_top_left'");
        view = (View) finder.findRequiredView(source, R.id.quanxian_top_middle, "field 'quanxian_top_middle'");
        target.quanxian_top_middle = (ImageView) finder.castView(view, R.id.quanxian_top_middle, "field 'quanxian_top_middle'");
        view = (View) finder.findRequiredView(source, R.id.quanxian_top_right, "field 'quanxian_top_right'");
        target.quanxian_top_right = (ImageView) finder.castView(view, R.id.quanxian_top_right, "field 'quanxian_top_right'");
        view = (View) finder.findRequiredView(source, R.id.quanxian_top_left_text, "field 'quanxian_top_left_text'");
        target.quanxian_top_left_text = (TextView) finder.castView(view, R.id.quanxian_top_left_text, "field 'quanxian_top_left_text'");
        view = (View) finder.findRequiredView(source, R.id.quanxian_top_middle_text, "field 'quanxian_top_middle_text'");
        target.quanxian_top_middle_text = (TextView) finder.castView(view, R.id.quanxian_top_middle_text, "field 'quanxian_top_middle_text'");
        view = (View) finder.findRequiredView(source, R.id.quanxian_top_right_text, "field 'quanxian_top_right_text'");
        target.quanxian_top_right_text = (TextView) finder.castView(view, R.id.quanxian_top_right_text, "field 'quanxian_top_right_text'");
        view = (View) finder.findRequiredView(source, R.id.quanxian_middle_num, "field 'quanxian_middle_num'");
        target.quanxian_middle_num = (TextView) finder.castView(view, R.id.quanxian_middle_num, "field 'quanxian_middle_num'");
        view = (View) finder.findRequiredView(source, R.id.quanxian_bottom, "field 'quanxian_bottom'");
        target.quanxian_bottom = (RecyclerView) finder.castView(view, R.id.quanxian_bottom, "field 'quanxian_bottom'");
    }
    /**
     * Nulls the same eleven fields that bind set, so the target stops holding references to its
     * views. Any field added to bind needs a matching line here.
     */
    @Override public void unbind(T target) {
        target. imgTitleBack = null;
        target.lblTitleRight = null;
        target.lblTitleMid = null;

        target.quanxian_top_left = null;
        target.quanxian_top_middle = null;
        target.quanxian_top_right = null;
        target.quanxian_top_left_text = null;
        target.quanxian_top_middle_text = null;
        target.quanxian_top_right_text = null;
        target.quanxian_middle_num = null;
        target.quanxian_bottom = null;
    }
}
