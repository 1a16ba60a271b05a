/*
 * Application entry point that, on each process start, initialises time-zone data, crash
 * reporting, logging, the database, notification channels, image loading, push and backend tokens,
 * shortcuts and geofences, then runs data migrations and schedules a repeating daily background
 * task. It subscribes itself to the event bus so database update events restart geofences.
 * Subclasses can override the protected hooks; the default-value and strict-mode hooks are empty
 * here.
 */
package com.dranotro.android;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.dranotro.android.content.AsyncService;
import com.dranotro.android.content.DatabaseCompat;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Notifications;
import com.dranotro.android.utils.Shortcuts;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.gms.GcmUtils;
import com.dranotro.android.utils.gms.Geofences;
import com.dranotro.android.utils.otto.DatabaseUpdateEvent;
import com.dranotro.android.utils.parceler.DateConverter;
import com.dranotro.android.utils.parceler.LocalDateConverter;
import com.dranotro.android.utils.parceler.LocalTimeConverter;
import com.squareup.otto.Subscribe;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcel;
import org.parceler.ParcelClass;
import org.parceler.ParcelClasses;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

/**
 * Registers Parceler converters so Date, LocalTime and LocalDate values can be written into
 * parcels, although those types carry no Parcel annotation of their own.
 */
@ParcelClasses({
    @ParcelClass(value = Date.class, annotation = @Parcel(converter = DateConverter.class)),
    @ParcelClass(value = LocalTime.class, annotation = @Parcel(converter = LocalTimeConverter.class)),
    @ParcelClass(value = LocalDate.class, annotation = @Parcel(converter = LocalDateConverter.class))
})
public class DranotroApp extends MultiDexApplication {

  private static final String KEY_INITIALIZED = "com.dranotro.android.DEBUG_INITIALIZED";

  // Casts the application context, so this throws ClassCastException if the running application is
  // not a DranotroApp.
  public static DranotroApp from(Context context) {
    return (DranotroApp) context.getApplicationContext();
  }

  @Override public void onCreate() {
    super.onCreate();

    initDefaultValues();
    // Time-zone data is initialised before the later start-up steps so code using LocalDate or
    // LocalTime there can rely on it.
    AndroidThreeTen.init(this);

    initStrictMode();

    initBasics();
    // Migrations run after initBasics because the database is set up there.
    performMigrations();
    setupDailyUpdate();
  }

  protected void initBasics() {
    Fabric.with(this, new Crashlytics.Builder()
        .core(new CrashlyticsCore.Builder()
            .disabled(false)
            .build())
        .build());

    L.init(this);
    DatabaseHelper.setupDatabase(this);
    Notifications.createChannels(this);
    Utils.setPicassoInstance(this);
    GcmUtils.postPushToken(this, false);
    Utils.getBackend(this).ensureShortToken();
    Utils.getBus().register(this);
    Shortcuts.updateShortcuts(this);
    Geofences.restart(this);
  }

  /**
   * Here we should handle data migrations.
   */
  protected void performMigrations() {
    DatabaseCompat.migrateMaster(this);
    DatabaseCompat.migrateHistory(this);
  }

  /**
   * Schedule daily job for update.
   */
  protected void setupDailyUpdate() {
    Intent intent = new Intent(this, AsyncService.class);
    intent.putExtra("com.dranotro.android.TASK", "Master");

    // The same request code and service intent give the same PendingIntent on every start, so the
    // cancel below removes an alarm set by an earlier launch.
    PendingIntent javaIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    // Tomorrow at 03:00:00.000 local time, whatever the current hour.
    Calendar time = Calendar.getInstance();
    time.set(Calendar.HOUR_OF_DAY, 3);
    time.set(Calendar.MINUTE, 0);
    time.set(Calendar.SECOND, 0);
    time.set(Calendar.MILLISECOND, 0);
    time.add(Calendar.DAY_OF_YEAR, 1); // next day

    // nextInt(240) - 120 gives an offset from -120 to +119 minutes; a draw of 30 gives -90, moving
    // the first run to 01:30 tomorrow.
    long millis = time.getTimeInMillis();
    // spread the start by up to two hours in either direction
    millis += TimeUnit.MINUTES.toMillis(new Random().nextInt(240) - 120);

    L.d("Schedule first daily update at: " + new Date(millis));

    AlarmManager manager = (AlarmManager) Utils.getService(this, Context.ALARM_SERVICE);
    manager.cancel(javaIntent);
    // RTC does not wake a sleeping device, so a run can be delayed until the device next wakes.
    manager.setRepeating(AlarmManager.RTC, millis, AlarmManager.INTERVAL_DAY, javaIntent);
  }

  @Subscribe
  public void updateDatabase(DatabaseUpdateEvent event) {
    Geofences.restart(this);
  }

  // Empty hook that runs before every other start-up step.
  protected void initDefaultValues() {
  }

  @TargetApi(Build.VERSION_CODES.M)
  protected void initStrictMode() {
  }
}
