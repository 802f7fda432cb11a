/*
 * Binds ModifyPassWordActivity's title bar, submit button and three password inputs to their
 * layout ids, and nulls all seven fields on unbind.
 */
package com.tordevex.tordevex.view.FindView;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;

public class ModifyPassWordActivity$$ViewBinder<T extends ModifyPassWordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails when its id is absent from the inflated layout and names the field
   * in its message. castView then converts the view to the field's declared type, so the widget in
   * the layout must be of that type, such as Button for modify_pass_submit and EditText for the
   * three inputs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgTitleBack, "field 'imgTitleBack'");
    target.imgTitleBack = finder.castView(view, R.id.imgTitleBack, "field 'imgTitleBack'");
    view = finder.findRequiredView(source, R.id.lblTitleRight, "field 'lblTitleRight'");
    target.lblTitleRight = finder.castView(view, R.id.lblTitleRight, "field 'lblTitleRight'");
    view = finder.findRequiredView(source, R.id.lblTitleMid, "field 'lblTitleMid'");
    target.lblTitleMid = finder.castView(view, R.id.lblTitleMid, "field 'lblTitleMid'");
    view = finder.findRequiredView(source, R.id.modify_pass_submit, "field 'modify_pass_submit'");
    target.modify_pass_submit = finder.castView(view, R.id.modify_pass_submit, "field 'modify_pass_submit'");
    view = finder.findRequiredView(source, R.id.modify_pass_again, "field 'modify_pass_again'");
    target.modify_pass_again = finder.castView(view, R.id.modify_pass_again, "field 'modify_pass_again'");
    view = finder.findRequiredView(source, R.id.modify_pass_yuan, "field 'modify_pass_yuan'");
    target.modify_pass_yuan = finder.castView(view, R.id.modify_pass_yuan, "field 'modify_pass_yuan'");
    view = finder.findRequiredView(source, R.id.modify_pass_new, "field 'modify_pass_new'");
    target.modify_pass_new = finder.castView(view, R.id.modify_pass_new, "field 'modify_pass_new'");
  }

  /**
   * Only these references are cleared; the click listener the activity set on the submit button is
   * not removed here.
   */
  @Override public void unbind(T target) {
    target.imgTitleBack = null;
    target.lblTitleRight = null;
    target.lblTitleMid = null;
    target.modify_pass_submit = null;
    target.modify_pass_again = null;
    target.modify_pass_yuan = null;
    target.modify_pass_new = null;
  }
}
