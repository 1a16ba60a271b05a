/*
 * Lets the user edit their cashback profile (name and address) and payout method, and can also
 * request a payout of the available balance. The loaded Me is kept as mOldMe, and all edits go
 * into the copy mNewMe. The text fields are copied into mNewMe before saving, before leaving, and
 * before opening the PayPal or banking sub-screen. While a sub-screen is open, this fragment
 * listens on the event bus, so the sub-screen's BankInfoUpdateEvent replaces mNewMe's bank data;
 * listening stops on resume. Saving first validates the entries, then either confirms and sends a
 * payout or posts the changed profile through sendData.
 */
package com.dranotro.android.cashback;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.content.AsyncService;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.BankInfo;
import com.dranotro.android.utils.backend.content.Me;
import com.dranotro.android.utils.backend.content.PayoutRequest;
import com.dranotro.android.utils.backend.content.UserInfo;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.loading.LoadingFragment;
import com.dranotro.android.utils.otto.BankInfoUpdateEvent;
import com.squareup.otto.Subscribe;

import org.parceler.Parcels;

public class CashbackSettingsFragment extends LoadingFragment<Me> {

    @BindView(R.id.cashback_firstname)
    EditText mFirstName;

    @BindView(R.id.cashback_surname)
    EditText mSurname;

    @BindView(R.id.cashback_street)
    EditText mStreet;

    @BindView(R.id.cashback_postcode)
    EditText mPostCode;

    @BindView(R.id.cashback_city)
    EditText mCity;

    @BindView(R.id.cashback_paypal)
    RadioButton mPayPal;

    @BindView(R.id.cashback_paypal_info)
    TextView mPayPalInfo;

    @BindView(R.id.cashback_banking)
    RadioButton mBanking;

    @BindView(R.id.cashback_banking_info)
    TextView mBankingInfo;

    @BindView(R.id.cashback_save)
    TextView mSave;

    /**
     * Latest loaded state and the baseline for hasChanges; each fillContentView replaces it.
     */
    private Me mOldMe;

    /**
     * Working copy that the screen edits. It is created only on the first fill, so later reloads
     * keep the edits.
     */
    Me mNewMe;

    /**
     * Taken from the PERFORM_PAYOUT argument. It turns saving into a payout request, adds the
     * amount to the save button and makes isEntryMissing stricter.
     */
    private boolean mPerformPayout;

