package com.tordevex.tordevex.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.customview.CircleImageView;

/**
 * This is the binder behind ButterKnife.bind(this) in MainActivity. findRequiredView fails when an
 * id is absent from the bound layout, so every id listed here must exist in drawer_main.
 * first_wode_red is declared as a plain View, so it is assigned without castView.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_drawer_lv, "field 'left_drawer_lv'");
    target.left_drawer_lv = finder.castView(view, R.id.left_drawer_lv, "field 'left_drawer_lv'");
    view = finder.findRequiredView(source, R.id.left_drawer_login, "field 'left_drawer_login'");
    target.left_drawer_login = finder.castView(view, R.id.left_drawer_login, "field 'left_drawer_login'");
    view = finder.findRequiredView(source, R.id.left_drawer_reg, "field 'left_drawer_reg'");
    target.left_drawer_reg = finder.castView(view, R.id.left_drawer_reg, "field 'left_drawer_reg'");
    view = finder.findRequiredView(source, R.id.left_drawer_red, "field 'left_drawer_red'");
    target.left_drawer_red = finder.castView(view, R.id.left_drawer_red, "field 'left_drawer_red'");
    view = finder.findRequiredView(source, R.id.left_drawer_img, "field 'left_drawer_img'");
    target.left_drawer_img = finder.castView(view, R.id.left_drawer_img, "field 'left_drawer_img'");
    view = finder.findRequiredView(source, R.id.left_drawer_expire, "field 'left_drawer_expire'");
    target.left_drawer_expire = finder.castView(view, R.id.left_drawer_expire, "field 'left_drawer_expire'");
    view = finder.findRequiredView(source, R.id.first_allwin, "field 'first_allwin'");
    target.first_allwin = finder.castView(view, R.id.first_allwin, "field 'first_allwin'");
    view = finder.findRequiredView(source, R.id.first_text_lin, "field 'first_text_lin'");
    target.first_text_lin = finder.castView(view, R.id.first_text_lin, "field 'first_text_lin'");
    view = finder.findRequiredView(source, R.id.first_xiaoxi_red, "field 'first_xiaoxi_red'");
    target.first_xiaoxi_red = finder.castView(view, R.id.first_xiaoxi_red, "field 'first_xiaoxi_red'");
    view = finder.findRequiredView(source, R.id.find_wenzi_zhibo, "field 'find_wenzi_zhibo'");
    target.find_wenzi_zhibo = finder.castView(view, R.id.find_wenzi_zhibo, "field 'find_wenzi_zhibo'");
    view = finder.findRequiredView(source, R.id.first_wode_red, "field 'first_wode_red'");
    target.first_wode_red = view;
  }

  /**
   * This nulls every bound field, and any later access to them in MainActivity throws. The fields
   * must stay non-private because this class assigns them directly.
   */
  @Override public void unbind(T target) {
    target.left_drawer_lv = null;
    target.left_drawer_login = null;
    target.left_drawer_reg = null;
    target.left_drawer_red = null;
    target.left_drawer_img = null;
    target.left_drawer_expire = null;
    target.first_allwin = null;
    target.first_text_lin = null;
    target.first_xiaoxi_red = null;
    target.find_wenzi_zhibo = null;
    target.first_wode_red = null;
  }
}
