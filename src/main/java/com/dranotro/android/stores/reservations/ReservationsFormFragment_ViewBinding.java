/*
 * Binds ReservationsFormFragment's annotated fields to views in the inflated layout, and routes
 * clicks on the company toggle and the finish button to onCompanyToggleClick and onFinishClick.
 * The constructor first lets the base binding handle its own views, then looks up each view by id.
 * The string argument describes the field or method for the error raised when a required view is
 * missing. unbind undoes all of this in reverse: it nulls the fragment's fields, removes both
 * click listeners, then calls the base unbind.
 */
package com.dranotro.android.stores.reservations;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class ReservationsFormFragment_ViewBinding extends DrawerFragment_ViewBinding {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private ReservationsFormFragment target;

    /**
     * Kept only so that unbind can remove the click listeners it set.
     */
    private View mCompanyToggleView;
    private View mFinishView;

    @UiThread
    public ReservationsFormFragment_ViewBinding(final ReservationsFormFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mInfos = Utils.findRequiredViewAsType(source, R.id.reservation_infos, "field 'mInfos'", TextView.class);
        target.mInputName = Utils.findRequiredViewAsType(source, R.id.reservation_name, "field 'mInputName'", EditText.class);
        target.mInputEmail = Utils.findRequiredViewAsType(source, R.id.reservation_email, "field 'mInputEmail'", EditText.class);
        target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.reservation_phone, "field 'mInputPhone'", EditText.class);
        target.mInputComment = Utils.findRequiredViewAsType(source, R.id.reservation_comment, "field 'mInputComment'", EditText.class);
        // The toggle view serves both as a field and as a click source, so it is stored in the
        // fragment and kept here.
        target.mCompanyToggle = Utils.findRequiredView(source, R.id.reservation_company_toggle, "field 'mCompanyToggle' and method 'onCompanyToggleClick'");
        mCompanyToggleView = target.mCompanyToggle;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap does not run a handler twice.
        mCompanyToggleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCompanyToggleClick();
            }
        });
        target.mInputCompany = Utils.findRequiredView(source, R.id.reservation_company, "field 'mInputCompany'");
        target.mInputCompanyName = Utils.findRequiredViewAsType(source, R.id.reservation_company_name, "field 'mInputCompanyName'", EditText.class);
        target.mInputCompanyStreet = Utils.findRequiredViewAsType(source, R.id.reservation_company_street, "field 'mInputCompanyStreet'", EditText.class);
        target.mInputCompanyNumber = Utils.findRequiredViewAsType(source, R.id.reservation_company_number, "field 'mInputCompanyNumber'", EditText.class);
        target.mInputCompanyZip = Utils.findRequiredViewAsType(source, R.id.reservation_company_zip, "field 'mInputCompanyZip'", EditText.class);
        target.mInputCompanyCity = Utils.findRequiredViewAsType(source, R.id.reservation_company_city, "field 'mInputCompanyCity'", EditText.class);
        target.mInputSms = Utils.findRequiredViewAsType(source, R.id.reservation_sms, "field 'mInputSms'", CheckBox.class);
        // The finish button has no field in the fragment; it is looked up only to attach the click
        // handler.
        mFinishView = Utils.findRequiredView(source, R.id.reservation_finish, "method 'onFinishClick'");
        mFinishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinishClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the fragment's fields be cleared after this.target is nulled, so a
        // second unbind call throws instead of running again.
        ReservationsFormFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInfos = null;
        target.mInputName = null;
        target.mInputEmail = null;
        target.mInputPhone = null;
        target.mInputComment = null;
        target.mCompanyToggle = null;
        target.mInputCompany = null;
        target.mInputCompanyName = null;
        target.mInputCompanyStreet = null;
        target.mInputCompanyNumber = null;
        target.mInputCompanyZip = null;
        target.mInputCompanyCity = null;
        target.mInputSms = null;

        // Removing the listeners keeps the views from holding on to the fragment after unbinding.
        mCompanyToggleView.setOnClickListener(null);
        mCompanyToggleView = null;
        mFinishView.setOnClickListener(null);
        mFinishView = null;

        // The base class clears its own bindings last, mirroring the constructor, which bound them
        // first.
        super.unbind();
    }
}
