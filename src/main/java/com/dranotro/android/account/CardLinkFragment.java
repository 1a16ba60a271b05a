/*
 * Links a card to the account by token and, unless the build hides it, a PIN. A token passed in
 * the arguments under com.dranotro.android.TOKEN, as CardScannerFragment does, is shown pre-filled
 * and locked; otherwise the user types it. The link click strips whitespace and checks the fields.
 * It then sends a LinkCard with the token and PIN through a background dialog, and on success
 * shows a toast and resets the back stack.
 */
package com.dranotro.android.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.LinkCard;

public class CardLinkFragment extends DrawerFragment {
    @BindView(R.id.card_token)
    EditText mToken;

    @BindView(R.id.card_pin)
    EditText mPin;

    /**
     * Token from the arguments; it stays null when no arguments were supplied, which leaves the
     * token field editable.
     */
    private String mScannedToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mScannedToken = bundle.getString("com.dranotro.android.TOKEN");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.card_link, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Insert token
        if (!TextUtils.isEmpty(mScannedToken)) {
            // Tokens whose length is a multiple of four are shown in groups of four, e.g.
            // "ABCDEFGH" becomes "ABCD EFGH " with a trailing space; other lengths are shown as
            // they are.
            if (mScannedToken.length() % 4 == 0) {
                mToken.setText(mScannedToken.replaceAll("(.{4})", "$1 "));
            } else {
                mToken.setText(mScannedToken);
            }
            // Disabled so a passed-in token cannot be edited.
            mToken.setEnabled(false);
        }

        // With the PIN field hidden, onLinkClick skips the PIN check and sends a null PIN.
        if (Setup.IS_STORCK || Setup.IS_KRAMER) {
            mPin.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.card_link)
    void onLinkClick() {
        String token = mToken.getText().toString();
        // Removes all whitespace, including the grouping spaces added in onViewCreated, so input
        // made only of spaces counts as empty.
        token = token.replaceAll("\\s+", "");
        if (TextUtils.isEmpty(token)) {
            mToken.setError(getString(R.string.card_token_required));
            return;
        }

        String pin = null;
        // A PIN is required only while its field is visible.
        if (mPin.getVisibility() == View.VISIBLE) {
            pin = mPin.getText().toString();
            if (TextUtils.isEmpty(pin)) {
                mPin.setError(getString(R.string.card_pin_required));
                return;
            }
        }

        // Copied into final locals so the anonymous dialog class can capture them.
        final String taken = token;
        final String tpin = pin;
        new BackgroundDialog<Void>(requireContext()) {
            @Override
            protected Void loadInBackground() throws Exception {
                LinkCard data = new LinkCard();
                data.Token = taken;
                data.PIN = tpin;
                Utils.getBackend(mContext).postLinkCard(data);
                return null;
            }

            @Override
            protected void onResult(Void result) {
                Toast.makeText(mContext, R.string.card_link_success, Toast.LENGTH_LONG).show();
                // The back stack is reset rather than just finishing, so going back does not
                // return to the link or scanner screens.
                CardLinkFragment.this.resetBackstack();
            }
        };
    }
}
