/*
 * Binds the five view fields of FeiNongActivity. For each field, findRequiredView looks up the
 * layout id in the source, castView casts the result to the field's declared type, and the quoted
 * string names the field in any error. unbind sets the same fields back to null, so the activity
 * drops its view references after unbinding.
 */
package com.tordevex.tordevex.view.FindView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;

public class FeiNongActivity$$ViewBinder<T extends com.tordevex.tordevex.view.FindView.FeiNongActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feinong_list, "field 'feinong_list'");
    target.feinong_list = finder.castView(view, R.id.feinong_list, "field 'feinong_list'");
    view = finder.findRequiredView(source, R.id.imgTitleBack, "field 'imgTitleBack'");
    target.imgTitleBack = finder.castView(view, R.id.imgTitleBack, "field 'imgTitleBack'");
    view = finder.findRequiredView(source, R.id.lblTitleRight, "field 'lblTitleRight'");
    target.lblTitleRight = finder.castView(view, R.id.lblTitleRight, "field 'lblTitleRight'");
    view = finder.findRequiredView(source, R.id.lblTitleMid, "field 'lblTitleMid'");
    target.lblTitleMid = finder.castView(view, R.id.lblTitleMid, "field 'lblTitleMid'");
    // The id and the field name differ here: the view with id feinong_sms_null goes into the field
    // real_sms_null.
    view = finder.findRequiredView(source, R.id.feinong_sms_null, "field 'real_sms_null'");
    target.real_sms_null = finder.castView(view, R.id.feinong_sms_null, "field 'real_sms_null'");
  }

  @Override public void unbind(T target) {
    target.feinong_list = null;
    target.imgTitleBack = null;
    target.lblTitleRight = null;
    target.lblTitleMid = null;
    target.real_sms_null = null;
  }
}
