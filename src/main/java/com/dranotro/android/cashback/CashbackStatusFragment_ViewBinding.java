/*
 * Binds a CashbackStatusFragment's views and click handlers to its layout, on top of the bindings
 * the drawer superclass sets up. The constructor looks up four TextViews into the fragment's
 * fields and attaches debounced click listeners for payout, donation and settings, keeping the
 * clicked views so unbind can detach them. unbind may run once, after construction; it clears the
 * fragment's fields and listeners before delegating to the superclass.
 */
package com.dranotro.android.cashback;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class CashbackStatusFragment_ViewBinding extends DrawerFragment_ViewBinding {

    /**
     * Held only so unbind can clear the fragment's fields; it is null after unbind, which is how a
     * second unbind is detected.
     */
    private CashbackStatusFragment target;

    /**
     * Kept so unbind can remove its click listener; the same holds for the two views below.
     */
    private View payoutView;
    private View donationView;
    private View settingsView;

    @UiThread
    public CashbackStatusFragment_ViewBinding(final CashbackStatusFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws, naming the field from its description string, when the id is absent
        // or the view is not a TextView, so a layout mismatch shows up at bind time.
        target.mStatusTotal = Utils.findRequiredViewAsType(source, R.id.cashback_status_total, "field 'mStatusTotal'", TextView.class);
        target.mStatusAvailable = Utils.findRequiredViewAsType(source, R.id.cashback_status_available, "field 'mStatusAvailable'", TextView.class);
        target.mStatusInProcess = Utils.findRequiredViewAsType(source, R.id.cashback_status_in_process, "field 'mStatusInProcess'", TextView.class);
        target.mPayoutType = Utils.findRequiredViewAsType(source, R.id.cashback_payout_type, "field 'mPayoutType'", TextView.class);

        payoutView = Utils.findRequiredView(source, R.id.cashback_payout, "method 'onPayoutClick'");
        // The debouncing listener drops a repeated tap that arrives before the first one has been
        // handled, so a double tap does not start the payout flow twice.
        payoutView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onPayoutClick();
            }

        });

        donationView = Utils.findRequiredView(source, R.id.cashback_donation, "method 'onDonationClick'");
        donationView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onDonationClick();
            }

        });

        settingsView = Utils.findRequiredView(source, R.id.cashback_settings, "method 'onSettingsClick'");
        settingsView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onSettingsClick();
            }

        });

    }

    @Override
    public void unbind() {
        CashbackStatusFragment target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mStatusTotal = null;
        target.mStatusAvailable = null;
        target.mStatusInProcess = null;
        target.mPayoutType = null;

        payoutView.setOnClickListener(null);
        payoutView = null;

        donationView.setOnClickListener(null);
        donationView = null;

        settingsView.setOnClickListener(null);
        settingsView = null;

        // The superclass unbinds last, after this class has cleared its own fields and listeners.
        super.unbind();
    }

}
