/*
 * Shows the payment for a scanned bill, lets the user set a tip and pick a provider, then runs the
 * payment and passes the scan on to RedemptionActivity. onCreate reads the scan and its options
 * from the intent and fills in the store, amount, tip and total. The tip in mTipHeight is set by
 * the seek bar, the edit field or a preset value. Confirming posts a start to the backend and then
 * branches to the dummy provider or to PayPal; a successful payment ends in sendPaymentSuccess,
 * which stores the updated scan, posts the response and continues. Failures and back presses
 * cancel the payment in the backend, then either continue to redemption or drop the scan,
 * depending on whether the scan is final.
 */
package com.dranotro.android.payment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTouch;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.dranotro.android.R;
import com.dranotro.android.content.AsyncService;
import com.dranotro.android.content.Database;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.content.QueueHelper;
import com.dranotro.android.qnipser.RedemptionActivity;
import com.dranotro.android.utils.BackActivity;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Keyboards;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.NetworkException;
import com.dranotro.android.utils.backend.content.BarcodeScan;
import com.dranotro.android.utils.backend.content.DummyPayment;
import com.dranotro.android.utils.backend.content.Empty;
import com.dranotro.android.utils.backend.content.KeyValuePair;
import com.dranotro.android.utils.backend.content.PaymentGrants;
import com.dranotro.android.utils.backend.content.PaymentOptions;
import com.dranotro.android.utils.backend.content.PaymentProvider;
import com.dranotro.android.utils.backend.content.PaymentResponse;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.moshi.Lexi;
import com.dranotro.android.utils.widgets.PercentSeekBar;
import com.squareup.moshi.JsonAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

/**
 * Implements the seek bar listener itself; only onProgressChanged does any work.
 */
