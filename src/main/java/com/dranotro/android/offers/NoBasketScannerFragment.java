/*
 * Scanner screen that redeems an offer by scanning a code in the store. The title, offer id, bonus
 * level id and coupon id come from the arguments in onCreate, and the view shows the title and a
 * hint. Each decoded string is checked against a fixed URL prefix: a match posts the redemption
 * with the scanned text and, on success, shows NoBasketDialog in the redeemed state; anything else
 * shows a toast. Both paths finish the scanner at once.
 */
package com.dranotro.android.offers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dranotro.android.R;
import com.dranotro.android.qnipser.ScannerFragment;
import com.dranotro.android.utils.L;

public class NoBasketScannerFragment extends ScannerFragment {

	private String mTitle;
	private long mBonusLevelId, mCouponId;
	long mOfferId;

	@BindView(R.id.scanner_hint) TextView mHint;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments bundle must be set by whoever creates the fragment; a missing key leaves
		// the title null or an id 0.
		final Bundle bundle = getArguments();
		mTitle = bundle.getString("com.dranotro.android.TITLE");
		mOfferId = bundle.getLong("com.dranotro.android.OFFER_ID");
		mBonusLevelId = bundle.getLong("com.dranotro.android.BONUS_LEVEL_ID");
		mCouponId = bundle.getLong("com.dranotro.android.COUPON_ID");
	}
	
	@Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitle(mTitle);
		mHint.setText(R.string.scanner_help_no_basket);
	}
	
	@Override
	public void onDecode(String content) {
		// Once the fragment is being removed, later decodes are ignored, so one scan cannot start
		// two redemptions.
		if (isRemoving()) {
			return;
		} else if (isNoBasketCode(content)) {
			onNoBasketCode(content);
		} else {
			onNotSupported(content);
		}
	}
	
	private boolean isNoBasketCode(String content) {
		// Case-sensitive prefix test on the raw scanned text.
		return content.startsWith("http://app.vendor.example/r/");
	}
	
	private void onNoBasketCode(String content) {
		L.i("Content: " + content);
		// Failures need nothing here, since NoBasketUtils already shows the toast or the retry
		// dialog; success opens the dialog through the context the request hands back.
		NoBasketUtils.postRedemption(requireContext(), mTitle, mBonusLevelId, mCouponId, content, new NoBasketUtils.OnRedemptionListener() {
				@Override
				public void onRedemption(Context context) {
					NoBasketDialog.show(context, mOfferId, true);
				}
				
				@Override
				public void onError(Context context) {
				}
			});
		// The scanner closes right after the request starts, not when it completes.
		finish();
	}
	
	private void onNotSupported(String content) {
		L.d("Scanned not supported QR-Code: " + content);
		Toast.makeText(requireContext(), R.string.scanner_not_supported_no_basket, Toast.LENGTH_LONG).show();
		finish();
	}
}
