/*
 * Generated ButterKnife binder for AllWinFragmentActivity: bind looks up the chat input, the
 * keyboard bar and the keyboard layout by id in the source and casts each into the matching
 * activity field, and unbind nulls those same three fields.
 */
package com.tordevex.tordevex.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.mykeyboard.EmoticonsEditText;
import com.tordevex.tordevex.mykeyboard.OneKeyBoard;

public class AllWinFragmentActivity$$ViewBinder<T extends AllWinFragmentActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the source, so a layout without any of
    // these views fails at bind time rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.et_chat, "field 'etChat'");
    target.etChat = finder.castView(view, R.id.et_chat, "field 'etChat'");
    view = finder.findRequiredView(source, R.id.ek_bar, "field 'ekBar'");
    target.ekBar = finder.castView(view, R.id.ek_bar, "field 'ekBar'");
    view = finder.findRequiredView(source, R.id.ll_keyboard, "field 'keyboardLayout'");
    target.keyboardLayout = finder.castView(view, R.id.ll_keyboard, "field 'keyboardLayout'");
  }

  /**
   * Clears only the fields that bind set, releasing the view references held by the target.
   */
  @Override public void unbind(T target) {
    target.etChat = null;
    target.ekBar = null;
    target.keyboardLayout = null;
  }
}
