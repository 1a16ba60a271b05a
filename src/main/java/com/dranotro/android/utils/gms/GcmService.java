/*
 * Handles incoming GCM push messages. onMessageReceived reads the OpId, parses the Alert, Props
 * and Placeholders JSON fields with Moshi, and hands them to one handler per operation. The scan
 * and balance-transaction handlers call the backend, store the result through the history helpers,
 * show a notification and post a GcmNewScanEvent on the bus. When the matching notification
 * setting is off, or the request fails in a retryable way, they put the work on the QueueHelper
 * queue instead. The news and user-message handlers build notifications whose numeric id comes
 * from the pushed data.
 */
package com.dranotro.android.utils.gms;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;
import com.dranotro.android.R;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.content.HistoryHelper;
import com.dranotro.android.content.QueueHelper;
import com.dranotro.android.history.TransactionsFragment;
import com.dranotro.android.news.NewsFragment;
import com.dranotro.android.qnipser.RedemptionActivity;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Notifications;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.APIException;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.NetworkException;
import com.dranotro.android.utils.backend.content.BarcodeScan;
import com.dranotro.android.utils.backend.content.PushAlert;
import com.dranotro.android.utils.backend.content.DranotroScan;
import com.dranotro.android.utils.backend.content.NewsItem;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.moshi.Lexi;
import com.dranotro.android.utils.otto.GcmNewScanEvent;
import com.squareup.moshi.JsonAdapter;

import java.util.List;
import java.util.Map;

public class GcmService extends GcmListenerService {
	@Override
	public void onMessageReceived(final String from, final Bundle bundle) {
		L.i("Received GCM message: " + bundle);

		try {
			// Without an OpId the message can't be routed, so it is logged and dropped before any
			// JSON is parsed.
			final String opId = bundle.getString("OpId");
			if (opId == null) {
				L.e("No OpId received: " + bundle.toString());
				return;
			}

			final JsonAdapter<Map<String,String>> mapAdapter = Lexi.Moshi.adapter(Lexi.MapStringString);
			final JsonAdapter<List<String>> listAdapter = Lexi.Moshi.adapter(Lexi.ListString);
			// Absent fields fall back to an empty JSON object or array, so the adapters parse text
			// rather than null; malformed JSON throws and ends in the catch below. All three
			// fields are parsed for every OpId, even where the handler ignores them.
			final PushAlert alert = Lexi.Moshi.adapter(PushAlert.class).fromJson(bundle.getString("Alert", "{}"));
			final Map<String,String> props = mapAdapter.fromJson(bundle.getString("Props", "{}"));
			final List<String> placeholders = listAdapter.fromJson(bundle.getString("Placeholders", "[]"));

			// OpIds 4 and 5 are scans that differ only in the payment flag, 6 is news, 7 a
			// free-text user message and 9 a balance transaction; 8 is logged and ignored.
			switch (opId) {
				case "4":
					handleScan(props, placeholders, false);
					break;
				case "5":
					handleScan(props, placeholders, true);
					break;
				case "6":
					handleNews(alert, props);
					break;
				case "7":
					handleUserMessage(props);
					break;
				case "8":
					L.w("Ignore NewMenuWidgetUpdate on Android (iOS-only");
					break;
				case "9":
					handleBalanceTransaction(props);
					break;
				default:
					L.e("Unknown OpId received: " + bundle.toString());
			}
		} catch (Exception e) {
			// Any exception from parsing or from a handler, including a failed news update, is
			// only logged; nothing is queued at this level, so a retry happens only where a
			// handler queues the work itself.
			L.e("Could not handle GCM message", e);
		}
	}

	/**
	 * Derives the shown store name and the scan content, then either handles the scan now or
	 * queues it. Example: placeholders ["Main Street"] give storeName "Main Street", while null or
	 * an empty list falls back to the app name; the qr prop is appended to a fixed URL prefix to
	 * form content.
	 */
	private void handleScan(final Map<String,String> props, final List<String> placeholders, boolean isPayment) {
		final String appName = getString(R.string.app_name);
		final String storeName = placeholders != null && placeholders.size() > 0 ? placeholders.get(0) : appName;
		final String code = props.get("qr");
		final String content = "http://app.scanvendor.example/tt/" + code;

		L.i("Content: " + content);

		if (Notifications.isEnabled(this, "com.dranotro.android.PUSH_NEW_SCAN")) {
			if (isPayment)
				handlePaymentScan(appName, storeName, content);
			else
				handleScan(appName, storeName, content);
		} else {
			// With new-scan notifications off, both plain and payment scans are queued with the
			// current UTC time and no backend call is made.
			QueueHelper.insertScan(this, Dates.getUtcTimeMillis(), content);
		}
	}

