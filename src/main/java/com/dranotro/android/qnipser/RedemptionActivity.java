/*
 * Shows the result of a scanned code and routes the user onward. loadInBackground obtains the scan
 * in one of three ways: from a wrapped extra, from a stored database row, or by posting the
 * scanned URL to the backend. It leaves mException, mDranotroScanId, mTimestamp and mShowPayment
 * set for vetoContentInflate, which reads them afterwards. That method then finishes the activity
 * with an error, hands off to payment, skips straight to questions, or lets fillContentView show
 * the result. Display works through a queue of fullscreen cards for action points, loyalty points
 * and coupons, shown one at a time with a bouncing circle and a running cashback total. When the
 * cards are done, the flow moves to QuestionsActivity or a thanks dialog.
 */
package com.dranotro.android.qnipser;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.share.internal.ShareFeedContent;
import com.facebook.share.widget.ShareDialog;
import com.dranotro.android.R;
import com.dranotro.android.content.Database;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.content.HistoryHelper;
import com.dranotro.android.content.QueueHelper;
import com.dranotro.android.developer.DeveloperUtils;
import com.dranotro.android.history.MyVisitsFragment;
import com.dranotro.android.payment.PaymentOverviewActivity;
import com.dranotro.android.payment.PaymentUtils;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.FacebookHelper;
import com.dranotro.android.utils.HtmlCompat;
import com.dranotro.android.utils.TweetComposer;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.APIException;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.NetworkException;
import com.dranotro.android.utils.backend.content.BarcodeScan;
import com.dranotro.android.utils.backend.content.Me;
import com.dranotro.android.utils.backend.content.NewLoyaltyPoint;
import com.dranotro.android.utils.backend.content.PaymentOptions;
import com.dranotro.android.utils.backend.content.PostScanOptions;
import com.dranotro.android.utils.backend.content.RedeemedCoupon;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.loading.LoadingActivity;
import com.dranotro.android.utils.moshi.Lexi;
import com.dranotro.android.utils.widgets.PointProgressLargeView;

import java.util.LinkedList;
import java.util.List;

import org.parceler.Parcels;

public class RedemptionActivity extends LoadingActivity<BarcodeScan> implements FacebookHelper.OnGrantedListener {

    /**
     * Running cashback total shown on cashback cards. It is reset to mInitialCashback whenever the
     * card queue is rebuilt, and each cashback card adds its amount before
     * prepareFullscreenCashback displays it.
     */
    private double mCurrentCashback;
    /**
     * Money ready to pay out taken from the cached Me at load time, or 0 when nothing is cached.
     */
    private double mInitialCashback;

    /**
     * Local row id of this scan, either a history row or a queue row; -1 means no row is known,
     * and vetoContentInflate then cannot pick a specific error dialog.
     */
    long mDranotroScanId = -1;

    /**
     * True only when the scan was freshly posted during this load; it gates vetoForPayment so
     * scans that are reopened or passed in are not offered payment again.
     */
    private boolean mShowPayment;
    /**
     * Set to the scan's IsFinal flag when the payment dialog is shown; while true,
     * vetoContentInflate skips vetoForWorkflow because the dialog's No button runs it instead.
     */
    private boolean mPaymentAsked;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    @BindView(R.id.redemption_feedback_give)
    TextView mFeedbackGive;
    @BindView(R.id.redemption_show_fullscreen)
    View mShowFullscreen;

