/*
 * Binds MessageActivity's title bar, message list and empty-state panel to the views with matching
 * ids, and clears those fields again on unbind. bind pairs a required lookup with a typed cast for
 * each field. unbind nulls the same five fields, so the activity stops referring to the views.
 */
package com.tordevex.tordevex.view.FindView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without one of these ids makes bind fail instead of
   * leaving the field null. The quoted string names the field in that failure. castView then
   * converts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgTitleBack, "field 'imgTitleBack'");
    target.imgTitleBack = finder.castView(view, R.id.imgTitleBack, "field 'imgTitleBack'");
    view = finder.findRequiredView(source, R.id.lblTitleRight, "field 'lblTitleRight'");
    target.lblTitleRight = finder.castView(view, R.id.lblTitleRight, "field 'lblTitleRight'");
    view = finder.findRequiredView(source, R.id.lblTitleMid, "field 'lblTitleMid'");
    target.lblTitleMid = finder.castView(view, R.id.lblTitleMid, "field 'lblTitleMid'");
    view = finder.findRequiredView(source, R.id.message_recycle, "field 'message_recycle'");
    target.message_recycle = finder.castView(view, R.id.message_recycle, "field 'message_recycle'");
    view = finder.findRequiredView(source, R.id.message_sms_null, "field 'message_sms_null'");
    target.message_sms_null = finder.castView(view, R.id.message_sms_null, "field 'message_sms_null'");
  }

  /**
   * Clears only the field references; the views and any listeners set on them are not touched
   * here.
   */
  @Override public void unbind(T target) {
    target.imgTitleBack = null;
    target.lblTitleRight = null;
    target.lblTitleMid = null;
    target.message_recycle = null;
    target.message_sms_null = null;
  }
}
