/*
 * Looks up the seven views RealTimeNewsActivity uses, among them the title bar, the news list, the
 * empty-state layout, the background and the options icon. bind stores each one in the activity's
 * field of the same name, and unbind nulls the same seven fields. Each lookup pairs
 * findRequiredView with castView to the field's type, using the quoted field name as the
 * description.
 */
package com.tordevex.tordevex.view.FindView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.SmoothListView.SmoothListView;

public class RealTimeNewsActivity$$ViewBinder<T extends com.tordevex.tordevex.view.FindView.RealTimeNewsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id here must be present in whatever source holds; the list view is cast to the app's own
   * SmoothListView type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgTitleBack, "field 'imgTitleBack'");
    target.imgTitleBack = (ImageView) finder.castView(view, R.id.imgTitleBack, "field 'imgTitleBack'");
    view = finder.findRequiredView(source, R.id.lblTitleRight, "field 'lblTitleRight'");
    target.lblTitleRight = (TextView) finder.castView(view, R.id.lblTitleRight, "field 'lblTitleRight'");
    view = finder.findRequiredView(source, R.id.lblTitleMid, "field 'lblTitleMid'");
    target.lblTitleMid = (TextView) finder.castView(view, R.id.lblTitleMid, "field 'lblTitleMid'");
    view = finder.findRequiredView(source, R.id.real_sms_null, "field 'real_sms_null'");
    target.real_sms_null = (LinearLayout) finder.castView(view, R.id.real_sms_null, "field 'real_sms_null'");
    view = finder.findRequiredView(source, R.id.real_time_bg, "field 'real_time_bg'");
    target.real_time_bg = (RelativeLayout) finder.castView(view, R.id.real_time_bg, "field 'real_time_bg'");
    view = finder.findRequiredView(source, R.id.real_time_listView, "field 'real_time_listView'");
    target.real_time_listView = (SmoothListView) finder.castView(view, R.id.real_time_listView, "field 'real_time_listView'");
    view = finder.findRequiredView(source, R.id.real_time_xx, "field 'real_time_xx'");
    target.real_time_xx = (ImageView) finder.castView(view, R.id.real_time_xx, "field 'real_time_xx'");
  }

  /**
   * Releases all seven view references that bind assigned.
   */
  @Override public void unbind(T target) {
    target.imgTitleBack = null;
    target.lblTitleRight = null;
    target.lblTitleMid = null;
    target.real_sms_null = null;
    target.real_time_bg = null;
    target.real_time_listView = null;
    target.real_time_xx = null;
  }
}
