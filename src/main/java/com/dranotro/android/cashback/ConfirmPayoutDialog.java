/*
 * Payout confirmation dialog that states the amount and destination and, unless the user signed in
 * through a social login, asks for the account password before calling onSuccess. Subclasses
 * supply onSuccess, and a wrong password only shows a toast without calling it.
 */
package com.dranotro.android.cashback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.dranotro.android.R;
import com.dranotro.android.utils.InputDialog;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.DranotroBackend;
import com.dranotro.android.utils.backend.content.Me;

public abstract class ConfirmPayoutDialog extends InputDialog {

    ConfirmPayoutDialog(@NonNull Context context, @NonNull Me me) {
        super(context);
        DranotroBackend backend = Utils.getBackend(context);

        // Captured once so the click handler uses the same mode the dialog was built with.
        final boolean socialLogin = backend.isSocialLogin();

        String text = getContext().getString(R.string.cashback_payout_message, Utils.formatCurrency(me.MoneyReadyToPayout), me.SelectedPaymentDestination);

        if (socialLogin) {
            getInput().setVisibility(View.GONE);
        } else {
            // Non-social users see their username appended to the message, and the input becomes a
            // masked password field.
            text += getContext().getString(R.string.cashback_payout_auth, backend.getUsername());
            getInput().setHint(R.string.password);
            getInput().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        setTitle(R.string.cashback_payout);
        setMessage(text);
        setPositiveButton(R.string.ok, (dialog, which) -> {
            // Social logins skip the check because the input is hidden for them.
            if (socialLogin || backend.checkPassword(getInput().getText().toString())) {
                onSuccess();
            } else {
                Toast.makeText(getContext(), R.string.password_wrong, Toast.LENGTH_LONG).show();
            }
        });
        setNegativeButton(R.string.cancel, null);
    }

    protected abstract void onSuccess();
}
