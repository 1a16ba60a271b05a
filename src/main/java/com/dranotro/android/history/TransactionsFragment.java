/*
 * Shows the transaction history list, with two non-selectable header rows above it: a card image
 * with a name, and the current balance. The list adapter comes from TransactionsAdapter. Header
 * content is refreshed from a Me object, taken from a MeUpdateEvent or from the backend's cache
 * when there is none. Every header update is posted to the target view and re-checks that the
 * fragment is not being removed and that the field is still set. This is why onDestroyView nulls
 * the fields. prepareListView must run before updateMe can fill the headers, since it is what
 * assigns them.
 */
package com.dranotro.android.history;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Shortcuts;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.DranotroBackend;
import com.dranotro.android.utils.backend.content.Me;
import com.dranotro.android.utils.otto.MeUpdateEvent;
import com.dranotro.android.utils.otto.DranotroScansUpdateEvent;
import com.squareup.otto.Subscribe;

public class TransactionsFragment extends DranotroScansFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawer toggle shows unless the HOME_AS_BACK argument is true, in which case home
        // acts as back.
        mShowDrawerToggle = true;
        final Bundle args = getArguments();
        if (args != null) {
            mShowDrawerToggle = !args.getBoolean("com.dranotro.android.HOME_AS_BACK", false);
        }

        // Opening this screen is reported as a use of the history shortcut.
        Shortcuts.reportUsed(requireContext(), "shortcutHistory");
    }

    @Override
    protected ScansAdapter<?> createAdapter() {
        return new TransactionsAdapter(requireContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.transactions);
        mEmptyIcon.setImageResource(R.drawable.ic_empty_my_visits);
        mEmptyHeader.setText(R.string.my_visits_empty_header);
        mEmptyText.setText(R.string.my_visits_empty_text);

        // Passing null makes updateMe read the cached Me, so the headers are filled before any
        // event arrives.
        updateMe(null);
    }

    @Override
    protected void prepareListView() {
        super.prepareListView();

        LayoutInflater inflater = LayoutInflater.from(requireContext());

        // The front header is added first, so it sits above the balance header. Passing false as
        // the last argument makes both headers unclickable list rows.
        final View headerFront = inflater.inflate(R.layout.transactions_header_front, mList, false);
        mImage = headerFront.findViewById(R.id.image);
        mUsername = headerFront.findViewById(R.id.account_username);
        mList.addHeaderView(headerFront, null, false);

        final View headerBalance = inflater.inflate(R.layout.transactions_header_balance, mList, false);
        mBalance = headerBalance.findViewById(R.id.current_balance_value);
        mList.addHeaderView(headerBalance, null, false);
    }

    ImageView mImage;
    TextView mUsername;
    TextView mBalance;

    @Override
    public void onDestroyView() {
        // Posted header updates check these fields, so clearing them makes any update still
        // pending after the view is gone return early.
        mImage = null;
        mUsername = null;
        mBalance = null;
        super.onDestroyView();
    }

    @Override
    @Subscribe
    public void updateScans(final DranotroScansUpdateEvent event) {
        super.updateScans(event);
    }

    @Subscribe
    public void updateMe(final MeUpdateEvent event) {
        L.d("Update Username & Balance cause Me changed");

        final DranotroBackend backend = Utils.getBackend(requireContext());

        final Me me;
        if (event != null) {
            me = event.Me;
        }
        else {
            me = backend.getCachedMe();
        }

        // The card image is only switched for the IS_NORDSEE setup. The drawable is chosen by
        // whether the card URL contains "fishandfriends.html".
        if (mImage != null && Setup.IS_NORDSEE) {
            mImage.post(() -> {
                if (isRemoving() || mImage == null) {
                    return;
                }

                String idName;
                if (me != null && me.Card != null && me.Card.Url != null &&  me.Card.Url.contains("fishandfriends.html")) {
                    idName = "bg_transactions_header_front_fishandfriends";
                }
                else {
                    idName = "bg_transactions_header_front_gutscheinkarte";
                }
                // The drawable is looked up by name in a fixed package, so a missing name yields
                // resource id 0 instead of a compile error.
                mImage.setImageResource(getResources().getIdentifier(idName, "drawable", "com.dranotro.playoff"));
            });
        }
        if (mUsername != null) {
            mUsername.post(() -> {
                if (isRemoving() || mUsername == null) {
                    return;
                }

                // The card token takes precedence. Without one, the backend username is used, and
                // if that is empty too, the username_fallback string is shown.
                if (me != null && me.Card != null && !TextUtils.isEmpty(me.Card.Token)) {
                    mUsername.setText(me.Card.Token);
                }
                else {
                    String username = backend.getUsername();
                    if (TextUtils.isEmpty(username)) {
                        mUsername.setText(R.string.username_fallback);
                    } else {
                        mUsername.setText(username);
                    }
                }
            });
        }
        if (mBalance != null) {
            mBalance.post(() -> {
                if (isRemoving() || mBalance == null) {
                    return;
                }

                // With no Me available, the balance shows a formatted 0.0 rather than staying
                // blank.
                mBalance.setText(Utils.formatCurrency(me != null ? me.Balance : 0.0));
            });
        }
    }

    @Override
    public int getDrawerItemId() {
        return R.id.drawer_item_transactions;
    }
}
