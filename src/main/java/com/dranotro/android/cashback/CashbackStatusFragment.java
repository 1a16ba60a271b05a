/*
 * Shows the user's cashback balances and chosen payout destination, and leads to payout, donation
 * and settings. The load fetches Me from the backend, but the views are filled from the backend's
 * cached Me. That cached Me is also kept in mMe for the payout and donation actions. Opening
 * settings goes through login first when the user is not logged in.
 */
package com.dranotro.android.cashback;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotro.android.BuildConfig;
import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.Me;
import com.dranotro.android.utils.loading.LoadingFragment;

public class CashbackStatusFragment extends LoadingFragment<Me> {

    @BindView(R.id.cashback_status_total)
    TextView mStatusTotal;

    @BindView(R.id.cashback_status_available)
    TextView mStatusAvailable;

    @BindView(R.id.cashback_status_in_process)
    TextView mStatusInProcess;

    @BindView(R.id.cashback_payout_type)
    TextView mPayoutType;

    private Me mMe;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.cashback);
    }

    @Override
    public Me loadInBackground() throws Exception {
        return Utils.getBackend(requireContext()).getMe();
    }

    @Override
    public void fillContentView(View content, Me baseData) {
        // baseData is not used here; all shown values come from getCachedMe.
        mMe = Utils.getBackend(requireContext()).getCachedMe();

        mStatusTotal.setText(Utils.formatCurrency(mMe.MoneyCollectedAllTime));
        mStatusAvailable.setText(Utils.formatCurrency(mMe.MoneyReadyToPayout));
        mStatusInProcess.setText(Utils.formatCurrency(mMe.MoneyInPayoutProcess));
        mPayoutType.setText(mMe.SelectedPaymentDestination);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cashback_status;
    }

    @OnClick(2131296375)
    void onPayoutClick() {
        CashbackUtils.performPayout(requireActivity(), mMe);
    }

    @OnClick(2131296373)
    void onDonationClick() {
        CashbackUtils.performDonation(requireActivity(), mMe);
    }

    @OnClick(2131296382)
    void onSettingsClick() {
        if (Utils.getBackend(requireContext()).isLoggedIn()) {
            Utils.openFragment(requireActivity(), CashbackSettingsFragment.class.getName(), null, true);
        } else {
            // The login screen receives the settings class name under NEXT_FRAGMENT.
            Bundle bundle = new Bundle(1);
            bundle.putString("com.dranotro.android.NEXT_FRAGMENT", CashbackSettingsFragment.class.getName());
            Utils.openFragment(requireActivity(), BuildConfig.LOGIN_FRAGMENT.getName(), bundle, true);
        }
    }
}
