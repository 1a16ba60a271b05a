/*
 * Runs named data-sync tasks on the IntentService worker thread, one intent per task, dispatching
 * each to a DatabaseHelper routine. Volatiles, Master and Bootstrap form nested levels: a higher
 * level also performs the lower ones' updates. mHighestLevel records the highest level done, so a
 * later request at or below it is skipped. Backend failures are logged and do not stop later
 * intents.
 */
package com.dranotro.android.content;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dranotro.android.utils.L;
import com.dranotro.android.utils.backend.BackendException;

public class AsyncService extends IntentService {

	public static final String EXTRA_TASK = "com.dranotro.android.TASK";

	/**
	 * Ordered so that a larger value covers all the work of a smaller one.
	 */
	private static final int LEVEL_NONE = 0;
	private static final int LEVEL_VOLATILES = 1;
	private static final int LEVEL_MASTER = 2;
	private static final int LEVEL_BOOTSTRAP = 3;

	public static final String VOLATILES = "Volatiles";
	public static final String MASTER = "Master";
	public static final String ME = "Me";
	public static final String BOOTSTRAP = "Bootstrap";
	public static final String SCANS = "Scans";
	public static final String TRANSACTIONS = "Transactions";
	public static final String NEWS = "News";

	/**
	 * Instance state that lasts only as long as this service instance; IntentService stops itself
	 * once its queue empties, so a later start begins again at LEVEL_NONE.
	 */
	private int mHighestLevel = LEVEL_NONE;

	/**
	 * Each task is sent as its own intent and queued in the order given.
	 */
	public static void async(Context context, String... tasks) {
		for (String task : tasks) {
			Intent intent = new Intent(context, AsyncService.class);
			intent.putExtra(EXTRA_TASK, task);
			context.startService(intent);
		}
	}

	public AsyncService() {
		super("AsyncService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String task = intent.getStringExtra(EXTRA_TASK);
		if (mHighestLevel > LEVEL_NONE) {
			L.d("AsyncService: " + task + " (HighestLevel " + mHighestLevel + ")");
		} else {
			L.d("AsyncService: " + task);
		}

		try {
			switch (task) {
				case MASTER:
					// Example: with Bootstrap and then Master queued in one run, Bootstrap sets
					// the level to 3, so Master (2) is skipped.
					if (mHighestLevel < LEVEL_MASTER) {
						DatabaseHelper._updateDatabase(this);
						DatabaseHelper._updateVolatileFields(this);
						mHighestLevel = LEVEL_MASTER;
					} else {
						L.e("AsyncService: Skip redundant Master call");
					}
					break;
				case BOOTSTRAP:
					if (mHighestLevel < LEVEL_BOOTSTRAP) {
						DatabaseHelper._bootstrapDatabase(this);
						DatabaseHelper._updateDatabase(this);
						DatabaseHelper._updateVolatileFields(this);
						mHighestLevel = LEVEL_BOOTSTRAP;
					} else {
						L.e("AsyncService: Skip redundant Bootstrap call");
					}
					break;
				case VOLATILES:
					if (mHighestLevel < LEVEL_VOLATILES) {
						DatabaseHelper._updateVolatileFields(this);
						mHighestLevel = LEVEL_VOLATILES;
					} else {
						L.e("AsyncService: Skip redundant Volatiles call");
					}
					break;
				case SCANS:
					DatabaseHelper._updateScans(this);
					break;
				case ME:
					DatabaseHelper._syncMe(this);
					break;
				case TRANSACTIONS:
					DatabaseHelper._updateTransactions(this);
					break;
				case NEWS:
					DatabaseHelper._updateNews(this);
					break;
				default:
					L.e("AsyncService: Unrecognized task found: " + task);
			}
		} catch (BackendException e) {
			L.e("AsyncService: Error occurred", e);
		}
	}
}
