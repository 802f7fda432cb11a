/*
 * Binds the four view fields of FeiNongShowActivity, the PDF viewer and three title-bar views, by
 * looking up each required id in the source and casting it to the field's type. unbind nulls the
 * same four fields, so any field added to bind needs a matching null in unbind.
 */
package com.tordevex.tordevex.view.FindView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.joanzapata.pdfview.PDFView;

public class FeiNongShowActivity$$ViewBinder<T extends com.tordevex.tordevex.view.FindView.FeiNongShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
