/*
 * Connects SlideShowView's @Bind fields to views. bind looks up each of the five ids in the source
 * and casts the view to the field's type. unbind sets the same five fields back to null. bind must
 * run before the fragment touches those fields. A missing id makes findRequiredView fail instead
 * of leaving the field null.
 */
package com.tordevex.tordevex.view.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;

public class SlideShowView$$ViewBinder<T extends SlideShowView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is what the failure message names when the id is absent or the view
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.find_btn_now, "field 'find_btn_now'");
    target.find_btn_now = finder.castView(view, R.id.find_btn_now, "field 'find_btn_now'");
    view = finder.findRequiredView(source, R.id.find_wenzi_zhibo, "field 'find_wenzi_zhibo'");
    target.find_wenzi_zhibo = finder.castView(view, R.id.find_wenzi_zhibo, "field 'find_wenzi_zhibo'");
    view = finder.findRequiredView(source, R.id.find_jinjie_gaoduan, "field 'find_jinjie_gaoduan'");
    target.find_jinjie_gaoduan = finder.castView(view, R.id.find_jinjie_gaoduan, "field 'find_jinjie_gaoduan'");
    view = finder.findRequiredView(source, R.id.find_jinjie_wangluo, "field 'find_jinjie_wangluo'");
    target.find_jinjie_wangluo = finder.castView(view, R.id.find_jinjie_wangluo, "field 'find_jinjie_wangluo'");
    view = finder.findRequiredView(source, R.id.llViewPager, "field 'llViewPager'");
    target.llViewPager = finder.castView(view, R.id.llViewPager, "field 'llViewPager'");
  }

  @Override public void unbind(T target) {
    target.find_btn_now = null;
    target.find_wenzi_zhibo = null;
    target.find_jinjie_gaoduan = null;
    target.find_jinjie_wangluo = null;
    target.llViewPager = null;
  }
}
