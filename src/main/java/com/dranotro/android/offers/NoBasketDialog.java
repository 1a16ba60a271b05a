/*
 * Dialog for an offer redeemed without a basket, letting the user mark it redeemed. The static
 * show() queries the offer joined with one chosen store and opens the dialog only if a row exists.
 * The private constructor reads the ids, title, images and store name from that row and closes the
 * cursor, keeping none of it. The redeem button posts the redemption through NoBasketUtils with
 * this dialog as listener: success switches to the redeemed state stamped with the current time,
 * and an API error dismisses the dialog.
 */
package com.dranotro.android.offers;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.widgets.OfferCircleView;
import com.squareup.picasso.Picasso;

public class NoBasketDialog extends AppCompatDialog implements NoBasketUtils.OnRedemptionListener {

	private final long mBonusLevelId, mCouponId;
	private final String mTitle;

	private final Context mContext;

	@BindView(R.id.backdrop) ImageView mBackdrop;
	@BindView(R.id.no_basket_circle) OfferCircleView mCircle;
	@BindView(R.id.no_basket_title) TextView mTitleText;
	@BindView(R.id.no_basket_store) TextView mStore;
	@BindView(R.id.no_basket_id) TextView mId;
	@BindView(R.id.no_basket_redeem) View mRedeem;
	@BindView(R.id.no_basket_redeemed) View mRedeemed;
	@BindView(R.id.no_basket_redeemed_date) TextView mRedeemedDate;
	
	public static void show(@NonNull Context context, long offerId, boolean redeemed) {
		// Same store choice as in MyPointsFragment: the first store that has unlock_mode 0 or is
		// unlocked, ordered by the distance expression descending.
		final String store = "(SELECT s._id FROM stores s JOIN storeofferlookup l ON s._id = l.store_id WHERE l.offer_id = o._id AND (s.unlock_mode = 0 OR s.is_unlocked > 0) ORDER BY " + DatabaseHelper.buildDistanceCalculation(context) + " DESC)";
		final Cursor cursor = DatabaseHelper.query(context, "SELECT o.*, s.lp_name, s.large_picture_url FROM offers o JOIN storeofferlookup l ON o._id = l.offer_id JOIN stores s ON l.store_id = s._id WHERE o._id = ? AND s._id = " + store, new String[]{ String.valueOf(offerId) });
		// No row means the offer id is unknown or has no usable store; the cursor is closed here
		// and no dialog appears.
		if (!cursor.moveToFirst()) {
			L.e("Cursor is empty: " + offerId);
			cursor.close();
		} else {
			// The constructor takes over the cursor and closes it when done.
			final NoBasketDialog dialog = new NoBasketDialog(context, cursor, redeemed);
			dialog.show();
		}
	}
	
	private NoBasketDialog(Context context, Cursor cursor, boolean redeemed) {
		super(context);
		mContext = context;
		// These final fields are read from the row before the layout is set and are kept for
		// onRedeemClick.
		mBonusLevelId = cursor.getLong(cursor.getColumnIndex("b_bonus_level_id"));
		mCouponId = cursor.getLong(cursor.getColumnIndex("c_coupon_id"));
		mTitle = cursor.getString(cursor.getColumnIndex("o_title"));
		
		setContentView(R.layout.offer_no_basket_dialog);
		ButterKnife.bind(this);

		// The offer's own large picture is used first and the store's large picture is the
		// fallback.
		String url = cursor.getString(cursor.getColumnIndex("o_large_picture_url"));
		if (TextUtils.isEmpty(url)) {
			url = cursor.getString(cursor.getColumnIndex("large_picture_url"));
		}
		if (!TextUtils.isEmpty(url)) {
			Picasso.get().load(url).placeholder(R.drawable.bg_header_fallback).into(mBackdrop);
		} else {
			// With no URL, any pending Picasso load into the backdrop is cancelled so it cannot
			// overwrite the fallback image set next.
			Picasso.get().cancelRequest(mBackdrop);
			mBackdrop.setImageResource(R.drawable.bg_header_fallback);
		}

		mCircle.setInfos(Utils.getOfferCircleText(mContext, cursor));
		mTitleText.setText(mTitle);
		mStore.setText(cursor.getString(cursor.getColumnIndex("lp_name")));
		// The bonus level id wins when positive: bonus 42 and coupon 7 shows "42", while bonus 0
		// and coupon 7 shows "7".
		if (mBonusLevelId > 0) {
			mId.setText(String.valueOf(mBonusLevelId));
		} else {
			mId.setText(String.valueOf(mCouponId));
		}

		// When opened after a successful scan, the dialog goes straight to the redeemed state.
		if (redeemed) {
			onRedemption(mContext);
		} else {
			mRedeem.setVisibility(View.VISIBLE);
			mRedeemed.setVisibility(View.INVISIBLE);
		}
		// Closed last because the circle text and store name above still read from it.
		cursor.close();
	}
	
	@OnClick(R.id.no_basket_redeem)
	void onRedeemClick() {
		// The button path sends an empty content string, while the scanner path sends the scanned
		// code.
		NoBasketUtils.postRedemption(mContext, mTitle, mBonusLevelId, mCouponId, "", this);
	}
	
	@Override
	public void onRedemption(Context context) {
		mRedeem.setVisibility(View.INVISIBLE);
		mRedeemed.setVisibility(View.VISIBLE);
		// The date shown is the local time when the state switched, not a value from the server.
		mRedeemedDate.setText(Dates.DateTimeLocal.format(System.currentTimeMillis()));
	}
	
	/**
	 * Only API errors reach this callback; other failures show a retry dialog in NoBasketUtils and
	 * leave this dialog open.
	 */
	@Override
	public void onError(Context context) {
		dismiss();
	}
}
