/*
 * Looks up the four views NetworkClassroomActivity uses by their resource ids and stores each in
 * the matching field of the activity in bind, then sets those same fields back to null in unbind.
 * Each view is found with findRequiredView and then cast to its field type with castView, and the
 * quoted field name is the description the finder gets for that lookup.
 */
package com.tordevex.tordevex.view.FindView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;

public class NetworkClassroomActivity$$ViewBinder<T extends com.tordevex.tordevex.view.FindView.NetworkClassroomActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is the activity whose fields are filled, and source is what the finder searches for
   * each id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.netClass_list, "field 'netClass_list'");
    target.netClass_list = (RecyclerView) finder.castView(view, R.id.netClass_list, "field 'netClass_list'");
    view = finder.findRequiredView(source, R.id.imgTitleBack, "field 'imgTitleBack'");
    target.imgTitleBack = (ImageView) finder.castView(view, R.id.imgTitleBack, "field 'imgTitleBack'");
    view = finder.findRequiredView(source, R.id.lblTitleRight, "field 'lblTitleRight'");
    target.lblTitleRight = (TextView) finder.castView(view, R.id.lblTitleRight, "field 'lblTitleRight'");
    view = finder.findRequiredView(source, R.id.lblTitleMid, "field 'lblTitleMid'");
    target.lblTitleMid = (TextView) finder.castView(view, R.id.lblTitleMid, "field 'lblTitleMid'");
  }

  /**
   * Clears exactly the four fields that bind set, so the target stops holding references to its
   * views.
   */
  @Override public void unbind(T target) {
    target.netClass_list = null;
    target.imgTitleBack = null;
    target.lblTitleRight = null;
    target.lblTitleMid = null;
  }
}
