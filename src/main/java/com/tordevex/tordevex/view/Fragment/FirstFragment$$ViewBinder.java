/*
 * Binds each annotated view field of a FirstFragment to the view with the matching id in the given
 * source, and clears those same ten fields again on unbind. ButterKnife.bind calls bind, and it
 * must run before the fragment touches any of the fields. findRequiredView fails when an id is
 * absent from the inflated layout, and castView converts the found view to the field's declared
 * type.
 */
package com.tordevex.tordevex.view.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;

public class FirstFragment$$ViewBinder<T extends FirstFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field is first looked up by id and then cast to its declared type. The description
     * string names the field, so a failed lookup or cast reports which field caused it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.first_text_real_time, "field 'first_text_real_time'");
        target.first_text_real_time = finder.castView(view, R.id.first_text_real_time, "field 'first_text_real_time'");
        view = finder.findRequiredView(source, R.id.first_liner_duokong, "field 'first_liner_duokong'");
        target.first_liner_duokong = finder.castView(view, R.id.first_liner_duokong, "field 'first_liner_duokong'");
        view = finder.findRequiredView(source, R.id.first_liner_guolong, "field 'first_liner_guolong'");
        target.first_liner_guolong = finder.castView(view, R.id.first_liner_guolong, "field 'first_liner_guolong'");
        view = finder.findRequiredView(source, R.id.first_liner_caijing, "field 'first_liner_caijing'");
        target.first_liner_caijing = finder.castView(view, R.id.first_liner_caijing, "field 'first_liner_caijing'");
        view = finder.findRequiredView(source, R.id.first_relate_shipin, "field 'first_relate_shipin'");
        target.first_relate_shipin = finder.castView(view, R.id.first_relate_shipin, "field 'first_relate_shipin'");
        view = finder.findRequiredView(source, R.id.first_relate_neican, "field 'first_relate_neican'");
        target.first_relate_neican = finder.castView(view, R.id.first_relate_neican, "field 'first_relate_neican'");
        view = finder.findRequiredView(source, R.id.first_liner_toujiao, "field 'first_liner_toujiao'");
        target.first_liner_toujiao = finder.castView(view, R.id.first_liner_toujiao, "field 'first_liner_toujiao'");
        // first_wode_red is declared as a plain View, so the found view is assigned directly with
        // no cast.
        view = finder.findRequiredView(source, R.id.first_wode_red, "field 'first_wode_red'");
        target.first_wode_red = view;
        view = finder.findRequiredView(source, R.id.first_top_right, "field 'first_top_right'");
        target.first_top_right = finder.castView(view, R.id.first_top_right, "field 'first_top_right'");
        view = finder.findRequiredView(source, R.id.first_xiaoxi_red, "field 'first_xiaoxi_red'");
        target.first_xiaoxi_red = finder.castView(view, R.id.first_xiaoxi_red, "field 'first_xiaoxi_red'");
    }

    /**
     * Nulls every field that bind set, one for one with bind's list, so the fragment keeps no
     * references into a released view hierarchy.
     */
    @Override public void unbind(T target) {
        target.first_text_real_time = null;
        target.first_liner_duokong = null;
        target.first_liner_guolong = null;
        target.first_liner_caijing = null;
        target.first_relate_shipin = null;
        target.first_relate_neican = null;
        target.first_liner_toujiao = null;
        target.first_wode_red = null;
        target.first_top_right = null;
        target.first_xiaoxi_red = null;
    }
}