    /**
     * Once any BankInfoUpdateEvent reports a change, this stays set. It makes hasChanges true and
     * shows a save reminder in place of the bank name.
     */
    private boolean mBankingChanged;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments or the key, the flag stays false and the screen works as a plain
            // settings editor.
            mPerformPayout = args.getBoolean("com.dranotro.android.PERFORM_PAYOUT", false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.cashback);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Registration happens in showSettingsFragment. The PayPal sub-screen posts its event
            // from its back handler, before this screen resumes, so unregistering here ends
            // listening once the event is in. Unregistering while not registered throws, and that
            // exception is ignored.
            Utils.getBus().unregister(this);
        } catch (Exception e) {
            // Just in case we are not registered give out an exception...
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Covers leaving while a sub-screen registration is still active, so the bus keeps no
            // reference to a destroyed fragment.
            Utils.getBus().unregister(this);
        } catch (Exception e) {
            // Just in case we are not registered give out an exception...
        }
        super.onDestroy();
    }

    @Override
    public Me loadInBackground() throws Exception {
        // The fetched Me is what fillContentView receives as baseData.
        return Utils.getBackend(requireContext()).getMe();
    }

    @Override
    public void fillContentView(View content, Me baseData) {
        mOldMe = baseData;

        if (mNewMe == null) {
            // deepCopy keeps edits off mOldMe. Without it, equals in hasChanges would compare the
            // object with itself and never report a change.
            mNewMe = mOldMe.deepCopy();
        }

        // EditText contents reach mNewMe in onSaveClick and before a sub-screen opens, so this
        // refill keeps what was typed.
        mFirstName.setText(mNewMe.UserInfo.FirstName);
        mSurname.setText(mNewMe.UserInfo.Surname);
        mStreet.setText(mNewMe.UserInfo.Street);
        mPostCode.setText(mNewMe.UserInfo.PostalIndex);
        mCity.setText(mNewMe.UserInfo.City);

        updateBankInfo();

        if (mPerformPayout) {
            // In payout mode the button label carries the amount: the formatted MoneyReadyToPayout
            // is inserted into cashback_save_s.
            mSave.setText(getString(R.string.cashback_save_s, Utils.formatCurrency(mNewMe.MoneyReadyToPayout)));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cashback_settings;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cashback_settings, menu);
        Utils.tintIcons(requireContext(), menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_cashback_delete:
                // Nothing is deleted until the user confirms the dialog in deleteData.
                deleteData();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Refreshes the payout views from mNewMe. Calling setChecked fires that button's
     * checked-change listener, so the handlers below run for the loaded type. A PayoutType other
     * than 1 or 2 leaves both buttons as they are.
     */
    private void updateBankInfo() {
        mPayPalInfo.setText(mNewMe.BankInformation.PaypalAccountName);

        if (mBankingChanged) {
            mBankingInfo.setText(R.string.save_please);
        } else {
            mBankingInfo.setText(mNewMe.BankInformation.BankName);
        }

        // 1 = bank transfer, 2 = PayPal
        switch (mNewMe.BankInformation.PayoutType) {
            case 1:
                mBanking.setChecked(true);
                break;
            case 2:
                mPayPal.setChecked(true);
                break;
        }
    }

    /**
     * If no PayPal account is stored, checking PayPal opens the PayPal sub-screen and unchecks the
     * button. That uncheck re-enters this handler with checked false, which returns at once. With
     * an account stored, the type becomes 2 and the bank button is cleared by hand.
     */
    @OnCheckedChanged(R.id.cashback_paypal)
    void onPaypalCheckedChanged(boolean checked) {
        if (!checked) {
            return;
        }

        if (TextUtils.isEmpty(mNewMe.BankInformation.PaypalAccountName)) {
            showSettingsFragment(CashbackSettingsPayPalFragment.class);
            mPayPal.setChecked(false);
        } else {
            mNewMe.BankInformation.PayoutType = 2;
            mBanking.setChecked(false);
        }
    }

    /**
     * Same flow as the PayPal handler, but it tests the account owner name and sets type 1.
     */
    @OnCheckedChanged(R.id.cashback_banking)
    void onBankingCheckedChanged(boolean checked) {
        if (!checked) {
            return;
        }

        if (TextUtils.isEmpty(mNewMe.BankInformation.BankAccountOwnerName)) {
            showSettingsFragment(CashbackSettingsBankingFragment.class);
            mBanking.setChecked(false);
        } else {
            mNewMe.BankInformation.PayoutType = 1;
            mPayPal.setChecked(false);
        }
    }

    /**
     * Opens the sub-screen whatever the current selection, so stored details can be edited.
     */
    @OnClick(R.id.cashback_paypal_info)
    void onPaypalInfoClick() {
        showSettingsFragment(CashbackSettingsPayPalFragment.class);
    }

    @OnClick(R.id.cashback_banking_info)
    void onBankingInfoClick() {
        showSettingsFragment(CashbackSettingsBankingFragment.class);
    }

    @OnClick(R.id.cashback_save)
    void onSaveClick() {
        mNewMe.UserInfo.FirstName = mFirstName.getText().toString().trim();
        mNewMe.UserInfo.Surname = mSurname.getText().toString().trim();
        mNewMe.UserInfo.Street = mStreet.getText().toString().trim();
        mNewMe.UserInfo.PostalIndex = mPostCode.getText().toString().trim();
        mNewMe.UserInfo.City = mCity.getText().toString().trim();

        // Validation runs first. Payout mode then takes priority over the change check, so a
        // payout is offered even with no edits. With no edits and no payout, the screen shows a
        // toast and closes.
        if (isEntryMissing()) {
            return;
        }

        if (mPerformPayout) {
            performPayout();
        } else if (hasChanges()) {
            sendData(true, false);
        } else {
            Toast.makeText(requireContext(), R.string.no_changes, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void showSettingsFragment(Class<? extends Fragment> fragmentClass) {
        // The next fill rewrites the fields from mNewMe, so what was typed so far goes there first.
        mNewMe.UserInfo.FirstName = mFirstName.getText().toString().trim();
        mNewMe.UserInfo.Surname = mSurname.getText().toString().trim();
        mNewMe.UserInfo.Street = mStreet.getText().toString().trim();
        mNewMe.UserInfo.PostalIndex = mPostCode.getText().toString().trim();
        mNewMe.UserInfo.City = mCity.getText().toString().trim();

        try {
            // Listening starts only now, so the event posted when the sub-screen closes reaches
            // updateBankInfo(BankInfoUpdateEvent). A second registration throws, and that
            // exception is ignored.
            Utils.getBus().register(this);
        } catch (Exception e) {
            // Just in case we are already registered give out an exception...
        }

        Bundle args = new Bundle(1);
        // The sub-screen receives the current bank data, unsaved edits included, under the
        // BANK_INFO key it reads in onCreate.
        args.putParcelable("com.dranotro.android.BANK_INFO", Parcels.wrap(mNewMe.BankInformation));
        Utils.openFragment(requireActivity(), fragmentClass.getName(), args, true);
    }

    /**
     * Only the model and the flag change here; the views show the new values when fillContentView
     * next calls updateBankInfo(). The |= stops a later event that reports no change from clearing
     * an earlier one. The PayPal screen, for example, always reports false.
     */
    @Subscribe
    public void updateBankInfo(BankInfoUpdateEvent event) {
        mNewMe.BankInformation = event.BankInfo;
        mBankingChanged |= event.Changed;
    }

    @Override
    public boolean onBackPressed() {
        // mNewMe is null until the first load. In that state mOldMe is null too, so hasChanges is
        // false and back works as usual.
        if (mNewMe != null) {
            mNewMe.UserInfo.FirstName = mFirstName.getText().toString().trim();
            mNewMe.UserInfo.Surname = mSurname.getText().toString().trim();
            mNewMe.UserInfo.Street = mStreet.getText().toString().trim();
            mNewMe.UserInfo.PostalIndex = mPostCode.getText().toString().trim();
            mNewMe.UserInfo.City = mCity.getText().toString().trim();
        }
        if (hasChanges()) {
            new AlertDialog.Builder(requireContext()).setTitle(R.string.unsaved_changes)
                    .setMessage(R.string.unsaved_changes_message)
                    .setPositiveButton(R.string.yes, (dialog, which) -> finish())
                    .setNegativeButton(R.string.no, null)
                    .setCancelable(false)
                    .show();
            // Consumes the back press. Only the dialog's yes button closes the screen, and doing
            // so discards mNewMe.
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Nothing has changed before fillContentView, while mOldMe is null. Relies on Me.equals
     * comparing the nested user and bank data.
     */
    boolean hasChanges() {
        return mOldMe != null && (mBankingChanged || !mOldMe.equals(mNewMe));
    }

    /**
     * The address is all-or-nothing. For example, a first name alone makes any true and all false,
     * so a toast appears and the method returns true; five empty fields pass. In payout mode, all
     * five fields and a payout type other than 0 are required. The method reads mNewMe, so the
     * fields must be copied in first.
     */
    private boolean isEntryMissing() {
        boolean anyUserInfoEntered = !TextUtils.isEmpty(mNewMe.UserInfo.FirstName);
        anyUserInfoEntered |= !TextUtils.isEmpty(mNewMe.UserInfo.Surname);
        anyUserInfoEntered |= !TextUtils.isEmpty(mNewMe.UserInfo.Street);
        anyUserInfoEntered |= !TextUtils.isEmpty(mNewMe.UserInfo.PostalIndex);
        anyUserInfoEntered |= !TextUtils.isEmpty(mNewMe.UserInfo.City);

        boolean allUserInfoEntered = !TextUtils.isEmpty(mNewMe.UserInfo.FirstName);
        allUserInfoEntered &= !TextUtils.isEmpty(mNewMe.UserInfo.Surname);
        allUserInfoEntered &= !TextUtils.isEmpty(mNewMe.UserInfo.Street);
        allUserInfoEntered &= !TextUtils.isEmpty(mNewMe.UserInfo.PostalIndex);
        allUserInfoEntered &= !TextUtils.isEmpty(mNewMe.UserInfo.City);

        boolean payoutChoosen = mNewMe.BankInformation.PayoutType != 0;

        if (anyUserInfoEntered != allUserInfoEntered) {
            Toast.makeText(requireContext(), R.string.cashback_fill_fields, Toast.LENGTH_SHORT).show();
            return true;
        }

        if (mPerformPayout && (!allUserInfoEntered || !payoutChoosen)) {
            Toast.makeText(requireContext(), R.string.cashback_fill_fields, Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }

    private void performPayout() {
        // Any type other than 2 is treated as bank transfer: the IBAN, or else the account number.
        if (mNewMe.BankInformation.PayoutType == 2) {
            mNewMe.SelectedPaymentDestination = mNewMe.BankInformation.PaypalAccountName;
        } else {
            // The chosen bank number goes through CashbackUtils before it is stored as the
            // destination shown in the confirmation.
            mNewMe.SelectedPaymentDestination = CashbackUtils.obfuscate(TextUtils.isEmpty(mNewMe.BankInformation.BankAccountIBAN)
                    ? mNewMe.BankInformation.BankAccountNumber : mNewMe.BankInformation.BankAccountIBAN);
        }

        new ConfirmPayoutDialog(requireContext(), mNewMe) {
            @Override
            protected void onSuccess() {
                // hasChanges is checked when the user confirms, so the profile is posted only if
                // it differs from the loaded state. The payout is requested in every case.
                sendData(hasChanges(), true);
            }
        }.show();
    }

    /**
     * On yes, the profile is replaced by blank user data and a bank record with payout type 0,
     * then posted even if nothing else changed. mOldMe is not touched, so hasChanges stays true
     * until a reload.
     */
    private void deleteData() {
        new AlertDialog.Builder(requireContext()).setTitle(R.string.cashback_delete)
                .setMessage(R.string.cashback_delete_message)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    UserInfo user = new UserInfo();
                    user.Gender = 0;
                    user.FirstName = "";
                    user.Surname = "";
                    user.Street = "";
                    user.PostalIndex = "";
                    user.City = "";

                    BankInfo bank = new BankInfo();
                    bank.PayoutType = 0;

                    mNewMe.UserInfo = user;
                    mNewMe.BankInformation = bank;

                    sendData(true, false);
                }).setNegativeButton(R.string.no, null).setCancelable(false).show();
    }

    /**
     * Runs the backend calls inside a BackgroundDialog. The profile is posted before the payout is
     * requested. The result is null unless performPayout is set, and onResult reads it only in
     * that case.
     */
    void sendData(boolean postMe, boolean performPayout) {
        new BackgroundDialog<PayoutRequest>(requireContext()) {
            @Override
            protected PayoutRequest loadInBackground() throws Exception {
                if (postMe) {
                    Utils.getBackend(mContext).postMe(mNewMe);
                }

                if (performPayout) {
                    PayoutRequest payout = Api.unwrap(Utils.getApi(mContext).getNewPayoutRequest());
                    // Starts an async job keyed "Me" once the payout request has returned; the
                    // payout itself is passed on to the result dialog.
                    AsyncService.async(mContext, "Me");
                    return payout;
                }

                return null;
            }

            @Override
            protected void onResult(PayoutRequest result) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                if (performPayout) {
                    dialog.setTitle(R.string.cashback_payout);
                    dialog.setMessage(mContext.getString(R.string.cashback_payout_success,
                            Utils.formatCurrency(result.MoneyQueuedForPayout),
                            result.SelectedPaymentDestination));
                } else {
                    dialog.setTitle(R.string.sending_changes);
                    dialog.setMessage(R.string.sending_changes_success);
                }
                dialog.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    // After a payout the whole back stack is reset; after a plain save, only this
                    // screen closes.
                    if (performPayout) {
                        resetBackstack();
                    } else {
                        finish();
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            }
        };
    }
}
