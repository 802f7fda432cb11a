/*
 * Fills the seven widget fields of AdviceActiviity from its view hierarchy and clears them again.
 * bind looks up each id in source through the finder and casts the view to the field's type.
 * unbind nulls the same fields, so the widgets can be used only between the two calls.
 */
package com.tordevex.tordevex.view.FindView;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;

public class AdviceActiviity$$ViewBinder<T extends AdviceActiviity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as required and then cast. The quoted field name is what the finder
   * reports if the view is absent or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgTitleBack, "field 'imgTitleBack'");
    target.imgTitleBack = finder.castView(view, R.id.imgTitleBack, "field 'imgTitleBack'");
    view = finder.findRequiredView(source, R.id.lblTitleRight, "field 'lblTitleRight'");
    target.lblTitleRight = finder.castView(view, R.id.lblTitleRight, "field 'lblTitleRight'");
    view = finder.findRequiredView(source, R.id.lblTitleMid, "field 'lblTitleMid'");
    target.lblTitleMid = finder.castView(view, R.id.lblTitleMid, "field 'lblTitleMid'");
    view = finder.findRequiredView(source, R.id.advice_msg, "field 'advice_msg'");
    target.advice_msg = finder.castView(view, R.id.advice_msg, "field 'advice_msg'");
    view = finder.findRequiredView(source, R.id.advice_code, "field 'advice_code'");
    target.advice_code = finder.castView(view, R.id.advice_code, "field 'advice_code'");
    view = finder.findRequiredView(source, R.id.advice_codeimg, "field 'advice_codeimg'");
    target.advice_codeimg = finder.castView(view, R.id.advice_codeimg, "field 'advice_codeimg'");
    view = finder.findRequiredView(source, R.id.advice_btn, "field 'advice_btn'");
    target.advice_btn = finder.castView(view, R.id.advice_btn, "field 'advice_btn'");
  }

  /**
   * Drops every reference that bind set, so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.imgTitleBack = null;
    target.lblTitleRight = null;
    target.lblTitleMid = null;
    target.advice_msg = null;
    target.advice_code = null;
    target.advice_codeimg = null;
    target.advice_btn = null;
  }
}
