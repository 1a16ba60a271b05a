/*
 * Posts a redemption to the backend inside a BackgroundDialog and reports the outcome through
 * OnRedemptionListener. On success it starts an async "Volatiles" refresh, then calls
 * onRedemption. An APIException shows a toast and calls onError; any other exception shows a
 * dialog whose retry button starts the whole call again with the same arguments.
 */
package com.dranotro.android.offers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.dranotro.android.R;
import com.dranotro.android.content.AsyncService;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.APIException;
import com.dranotro.android.utils.backend.content.Empty;
import com.dranotro.android.utils.backend.retrofit.Api;

public final class NoBasketUtils {

	private NoBasketUtils() {
	}
	
	/**
	 * Both callbacks receive the background dialog's context; a null listener is allowed and just
	 * skipped.
	 */
	public interface OnRedemptionListener {
		void onRedemption(Context context);
		void onError(Context context);
	}

	public static void postRedemption(@NonNull Context context, final String title, final long bonusLevelId, final long couponId, final String content, final OnRedemptionListener listener) {
		new BackgroundDialog<Empty>(context) {
			@Override
			protected Empty loadInBackground() throws Exception {
				// Runs off the UI thread, and any exception thrown here is passed to onError
				// below.
				return Api.unwrap(Utils.getApi(mContext).postNoBasketRedemption(bonusLevelId, couponId, content));
			}

			@Override
			protected void onResult(Empty result) {
				// The volatile data is refreshed before the listener hears of success.
				AsyncService.async(mContext, "Volatiles");
				if (listener != null) {
					listener.onRedemption(mContext);
				}
			}

			@Override
			protected void onError(Exception e) {
				L.e("Error occurred", e);
				if (e instanceof APIException) {
					Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
					if (listener != null) {
						listener.onError(mContext);
					}
				} else {
					// For non-API failures the listener gets no callback: retry calls
					// postRedemption again with the same arguments and listener, while cancel ends
					// the call with neither callback.
					new AlertDialog.Builder(mContext)
						.setTitle(title)
						.setMessage(mContext.getString(R.string.error_exception, e.getMessage()))
						.setPositiveButton(R.string.error_retry, (di, i) -> {
								NoBasketUtils.postRedemption(mContext, title, bonusLevelId, couponId, content, listener); 
							})
						.setNegativeButton(R.string.cancel, null)
						.show();
				}
			}
		};
	}
}
