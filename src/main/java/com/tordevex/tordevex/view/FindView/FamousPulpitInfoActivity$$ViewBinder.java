/*
 * Copies references to thirteen views from an inflated layout into matching fields of a
 * FamousPulpitInfoActivity, and clears those same fields again on unbind. bind must run after the
 * layout exists, because each view is fetched by id from the source. unbind must run only once the
 * views are no longer needed, since every field it touches is left null.
 */
package com.tordevex.tordevex.view.FindView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.customview.CircleImageView;

public class FamousPulpitInfoActivity$$ViewBinder<T extends FamousPulpitInfoActivity>  implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up with findRequiredView and then cast to the type of its target field
     * by castView. ButterKnife's required lookup throws if the id is absent from the source, so a
     * layout missing any of these ids fails at bind time rather than later with a null field. The
     * quoted "field '...'" text only labels that failure.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imgTitleBack, "field 'imgTitleBack'");
        target.imgTitleBack = finder.castView(view, R.id.imgTitleBack, "field 'imgTitleBack'");
        view = finder.findRequiredView(source, R.id.lblTitleRight, "field 'lblTitleRight'");
        target.lblTitleRight = finder.castView(view, R.id.lblTitleRight, "field 'lblTitleRight'");
        view = finder.findRequiredView(source, R.id.lblTitleMid, "field 'lblTitleMid'");
        target.lblTitleMid = finder.castView(view, R.id.lblTitleMid, "field 'lblTitleMid'");
        view = finder.findRequiredView(source, R.id.famous_info_img, "field 'famous_info_img'");
        target.famous_info_img = finder.castView(view, R.id.famous_info_img, "field 'famous_info_img'");
        view = finder.findRequiredView(source, R.id.famous_info_name, "field 'famous_info_name'");
        target.famous_info_name = finder.castView(view, R.id.famous_info_name, "field 'famous_info_name'");
        view = finder.findRequiredView(source, R.id.famous_info_zhicheng, "field 'famous_info_zhicheng'");
        target.famous_info_zhicheng = finder.castView(view, R.id.famous_info_zhicheng, "field 'famous_info_zhicheng'");
        view = finder.findRequiredView(source, R.id.famous_info_time, "field 'famous_info_time'");
        target.famous_info_time = finder.castView(view, R.id.famous_info_time, "field 'famous_info_time'");
        view = finder.findRequiredView(source, R.id.famous_info_teacher_msg, "field 'famous_info_teacher_msg'");
        target.famous_info_teacher_msg = finder.castView(view, R.id.famous_info_teacher_msg, "field 'famous_info_teacher_msg'");
        view = finder.findRequiredView(source, R.id.famous_info_msg, "field 'famous_info_msg'");
        target.famous_info_msg = finder.castView(view, R.id.famous_info_msg, "field 'famous_info_msg'");
        view = finder.findRequiredView(source, R.id.famous_info_look, "field 'famous_info_look'");
        target.famous_info_look = finder.castView(view, R.id.famous_info_look, "field 'famous_info_look'");
        view = finder.findRequiredView(source, R.id.famous_info_top, "field 'famous_info_top'");
        target.famous_info_top = finder.castView(view, R.id.famous_info_top, "field 'famous_info_top'");
        view = finder.findRequiredView(source, R.id.famous_info_bottom, "field 'famous_info_bottom'");
        target.famous_info_bottom = finder.castView(view, R.id.famous_info_bottom, "field 'famous_info_bottom'");
        view = finder.findRequiredView(source, R.id.famous_info_title, "field 'famous_info_title'");
        target.famous_info_title = finder.castView(view, R.id.famous_info_title, "field 'famous_info_title'");
    }

    /**
     * Sets to null exactly the thirteen fields that bind assigned, so the target keeps no view
     * references after unbinding. Any field added to bind needs a matching line here.
     */
    @Override public void unbind(T target) {
        target.imgTitleBack = null;
        target.lblTitleRight = null;
        target.lblTitleMid = null;
        target.famous_info_img = null;
        target.famous_info_name = null;
        target.famous_info_zhicheng = null;
        target.famous_info_time = null;
        target.famous_info_teacher_msg = null;
        target.famous_info_msg = null;
        target.famous_info_look = null;
        target.famous_info_top = null;
        target.famous_info_bottom = null;
        target.famous_info_title = null;
    }
}
