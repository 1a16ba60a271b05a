/*
 * Edits the PayPal account used for payouts, as a sub-screen opened from the cashback settings. It
 * reads the bank data passed in under BANK_INFO and shows the account name. On back, it writes the
 * trimmed entry and a matching payout type into that data and posts it on the event bus as a
 * BankInfoUpdateEvent with changed set to false. The cancel menu item closes the screen without
 * posting.
 */
package com.dranotro.android.cashback;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.BankInfo;
import com.dranotro.android.utils.otto.BankInfoUpdateEvent;

import org.parceler.Parcels;

public class CashbackSettingsPayPalFragment extends DrawerFragment {

    @BindView(R.id.cashback_paypal_mail)
    EditText mPayPal;

    private BankInfo mBankInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Requires arguments carrying BANK_INFO, as showSettingsFragment supplies.
        mBankInfo = Parcels.unwrap(args.getParcelable("com.dranotro.android.BANK_INFO"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashback_settings_paypal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPayPal.setText(mBankInfo.PaypalAccountName);
    }

    @Override
    protected boolean onBackPressed() {
        String paypal = mPayPal.getText().toString().trim();

        // 2 = PayPal, 1 = bank transfer, 0 = none
        if (!TextUtils.isEmpty(paypal)) {
            mBankInfo.PayoutType = 2;
        } else if (!TextUtils.isEmpty(mBankInfo.BankAccountOwnerName)) {
            mBankInfo.PayoutType = 1;
        } else {
            mBankInfo.PayoutType = 0;
        }

        mBankInfo.PaypalAccountName = paypal;

        Utils.getBus().post(new BankInfoUpdateEvent(mBankInfo, false));
        // Returning false leaves the back press unconsumed, so the screen still closes after
        // posting.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cancel, menu);
        Utils.tintIcons(requireContext(), menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_cancel:
                // Closing this way posts no event, so the settings screen keeps its previous bank
                // data.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
