/*
 * Sends queued backend requests, one per GcmNetworkManager task, and keeps the local scan table in
 * step with the replies. onRunTask reads the queue row named by the task's id extra from
 * QueueProvider and passes its type, content, reference id and authorization to handleSingle. A
 * true result deletes the row and reports success; a false one leaves the row and asks for a
 * reschedule. handleSingle switches on the type string, parses the stored content with the Lexi
 * Moshi adapters, makes one API call, and for barcode scans and payment confirmations rewrites the
 * matching local scan row. Each caught exception type decides whether the entry is kept for a
 * retry or dropped.
 */
package com.dranotro.android.content;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;
import com.dranotro.android.R;
import com.dranotro.android.payment.PaymentUtils;
import com.dranotro.android.qnipser.RedemptionActivity;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Notifications;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.APIException;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.BackendUtils;
import com.dranotro.android.utils.backend.NetworkException;
import com.dranotro.android.utils.backend.DranotroAPI;
import com.dranotro.android.utils.backend.content.AnswerResponse;
import com.dranotro.android.utils.backend.content.BarcodeScan;
import com.dranotro.android.utils.backend.content.Callback;
import com.dranotro.android.utils.backend.content.ExternalScanRequest;
import com.dranotro.android.utils.backend.content.Image;
import com.dranotro.android.utils.backend.content.PaymentGrants;
import com.dranotro.android.utils.backend.content.PaymentOptions;
import com.dranotro.android.utils.backend.content.PaymentResponse;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.moshi.Lexi;
import com.squareup.moshi.JsonAdapter;

import java.io.File;
import java.util.List;
import java.util.Map;

public class QueueTaskService extends GcmTaskService
{
	@Override
	public void onInitializeTasks()
	{
		// GcmNetworkManager calls this when its scheduled tasks have been cleared, such as after
		// an app or Play services update, so the queued work has to be handed back to it here.
		QueueHelper.insertGcmTasks(this, null, null);
	}


	@Override
	public int onRunTask(TaskParams params)
	{
		// A missing extra yields 0, which then goes through the same lookup as any other id.
		long _id = params.getExtras().getLong("com.dranotro.android.QUEUE_ID", 0);
		String[] selectionArgs = { String.valueOf(_id) };

		Cursor c = getContentResolver().query(QueueProvider.CONTENT_URI, null, "_id = ?", selectionArgs, null);
		// A null cursor or a missing row returns RESULT_FAILURE, which GcmNetworkManager does not
		// retry, so a task whose row is already gone simply ends.
		if (c == null)
		{
			L.d("GCMNetworkManager – onRunTask: FAILURE (cursor null) " + _id);
			return GcmNetworkManager.RESULT_FAILURE;
		}
		else if (!c.moveToFirst())
		{
			L.d("GCMNetworkManager – onRunTask: FAILURE (cursor empty) " + _id);
			c.close();
			return GcmNetworkManager.RESULT_FAILURE;
		}

		// get data
		String type = c.getString(c.getColumnIndex("type"));
		String content = c.getString(c.getColumnIndex("content"));
		long reference_id = c.getLong(c.getColumnIndex("reference_id"));
		String auth = c.getString(c.getColumnIndex("authorization"));

		// The cursor is closed before the network call so it is not held open for the length of
		// the request.
		c.close(); c = null;

		boolean success = handleSingle(type, content, reference_id, auth);
		L.d("GCMNetworkManager – onRunTask: " + (success ? "SUCCESS " : "RESCHEDULE ") + _id + " " + type);

		if (success)
		{
			// remove from queue
			getContentResolver().delete(QueueProvider.CONTENT_URI, "_id = ?", selectionArgs);
			return GcmNetworkManager.RESULT_SUCCESS;
		}

		// RESULT_RESCHEDULE keeps the row and lets GcmNetworkManager run this task again later.
		return GcmNetworkManager.RESULT_RESCHEDULE;
	}