    @BindView(R.id.redemption_fullscreen)
    View mFullscreen;
    @BindView(R.id.redemption_fullscreen_top)
    TextView mFullscreenTop;
    @BindView(R.id.redemption_fullscreen_circle_color)
    View mFullscreenCircleColor;
    @BindView(R.id.redemption_fullscreen_circle_alpha)
    View mFullscreenCircleAlpha;
    @BindView(R.id.redemption_fullscreen_circle_icon)
    View mFullscreenCircleIcon;
    @BindView(R.id.redemption_fullscreen_circle_head)
    TextView mFullscreenCircleHead;
    @BindView(R.id.redemption_fullscreen_circle_subhead)
    TextView mFullscreenCircleSubhead;
    @BindView(R.id.redemption_fullscreen_circle_action_points_amount)
    TextView mFullscreenCircleActionPointsAmount;
    @BindView(R.id.redemption_fullscreen_circle_action_points_quantity)
    TextView mFullscreenCircleActionPointsQuantity;
    @BindView(R.id.redemption_fullscreen_circle_action_points_icon)
    ImageView mFullscreenCircleActionPointsIcon;
    @BindView(R.id.redemption_fullscreen_cashback)
    TextView mFullscreenCashback;
    @BindView(R.id.redemption_fullscreen_title)
    TextView mFullscreenTitle;
    @BindView(R.id.redemption_fullscreen_progress)
    PointProgressLargeView mFullscreenProgress;
    @BindView(R.id.share)
    View mFullscreenShare;
    @BindView(R.id.redemption_fullscreen_close)
    Button mFullscreenClose;

    /**
     * Set on every failed load path, including the duplicate check, which uses a plain
     * BackendException; when non-null, vetoContentInflate finishes the activity.
     */
    private BackendException mException;

    /**
     * Pending cards, taken from the head. Entries are an Integer[] holding the issued and total
     * action points, a NewLoyaltyPoint, a RedeemedCoupon, or a List of RedeemedCoupon for three or
     * more coupons.
     */
    private List<Object> mFullscreens;

    /**
     * Set in the finally blocks of the load paths, so it is true even when loading threw;
     * onBackPressed ignores back until then if there is no scan.
     */
    private boolean mLoadingFinished;

    /**
     * Assigned in vetoContentInflate and null after a failed load; most later methods read it
     * without a null check.
     */
    private BarcodeScan mScan;

    private Interpolator mInterpolator;
    /**
     * Sharing text for Facebook and Twitter. Every card overwrites it, so it always describes the
     * card shown last.
     */
    private String mShareText;
    private FacebookHelper mFacebookHelper;

    /**
     * Timestamp of a stored scan row, or -1. It is set by the id-only path or the duplicate check,
     * and continueWorkflow passes it to QuestionsActivity.
     */
    private long mTimestamp = -1;

    @Override
    protected int getLayoutResource() {
        return R.layout.redemption;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A single interpolator is shared by every animateView call; overshoot makes each view
        // grow slightly past full size before settling.
        mInterpolator = new OvershootInterpolator();
    }