	/**
	 * Posts the scan content to the backend and, on success, records it in history and notifies.
	 * The history row id then serves as the RedemptionActivity extra, the PendingIntent request
	 * code, the notification id and the bus event id.
	 */
	private void handleScan(String appName, String storeName, String content) {
		// Captured before the request so that a scan queued after a failure keeps the time it
		// arrived.
		final long timeScan = Dates.getUtcTimeMillis();

		try {
			final BarcodeScan barcodeScan = Api.unwrap(Utils.getApi(this).postNewBarcodeScan(content, null));

			DatabaseHelper.postBarcodeScanHandling(this, barcodeScan);
			final long id = HistoryHelper.insert(this, timeScan, 1, content, barcodeScan);

			final Intent intent = new Intent(this, RedemptionActivity.class);
			intent.putExtra("com.dranotro.android.DRANOTRO_SCAN_ID", id);

			// The launch intent sits below RedemptionActivity in the task stack, so backing out of
			// the redemption screen lands on the activity the launch intent opens.
			final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addNextIntent(Utils.getLaunchIntent(this));
			stackBuilder.addNextIntent(intent);
			// The row id is cast to int for the request code; distinct codes keep two pending
			// scans from sharing one PendingIntent and its extras, and FLAG_ONE_SHOT lets it fire
			// once.
			final PendingIntent pendingIntent = stackBuilder.getPendingIntent((int) id, PendingIntent.FLAG_ONE_SHOT);

			final NotificationCompat.Builder notificationBuilder = Notifications.getBuilder(this, "com.dranotro.android.PUSH_NEW_SCAN");
			notificationBuilder.setContentTitle(appName);
			notificationBuilder.setContentText(getString(R.string.notification_push_new_scan, storeName));
			notificationBuilder.setContentIntent(pendingIntent);

			final String intentAction = "com.dranotro.android.DRANOTRO_SCAN_ID";
			final int requestCode = (int) id;
			// The tag plus the row id identify this notification; balance-transaction
			// notifications use the same tag.
			NotificationManagerCompat.from(this).notify(intentAction, requestCode, notificationBuilder.build());

			final String message = getString(R.string.new_scan_message, storeName);
			Utils.getBus().post(new GcmNewScanEvent(message, content, id));
		} catch (APIException e) {
			L.e("Could not POST NewBarcode", e);
			if (e.isRecoverable())
				QueueHelper.insertScan(this, timeScan, content);
		} catch (NetworkException e) {
			L.e("Could not POST NewBarcode", e);
			QueueHelper.insertScan(this, timeScan, content);
		} catch (BackendException e) {
			L.e("Could not POST NewBarcode", e);
		}
	}

	/**
	 * Payment scans make no backend call and create no history row, so RedemptionActivity receives
	 * the raw content URL instead of a row id. The content's hashCode is both the request code and
	 * the notification id under the URL tag, so the same QR content pushed twice replaces the
	 * first notification. The bus event carries id 0 because no row exists.
	 */
	private void handlePaymentScan(String appName, String storeName, String content) {
		final Intent intent = new Intent(this, RedemptionActivity.class);
		intent.putExtra("com.dranotro.android.URL", content);

		final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addNextIntent(Utils.getLaunchIntent(this));
		stackBuilder.addNextIntent(intent);
		final int requestCode = content.hashCode();
		final PendingIntent pendingIntent = stackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_ONE_SHOT);

		final NotificationCompat.Builder notificationBuilder = Notifications.getBuilder(this, "com.dranotro.android.PUSH_NEW_SCAN");
		notificationBuilder.setContentTitle(appName);
		notificationBuilder.setContentText(getString(R.string.notification_push_new_payment_scan, storeName));
		notificationBuilder.setContentIntent(pendingIntent);

		final String intentAction = "com.dranotro.android.URL";
		NotificationManagerCompat.from(this).notify(intentAction, requestCode, notificationBuilder.build());

