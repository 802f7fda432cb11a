/*
 * Fills the seven view fields of CaiJingActivity from its layout and clears them again. Two fields
 * differ from their ids: recyclerview_horizontal comes from id_recyclerview_horizontal and
 * filterBtn from btn_filter. The descriptions use the field names.
 */
package com.tordevex.tordevex.view.FindView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.customview.CommonTitle;

public class CaiJingActivity$$ViewBinder<T extends CaiJingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found as required and cast to its field's type. The quoted field name is what the
   * finder reports if the id is absent or the view has another type, so the layout must contain
   * all seven ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mainRadioGroup, "field 'mainRadioGroup'");
    target.mainRadioGroup = finder.castView(view, R.id.mainRadioGroup, "field 'mainRadioGroup'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_month, "field 'tv_month'");
    target.tv_month = finder.castView(view, R.id.tv_month, "field 'tv_month'");
    view = finder.findRequiredView(source, R.id.cal_time, "field 'cal_time'");
    target.cal_time = finder.castView(view, R.id.cal_time, "field 'cal_time'");
    view = finder.findRequiredView(source, R.id.id_recyclerview_horizontal, "field 'recyclerview_horizontal'");
    target.recyclerview_horizontal = finder.castView(view, R.id.id_recyclerview_horizontal, "field 'recyclerview_horizontal'");
    view = finder.findRequiredView(source, R.id.btn_filter, "field 'filterBtn'");
    target.filterBtn = finder.castView(view, R.id.btn_filter, "field 'filterBtn'");
    view = finder.findRequiredView(source, R.id.imgTitleBack, "field 'imgTitleBack'");
    target.imgTitleBack = finder.castView(view, R.id.imgTitleBack, "field 'imgTitleBack'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding its views.
   */
  @Override public void unbind(T target) {
    target.mainRadioGroup = null;
    target.title = null;
    target.tv_month = null;
    target.cal_time = null;
    target.recyclerview_horizontal = null;
    target.filterBtn = null;
    target.imgTitleBack = null;
  }
}