public class PaymentOverviewActivity
        extends BackActivity
        implements SeekBar.OnSeekBarChangeListener {

    /**
     * Int extra holding a string resource id; an intent that carries it and arrives through
     * onNewIntent cancels the payment and shows that message.
     */
    public static final String KEY_ERROR_RES_ID =
            "com.dranotro.android.ERROR_RES_ID";

    // TODO: Take them from the backend?
    static final int PROVIDER_DRANOTRO_DUMMY = 1;
    /**
     * Compared with PaymentProvider.Identifier to choose the payment path in
     * onPaymentConfirmClick.
     */
    static final int PROVIDER_PAYPAL = 3;

    /**
     * Sent as PaymentResponse.State: STATE_SUCCESS after a completed payment, STATE_OTHER whenever
     * PayPal returns without a usable confirmation.
     */
    static final int STATE_SUCCESS = 0;
    static final int STATE_OTHER = 7;

    /**
     * Providers the backend offers that are missing from this list are refused with a toast before
     * anything is posted.
     */
    private static final List<Integer> IMPLEMENTED_PROVIDERS = Arrays.asList(
            PROVIDER_DRANOTRO_DUMMY,
            PROVIDER_PAYPAL
    );

    /**
     * This is the same object as mScan.PaymentOptions, so the writes in sendPaymentSuccess also
     * change it.
     */
    PaymentOptions mPaymentOptions;
    String mPaymentId;
    /**
     * Null until the user confirms; sendPaymentResponse and sendPaymentSuccess read its
     * Identifier, so they rely on onPaymentConfirmClick having set it.
     */
    PaymentProvider mPaymentProvider;
    BarcodeScan mScan;
    /**
     * Row id of the stored scan, or 0 when the intent lacks the extra; used to update or delete
     * that row and to tag queued responses.
     */
    long mDranotroScanId;
    /**
     * Tip in currency units; the seek bar and edit paths keep it at whole cents, and a preset
     * value comes straight from the options.
     */
    double mTipHeight;

    @BindView(R.id.store_container)
    View mStore;

    @BindView(R.id.store_picture)
    ImageView mPicture;

    @BindView(R.id.store_name)
    TextView mName;

    @BindView(R.id.store_address)
    TextView mAddress;

    @BindView(R.id.payment_amount)
    TextView mAmountText;

    @BindView(R.id.payment_tip)
    TextView mTipText;

    @BindView(R.id.payment_tip_custom)
    EditText mTipEdit;

    @BindView(R.id.payment_tip_seekbar_container)
    View mTipSeekContainer;

    @BindView(R.id.payment_tip_seekbar)
    PercentSeekBar mTipSeek;

    @BindView(R.id.payment_tip_grey)
    View mTipGrey;

    @BindView(R.id.payment_total)
    TextView mTotal;

    @BindView(R.id.payment_provider)
    Spinner mSpinnerProvider;

    private PaymentProviderAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        // The scan extra is required, because mScan is dereferenced a few lines below.
        mScan = Parcels.unwrap(intent.getParcelableExtra(
                "com.dranotro.android.BARCODE_SCAN"));
        mDranotroScanId = intent.getLongExtra(
                "com.dranotro.android.DRANOTRO_SCAN_ID", 0);

        mPaymentOptions = mScan.PaymentOptions;

        // The checksum-enhanced id is used for start, response and heartbeat. Dummy payment and
        // cancellation use the raw DranotroPaymentId.
        mPaymentId = PaymentUtils.enhanceWithChecksum(
                mPaymentOptions.DranotroPaymentId);
        mTipHeight = mPaymentOptions.TipHeight;

        // Looks up the scan's store by id with a bound argument; try-with-resources closes the
        // cursor on every path.
        try (Cursor cursor = DatabaseHelper.query(
                this,
                "SELECT s.* FROM stores s WHERE s._id = ?",
                new String[]{String.valueOf(mScan.StoreId)})) {
            // Only the first matching row is used.
            if (cursor.moveToFirst()) {
                mName.setText(cursor.getString(
                        cursor.getColumnIndex("lp_name")));

                String url = cursor.getString(
                        cursor.getColumnIndex("picture_url"));
                Utils.loadImage(mPicture, url);

                String street = cursor.getString(
                        cursor.getColumnIndex("street"));
                String zip = cursor.getString(
                        cursor.getColumnIndex("zip"));
                String city = cursor.getString(
                        cursor.getColumnIndex("city"));
                // Street on the first line, then "zip city" on the second.
                mAddress.setText(street + "\n" + zip + " " + city);
            } else {
                // the store isn't known
                // TODO: What to do here? just start payment?
                // only when it's final?
                mStore.setVisibility(View.GONE);
            }
        }

        // The amount is shown as given; the tip and total are filled in by updateTipUI, either
        // directly or through the seek bar callback.
        mAmountText.setText(Utils.formatCurrency(mPaymentOptions.Amount));
        // If a tip is given, hide seekbar
        if (mTipHeight > 0) {
            mTipSeekContainer.setVisibility(View.GONE);
            // A preset tip is rendered here, because no seek bar callback will fire.
            updateTipUI();
        } else {
            // The listener is registered before the progress is set, so the change below reaches
            // onProgressChanged and sets the first tip and total.
            mTipSeek.setOnSeekBarChangeListener(this);
            // 5% per step
            mTipSeek.setFactor(5);
            // Two steps of 5 percent give a starting tip of 10 percent; for an amount of 20.00, 10
            // × 20.00 = 200 and 200 / 100 = 2.00.
            mTipSeek.setProgress(2);
        }

        // The adapter lists every provider the backend offered, whether implemented or not; the
        // selection is read on confirm.
        mAdapter = new PaymentProviderAdapter(this,
                mPaymentOptions.Providers);
        // TODO: Put that in xml?
        mSpinnerProvider.setAdapter(mAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // hasExtra guards the lookup, so the timeout message is only the fallback for an extra
        // that isn't an int.
        if (intent.hasExtra(KEY_ERROR_RES_ID)) {
            handleOnFailure(intent.getIntExtra(
                    KEY_ERROR_RES_ID, R.string.payment_failure_timeout));
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar,
                                  int progress,
                                  boolean fromUser) {
        // intValue drops fractions of a cent. Example: 2 × 5 × 12.34 = 123.4, then 123, then 1.23.
        // BigDecimal keeps a whole cent, which a double product lies just below (15 × 8.20).
        mTipHeight = BigDecimal.valueOf(progress * mTipSeek.getFactor()).multiply(
                BigDecimal.valueOf(mPaymentOptions.Amount)).intValue() / 100.0;
        // Refreshes the text, the edit field and the total after every change, including the
        // fromUser false calls made by setProgress and onPaymentTipGreyClick.
        updateTipUI();
    }

    @OnClick(R.id.payment_tip)
    void onPaymentTipClick() {
        // Switches to manual entry: the edit field replaces the tip text, and the grey overlay
        // replaces the seek bar; touching the overlay switches back.
        mTipText.setVisibility(View.GONE);
        mTipEdit.setVisibility(View.VISIBLE);

        mTipSeek.setVisibility(View.GONE);
        mTipGrey.setVisibility(View.VISIBLE);

        // Focus is requested from touch so the field can take input in touch mode before the
        // keyboard opens.
        mTipEdit.requestFocusFromTouch();

        Keyboards.showKeyboard(mTipEdit);
    }

    @OnTouch(R.id.payment_tip_grey)
    boolean onPaymentTipGreyClick() {
        mTipEdit.setVisibility(View.GONE);
        mTipText.setVisibility(View.VISIBLE);

        mTipGrey.setVisibility(View.GONE);
        mTipSeek.setVisibility(View.VISIBLE);

        // Overwrites mTipHeight with the value for the seek bar's current position, which discards
        // a custom tip that was typed but not committed.
        onProgressChanged(mTipSeek, mTipSeek.getProgress(), false);

        Keyboards.hideKeyboard(mTipEdit);
        // Consumes the touch so it doesn't reach the views under the overlay.
        return true;
    }

    @OnEditorAction(R.id.payment_tip_custom)
    boolean onPaymentTipCustomEditorAction() {
        // Any editor action commits the tip; returning true stops the default action, such as
        // moving focus, from running.
        updateCustomTip();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Are you sure?
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.payment);

        // Final scans get their own warning, because cancelling one still leads to redemption, as
        // continueWorkflowOnFailure shows.
        if (mScan.IsFinal) {
            builder.setMessage(R.string.payment_cancel_final);
        } else {
            builder.setMessage(R.string.payment_cancel);
        }

        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            // Cancels in the backend first, then either continues to redemption or discards the
            // scan.
            cancelPayment();
            continueWorkflowOnFailure();
        });

        // A null listener only dismisses the dialog and leaves the payment open.
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    private void updateCustomTip() {
        // save the change
        mTipEdit.setVisibility(View.GONE);
        mTipText.setVisibility(View.VISIBLE);

        String input = mTipEdit.getText().toString();
        // Example: "3.999" becomes 3.99, while "3,50" or empty text throws, is logged, and leaves
        // the previous tip in place.
        try {
            // Truncate to cents; BigDecimal keeps a typed whole cent, which a double lies just below
            mTipHeight = BigDecimal.valueOf(Double.parseDouble(input)).setScale(2, RoundingMode.DOWN).doubleValue();
        } catch (NumberFormatException e) {
            L.e("Could not parse input", e);
        }

        // Also rewrites the edit field, so an entry that couldn't be parsed is replaced by the
        // last valid tip.
        updateTipUI();
        Keyboards.hideKeyboard(mTipEdit);
    }

    private void updateTipUI() {
        // The edit field gets the same tip with a dot: 1.5 is formatted as "1,50" and becomes
        // "1.50", which Double.parseDouble in updateCustomTip can read back.
        mTipText.setText(String.format(Locale.GERMANY, "+ %s",
                Utils.formatCurrency(mTipHeight)));

        // Use a dot as decimal separator in the edit field
        mTipEdit.setText(String.format(Locale.GERMANY, "%.2f", mTipHeight)
                .replace(',', '.'));

        // A plain double sum used for display; the dummy path recomputes it with BigDecimal, and
        // PayPal wraps this sum directly.
        double total = mPaymentOptions.Amount + mTipHeight;
        mTotal.setText(Utils.formatCurrency(total));
    }

    @OnClick(R.id.payment_confirm)
    void onPaymentConfirmClick() {
        // In case it hadn't been saved yet
        if (mTipEdit.getVisibility() == View.VISIBLE) {
            updateCustomTip();
        }

        // The spinner's position is read at confirm time; that provider becomes shared state for
        // the rest of the flow.
        mPaymentProvider = mAdapter.getItem(
                mSpinnerProvider.getSelectedItemPosition());
        // Shouldn't happen because Spinner doesn't allow no selection
        if (mPaymentProvider == null) {
            return;
        }

        // Unimplemented providers stop here, so the switch in onResult only ever sees the two
        // known ids.
        if (!IMPLEMENTED_PROVIDERS.contains(mPaymentProvider.Identifier)) {
            Toast.makeText(this, getString(R.string.payment_provider_unavailable,
                    mPaymentProvider.Name),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // No start call follows, so the BackgroundDialog constructor has to run the load; onResult
        // then opens the provider flow, and onError handles a refused start.
        new BackgroundDialog<Empty>(this) {

            @Override
            protected Empty loadInBackground() throws Exception {
                // Posts the start with the checksum-enhanced id; only a successful start reaches
                // onResult.
                return Api.unwrap(Utils.getApi(mContext)
                        .postStartPayment(mPaymentId));
            }

            @Override
            protected void onResult(Empty empty) {
                switch (mPaymentProvider.Identifier) {
                    case PROVIDER_DRANOTRO_DUMMY:
                        startDummyPayment();
                        break;
                    case PROVIDER_PAYPAL:
                        startPaypalPayment();
                        break;
                }
            }

            @Override
            protected void onError(Exception e) {
                // A network error only shows a toast and leaves the payment open, so the user can
                // confirm again; any other error cancels it.
                if (e instanceof NetworkException) {
                    Toast.makeText(mContext, R.string.no_network,
                            Toast.LENGTH_LONG).show();
                } else {
                    handleOnFailure(R.string.payment_failure_cancellation);
                }
            }
        };
    }

    /**
     * Completes the payment through the backend's dummy provider and treats its transaction id
     * like a real provider's.
     */
    void startDummyPayment() {
        new BackgroundDialog<DummyPayment>(this) {
            @Override
            protected DummyPayment loadInBackground() throws Exception {
                // Truncate to cents
                double total = BigDecimal.valueOf(mPaymentOptions.Amount).add(
                        BigDecimal.valueOf(mTipHeight)).setScale(2, RoundingMode.DOWN).doubleValue();

                // Sends the raw DranotroPaymentId and the total cut to cents; 12.34 plus a 1.23
                // tip gives 13.57 exactly with BigDecimal addition, so the truncation can't drop a
                // cent.
                return Api.unwrap(Utils.getApi(mContext).getDummyPayment(
                            mPaymentOptions.DranotroPaymentId,
                            0,
                            total));
            }

            @Override
            protected void onResult(DummyPayment payment) {
                // The dummy transaction id becomes the provider transaction id.
                sendPaymentSuccess(payment.transactionId);
            }
        };
    }

    /**
     * Configures and starts the PayPal service, starts the heartbeat for this payment and opens
     * PayPal's payment screen; the answer comes back to onActivityResult with request code 3.
     */
    void startPaypalPayment() {
        // The client id comes from the provider's key/value list and is null when there is no
        // "ClientId" entry.
        String clientId = getValue(mPaymentProvider.RecipientIdentification,
                "ClientId");
        String billId = mScan.BillId;

        PayPalConfiguration config = new PayPalConfiguration()
            .environment(Utils.getPayPalEnvironment(this))
            .clientId(clientId)
            .acceptCreditCards(false)
            .languageOrLocale(Locale.getDefault().getLanguage());
        Intent intent = new Intent(this, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        // The service gets the same configuration as the payment activity below.
        startService(intent);

        // The heartbeat runs while PayPal is open and is stopped in onActivityResult.
        startHeartbeatService();

        // Charges amount plus tip in EUR as a sale, with a description that includes the scan's
        // bill id.
        PayPalPayment payment = new PayPalPayment(
                new BigDecimal(mPaymentOptions.Amount + mTipHeight),
                "EUR",
                getString(R.string.payment_description, billId),
                PayPalPayment.PAYMENT_INTENT_SALE);

        intent = new Intent(this, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);

        // Request code 3 is the one onActivityResult matches.
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        // Other request codes are ignored.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation conf = data.getParcelableExtra(
                        PaymentActivity.EXTRA_RESULT_CONFIRMATION);

                if (conf != null) {
                    // PayPal's payment id from the proof of payment becomes the provider
                    // transaction id.
                    sendPaymentSuccess(conf.getProofOfPayment().getPaymentId());
                } else {
                    // Force to cancel the payment
                    sendPaymentResponseAsync(STATE_OTHER, null);
                }

            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                L.e("PayPal: Service extras invalid!");
                Toast.makeText(this, R.string.payment_paypal_invalid,
                        Toast.LENGTH_LONG).show();
                // Force to cancel the payment
                sendPaymentResponseAsync(STATE_OTHER, null);
            } else {
                L.d("PayPal: User canceled payment");
                // Force to cancel the payment
                sendPaymentResponseAsync(STATE_OTHER, null);
            }

            // Runs for every PayPal outcome, after the success or failure handling has been
            // started.
            stopService(new Intent(this, PayPalService.class));
            stopHeartbeatService();
        }
    }

    /**
     * Saves the provider and tip into the scan, posts STATE_SUCCESS in the background, merges any
     * grants into the scan and continues to redemption.
     */
    void sendPaymentSuccess(String providerTransactionId) {
        // Written before the network call, so the stored scan holds the provider and tip even when
        // the response only gets queued.
        mScan.PaymentOptions.ProviderId = mPaymentProvider.Identifier;
        mScan.PaymentOptions.TipHeight = mTipHeight;

        SQLiteDatabase database = Database.getInstance(this)
                .getWritableDatabase();
        JsonAdapter<BarcodeScan> adapter = Lexi.Moshi.adapter(
                BarcodeScan.class);
        ContentValues values = new ContentValues();

        // Stores the whole scan as JSON in the scan_result column of its row.
        values.put("scan_result", adapter.toJson(mScan));
        DatabaseHelper.updateDranotroScan(database, mDranotroScanId, values);

        new BackgroundDialog<Void>(this) {

            @Override
            protected Void loadInBackground() {
                PaymentGrants grants = sendPaymentResponse(
                        STATE_SUCCESS, providerTransactionId);
                // An error occured
                if (grants == null) {
                    // Both paths return null, so onResult shows success and continues even when
                    // the response was queued instead of answered.
                    return null;
                }

                // Grants from the backend are appended to the scan's lists, and then the row is
                // saved again.
                mScan.NewLoyaltyPoints.addAll(grants.NewLoyaltyPoints);
                mScan.RedeemedCoupons.addAll(grants.RedeemedCoupons);

                ContentValues values = new ContentValues();
                values.put("scan_result", adapter.toJson(mScan));
                DatabaseHelper.updateDranotroScan(database, mDranotroScanId,
                        values);

                AsyncService.async(mContext, "Me");

                return null;
            }

            @Override
            protected void onResult(Void result) {
                Toast.makeText(mContext, R.string.payment_success,
                        Toast.LENGTH_SHORT).show();

                continueWorkflow();
            }
        };
    }

    /**
     * Fire-and-forget, for calls where the grants don't matter; THREAD_POOL_EXECUTOR lets it run
     * in parallel instead of waiting behind other AsyncTasks on the serial default executor.
     */
    private void sendPaymentResponseAsync(int state,
                                          String providerTransactionId) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                sendPaymentResponse(state, providerTransactionId);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Posts the outcome and blocks, so both callers run it on background threads. Returns the
     * backend's grants; after a BackendException it queues the response as JSON under
     * PAYMENT_CONFIRMATION, tagged with the scan row, and returns null.
     */
    PaymentGrants sendPaymentResponse(int state, String providerTransactionId) {
        PaymentResponse response = new PaymentResponse();
        response.PaymentId = mPaymentId;
        response.ProviderId = mPaymentProvider.Identifier;
        response.ProviderTransactionId = providerTransactionId;
        response.Tip = mTipHeight;
        response.State = state;

        try {
            return Api.unwrap(Utils.getApi(this).postPaymentResponse(
                    mPaymentId, response, null));
        } catch (BackendException e) {
            // On failure, put into queue
            QueueHelper.insert(this,
                    "PAYMENT_CONFIRMATION",
                    Lexi.Moshi.adapter(PaymentResponse.class)
                            .toJson(response),
                    mDranotroScanId);
            return null;
        }
    }

    /**
     * Cancels before showing the dialog; the dialog can only be closed with OK, which runs
     * continueWorkflowOnFailure.
     */
    void handleOnFailure(int messageResId) {
        // Really cancel payment in the backend
        cancelPayment();

        new AlertDialog.Builder(this)
                .setTitle(R.string.payment)
                .setMessage(messageResId)
                .setPositiveButton(R.string.ok,
                        (dialog, which) -> continueWorkflowOnFailure())
                .setCancelable(false)
                .show();
    }

    void cancelPayment() {
        // Uses the raw DranotroPaymentId, not the checksum-enhanced mPaymentId.
        PaymentUtils.cancelPaymentAsync(this, mPaymentOptions.DranotroPaymentId);
    }

    void continueWorkflowOnFailure() {
        if (mScan.IsFinal) {
            // Ordinary redemption
            continueWorkflow();
        } else {
            // Delete ScanResult on failure
            DatabaseHelper.deleteDranotroScan(Database.getInstance(this)
                    .getWritableDatabase(), mDranotroScanId);

            // Leaves through Utils.clearBackstack instead of calling finish here.
            Utils.clearBackstack(this);
            // Hide the tip keyboard
            Keyboards.hideKeyboard(mTipEdit);
        }
    }

    // On success or final failure
    void continueWorkflow() {
        // Go to RedemptionActivity
        Intent intent = new Intent(this, RedemptionActivity.class);
        // Passes on the scan with the changes made here (provider, tip, grants), together with its
        // row id.
        intent.putExtra("com.dranotro.android.BARCODE_SCAN", Parcels.wrap(mScan));
        intent.putExtra("com.dranotro.android.DRANOTRO_SCAN_ID", mDranotroScanId);

        startActivity(intent);
        // Finishing removes this screen, so going back from redemption doesn't return to the
        // payment.
        finish();

        // Hide the tip keyboard
        Keyboards.hideKeyboard(mTipEdit);
    }

    private void startHeartbeatService() {
        Intent intent = new Intent(this, PaymentHeartbeatService.class);
        intent.putExtra("com.dranotro.android.PAYMENT_ID", mPaymentId);
        startService(intent);
    }

    private void stopHeartbeatService() {
        stopService(new Intent(this, PaymentHeartbeatService.class));
    }

    private String getValue(List<KeyValuePair> pairs, String key) {
        // Linear search that returns the Value of the first pair whose Key equals key, or null
        // when none matches; calling key.equals copes with a null Key in a pair.
        for (int i = 0; i < pairs.size(); i++) {
            KeyValuePair pair = pairs.get(i);
            if (key.equals(pair.Key)) {
                return pair.Value;
            }
        }

        return null;
    }

    /**
     * Required by the listener interface; the tip depends only on onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
