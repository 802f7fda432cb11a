/*
 * ButterKnife binder for `HistoryStrategyFragment`: `bind` finds each required view by id and
 * casts it into its field, and `unbind` nulls both fields so the fragment no longer references
 * those views.
 */
package com.tordevex.tordevex.view.Fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;

public class HistoryStrategyFragment$$ViewBinder<T extends HistoryStrategyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` fails when the id is absent, and the quoted field name identifies which
    // binding was missing.
    view = finder.findRequiredView(source, R.id.allwin_history, "field 'allwin_history'");
    target.allwin_history = finder.castView(view, R.id.allwin_history, "field 'allwin_history'");
    view = finder.findRequiredView(source, R.id.allwin_timePick, "field 'allwin_timePick'");
    target.allwin_timePick = finder.castView(view, R.id.allwin_timePick, "field 'allwin_timePick'");
  }

  @Override public void unbind(T target) {
    target.allwin_history = null;
    target.allwin_timePick = null;
  }
}
