/*
 * Wires each widget field of a RegisterActivity to its view in the layout, and later clears those
 * references. bind looks up each of the fourteen ids through the Finder. findRequiredView fails
 * with the quoted field description if the view is absent, and castView converts the found view to
 * the field's declared type. unbind nulls the same fourteen fields, so the fields hold views only
 * between bind and unbind.
 */
package com.tordevex.tordevex.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;

/**
 * The type bound lets this binder serve RegisterActivity or any subclass, since it only writes
 * fields declared on RegisterActivity.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches, such as the activity itself when reached through
   * ButterKnife.bind(this). Each lookup is paired with a cast, so a layout view of the wrong type
   * is reported at binding time with the field named.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reg_icon, "field 'reg_icon'");
    target.reg_icon = finder.castView(view, R.id.reg_icon, "field 'reg_icon'");
    view = finder.findRequiredView(source, R.id.reg_scroll, "field 'reg_scroll'");
    target.reg_scroll = finder.castView(view, R.id.reg_scroll, "field 'reg_scroll'");
    view = finder.findRequiredView(source, R.id.reg_txtUserName, "field 'reg_txtUserName'");
    target.reg_txtUserName = finder.castView(view, R.id.reg_txtUserName, "field 'reg_txtUserName'");
    view = finder.findRequiredView(source, R.id.reg_txtUserPhone, "field 'reg_txtUserPhone'");
    target.reg_txtUserPhone = finder.castView(view, R.id.reg_txtUserPhone, "field 'reg_txtUserPhone'");
    view = finder.findRequiredView(source, R.id.reg_txtUserCode, "field 'reg_txtUserCode'");
    target.reg_txtUserCode = finder.castView(view, R.id.reg_txtUserCode, "field 'reg_txtUserCode'");
    view = finder.findRequiredView(source, R.id.reg_txtUserPass, "field 'reg_txtUserPass'");
    target.reg_txtUserPass = finder.castView(view, R.id.reg_txtUserPass, "field 'reg_txtUserPass'");
    view = finder.findRequiredView(source, R.id.reg_txtUserSure, "field 'reg_txtUserSure'");
    target.reg_txtUserSure = finder.castView(view, R.id.reg_txtUserSure, "field 'reg_txtUserSure'");
    view = finder.findRequiredView(source, R.id.reg_fwxy, "field 'reg_fwxy'");
    target.reg_fwxy = finder.castView(view, R.id.reg_fwxy, "field 'reg_fwxy'");
    view = finder.findRequiredView(source, R.id.reg_mztk, "field 'reg_mztk'");
    target.reg_mztk = finder.castView(view, R.id.reg_mztk, "field 'reg_mztk'");
    view = finder.findRequiredView(source, R.id.reg_btn, "field 'reg_btn'");
    target.reg_btn = finder.castView(view, R.id.reg_btn, "field 'reg_btn'");
    view = finder.findRequiredView(source, R.id.reg_send_code, "field 'reg_send_code'");
    target.reg_send_code = finder.castView(view, R.id.reg_send_code, "field 'reg_send_code'");
    view = finder.findRequiredView(source, R.id.reg_login, "field 'reg_login'");
    target.reg_login = finder.castView(view, R.id.reg_login, "field 'reg_login'");
    view = finder.findRequiredView(source, R.id.reg_check, "field 'reg_check'");
    target.reg_check = finder.castView(view, R.id.reg_check, "field 'reg_check'");
    view = finder.findRequiredView(source, R.id.reg_X, "field 'reg_X'");
    target.reg_X = finder.castView(view, R.id.reg_X, "field 'reg_X'");
  }

  /**
   * Clears every field that bind set, so the target keeps no view references; any later use of
   * these fields sees null.
   */
  @Override public void unbind(T target) {
    target.reg_icon = null;
    target.reg_scroll = null;
    target.reg_txtUserName = null;
    target.reg_txtUserPhone = null;
    target.reg_txtUserCode = null;
    target.reg_txtUserPass = null;
    target.reg_txtUserSure = null;
    target.reg_fwxy = null;
    target.reg_mztk = null;
    target.reg_btn = null;
    target.reg_send_code = null;
    target.reg_login = null;
    target.reg_check = null;
    target.reg_X = null;
  }
}
