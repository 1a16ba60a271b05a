/*
 * Static helpers for payment ids and cancellation. Ids sent to the backend carry a short checksum.
 * A cancellation that fails with a BackendException is stored in the send queue instead of being
 * dropped.
 */
package com.dranotro.android.payment;

import android.content.Context;
import android.os.AsyncTask;

import com.dranotro.android.content.QueueHelper;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.retrofit.Api;

public final class PaymentUtils {

  private PaymentUtils() {

  }

  public static String enhanceWithChecksum(String source) {
    // Appends the first 6 characters of Utils.md5 of the id joined with a fixed salt, so an id of
    // n characters becomes n + 6 characters.
    return source + Utils.md5(source + "CHECKSUM_SALT_PLACEHOLDER").substring(0, 6);
  }


  public static void cancelPaymentAsync(final Context context, final String paymentId) {
    // Runs cancelPayment on the shared thread pool, so several cancellations can run at once.
    // Nothing reports the outcome back to the caller.
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        cancelPayment(context, paymentId);
        return null;
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }


  public static void cancelPayment(Context context, String paymentIdRaw) {
    // The checksummed id is what both the request and the queued retry carry.
    String paymentId = enhanceWithChecksum(paymentIdRaw);
    try {
      Api.unwrap(Utils.getApi(context).postPaymentCancellation(paymentId, null));
    } catch (BackendException e) {
      // retry later via the send queue
      QueueHelper.insert(context, "PAYMENT_CANCELLATION", paymentId);
    }
  }
}
