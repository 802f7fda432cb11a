/*
 * Binds the six annotated view fields of VerifyPhoneActivity: bind looks each one up by id in the
 * source, casts it to the field's declared type and assigns it to the target, and unbind sets the
 * same six fields back to null. The activity's onCreate calls ButterKnife.bind after
 * setContentView, so all ids already exist in the inflated layout.
 */
package com.tordevex.tordevex.view.FindView;

import android.view.View;

import butterknife.ButterKnife;

import com.tordevex.tordevex.R;

public class VerifyPhoneActivity$$ViewBinder<T extends VerifyPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error ButterKnife raises when a required
        // id is absent, so a layout missing any of these six ids fails at bind time rather than
        // later with a null field.
        view = finder.findRequiredView(source, R.id.imgTitleBack, "field 'imgTitleBack'");
        target.imgTitleBack = finder.castView(view, R.id.imgTitleBack, "field 'imgTitleBack'");
        view = finder.findRequiredView(source, R.id.lblTitleRight, "field 'lblTitleRight'");
        target.lblTitleRight = finder.castView(view, R.id.lblTitleRight, "field 'lblTitleRight'");
        view = finder.findRequiredView(source, R.id.lblTitleMid, "field 'lblTitleMid'");
        target.lblTitleMid = finder.castView(view, R.id.lblTitleMid, "field 'lblTitleMid'");
        view = finder.findRequiredView(source, R.id.verfy_code, "field 'verfy_code'");
        target.verfy_code = finder.castView(view, R.id.verfy_code, "field 'verfy_code'");
        view = finder.findRequiredView(source, R.id.verfy_getCode, "field 'verfy_getCode'");
        target.verfy_getCode = finder.castView(view, R.id.verfy_getCode, "field 'verfy_getCode'");
        view = finder.findRequiredView(source, R.id.verfy_submit, "field 'verfy_submit'");
        target.verfy_submit = finder.castView(view, R.id.verfy_submit, "field 'verfy_submit'");
    }

    /**
     * Clears exactly the fields bind assigned; verfy_phone is not cleared here because the
     * activity looks it up itself with findViewById.
     */
    @Override public void unbind(T target) {
        target.imgTitleBack = null;
        target.lblTitleRight = null;
        target.lblTitleMid = null;
        target.verfy_code = null;
        target.verfy_getCode = null;
        target.verfy_submit = null;
    }
}
