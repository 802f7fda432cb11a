/*
 * Assigns the four views of YanBaoDetailActivity's layout to its annotated fields and clears them
 * again. bind finds each id through the Finder, which fails with the quoted field name if the id
 * is absent, then casts the view to the field's type, such as PDFView. unbind nulls the same four
 * fields, so both lists must change together.
 */
package com.tordevex.tordevex.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.joanzapata.pdfview.PDFView;

public class YanBaoDetailActivity$$ViewBinder<T extends YanBaoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pdfView, "field 'pdfView'");
    target.pdfView = finder.castView(view, R.id.pdfView, "field 'pdfView'");
    view = finder.findRequiredView(source, R.id.imgTitleBack, "field 'imgTitleBack'");
    target.imgTitleBack = finder.castView(view, R.id.imgTitleBack, "field 'imgTitleBack'");
    view = finder.findRequiredView(source, R.id.lblTitleRight, "field 'lblTitleRight'");
    target.lblTitleRight = finder.castView(view, R.id.lblTitleRight, "field 'lblTitleRight'");
    view = finder.findRequiredView(source, R.id.lblTitleMid, "field 'lblTitleMid'");
    target.lblTitleMid = finder.castView(view, R.id.lblTitleMid, "field 'lblTitleMid'");
  }

  @Override public void unbind(T target) {
    target.pdfView = null;
    target.imgTitleBack = null;
    target.lblTitleRight = null;
    target.lblTitleMid = null;
  }
}
