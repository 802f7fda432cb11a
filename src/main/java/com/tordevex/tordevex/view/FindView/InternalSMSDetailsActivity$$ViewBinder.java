/*
 * Fills the six view fields of an InternalSMSDetailsActivity from its inflated layout and nulls
 * them again on unbind. Each field is looked up by id as a required view and then cast to the
 * field's declared type.
 */
package com.tordevex.tordevex.view.FindView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;

public class InternalSMSDetailsActivity$$ViewBinder<T extends InternalSMSDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each find is followed by its cast into the matching field; the quoted text names the field if
   * the view is missing or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgTitleBack, "field 'imgTitleBack'");
    target.imgTitleBack = finder.castView(view, R.id.imgTitleBack, "field 'imgTitleBack'");
    view = finder.findRequiredView(source, R.id.lblTitleRight, "field 'lblTitleRight'");
    target.lblTitleRight = finder.castView(view, R.id.lblTitleRight, "field 'lblTitleRight'");
    view = finder.findRequiredView(source, R.id.lblTitleMid, "field 'lblTitleMid'");
    target.lblTitleMid = finder.castView(view, R.id.lblTitleMid, "field 'lblTitleMid'");
    view = finder.findRequiredView(source, R.id.sms_detail_time, "field 'sms_detail_time'");
    target.sms_detail_time = finder.castView(view, R.id.sms_detail_time, "field 'sms_detail_time'");
    view = finder.findRequiredView(source, R.id.sms_detail_msg, "field 'sms_detail_msg'");
    target.sms_detail_msg = finder.castView(view, R.id.sms_detail_msg, "field 'sms_detail_msg'");
    view = finder.findRequiredView(source, R.id.sms_detail_title, "field 'sms_detail_title'");
    target.sms_detail_title = finder.castView(view, R.id.sms_detail_title, "field 'sms_detail_title'");
  }

  /**
   * Clears exactly the six fields that bind sets, so the two lists must change together.
   */
  @Override public void unbind(T target) {
    target.imgTitleBack = null;
    target.lblTitleRight = null;
    target.lblTitleMid = null;
    target.sms_detail_time = null;
    target.sms_detail_msg = null;
    target.sms_detail_title = null;
  }
}
