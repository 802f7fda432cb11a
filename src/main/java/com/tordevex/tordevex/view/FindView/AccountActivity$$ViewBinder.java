/*
 * Assigns the views of AccountActivity's layout to its sixteen annotated fields, and clears them
 * again later. bind looks up each id in the source through the ButterKnife Finder and casts the
 * result to the field's declared type. unbind sets the same sixteen fields back to null. bind must
 * run after the layout is in place, because every lookup is required. Both methods list the same
 * fields, so a field added to one must be added to the other.
 */
package com.tordevex.tordevex.view.FindView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.customview.CircleImageView;

/**
 * Generic over T, so the binder also serves subclasses of AccountActivity. It writes the target's
 * fields directly, which Java allows only because they are not private and sit in the same
 * package.
 */
public class AccountActivity$$ViewBinder<T extends AccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines follows one pattern. findRequiredView fails with an error that carries the
   * quoted field description when the id is missing from source. castView then converts the View
   * to the field's type; for example, account_image becomes a CircleImageView. The local view is
   * reused from one step to the next.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgTitleBack, "field 'imgTitleBack'");
    target.imgTitleBack = finder.castView(view, R.id.imgTitleBack, "field 'imgTitleBack'");
    view = finder.findRequiredView(source, R.id.lblTitleRight, "field 'lblTitleRight'");
    target.lblTitleRight = finder.castView(view, R.id.lblTitleRight, "field 'lblTitleRight'");
    view = finder.findRequiredView(source, R.id.lblTitleMid, "field 'lblTitleMid'");
    target.lblTitleMid = finder.castView(view, R.id.lblTitleMid, "field 'lblTitleMid'");
    view = finder.findRequiredView(source, R.id.account_relat1, "field 'account_relat1'");
    target.account_relat1 = finder.castView(view, R.id.account_relat1, "field 'account_relat1'");
    view = finder.findRequiredView(source, R.id.account_relat2, "field 'account_relat2'");
    target.account_relat2 = finder.castView(view, R.id.account_relat2, "field 'account_relat2'");
    view = finder.findRequiredView(source, R.id.account_relat3, "field 'account_relat3'");
    target.account_relat3 = finder.castView(view, R.id.account_relat3, "field 'account_relat3'");
    view = finder.findRequiredView(source, R.id.account_relat4, "field 'account_relat4'");
    target.account_relat4 = finder.castView(view, R.id.account_relat4, "field 'account_relat4'");
    view = finder.findRequiredView(source, R.id.account_relat5, "field 'account_relat5'");
    target.account_relat5 = finder.castView(view, R.id.account_relat5, "field 'account_relat5'");
    view = finder.findRequiredView(source, R.id.account_relat6, "field 'account_relat6'");
    target.account_relat6 = finder.castView(view, R.id.account_relat6, "field 'account_relat6'");
    view = finder.findRequiredView(source, R.id.account_relat7, "field 'account_relat7'");
    target.account_relat7 = finder.castView(view, R.id.account_relat7, "field 'account_relat7'");
    view = finder.findRequiredView(source, R.id.account_image, "field 'account_image'");
    target.account_image = finder.castView(view, R.id.account_image, "field 'account_image'");
    view = finder.findRequiredView(source, R.id.account_name, "field 'account_name'");
    target.account_name = finder.castView(view, R.id.account_name, "field 'account_name'");
    view = finder.findRequiredView(source, R.id.account_nick, "field 'account_nick'");
    target.account_nick = finder.castView(view, R.id.account_nick, "field 'account_nick'");
    view = finder.findRequiredView(source, R.id.account_phone, "field 'account_phone'");
    target.account_phone = finder.castView(view, R.id.account_phone, "field 'account_phone'");
    view = finder.findRequiredView(source, R.id.account_email, "field 'account_email'");
    target.account_email = finder.castView(view, R.id.account_email, "field 'account_email'");
    view = finder.findRequiredView(source, R.id.account_weixin, "field 'account_weixin'");
    target.account_weixin = finder.castView(view, R.id.account_weixin, "field 'account_weixin'");
  }

  /**
   * Only the field references are cleared, so the target stops holding the views. The views
   * themselves and any listeners set on them are not touched here.
   */
  @Override public void unbind(T target) {
    target.imgTitleBack = null;
    target.lblTitleRight = null;
    target.lblTitleMid = null;
    target.account_relat1 = null;
    target.account_relat2 = null;
    target.account_relat3 = null;
    target.account_relat4 = null;
    target.account_relat5 = null;
    target.account_relat6 = null;
    target.account_relat7 = null;
    target.account_image = null;
    target.account_name = null;
    target.account_nick = null;
    target.account_phone = null;
    target.account_email = null;
    target.account_weixin = null;
  }
}
