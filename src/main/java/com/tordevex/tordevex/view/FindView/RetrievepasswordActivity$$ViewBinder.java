/*
 * Looks up the six views RetrievepasswordActivity uses: the title bar's back image and two labels,
 * the submit button, and the new-password and confirm-password inputs. bind stores each in the
 * field of the same name after a required lookup and a cast to the field's type. unbind sets the
 * same six fields to null.
 */
package com.tordevex.tordevex.view.FindView;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;

public class RetrievepasswordActivity$$ViewBinder<T extends com.tordevex.tordevex.view.FindView.RetrievepasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name goes to the finder with each lookup, and each id must resolve to a view
   * of the cast type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgTitleBack, "field 'imgTitleBack'");
    target.imgTitleBack = (ImageView) finder.castView(view, R.id.imgTitleBack, "field 'imgTitleBack'");
    view = finder.findRequiredView(source, R.id.lblTitleRight, "field 'lblTitleRight'");
    target.lblTitleRight = (TextView) finder.castView(view, R.id.lblTitleRight, "field 'lblTitleRight'");
    view = finder.findRequiredView(source, R.id.lblTitleMid, "field 'lblTitleMid'");
    target.lblTitleMid = (TextView) finder.castView(view, R.id.lblTitleMid, "field 'lblTitleMid'");
    view = finder.findRequiredView(source, R.id.retrieve_pass_submit, "field 'retrieve_pass_submit'");
    target.retrieve_pass_submit = (Button) finder.castView(view, R.id.retrieve_pass_submit, "field 'retrieve_pass_submit'");
    view = finder.findRequiredView(source, R.id.retrieve_pass_again, "field 'retrieve_pass_again'");
    target.retrieve_pass_again = (EditText) finder.castView(view, R.id.retrieve_pass_again, "field 'retrieve_pass_again'");
    view = finder.findRequiredView(source, R.id.retrieve_pass_new, "field 'retrieve_pass_new'");
    target.retrieve_pass_new = (EditText) finder.castView(view, R.id.retrieve_pass_new, "field 'retrieve_pass_new'");
  }

  /**
   * Drops every view reference that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.imgTitleBack = null;
    target.lblTitleRight = null;
    target.lblTitleMid = null;
    target.retrieve_pass_submit = null;
    target.retrieve_pass_again = null;
    target.retrieve_pass_new = null;
  }
}
