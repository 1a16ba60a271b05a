/*
 * On the IntentService worker thread, sends a heartbeat ping for one payment every five seconds
 * while the screen is on and an app activity is resumed, with foreground state tracked by a
 * lifecycle listener. Three checks in a row that fail, through screen off, app in background or
 * network errors, end with a timeout error, while a backend error ends at once with a cancellation
 * error. Both cases open PaymentOverviewActivity with that error id. onDestroy sets a flag that
 * the loop checks after each sleep.
 */
package com.dranotro.android.payment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;

import com.dranotro.android.R;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.NetworkException;
import com.dranotro.android.utils.backend.DranotroAPI;
import com.dranotro.android.utils.backend.retrofit.Api;

import java.util.concurrent.TimeUnit;

public class PaymentHeartbeatService extends IntentService {

  public static final String KEY_PAYMENT_ID = "com.dranotro.android.PAYMENT_ID";
  private static final long sDelayCheck = TimeUnit.SECONDS.toMillis(5);
  private static final int sMaxFailures = 3;

  /**
   * Volatile because onDestroy writes it on the main thread while the worker loop reads it.
   */
  private volatile boolean mDestroyed;
  private PaymentLifecycleListener mLifecycleListener;

  public PaymentHeartbeatService() {
    super("PaymentHeartbeatService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // Removes a listener left from an earlier intent, so only one stays registered.
    if (mLifecycleListener != null)
      getApplication().unregisterActivityLifecycleCallbacks(mLifecycleListener);
    mLifecycleListener = new PaymentLifecycleListener();
    getApplication().registerActivityLifecycleCallbacks(mLifecycleListener);

    String paymentId = intent.getStringExtra(KEY_PAYMENT_ID);
    DranotroAPI api = Utils.getApi(this);

    heartbeat:
    while (true) {
      // Stays the timeout message unless a backend error replaces it.
      int errorResId = R.string.payment_failure_timeout;
      for (int i = 0; i < sMaxFailures; i++) {
        SystemClock.sleep(sDelayCheck);
        if (mDestroyed)
          return;

        // Counts as a failure without sending a ping.
        if (!isScreenOn() || !isAppInForeground()) {
          L.e("Failure++: Left screen");
          continue;
        }

        try {
          Api.unwrap(api.postPingPayment(paymentId));
          // Heartbeat accepted, start counting failures anew
          continue heartbeat;
        } catch (NetworkException e) {
          L.e("Failure++: Could not send Heartbeat", e);
        } catch (BackendException e) {
          L.e("Unexpected failure", e);
          errorResId = R.string.payment_failure_cancellation;
          break;
        }
      }

      // Reached after three failed checks, e.g. 15 seconds with the screen off, or right after one
      // backend error.
      Intent stop = new Intent(this, PaymentOverviewActivity.class)
          .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
          .putExtra("com.dranotro.android.ERROR_RES_ID", errorResId);
      startActivity(stop);
      return;
    }
  }

  @Override
  public void onDestroy() {
    getApplication().unregisterActivityLifecycleCallbacks(mLifecycleListener);
    mLifecycleListener = null;

    mDestroyed = true;
    super.onDestroy();
  }

  @TargetApi(20)
  private boolean isScreenOn() {
    // isInteractive is used from API 20 on, isScreenOn before that.
    PowerManager powerManager = (PowerManager) Utils.getService(this, POWER_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
      return powerManager.isInteractive();
    else
      return powerManager.isScreenOn();
  }

  private boolean isAppInForeground() {
    // Read into a local once, since onDestroy may null the field on another thread.
    PaymentLifecycleListener listener = mLifecycleListener;
    return listener != null && listener.isAppInForeground();
  }

  private static class PaymentLifecycleListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Starts false, so checks made before any activity resumes count as failures, and it is
     * cleared on every pause.
     */
    private volatile boolean mInForeground;

    PaymentLifecycleListener() {
      // Only created here
    }

    public boolean isAppInForeground() {
      return mInForeground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
      mInForeground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
      mInForeground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
  }
}
