/*
 * Binds the login screen's views to the fields of a UserLoginActivity and releases them again.
 * bind finds each of eleven views by id in the given source with findRequiredView. It then casts
 * each view with castView and stores it in the matching field of the target. unbind sets the same
 * eleven fields back to null. bind must run before the activity reads any of these fields, and
 * after unbind they read as null again.
 */
package com.tordevex.tordevex.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;

/**
 * T may be UserLoginActivity or any subclass of it. The binder writes the activity's
 * package-private fields directly, so it has to stay in the same package as the activity.
 */
public class UserLoginActivity$$ViewBinder<T extends UserLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each view between the lookup and the cast. The quoted field name is only
    // text for the error that the finder raises when a required id is missing from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.login_icon, "field 'login_icon'");
    // castView returns the view as the field's declared type, here an ImageView, so each field
    // needs no explicit cast.
    target.login_icon = finder.castView(view, R.id.login_icon, "field 'login_icon'");
    view = finder.findRequiredView(source, R.id.login_icon_s, "field 'login_icon_s'");
    target.login_icon_s = finder.castView(view, R.id.login_icon_s, "field 'login_icon_s'");
    view = finder.findRequiredView(source, R.id.txtUserName, "field 'txtUserName'");
    target.txtUserName = finder.castView(view, R.id.txtUserName, "field 'txtUserName'");
    view = finder.findRequiredView(source, R.id.txtUserPass, "field 'txtUserPass'");
    target.txtUserPass = finder.castView(view, R.id.txtUserPass, "field 'txtUserPass'");
    view = finder.findRequiredView(source, R.id.login_scroll, "field 'login_scroll'");
    target.login_scroll = finder.castView(view, R.id.login_scroll, "field 'login_scroll'");
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btnLogin, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.lblRegister, "field 'lblRegister'");
    target.lblRegister = finder.castView(view, R.id.lblRegister, "field 'lblRegister'");
    view = finder.findRequiredView(source, R.id.lblForgotPwd, "field 'lblForgotPwd'");
    target.lblForgotPwd = finder.castView(view, R.id.lblForgotPwd, "field 'lblForgotPwd'");
    view = finder.findRequiredView(source, R.id.login_X, "field 'login_X'");
    target.login_X = finder.castView(view, R.id.login_X, "field 'login_X'");
    view = finder.findRequiredView(source, R.id.txtUserPass_check, "field 'txtUserPass_check'");
    target.txtUserPass_check = finder.castView(view, R.id.txtUserPass_check, "field 'txtUserPass_check'");
    view = finder.findRequiredView(source, R.id.login_needhelp, "field 'login_needhelp'");
    target.login_needhelp = finder.castView(view, R.id.login_needhelp, "field 'login_needhelp'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here. A field added to bind must also be nulled in this
    // method, or the activity keeps a reference to that view.
    target.login_icon = null;
    target.login_icon_s = null;
    target.txtUserName = null;
    target.txtUserPass = null;
    target.login_scroll = null;
    target.btnLogin = null;
    target.lblRegister = null;
    target.lblForgotPwd = null;
    target.login_X = null;
    target.txtUserPass_check = null;
    target.login_needhelp = null;
  }
}