		final String message = getString(R.string.new_scan_message, storeName);
		Utils.getBus().post(new GcmNewScanEvent(message, content, 0L));
	}

	/**
	 * Shows free text from the Header and Message props, falling back to the app name when the
	 * header is empty or missing; unlike the scan and news handlers it checks no notification
	 * setting before posting.
	 */
	private void handleUserMessage(Map<String,String> props) {
		String title = props.get("Header");
		if (TextUtils.isEmpty(title))
			title = getString(R.string.app_name);
		final String message = props.get("Message");

		final Intent intent = Utils.getLaunchIntent(this);
		intent.putExtra("com.dranotro.android.USER_HEADER", title);
		intent.putExtra("com.dranotro.android.USER_MESSAGE", message);

		// The request code and notification id both come from the message text, so an identical
		// message replaces its earlier notification while different texts stack.
		final int requestCode = message.hashCode();
		final PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);

		final NotificationCompat.Builder notificationBuilder = Notifications.getBuilder(this, "com.dranotro.android.PUSH_SYSTEM");
		notificationBuilder.setContentTitle(title);
		notificationBuilder.setContentText(message);
		notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
		notificationBuilder.setContentIntent(pendingIntent);

		final String intentAction = "com.dranotro.android.USER_MESSAGE";
		NotificationManagerCompat.from(this).notify(intentAction, requestCode, notificationBuilder.build());
	}

	/**
	 * Refreshes the stored news and notifies about the first returned item only. The refresh runs
	 * even when news notifications are off; that setting only suppresses the notification.
	 * Exceptions propagate to onMessageReceived and are logged there.
	 */
	private void handleNews(PushAlert alert, Map<String,String> props) throws Exception {
		// The news arrives through the feed, newer than the newest one stored.
		final NewsItem[] news = DatabaseHelper._updateNews(this);
		if (news == null || news.length == 0 || !Notifications.isEnabled(this, "com.dranotro.android.PUSH_NEW_NEWS"))
			return;

		// The newest one opens as noticed through the push. NewsAdapter cancels the notification by
		// this tag and the news id once the news is shown.
		final NewsItem item = news[0];
		final Intent intent = Utils.getLaunchIntent(this);
		intent.putExtra("com.dranotro.android.START_FRAGMENT", NewsFragment.class.getName());
		intent.putExtra("com.dranotro.android.NEWS_ID", item.NewsId);
		intent.putExtra("com.dranotro.android.CUSTOM_ID", item.CustomId != null ? item.CustomId : 0L);
		intent.putExtra("com.dranotro.android.NEWS_NOTICED", true);

		// The news id, cast to int, is both the request code and the notification id under the
		// NEWS_ID tag.
		final int requestCode = (int) item.NewsId;
		final PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);

		final NotificationCompat.Builder notificationBuilder = Notifications.getBuilder(this, "com.dranotro.android.PUSH_NEW_NEWS");
		// A non-empty pushed alert overrides the item's own title and message; an empty one falls
		// back to the item.
		notificationBuilder.setContentTitle(alert.isEmpty() ? item.Title : alert.Title);
		notificationBuilder.setContentText(alert.isEmpty() ? item.Message : alert.Body);
		notificationBuilder.setContentIntent(pendingIntent);

		NotificationManagerCompat.from(this).notify("com.dranotro.android.NEWS_ID", requestCode, notificationBuilder.build());
	}

	/**
	 * Fetches the balance transaction named by the push, stores it in history and notifies with an
	 * intent that highlights the new row in TransactionsFragment. A missing or non-numeric
	 * BalanceTransactionId makes parseLong throw, which onMessageReceived logs without queueing.
	 */
	private void handleBalanceTransaction(Map<String,String> props) {
		final long id = Long.parseLong(props.get("BalanceTransactionId"));

		// With new-scan notifications off, the id is queued under BALANCE_TRANSACTIONS and nothing
		// is fetched now.
		if (!Notifications.isEnabled(this, "com.dranotro.android.PUSH_NEW_SCAN")) {
			QueueHelper.insert(this, "BALANCE_TRANSACTIONS", null, id);
			return;
		}

		try {
			final DranotroScan dranotroScan = Api.unwrap(Utils.getApi(this).getBalanceTransactions(id));

			final long rowId = HistoryHelper.insert(this, dranotroScan);

			final Intent intent = Utils.getLaunchIntent(this);
			intent.putExtra("com.dranotro.android.START_FRAGMENT", TransactionsFragment.class.getName());
			intent.putExtra("com.dranotro.android.HIGHLIGHT_ID", rowId);

			final int requestCode = (int) rowId;
			final PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);

			// Joins the transaction's type text and the formatted amount in parentheses with the
			// space_s resource; the same text becomes the bus event's message.
			final String transactionMessage = getString(R.string.space_s, dranotroScan.BalanceTransaction.getTypeString(this),
					"(" + Utils.formatCurrency(dranotroScan.Amount) + ")");

			final NotificationCompat.Builder builder = Notifications.getBuilder(this, "com.dranotro.android.PUSH_NEW_SCAN");
			builder.setContentTitle(getString(R.string.new_scan_title));
			builder.setContentText(transactionMessage);
			builder.setContentIntent(pendingIntent);

			NotificationManagerCompat.from(this).notify("com.dranotro.android.DRANOTRO_SCAN_ID", requestCode, builder.build());

			Utils.getBus().post(new GcmNewScanEvent(transactionMessage, null, rowId));
		} catch (APIException e) {
			L.e("Could not GET BalanceTransactions", e);
			if (e.isRecoverable())
				QueueHelper.insert(this, "BALANCE_TRANSACTIONS", null, id);
		} catch (NetworkException e) {
			L.e("Could not GET BalanceTransactions", e);
			QueueHelper.insert(this, "BALANCE_TRANSACTIONS", null, id);
		} catch (BackendException e) {
			L.e("Could not GET BalanceTransactions", e);
		}
	}
}
