/*
 * Binds the twenty-six views of the DuoKongPKActivity layout to the activity's fields, and clears
 * them again. bind looks up each id in source through the ButterKnife Finder. It casts each view
 * to the declared type of its field and stores it on target. unbind sets the same fields back to
 * null. bind has to run after the activity's content view is set, because every lookup is
 * required. The fields hold views only until unbind runs.
 */
package com.tordevex.tordevex.view.FindView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.customview.CircleProgressView;
import com.tordevex.tordevex.view.slideviewpager.CycleViewPager;

/**
 * The binder writes the activity's fields directly through the T bound. Those fields must
 * therefore stay visible to this package; making one private would stop this class from compiling.
 */
public class DuoKongPKActivity$$ViewBinder<T extends DuoKongPKActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches, which is the activity itself when the activity calls
   * ButterKnife.bind(this). The single local view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted text names
    // the field in the error message. castView then casts the view to the field's type. A layout
    // change that swaps the widget class therefore fails here, at bind time, rather than at first
    // use.
    view = finder.findRequiredView(source, R.id.imgTitleBack, "field 'imgTitleBack'");
    target.imgTitleBack = finder.castView(view, R.id.imgTitleBack, "field 'imgTitleBack'");
    view = finder.findRequiredView(source, R.id.lblTitleRight, "field 'lblTitleRight'");
    target.lblTitleRight = finder.castView(view, R.id.lblTitleRight, "field 'lblTitleRight'");
    view = finder.findRequiredView(source, R.id.lblTitleMid, "field 'lblTitleMid'");
    target.lblTitleMid = finder.castView(view, R.id.lblTitleMid, "field 'lblTitleMid'");
    // For the three pagers the ids and the field names differ: dkpk_pager_red goes into
    // first_vpImage_red, and green and blue follow the same pattern. The description string always
    // names the field, not the id.
    view = finder.findRequiredView(source, R.id.dkpk_pager_red, "field 'first_vpImage_red'");
    target.first_vpImage_red = finder.castView(view, R.id.dkpk_pager_red, "field 'first_vpImage_red'");
    view = finder.findRequiredView(source, R.id.dkpk_pager_green, "field 'first_vpImage_green'");
    target.first_vpImage_green = finder.castView(view, R.id.dkpk_pager_green, "field 'first_vpImage_green'");
    view = finder.findRequiredView(source, R.id.dkpk_pager_blue, "field 'first_vpImage_blue'");
    target.first_vpImage_blue = finder.castView(view, R.id.dkpk_pager_blue, "field 'first_vpImage_blue'");
    // Of the containers, only the red one is bound. The three null layouts that follow are the
    // placeholders the activity shows when a side's list is empty.
    view = finder.findRequiredView(source, R.id.dkpk_container_red, "field 'container_red'");
    target.container_red = finder.castView(view, R.id.dkpk_container_red, "field 'container_red'");
    view = finder.findRequiredView(source, R.id.dkpk_null_red, "field 'dkpk_null_red'");
    target.dkpk_null_red = finder.castView(view, R.id.dkpk_null_red, "field 'dkpk_null_red'");
    view = finder.findRequiredView(source, R.id.dkpk_null_green, "field 'dkpk_null_green'");
    target.dkpk_null_green = finder.castView(view, R.id.dkpk_null_green, "field 'dkpk_null_green'");
    view = finder.findRequiredView(source, R.id.dkpk_null_blue, "field 'dkpk_null_blue'");
    target.dkpk_null_blue = finder.castView(view, R.id.dkpk_null_blue, "field 'dkpk_null_blue'");
    // Each of the three rows, p1 to p3, has two labels, a duo and a kong text. AsyData fills them
    // later.
    view = finder.findRequiredView(source, R.id.dkpk_item_p1_duo, "field 'dkpk_item_p1_duo'");
    target.dkpk_item_p1_duo = finder.castView(view, R.id.dkpk_item_p1_duo, "field 'dkpk_item_p1_duo'");
    view = finder.findRequiredView(source, R.id.dkpk_item_p1_kong, "field 'dkpk_item_p1_kong'");
    target.dkpk_item_p1_kong = finder.castView(view, R.id.dkpk_item_p1_kong, "field 'dkpk_item_p1_kong'");
    view = finder.findRequiredView(source, R.id.dkpk_item_p2_duo, "field 'dkpk_item_p2_duo'");
    target.dkpk_item_p2_duo = finder.castView(view, R.id.dkpk_item_p2_duo, "field 'dkpk_item_p2_duo'");
    view = finder.findRequiredView(source, R.id.dkpk_item_p2_kong, "field 'dkpk_item_p2_kong'");
    target.dkpk_item_p2_kong = finder.castView(view, R.id.dkpk_item_p2_kong, "field 'dkpk_item_p2_kong'");
    view = finder.findRequiredView(source, R.id.dkpk_item_p3_duo, "field 'dkpk_item_p3_duo'");
    target.dkpk_item_p3_duo = finder.castView(view, R.id.dkpk_item_p3_duo, "field 'dkpk_item_p3_duo'");
    view = finder.findRequiredView(source, R.id.dkpk_item_p3_kong, "field 'dkpk_item_p3_kong'");
    target.dkpk_item_p3_kong = finder.castView(view, R.id.dkpk_item_p3_kong, "field 'dkpk_item_p3_kong'");
    // These ids must be CircleProgressView in the layout. Otherwise castView fails here, because
    // the fields are declared with that class.
    view = finder.findRequiredView(source, R.id.dkpk_progress_1, "field 'dkpk_progress_1'");
    target.dkpk_progress_1 = finder.castView(view, R.id.dkpk_progress_1, "field 'dkpk_progress_1'");
    view = finder.findRequiredView(source, R.id.dkpk_progress_2, "field 'dkpk_progress_2'");
    target.dkpk_progress_2 = finder.castView(view, R.id.dkpk_progress_2, "field 'dkpk_progress_2'");
    view = finder.findRequiredView(source, R.id.dkpk_progress_3, "field 'dkpk_progress_3'");
    target.dkpk_progress_3 = finder.castView(view, R.id.dkpk_progress_3, "field 'dkpk_progress_3'");
    view = finder.findRequiredView(source, R.id.dkpk_percent_red, "field 'dkpk_percent_red'");
    target.dkpk_percent_red = finder.castView(view, R.id.dkpk_percent_red, "field 'dkpk_percent_red'");
    view = finder.findRequiredView(source, R.id.dkpk_percent_green, "field 'dkpk_percent_green'");
    target.dkpk_percent_green = finder.castView(view, R.id.dkpk_percent_green, "field 'dkpk_percent_green'");
    view = finder.findRequiredView(source, R.id.dkpk_percent_blue, "field 'dkpk_percent_blue'");
    target.dkpk_percent_blue = finder.castView(view, R.id.dkpk_percent_blue, "field 'dkpk_percent_blue'");
    // Only the radio group is bound here. The activity's change listener reads its buttons by id,
    // so they need no fields.
    view = finder.findRequiredView(source, R.id.dkpk_rg, "field 'dkpk_rg'");
    target.dkpk_rg = finder.castView(view, R.id.dkpk_rg, "field 'dkpk_rg'");
    // These images stand in the place of each circle until data arrives.
    view = finder.findRequiredView(source, R.id.dkpk_progress_1_null, "field 'dkpk_progress_1_null'");
    target.dkpk_progress_1_null = finder.castView(view, R.id.dkpk_progress_1_null, "field 'dkpk_progress_1_null'");
    view = finder.findRequiredView(source, R.id.dkpk_progress_2_null, "field 'dkpk_progress_2_null'");
    target.dkpk_progress_2_null = finder.castView(view, R.id.dkpk_progress_2_null, "field 'dkpk_progress_2_null'");
    view = finder.findRequiredView(source, R.id.dkpk_progress_3_null, "field 'dkpk_progress_3_null'");
    target.dkpk_progress_3_null = finder.castView(view, R.id.dkpk_progress_3_null, "field 'dkpk_progress_3_null'");
  }

  /**
   * Sets every field that bind filled back to null, so the activity no longer holds references to
   * its views. Any later use of these fields in the activity meets null.
   */
  @Override public void unbind(T target) {
    target.imgTitleBack = null;
    target.lblTitleRight = null;
    target.lblTitleMid = null;
    target.first_vpImage_red = null;
    target.first_vpImage_green = null;
    target.first_vpImage_blue = null;
    target.container_red = null;
    target.dkpk_null_red = null;
    target.dkpk_null_green = null;
    target.dkpk_null_blue = null;
    target.dkpk_item_p1_duo = null;
    target.dkpk_item_p1_kong = null;
    target.dkpk_item_p2_duo = null;
    target.dkpk_item_p2_kong = null;
    target.dkpk_item_p3_duo = null;
    target.dkpk_item_p3_kong = null;
    target.dkpk_progress_1 = null;
    target.dkpk_progress_2 = null;
    target.dkpk_progress_3 = null;
    target.dkpk_percent_red = null;
    target.dkpk_percent_green = null;
    target.dkpk_percent_blue = null;
    target.dkpk_rg = null;
    target.dkpk_progress_1_null = null;
    target.dkpk_progress_2_null = null;
    target.dkpk_progress_3_null = null;
  }
}