	/**
	 * Returns true when the entry should leave the queue: it was sent, or it failed in a way a
	 * retry will not help. Returns false to keep it. A type that matches no case falls out of the
	 * switch and returns true, so the entry is dropped.
	 */
	private boolean handleSingle(String type, String content, long reference_id, String auth)
	{
		DranotroAPI api = Utils.getApi(this);
		Database dbHelper = Database.getInstance(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try
		{
			switch (type)
			{
				case "NEW_BARCODE_SCAN":
				{
					BarcodeScan response;

					// Content starting with '[' is a JSON int array; anything else is sent as the
					// raw string. Empty content throws in charAt, lands in the generic catch and
					// is kept.
					if (content.charAt(0) == '[')
					{
						int[] array = (int[]) Lexi.Moshi.adapter(Lexi.intArray).fromJson(content);
						response = Api.unwrap(api.postNewBarcodeScan(array, auth));
					}
					else
					{
						response = Api.unwrap(api.postNewBarcodeScan(content, auth));
					}

					// handle requests
					DatabaseHelper.postBarcodeScanHandling(this, response);

					// payment cancellation
					PaymentOptions paymentOptions = response.PaymentOptions;
					// When the reply carries a payment id, that payment is cancelled. If the scan
					// is also final, the local row is deleted and the early return skips the
					// update and the notification below.
					if (paymentOptions != null)
					{
						String id = paymentOptions.DranotroPaymentId;
						if (!TextUtils.isEmpty(id))
						{
							PaymentUtils.cancelPayment(this, id);

							if (response.IsFinal)
							{
								if (reference_id > 0)
									DatabaseHelper.deleteDranotroScan(db, reference_id);
								return true;
							}
						}
					}

					// update local scan
					if (reference_id > 0)
					{
						ContentValues values = new ContentValues();
						values.put("type", 1);
						values.put("barcode_submission_id", response.BarcodeSubmissionId);
						values.put("lp_name", response.LoyaltyProgramName);
						values.put("picture_url", response.PictureUrl);
						values.put("is_promo", response.IsPromo);

						JsonAdapter<BarcodeScan> adapter = Lexi.Moshi.adapter(BarcodeScan.class);
						// The whole reply is stored as JSON so appendGrantsToScan can later read
						// it back and extend it.
						values.put("scan_result", adapter.toJson(response));

						DatabaseHelper.updateDranotroScan(db, reference_id, values);
						showNotification(reference_id);
					}
					break;
				}

				case "NEW_ANSWERS":
				{
					AnswerResponse response = Lexi.Moshi.adapter(AnswerResponse.class).fromJson(content);
					Api.unwrap(api.postNewAnswers(response, auth));
					break;
				}

				case "NEW_CALLBACK_REQUEST":
				{
					Callback response = Lexi.Moshi.adapter(Callback.class).fromJson(content);
					Api.unwrap(api.getNewCallbackRequest(response.BarcodeSubmissionId, response.Email, response.Telefon, auth));
					break;
				}

				case "PAYMENT_CONFIRMATION":
				{
					// send confirmation
					PaymentResponse response = Lexi.Moshi.adapter(PaymentResponse.class).fromJson(content);
					// The grants returned by the backend are merged into the stored scan result
					// below, if a row is attached.
					PaymentGrants grants = Api.unwrap(api.postPaymentResponse(response.PaymentId, response, auth));

					// refresh volatiles
					AsyncService.async(this, "Volatiles", "Me");

					// update local scan result (if available)
					if (reference_id > 0)
						appendGrantsToScan(reference_id, grants);
					break;
				}

				case "PAYMENT_CANCELLATION":
				{
					Api.unwrap(api.postPaymentCancellation(content, auth));
					break;
				}

				case "EXTERNAL_SCANS":
				{
					ExternalScanRequest[] response = (ExternalScanRequest[]) Lexi.Moshi.adapter(Lexi.ExternalScanRequestArray).fromJson(content);
					Api.unwrap(api.postExternalScans(response, auth));
					break;
				}

				case "PUSH_TOKEN":
				{
					Api.unwrap(api.postPushToken(content, auth));
					break;
				}

				case "NEWS_NOTICED":
				{
					// Content is "id" or "id,extra". For example, "12,abc" sends ("12", "abc") and
					// "12" sends ("12", null). Parts after the second comma are ignored.
					String[] arr = content.split(",");
					if (arr.length > 1)
					{
						Api.unwrap(api.postNewsNoticed(arr[0], arr[1], auth));
					}
					else
					{
						Api.unwrap(api.postNewsNoticed(arr[0], null, auth));
					}
					break;
				}

				case "NEWS_OPENED":
				{
					String[] arr = content.split(",");
					if (arr.length > 1)
					{
						Api.unwrap(api.postNewsOpened(arr[0], arr[1], auth));
					}
					else
					{
						Api.unwrap(api.postNewsOpened(arr[0], null, auth));
					}
					break;
				}

				case "NEWS_RECEIVED":
				{
					// '[' means a JSON list of longs; otherwise the content is a map from long to
					// list of long.
					if (content.charAt(0) == '[')
					{
						List array = (List) Lexi.Moshi.adapter(Lexi.ListLong).fromJson(content);
						Api.unwrap(api.postNewsReceived(array, auth));
					}
					else
					{
						Map map = (Map) Lexi.Moshi.adapter(Lexi.MapLongListLong).fromJson(content);
						Api.unwrap(api.postNewsReceived(map, auth));
					}
					break;
				}

				case "QUESTION_IMAGE_POST":
				{
					Image response = Lexi.Moshi.adapter(Image.class).fromJson(content);

					// The image is read from the app's private files directory. If it is missing
					// or ProductId is null, nothing is sent, yet the case still returns true and
					// the entry is removed.
					File file = getFileStreamPath(response.Filename);
					if (file.exists() && response.ProductId != null)
					{
						Api.unwrap(api.postSurveyImage(response.Guid, response.QuestionId, response.ProductId, response.Filename, BackendUtils.wrap(file), auth));
					}
					break;
				}

				case "QUESTION_IMAGE_DELETE":
				{
					Image response = Lexi.Moshi.adapter(Image.class).fromJson(content);
					Api.unwrap(api.deleteSurveyImage(response.Guid, response.QuestionId, response.ProductId, response.Filename, auth));
					break;
				}

				case "BALANCE_TRANSACTIONS":
				{
					// sync history
					HistoryHelper.insert(this, Api.unwrap(api.getBalanceTransactions(reference_id)));
					break;
				}
			}

			return true;
		}
		catch (APIException e)
		{
			// Recoverable errors keep the entry. Any other API error removes it, and for a barcode
			// scan it also deletes the local row so no pending scan is left behind.
			if (e.isRecoverable())
			{
				L.e("Queue: APIException -> Keep", e);
			}
			else
			{
				L.e("Queue: APIException -> Remove", e);

				if (type.equals("NEW_BARCODE_SCAN") && reference_id > 0)
					DatabaseHelper.deleteDranotroScan(db, reference_id);
			}

			return e.isRecoverable() ? false : true;
		}
		catch (NetworkException e)
		{
			L.e("Queue: NetworkException -> Keep", e);
			return false;
		}
		catch (BackendException e)
		{
			L.e("Queue: BackendException -> Remove", e);

			// Backend errors drop the entry and, for barcode scans, the local row as well.
			if (type.equals("NEW_BARCODE_SCAN") && reference_id > 0)
				DatabaseHelper.deleteDranotroScan(db, reference_id);
			return true;
		}
		catch (Exception e)
		{
			// Anything else, including JSON parse errors or a null field, keeps the entry, so the
			// same row is tried again on the next run.
			L.e("Queue: Unexpected Exception -> Keep", e);
			return false;
		}
	}

	/**
	 * Adds the new loyalty points and redeemed coupons from grants to the BarcodeScan JSON stored
	 * in scan_result and writes it back. Null grants or a missing row leave everything unchanged.
	 */
	private void appendGrantsToScan(long scan_id, PaymentGrants grants)
	{
		if (grants == null)
			return;

		Database dbHelper = Database.getInstance(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM qnipsscans WHERE _id = ?", new String[] { String.valueOf(scan_id) });

		try
		{
			if (c.moveToFirst())
			{
				// get scan data
				JsonAdapter<BarcodeScan> adapter = Lexi.Moshi.adapter(BarcodeScan.class);
				BarcodeScan response = Lexi.fromJson(adapter, c.getString(c.getColumnIndex("scan_result")));

				// append new data
				response.NewLoyaltyPoints.addAll(grants.NewLoyaltyPoints);
				response.RedeemedCoupons.addAll(grants.RedeemedCoupons);

				// update local data
				ContentValues values = new ContentValues();
				values.put("scan_result", adapter.toJson(response));
				DatabaseHelper.updateDranotroScan(db, scan_id, values);
			}
		}
		finally
		{
			if (c != null)
				c.close();
		}
	}


	private void showNotification(long scan_id)
	{
		// Nothing is shown when the new-scan notification setting is off.
		boolean enabled = Notifications.isEnabled(this, "com.dranotro.android.PUSH_NEW_SCAN");
		if (!enabled)
			return;

		Intent intent = new Intent(this, RedemptionActivity.class);
		intent.putExtra("com.dranotro.android.DRANOTRO_SCAN_ID", scan_id);

		// The launch intent sits below RedemptionActivity, so pressing Back from the scan returns
		// to the app's start screen.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addNextIntent(Utils.getLaunchIntent(this));
		stackBuilder.addNextIntent(intent);

		// The scan id, cast to int, is used as both the PendingIntent request code and the
		// notification id. Each scan therefore gets its own entry, and a second notification for
		// the same scan replaces the first.
		Integer _id = (int) scan_id;
		// FLAG_ONE_SHOT lets the PendingIntent be used only once.
		PendingIntent pendingIntent = stackBuilder.getPendingIntent(_id, PendingIntent.FLAG_ONE_SHOT);
		NotificationCompat.Builder mBuilder = Notifications.getBuilder(this, "com.dranotro.android.PUSH_NEW_SCAN");
		mBuilder.setContentTitle(getString(R.string.notification_qr_title));
		mBuilder.setContentText(getString(R.string.notification_qr_text));
		mBuilder.setContentIntent(pendingIntent);

		NotificationManagerCompat notifyMgr = NotificationManagerCompat.from(this);
		notifyMgr.notify("com.dranotro.android.DRANOTRO_SCAN_ID", _id, mBuilder.build());
	}
}
