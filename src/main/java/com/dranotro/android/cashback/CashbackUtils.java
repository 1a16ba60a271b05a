/*
 * Decides how a cashback payout or donation starts from the user's Me record, and masks strings
 * for display. A payout either explains that nothing is available, routes through login or the
 * payout settings screen with a flag asking for the payout, or confirms and then requests the
 * payout from the backend in the background. A donation either explains that nothing is available
 * or opens the donation screen with the available amount.
 */
package com.dranotro.android.cashback;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.dranotro.android.BuildConfig;
import com.dranotro.android.R;
import com.dranotro.android.content.AsyncService;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.Me;
import com.dranotro.android.utils.backend.content.PayoutRequest;
import com.dranotro.android.utils.backend.retrofit.Api;

import java.util.Arrays;

public final class CashbackUtils {

    private CashbackUtils() {
    }

    /**
     * The branches are tried in order: no money, not logged in, no payment destination, then the
     * confirmed request. Example: MoneyReadyToPayout 12.5, logged in, empty
     * SelectedPaymentDestination opens the settings screen with PERFORM_PAYOUT true.
     */
    public static void performPayout(@NonNull FragmentActivity activity, Me me) {
        if ((me == null) || (me.MoneyReadyToPayout <= 0)) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.cashback_payout)
                    .setMessage(R.string.no_cashback_payout_dialog)
                    .setPositiveButton(R.string.ok, null)
                    .show();

        } else if (!Utils.getBackend(activity).isLoggedIn()) {
            Bundle bundle = new Bundle(2);
            bundle.putString("com.dranotro.android.NEXT_FRAGMENT", CashbackSettingsFragment.class.getName());
            bundle.putBoolean("com.dranotro.android.PERFORM_PAYOUT", true);
            Utils.openFragment(activity, BuildConfig.LOGIN_FRAGMENT.getName(), bundle, true);

        } else if (TextUtils.isEmpty(me.SelectedPaymentDestination)) {
            Bundle bundle = new Bundle(1);
            bundle.putBoolean("com.dranotro.android.PERFORM_PAYOUT", true);
            Utils.openFragment(activity, CashbackSettingsFragment.class.getName(), bundle, true);

        } else {
            // Only reached with a positive balance, a logged-in user and a chosen destination; the
            // request is made only after the dialog calls onSuccess.
            new ConfirmPayoutDialog(activity, me) {

                @Override
                protected void onSuccess() {
                    // The request runs off the UI thread through the background dialog, and
                    // onResult receives the queued payout to show its amount and destination.
                    new BackgroundDialog<PayoutRequest>(activity) {

                        @Override
                        protected PayoutRequest loadInBackground() throws Exception {
                            return Api.unwrap(Utils.getApi(mContext).getNewPayoutRequest());
                        }

                        @Override
                        protected void onResult(PayoutRequest result) {
                            // Queues a sync of the Me record after the request succeeds; pressing
                            // OK on the success dialog clears the fragment back stack.
                            AsyncService.async(mContext, AsyncService.ME);
                            new AlertDialog.Builder(mContext)
                                    .setTitle(R.string.cashback_payout)
                                    .setMessage(mContext.getString(R.string.cashback_payout_success, Utils.formatCurrency(result.MoneyQueuedForPayout), result.SelectedPaymentDestination))
                                    .setPositiveButton(R.string.ok, (dialog, which) -> Utils.clearBackstack(mContext))
                                    .show();
                        }
                    };
                }
            }.show();
        }
    }

    public static void performDonation(@NonNull FragmentActivity activity, Me me) {
        if ((me == null) || (me.MoneyReadyToPayout <= 0)) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.cashback_donation)
                    .setMessage(R.string.no_cashback_donation_dialog)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        } else {
            Bundle bundle = new Bundle(1);
            // The donation screen receives the full amount ready for payout.
            bundle.putDouble("com.dranotro.android.CASHBACK_AMOUNT", me.MoneyReadyToPayout);
            Utils.openFragment(activity, CashbackDonationFragment.class.getName(), bundle, true);
        }
    }

    /**
     * Replaces all but the last three characters with X. Example: "123456" gives a mask of length
     * 3, so "XXX" + "456" = "XXX456"; a three-character string comes back unchanged, and null or
     * shorter input gives "XXX".
     */
    public static String obfuscate(String string) {
        if ((string == null) || (string.length() < 3)) {
            return "XXX";
        } else {
            int unmaskedLength = 3;
            char[] chars = new char[string.length() - unmaskedLength];
            Arrays.fill(chars, 'X');
            return new String(chars) + string.substring(chars.length);
        }
    }
}