    @Override
    public BarcodeScan loadInBackground() throws Exception {
        // save data for pre-payment handling
        final Me me = Utils.getBackend(this).getCachedMe();
        // Read before anything is posted, so the cashback cards start from the amount held before
        // this scan.
        mInitialCashback = me != null ? me.MoneyReadyToPayout : 0;

        final Intent intent = getIntent();

        // already posted (going through feedback and payment)
        if (intent.hasExtra("com.dranotro.android.DRANOTRO_SCAN_ID")
            && intent.hasExtra("com.dranotro.android.BARCODE_SCAN")) {

            // Both extras are the keys startPayment and continueWorkflow write, so the scan is
            // unwrapped without touching the database or network. Payment stays off so it is not
            // offered twice.
            mDranotroScanId = intent.getLongExtra("com.dranotro.android.DRANOTRO_SCAN_ID", 0);
            mShowPayment = false;

            try {
                return (BarcodeScan) Parcels.unwrap(intent.getParcelableExtra("com.dranotro.android.BARCODE_SCAN"));
            } finally {
                mLoadingFinished = true;
            }
        }

        // already posted
        if (intent.hasExtra("com.dranotro.android.DRANOTRO_SCAN_ID")) {

            // Only an id is given, so the scan's JSON is read from its stored row. If no row
            // matches, control falls through to posting the URL extra as a new scan.
            mDranotroScanId = intent.getLongExtra("com.dranotro.android.DRANOTRO_SCAN_ID", 0);
            mShowPayment = false;

            final String where = "SELECT * FROM qnipsscans WHERE _id = ?";
            final String[] whereArgs = new String[]{String.valueOf(mDranotroScanId)};
            final SQLiteDatabase db = Database.getInstance(this).getWritableDatabase();

            try (final Cursor cursor = db.rawQuery(where, whereArgs)) {
                if (cursor.moveToFirst()) {

                    mTimestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));

                    final String content = cursor.getString(cursor.getColumnIndex("scan_result"));
                    cursor.close();

                    // Before parsing, the row's type column is updated to 3 and the notification
                    // tagged with this id is cancelled. The long id is narrowed to int for the
                    // notification id, so values beyond int range wrap.
                    final ContentValues values = new ContentValues();
                    final int type = 3;
                    values.put("type", type);
                    DatabaseHelper.updateDranotroScan(db, mDranotroScanId, values);
                    NotificationManagerCompat.from(this).cancel("com.dranotro.android.DRANOTRO_SCAN_ID", (int) mDranotroScanId);

                    try {
                        // Parses the stored scan_result JSON with Moshi; malformed JSON makes
                        // fromJson throw out of loadInBackground, although the finally still marks
                        // loading finished.
                        return Lexi.Moshi.adapter(BarcodeScan.class).fromJson(content);
                    } finally {
                        mLoadingFinished = true;
                    }
                }
            }
        }

        // Scan it!
        final long timestamp = Dates.getUtcTimeMillis();
        final String data = intent.getStringExtra("com.dranotro.android.URL");

        // For non-developers, a stored row with the same content that meets the type/promo
        // condition counts as a repeat scan and records its id and timestamp. Developers skip the
        // check and can post the same code again.
        if (!DeveloperUtils.isDeveloper(this)) {
            final String[] args = {data};
            try (final Cursor cursor = DatabaseHelper.query(this, "SELECT _id, timestamp FROM qnipsscans WHERE content = ? AND (type = 0 OR is_promo > 0)", args)) {
                if (cursor.moveToFirst()) {
                    mDranotroScanId = cursor.getLong(cursor.getColumnIndex("_id"));
                    mTimestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                }
            }
        }

        // At this point mTimestamp can only come from the duplicate check, because the id-only
        // path returns when it finds a row. Since both id and timestamp are set,
        // vetoContentInflate shows the already-scanned dialog.
        if (mTimestamp > -1) {
            mException = new BackendException();
            mLoadingFinished = true;
            return null;
        }

        try {
            // On success the scan goes through DatabaseHelper handling and gets a history row,
            // whose id becomes mDranotroScanId. Payment is enabled for vetoForPayment.
            final BarcodeScan scan = Api.unwrap(Utils.getApi(this).postNewBarcodeScan(data, null));
            DatabaseHelper.postBarcodeScanHandling(this, scan);
            mDranotroScanId = HistoryHelper.insert(this, timestamp, 3, data, scan);
            mShowPayment = true;
            return scan;

        } catch (APIException e) {
            mException = e;
            // Recoverable API errors and all network errors queue the URL for a later attempt. The
            // queue row id lets vetoContentInflate show a specific dialog; other errors leave the
            // id at -1 and end in a toast.
            if (e.isRecoverable()) {
                mDranotroScanId = QueueHelper.insertScan(this, timestamp, data);
            }
        } catch (NetworkException e) {
            mException = e;
            mDranotroScanId = QueueHelper.insertScan(this, timestamp, data);
        } catch (BackendException e) {
            mException = e;
        } finally {
            mLoadingFinished = true;
        }
        return null;
    }

    @Override
    public boolean vetoContentInflate(BarcodeScan scan) {
        mScan = scan;
        if (mException != null) {
            String dialogTitle = null;
            String message = null;
            if (mDranotroScanId > -1) {
                if (mTimestamp > -1) {
                    dialogTitle = getString(R.string.scan_error_already_scanned_title);
                    message = getString(R.string.scan_error_already_scanned_message, Dates.DateTime.format(mTimestamp));
                } else if (mException instanceof NetworkException) {
                    dialogTitle = getString(R.string.scan_error_network_title);
                    message = getString(R.string.scan_error_network_message);
                } else if (mException instanceof APIException && ((APIException) mException).isRecoverable()) {
                    dialogTitle = getString(R.string.scan_error_not_ready_title);
                    message = getString(R.string.scan_error_not_ready_message);
                }
            }

            // The message stays empty when the id is -1 or the error matches none of the three
            // cases; then only the exception's localized message is toasted and no result is set.
            if (!TextUtils.isEmpty(message)) {
                final Intent intent = new Intent();
                intent.putExtra("com.dranotro.android.START_FRAGMENT", MyVisitsFragment.class.getName());
                intent.putExtra("com.dranotro.android.HIGHLIGHT_ID", mDranotroScanId);
                intent.putExtra("com.dranotro.android.DIALOG_TITLE", dialogTitle);
                intent.putExtra("com.dranotro.android.DIALOG_MESSAGE", message);
                setResult(RESULT_OK, intent);
            } else {
                Toast.makeText(this, mException.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }

            finish();
            return true;

        } else return vetoForPayment() || (!mPaymentAsked && vetoForWorkflow());
    }

    /**
     * Applies only to freshly posted scans with a non-empty payment id. A final scan asks in a
     * non-cancelable dialog and returns false, so the content still inflates behind the dialog. A
     * non-final scan goes straight to payment and returns true.
     */
    private boolean vetoForPayment() {
        if (!mShowPayment) return false;

        final PaymentOptions paymentOptions = mScan.PaymentOptions;
        if (paymentOptions == null) return false;

        final String paymentId = paymentOptions.DranotroPaymentId;
        if (TextUtils.isEmpty(paymentId)) return false;

        mPaymentAsked = mScan.IsFinal;
        if (mScan.IsFinal) new AlertDialog.Builder(this)
                .setTitle(R.string.payment)
                .setMessage(R.string.payment_popup)
                .setPositiveButton(R.string.yes, (dialog, which) -> startPayment())
                .setNegativeButton(R.string.no, (dialog, which) -> {
                    // Declining runs the skip-if-empty check that vetoContentInflate held back,
                    // then cancels the pending payment asynchronously.
                    vetoForWorkflow();
                    PaymentUtils.cancelPaymentAsync(this, paymentId);
                }).setCancelable(false).show();
        else startPayment();

        return !mScan.IsFinal;
    }

    /**
     * When the scan earned no action points, loyalty points or coupons (null counts as empty),
     * there is nothing to display. It continues straight to questions or thanks, without
     * home-as-back, and returns true.
     */
    boolean vetoForWorkflow() {
        if (mScan.IssuedActionPoints != null && mScan.IssuedActionPoints > 0) return false;

        if (mScan.NewLoyaltyPoints != null && !mScan.NewLoyaltyPoints.isEmpty()) return false;

        if (mScan.RedeemedCoupons != null && !mScan.RedeemedCoupons.isEmpty()) return false;

        continueWorkflow(false);
        return true;
    }

    /**
     * Passes the wrapped scan and row id under the same keys that loadInBackground's first branch
     * reads. It finishes so this screen is not left on the back stack.
     */
    void startPayment() {
        final Intent intent = new Intent(this, PaymentOverviewActivity.class);
        intent.putExtra("com.dranotro.android.BARCODE_SCAN", Parcels.wrap(mScan));
        intent.putExtra("com.dranotro.android.DRANOTRO_SCAN_ID", mDranotroScanId);
        startActivity(intent);
        finish();
    }

    @Override
    public void fillContentView(View contentView, BarcodeScan scan) {
        // Sets the toolbar title to the loyalty program name and enables the up button.
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(scan.LoyaltyProgramName);
        }

        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        final RedemptionAdapter adapter = new RedemptionAdapter(this, scan);
        mRecycler.setAdapter(adapter);

        // With no questions, the feedback button gets different text, since continueWorkflow will
        // show the thanks dialog instead of questions.
        if (scan.Questions == null || scan.Questions.length == 0) mFeedbackGive.setText(R.string.feedback_give_none);

        // The reopen button is made visible, and the cards open immediately once the content is
        // filled.
        mShowFullscreen.setVisibility(View.VISIBLE);
        onShowFullscreenClick();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.redemption_feedback_give)
    void onGiveFeedbackClick() {
        continueWorkflow(true);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.redemption_show_fullscreen)
    void onShowFullscreenClick() {
        // Each call appends the scan's cards again in a fixed order: action points, then loyalty
        // points, then coupons. Closing clears the queue, so reopening replays the full set.
        if (mFullscreens == null) mFullscreens = new LinkedList<>();
        if (mScan.IssuedActionPoints != null && mScan.IssuedActionPoints > 0) {
            mFullscreens.add(new Integer[]{mScan.IssuedActionPoints, mScan.TotalActionPoints});
        }
        if (mScan.NewLoyaltyPoints != null && !mScan.NewLoyaltyPoints.isEmpty()) {
            mFullscreens.addAll(mScan.NewLoyaltyPoints);
        }
        if (mScan.RedeemedCoupons != null && !mScan.RedeemedCoupons.isEmpty()) {
            // Fewer than three coupons get a fullscreen each,
            // otherwise all coupons share a single fullscreen
            if (mScan.RedeemedCoupons.size() < 3) {
                mFullscreens.addAll(mScan.RedeemedCoupons);
            } else {
                mFullscreens.add(mScan.RedeemedCoupons);
            }
        }

        // Resetting here makes a replay show the same running totals as the first pass.
        mCurrentCashback = mInitialCashback;

        // Nothing earned means no overlay; the reopen button stays the only visible effect.
        if (mFullscreens.isEmpty()) return;

        mFullscreen.setVisibility(View.VISIBLE);
        final PostScanOptions options = mScan.PostScanOptions;
        if (options != null && options.AllowShare()) {
            mFullscreenShare.setVisibility(View.VISIBLE);
        }
        // Sharing is offered only when PostScanOptions exists and allows it; onGranted relies on
        // this when it reads SharingOptions.
        initFullscreen(mFullscreens.remove(0));
    }

    private void initFullscreen(Object object) {
        // Chooses the card layout by the entry's runtime type. Each branch sets every circle
        // view's visibility, because the views are reused from card to card. Each branch ends in
        // animateCircle, which picks what to animate from those visibilities.
        final Resources res = getResources();

        // Action-point card: it shows the plus amount with a plurals label and icon, and the title
        // shows the running total when the backend sent one.
        if (object instanceof Integer[] && ((Integer[]) object).length == 2) {
            Integer[] threshold = (Integer[]) object;
            final int actionPoints = threshold[0];
            final Integer total = threshold[1];

            mFullscreenTop.setText(R.string.you_get);
            mFullscreenCircleColor.setBackgroundResource(R.drawable.bg_offer_coupon);
            mFullscreenCircleIcon.setVisibility(View.GONE);
            mFullscreenCircleHead.setVisibility(View.GONE);
            mFullscreenCircleSubhead.setVisibility(View.GONE);
            mFullscreenCircleActionPointsAmount.setVisibility(View.VISIBLE);
            mFullscreenCircleActionPointsAmount.setText(getString(R.string.plus_s, String.valueOf(actionPoints)));
            mFullscreenCircleActionPointsQuantity.setVisibility(View.VISIBLE);
            mFullscreenCircleActionPointsQuantity.setText(res.getQuantityString(R.plurals.action_points, actionPoints));
            mFullscreenCircleActionPointsIcon.setVisibility(View.VISIBLE);

            if (total != null) {
                mFullscreenTitle.setText(res.getQuantityString(R.plurals.action_points_current, total, total));
            } else {
                mFullscreenTitle.setText("");
            }

            mFullscreenProgress.setVisibility(View.GONE);

            mFullscreenCashback.setVisibility(View.GONE);

            // On the last action-point card the close button is hidden, so only the next control
            // moves on.
            if (mFullscreens.isEmpty()) {
                mFullscreenClose.setVisibility(View.GONE);
            } else {
                mFullscreenClose.setVisibility(View.VISIBLE);
                mFullscreenClose.setText(R.string.skip);
            }

            mShareText = res.getQuantityString(R.plurals.facebook_redemption_action_points, actionPoints, mScan.LoyaltyProgramName, actionPoints);

            animateCircle();

        } else if (object instanceof NewLoyaltyPoint) {
            final NewLoyaltyPoint point = (NewLoyaltyPoint) object;
            mFullscreenTitle.setText(point.LevelName);
            mFullscreenProgress.setVisibility(View.VISIBLE);
            mFullscreenProgress.initWithPojo(point);

            mFullscreenClose.setVisibility(View.VISIBLE);
            mFullscreenClose.setText(R.string.skip);

            // special type 1 is a premium pass
            if (point.SpecialType == 1) {

                mFullscreenCircleColor.setBackgroundResource(R.drawable.bg_offer_premium_pass);

                // Any redeemed cashback takes precedence over the point count. For example, with
                // 5.00 held before and a card worth 1.50, the head shows +1.50 and the total line
                // shows 6.50.
                if (point.RedeemedCashback > 0) {
                    mCurrentCashback += point.RedeemedCashback;
                    mFullscreenTop.setText(R.string.collected_cashback);

                    prepareFullscreenCashback(point.RedeemedCashback);

                    mShareText = getString(R.string.facebook_redemption_cashback, mScan.LoyaltyProgramName, Utils.formatCurrency(point.RedeemedCashback), point.LevelName);

                } else {
                    // No cashback on a pass: the head shows the new points with a plurals subhead,
                    // and the cashback line is hidden.
                    mFullscreenTop.setText(R.string.collected_pass);
                    mFullscreenCircleIcon.setVisibility(View.GONE);
                    mFullscreenCircleHead.setVisibility(View.VISIBLE);
                    mFullscreenCircleHead.setText(getString(R.string.plus_s, String.valueOf(point.NewPoints)));
                    mFullscreenCircleSubhead.setVisibility(View.VISIBLE);
                    mFullscreenCircleSubhead.setText(res.getQuantityString(R.plurals.circle_points, point.NewPoints));
                    mFullscreenCircleActionPointsAmount.setVisibility(View.GONE);
                    mFullscreenCircleActionPointsQuantity.setVisibility(View.GONE);
                    mFullscreenCircleActionPointsIcon.setVisibility(View.GONE);
                    mFullscreenCashback.setVisibility(View.GONE);

                    mShareText = getString(R.string.facebook_redemption_pass, mScan.LoyaltyProgramName, point.LevelName);
                }

            } else {

                mFullscreenCircleColor.setBackgroundResource(R.drawable.bg_offer_point);

                // Regular loyalty point: the same choice between cashback and points as for a
                // pass, but with the point background and a plurals top line.
                if (point.RedeemedCashback > 0) {
                    mCurrentCashback += point.RedeemedCashback;
                    mFullscreenTop.setText(R.string.collected_cashback);

                    prepareFullscreenCashback(point.RedeemedCashback);

                    mShareText = getString(R.string.facebook_redemption_cashback, mScan.LoyaltyProgramName, Utils.formatCurrency(point.RedeemedCashback), point.LevelName);

                } else {
                    mFullscreenTop.setText(res.getQuantityString(R.plurals.collected_points, point.NewPoints, point.NewPoints));
                    mFullscreenCircleIcon.setVisibility(View.GONE);
                    mFullscreenCircleHead.setVisibility(View.VISIBLE);
                    mFullscreenCircleHead.setText(getString(R.string.plus_s, String.valueOf(point.NewPoints)));
                    mFullscreenCircleSubhead.setVisibility(View.VISIBLE);
                    mFullscreenCircleSubhead.setText(res.getQuantityString(R.plurals.circle_points, point.NewPoints));
                    mFullscreenCircleActionPointsAmount.setVisibility(View.GONE);
                    mFullscreenCircleActionPointsQuantity.setVisibility(View.GONE);
                    mFullscreenCircleActionPointsIcon.setVisibility(View.GONE);
                    mFullscreenCashback.setVisibility(View.GONE);

                    mShareText = res.getQuantityString(R.plurals.facebook_redemption_points, point.NewPoints, mScan.LoyaltyProgramName, point.NewPoints, point.LevelName);
                }
            }

            animateCircle();

        } else if (object instanceof RedeemedCoupon) {
            final RedeemedCoupon coupon = (RedeemedCoupon) object;

            // Coupon cashback is added to the running total even when it is 0. The background
            // depends on whether the coupon is of the x-for-y kind.
            mCurrentCashback += coupon.RedeemedCashback;
            mFullscreenTop.setText(R.string.collected_cashback);
            mFullscreenCircleColor.setBackgroundResource(coupon.isXforY() ? R.drawable.bg_offer_x_for_y : R.drawable.bg_offer_coupon);
            prepareFullscreenCashback(coupon.RedeemedCashback);
            mFullscreenTitle.setText(coupon.Description);
            mFullscreenProgress.setVisibility(View.GONE);

            mFullscreenClose.setVisibility(View.VISIBLE);
            mFullscreenClose.setText(R.string.skip);

            mShareText = getString(R.string.facebook_redemption_cashback, mScan.LoyaltyProgramName, Utils.formatCurrency(coupon.RedeemedCashback), coupon.Description);

            animateCircle();

        } else if (object instanceof List && ((List) object).get(0) instanceof RedeemedCoupon) {
            final List<RedeemedCoupon> coupons = (List<RedeemedCoupon>) object;

            // The total is added once; for coupons worth 1.00, 2.00 and 0.50, one card shows
            // +3.50.
            double sum = 0;
            for (int i = 0, n = coupons.size(); i < n; i++) {
                final RedeemedCoupon coupon = coupons.get(i);
                sum += coupon.RedeemedCashback;
            }

            mCurrentCashback += sum;
            mFullscreenTop.setText(R.string.collected_cashback);
            mFullscreenCircleColor.setBackgroundResource(R.drawable.bg_offer_coupon);
            prepareFullscreenCashback(sum);
            mFullscreenTitle.setText(R.string.fullscreen_several_coupons);
            mFullscreenProgress.setVisibility(View.GONE);

            mFullscreenClose.setVisibility(View.VISIBLE);
            // Here the close button reads as show details: closing clears the queue and hides the
            // overlay, which reveals the coupon list below it.
            mFullscreenClose.setText(R.string.show_details);

            mShareText = getString(R.string.facebook_redemption_coupon_several, mScan.LoyaltyProgramName, Utils.formatCurrency(sum));

            animateCircle();

        } else {
            // An entry of no known type is skipped by moving on to the next card.
            onFullscreenNextClick();
        }
    }

    /**
     * Fills the circle for a cashback amount. Callers must raise mCurrentCashback first, because
     * the total line shows the running value. It makes the head visible, so animateCircle animates
     * the head and subhead.
     */
    private void prepareFullscreenCashback(double cashback) {
        mFullscreenCircleIcon.setVisibility(View.GONE);
        mFullscreenCircleHead.setVisibility(View.VISIBLE);
        mFullscreenCircleHead.setText(getString(R.string.plus_s, Utils.formatCurrency(cashback)));
        mFullscreenCircleSubhead.setVisibility(View.VISIBLE);
        mFullscreenCircleSubhead.setText(R.string.circle_cashback);
        mFullscreenCircleActionPointsAmount.setVisibility(View.GONE);
        mFullscreenCircleActionPointsQuantity.setVisibility(View.GONE);
        mFullscreenCircleActionPointsIcon.setVisibility(View.GONE);
        mFullscreenCashback.setVisibility(View.VISIBLE);
        mFullscreenCashback.setText(HtmlCompat.fromHtml(getString(R.string.new_cashback, Utils.formatCurrency(mCurrentCashback))));
    }

    private void animateCircle() {
        // The delays stagger the parts: backdrop at 0 ms, color at 200 ms, then content from 300
        // to 400 ms. Only the first visible content group is animated.
        animateView(mFullscreenCircleAlpha, 0);
        animateView(mFullscreenCircleColor, 200);

        if (mFullscreenCircleIcon.getVisibility() == View.VISIBLE) {
            animateView(mFullscreenCircleIcon, 300);
        } else if (mFullscreenCircleHead.getVisibility() == View.VISIBLE) {
            animateView(mFullscreenCircleHead, 300);
            animateView(mFullscreenCircleSubhead, 400);
        } else if (mFullscreenCircleActionPointsAmount.getVisibility() == View.VISIBLE) {
            animateView(mFullscreenCircleActionPointsAmount, 300);
            animateView(mFullscreenCircleActionPointsIcon, 350);
            animateView(mFullscreenCircleActionPointsQuantity, 400);
        }
    }

    private void animateView(View view, long startDelay) {
        // Scale is reset to 0 before each animation, so every new card replays the 400 ms grow.
        view.setScaleX(0);
        view.setScaleY(0);
        final ViewPropertyAnimator animator = view.animate();
        animator
                .setInterpolator(mInterpolator)
                .setStartDelay(startDelay)
                .setDuration(400)
                .scaleX(1)
                .scaleY(1);
    }

    @SuppressWarnings("unused")
    @OnClick(2131296977)
    void onShareFacebookClick() {
        // Any earlier helper is released before a new one is made. onGranted receives the result
        // once publish permission is granted.
        if (mFacebookHelper != null) mFacebookHelper.release();
        mFacebookHelper = new FacebookHelper(this);
        mFacebookHelper.setPublishPermissions("publish_actions");
        mFacebookHelper.execute(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the Facebook login flow started by the helper can complete.
        if (mFacebookHelper != null) mFacebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGranted(AccessToken accessToken) {
        // Builds a feed post that uses the program name, picture and current share text, with the
        // link from the scan's sharing options.
        final ShareFeedContent.Builder builder = new ShareFeedContent.Builder();

        builder.setLink(mScan.PostScanOptions.SharingOptions.FacebookUrl);
        builder.setLinkName(mScan.LoyaltyProgramName);
        builder.setPicture(mScan.PictureUrl);
        builder.setLinkDescription(mShareText);

        new ShareDialog(this).show(builder.build(), ShareDialog.Mode.FEED);
    }

    @SuppressWarnings("unused")
    @OnClick(2131296978)
    void onShareTwitterClick() {
        // The tweet wraps whatever the last shown card put into mShareText.
        new TweetComposer(this).text(getString(R.string.tweet_frame, mShareText)).show();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.redemption_fullscreen_next)
    void onFullscreenNextClick() {
        // When the queue is empty the overlay closes and the flow continues to feedback with
        // home-as-back set. Otherwise the next card is shown.
        if (mFullscreens == null || mFullscreens.size() <= 0) {
            mFullscreen.setVisibility(View.GONE);
            onGiveFeedbackClick();

        } else {
            initFullscreen(mFullscreens.remove(0));
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.redemption_fullscreen_close)
    void onFullscreenCloseClick() {
        // Drops the remaining cards without moving on, so the user stays on the result list.
        if (mFullscreens != null) mFullscreens.clear();
        mFullscreen.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open overlay first. Once a scan exists, a dialog offers feedback or
        // leaving. With no scan, back finishes only after loading ends, and before that it is
        // ignored.
        if (mFullscreen.getVisibility() == View.VISIBLE) {
            onFullscreenCloseClick();

        } else if (mScan != null) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.feedback_dialog_title)
                    .setMessage(R.string.feedback_dialog_message)
                    .setPositiveButton(R.string.feedback_dialog_yes, (dialog, which) -> continueWorkflow(true))
                    .setNegativeButton(R.string.feedback_dialog_no, (dialog, which) -> finish()).setCancelable(false).show();

        } else if (mLoadingFinished) {
            finish();
        }
    }

    void continueWorkflow(boolean homeAsBack) {
        // A scan without questions ends in the thanks dialog. Otherwise QuestionsActivity gets the
        // wrapped scan, the row id and the home-as-back flag, plus the timestamp when a stored row
        // supplied one.
        if (mScan.Questions == null || mScan.Questions.length == 0) {
            showThanksDialog();
            return;
        }

        final Intent intent = new Intent(this, QuestionsActivity.class);
        intent.putExtra("com.dranotro.android.BARCODE_SCAN", Parcels.wrap(mScan));
        intent.putExtra("com.dranotro.android.DRANOTRO_SCAN_ID", mDranotroScanId);
        intent.putExtra("com.dranotro.android.HOME_AS_BACK", homeAsBack);

        if (mTimestamp > -1) {
            intent.putExtra("com.dranotro.android.TIMESTAMP", mTimestamp);
        }

        startActivity(intent);
    }

    private void showThanksDialog() {
        // The dialog cannot be cancelled, so only OK dismisses it, and OK finishes the activity.
        new AlertDialog.Builder(this)
                .setTitle(mScan.LoyaltyProgramName)
                .setMessage(R.string.scanner_thanks)
                .setPositiveButton(R.string.ok, (dialog, which) -> finish()).setCancelable(false).show();
    }
}
