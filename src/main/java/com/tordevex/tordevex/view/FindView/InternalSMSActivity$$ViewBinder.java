/*
 * Fills the nine view fields of an InternalSMSActivity from its inflated layout and clears them
 * again. bind looks up each view id through the Finder as a required view and casts it to the
 * field's declared type, while unbind sets the same nine fields back to null so the activity stops
 * holding the views.
 */
package com.tordevex.tordevex.view.FindView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;

/**
 * The type parameter lets this binder serve InternalSMSActivity or any subclass of it, since it
 * only touches fields declared on InternalSMSActivity.
 */
public class InternalSMSActivity$$ViewBinder<T extends InternalSMSActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first finds the view with the given id under source, then casts it to the
   * target field's type; the quoted description names the field for the Finder's error if the view
   * is absent or of the wrong type. The local view is reused for every lookup, so each assignment
   * must follow its own find.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgTitleBack, "field 'imgTitleBack'");
    target.imgTitleBack = finder.castView(view, R.id.imgTitleBack, "field 'imgTitleBack'");
    view = finder.findRequiredView(source, R.id.lblTitleRight, "field 'lblTitleRight'");
    target.lblTitleRight = finder.castView(view, R.id.lblTitleRight, "field 'lblTitleRight'");
    view = finder.findRequiredView(source, R.id.lblTitleMid, "field 'lblTitleMid'");
    target.lblTitleMid = finder.castView(view, R.id.lblTitleMid, "field 'lblTitleMid'");
    view = finder.findRequiredView(source, R.id.lblTitleleft, "field 'lblTitleleft'");
    target.lblTitleleft = finder.castView(view, R.id.lblTitleleft, "field 'lblTitleleft'");
    view = finder.findRequiredView(source, R.id.sms_list, "field 'sms_list'");
    target.sms_list = finder.castView(view, R.id.sms_list, "field 'sms_list'");
    view = finder.findRequiredView(source, R.id.intermal_sms_bottom, "field 'intermal_sms_bottom'");
    target.intermal_sms_bottom = finder.castView(view, R.id.intermal_sms_bottom, "field 'intermal_sms_bottom'");
    view = finder.findRequiredView(source, R.id.intermal_sms_bottom_read, "field 'intermal_sms_bottom_read'");
    target.intermal_sms_bottom_read = finder.castView(view, R.id.intermal_sms_bottom_read, "field 'intermal_sms_bottom_read'");
    view = finder.findRequiredView(source, R.id.intermal_sms_bottom_delete, "field 'intermal_sms_bottom_delete'");
    target.intermal_sms_bottom_delete = finder.castView(view, R.id.intermal_sms_bottom_delete, "field 'intermal_sms_bottom_delete'");
    view = finder.findRequiredView(source, R.id.intermal_sms_null, "field 'intermal_sms_null'");
    target.intermal_sms_null = finder.castView(view, R.id.intermal_sms_null, "field 'intermal_sms_null'");
  }

  /**
   * Must null every field that bind sets, so adding a bound field means adding a line in both
   * methods.
   */
  @Override public void unbind(T target) {
    target.imgTitleBack = null;
    target.lblTitleRight = null;
    target.lblTitleMid = null;
    target.lblTitleleft = null;
    target.sms_list = null;
    target.intermal_sms_bottom = null;
    target.intermal_sms_bottom_read = null;
    target.intermal_sms_bottom_delete = null;
    target.intermal_sms_null = null;
  }
}
