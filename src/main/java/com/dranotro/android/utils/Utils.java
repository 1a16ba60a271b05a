package com.dranotro.android.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.net.ConnectivityManagerCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import com.dranotro.android.BuildConfig;
import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.developer.DeveloperUtils;
import com.dranotro.android.informations.LocationFragment;
import com.dranotro.android.utils.backend.BackendUtils;
import com.dranotro.android.utils.backend.DranotroAPI;
import com.dranotro.android.utils.backend.DranotroBackend;
import com.dranotro.android.utils.gms.GmsClient;
import com.dranotro.android.utils.picasso.PollexorRequestTransformer;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import okio.ByteString;

/**
 * Helper functions
 */
@SuppressWarnings("WeakerAccess")
public final class Utils {
    /** {@link android.app.Notification} ids */
    public static final int NOTIFICATION_ACCOUNT = 1;

    /** Request codes */
    public static final int REQUEST_CODE_GMS_CLIENT = 1;
    /**
     * Request codes must stay distinct from each other, because activity and permission results
     * are told apart only by this number. They also have to fit in the lower 16 bits when used
     * from support fragments. Notification ids are a separate namespace, so sharing the value 1
     * with NOTIFICATION_ACCOUNT is harmless.
     */
    public static final int REQUEST_CODE_IMAGE_CHOOSER = 2;
    public static final int REQUEST_CODE_REDEMPTION = 3;
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 4;
    public static final int REQUEST_CODE_PERMISSION_LOCATION = 5;
    public static final int REQUEST_CODE_ONBOARDING = 6;
    public static final int REQUEST_CODE_PIN = 7;
    public static final int REQUEST_CODE_GOOGLE_SIGN_IN = 8;
    public static final int REQUEST_CODE_UPDATES = 9;
    public static final int REQUEST_CODE_HINT_PROFILE_CLUB = 10;
    public static final int REQUEST_CODE_HINT_STORES = 11;
    public static final int REQUEST_CODE_NEWS = 12;
    public static final int REQUEST_CODE_PERMISSION_STORAGE = 13;

    /**
     * Bundle keys
     */
    public static final String KEY_SKIP_BACKEND_CALLS_UNTIL =
            "com.dranotro.android.SKIP_BACKEND_CALLS_UNTIL";
    public static final String KEY_BARCODE_SCAN = "com.dranotro.android.BARCODE_SCAN";
    public static final String KEY_TITLE = "com.dranotro.android.TITLE";
    public static final String KEY_SUBTITLE = "com.dranotro.android.SUBTITLE";
    public static final String KEY_STORE_ID = "com.dranotro.android.STORE_ID";
    public static final String KEY_LOCATION_ID = "com.dranotro.android.LOCATION_ID";
    public static final String KEY_URL = "com.dranotro.android.URL";
    public static final String KEY_SURVEY = "com.dranotro.android.SURVEY";
    public static final String KEY_TAG = "com.dranotro.android.TAG";
    public static final String KEY_NEXT_FRAGMENT = "com.dranotro.android.NEXT_FRAGMENT";
    public static final String KEY_RECIPE_CATEGORY = "com.dranotro.android.RECIPE_CATEGORY";
    public static final String KEY_RECIPE_BOOK = "com.dranotro.android.RECIPE_BOOK";
    public static final String KEY_OFFER_ID = "com.dranotro.android.OFFER_ID";
    public static final String KEY_COUPON_ID = "com.dranotro.android.COUPON_ID";
    public static final String KEY_BONUS_LEVEL_ID = "com.dranotro.android.BONUS_LEVEL_ID";
    public static final String KEY_PRODUCT_ID = "com.dranotro.android.PRODUCT_ID";
    public static final String KEY_MENU_PRODUCT = "com.dranotro.android.MENU_PRODUCT";
    public static final String KEY_MENU_CATEGORY = "com.dranotro.android.MENU_CATEGORY";
    public static final String KEY_MENU_RESPONSE = "com.dranotro.android.MENU_RESPONSE";
    public static final String KEY_STORE_HINT_DIALOG = "com.dranotro.android.STORE_HINT_DIALOG";
    public static final String KEY_OFFER_ACTIVATABLE_DIALOG = "com.dranotro.android.OFFER_ACTIVATABLE_DIALOG";
    public static final String KEY_LAST_AUTHORIZATION = "com.dranotro.android.LAST_AUTHORIZATION";
    public static final String KEY_BANK_INFO = "com.dranotro.android.BANK_INFO";
    public static final String KEY_LAST_DELIVERY_LOCATION_ID = "com.dranotro.android.LAST_DELIVERY_LOCATION_ID";
    public static final String KEY_INVITE_TOKEN = "com.dranotro.android.INVITE_TOKEN";
    public static final String KEY_TIMESTAMP = "com.dranotro.android.TIMESTAMP";
    public static final String KEY_MENU_ID = "com.dranotro.android.MENU_ID";
    public static final String KEY_NEWS_ID = "com.dranotro.android.NEWS_ID";
    public static final String KEY_GLOBAL_MENU_STORE_ID = "com.dranotro.android.GLOBAL_MENU_STORE_ID";
    public static final String KEY_GLOBAL_MENU_ID = "com.dranotro.android.GLOBAL_MENU_ID";
    public static final String KEY_NEWS_NOTICED = "com.dranotro.android.NEWS_NOTICED";
    public static final String KEY_LOCATION_NAME = "com.dranotro.android.LOCATION_NAME";
    public static final String KEY_LOCATION_LAT = "com.dranotro.android.LOCATION_LAT";
    public static final String KEY_LOCATION_LNG = "com.dranotro.android.LOCATION_LNG";
    public static final String KEY_HOME_AS_BACK = "com.dranotro.android.HOME_AS_BACK";
    public static final String KEY_CASHBACK_AMOUNT = "com.dranotro.android.CASHBACK_AMOUNT";
    public static final String KEY_SHOP = "com.dranotro.android.SHOP";
    public static final String KEY_PIN_ERROR_COUNT = "com.dranotro.android.PIN_ERROR_COUNT";
    public static final String KEY_PIN_MD5 = "com.dranotro.android.PIN_MD5";
    public static final String KEY_NUM_ANSWERS = "com.dranotro.android.NUM_ANSWERS";
    public static final String KEY_QUEUE_ID = "com.dranotro.android.QUEUE_ID";
    public static final String KEY_PERFORM_PAYOUT = "com.dranotro.android.PERFORM_PAYOUT";
    public static final String KEY_INSTALL_REFERRER = "com.dranotro.android.INSTALL_REFERRER";
    public static final String KEY_PREORDER = "com.dranotro.android.PREORDER";
    public static final String KEY_RECIPE = "com.dranotro.android.RECIPE";
    public static final String KEY_PAYPAL_ENVIRONMENT = "com.dranotro.android.PAYPAL_ENVIRONMENT";
    public static final String KEY_GCM_TOKEN = "com.dranotro.android.GCM_TOKEN";
    public static final String KEY_UPLOAD_WITH_MOBILE = "com.dranotro.android.UPLOAD_WITH_MOBILE";
    public static final String KEY_LOCATION_STATIC = "com.dranotro.android.LOCATION_STATIC";
    public static final String KEY_QUALITY_MANAGEMENT = "com.dranotro.android.QUALITY_MANAGEMENT";
    public static final String KEY_DRANOTRO_SCAN_ID = "com.dranotro.android.DRANOTRO_SCAN_ID";
    /**
     * The key name depends on the build flag, so the two setups keep separate stored values.
     * Changing either string makes existing installs read the flag as unset.
     */
    public static final String KEY_ONBOARDED = Setup.IS_TND ? "com.dranotro.android.ONBOARDED_V2" : "com.dranotro.android.ONBOARDED";
    /**
     * The version text is part of the key itself. A different suffix is a different preference,
     * and any value stored under the old key is ignored.
     */
    public static final String KEY_UPDATE = "com.dranotro.android.UPDATE_3.1.7";

    /** Minimum length for a phone number */
    private static final int MIN_PHONE_NUMBER_LENGTH = 8;

    /** Singletons */
    private static final Object BACKEND_LOCK = new Object();
    private static final Object GMS_CLIENT_LOCK = new Object();
    private static final Object PICASSO_LOCK = new Object();
    @SuppressLint("StaticFieldLeak")
    private static DranotroBackend sBackendInstance = null;
    @SuppressLint("StaticFieldLeak")
    private static GmsClient sGmsClientInstance = null;
    private static Downloader sPicassoDownloaderInstance = null;
    @SuppressLint("StaticFieldLeak")
    private static Picasso sThumborInstance = null;

    /** Menu items whose icons are not tinted */
    private static final int[] COLORED_MENU_ITEM_IDS = new int[] {
            R.id.menu_favorite
    };

    /** Global {@link Bus} */
    private static final Bus sBusInstance = new Bus(ThreadEnforcer.ANY);

    /** Decimal formatter */
    private static final NumberFormat sDecimalFormatter = new DecimalFormat("#.##");

    /** Currency formatter */
    private static final NumberFormat sCurrentyFormatter = NumberFormat.getCurrencyInstance(Locale.GERMANY);

    /**
     * Default constructor<br>
     */
    private Utils() {
    }

    /**
     * Get the backend instance
     *
     * @param context
     *        The context to use
     * @return The backend instance
     */
    @NonNull
    public static DranotroBackend getBackend(@NonNull Context context) {
        // Only the application context is stored, so the static instance never holds an activity.
        // The lock makes concurrent first calls share one instance.
        synchronized (BACKEND_LOCK) {
            if (sBackendInstance == null) {
                sBackendInstance = new DranotroBackend(context.getApplicationContext());
            }

            return sBackendInstance;
        }
    }

    /**
     * Get the API instance
     *
     * @param context
     *        The context to use
     * @return The API instance
     */
    @NonNull
    public static DranotroAPI getApi(@NonNull Context context) {
        return getBackend(context).getApi();
    }

    /**
     * Get the tolerant API instance
     *
     * @param context
     *        The context to use
     * @return The tolerant API instance
     */
    @NonNull
    public static DranotroAPI getApiTolerant(@NonNull Context context) {
        return getBackend(context).getApiTolerant();
    }

    /**
     * Get the Google Play Services client instance
     *
     * @param context
     *        The context to use
     * @return The Google Play Services client instance
     */
    @NonNull
    public static GmsClient getGmsClient(@NonNull Context context) {
        // Same pattern as the backend: one instance per process, built from the application
        // context.
        synchronized (GMS_CLIENT_LOCK) {
            if (sGmsClientInstance == null) {
                sGmsClientInstance = new GmsClient(context.getApplicationContext());
            }

            return sGmsClientInstance;
        }
    }

    /**
     * Get the global event bus
     *
     * @return The global event bus
     */
    @NonNull
    public static Bus getBus() {
        return sBusInstance;
    }

    /**
     * Get the preferences with the default name
     *
     * @param context
     *        The {@link Context} to use
     * @return The preferences
     */
    @NonNull
    public static SharedPreferences getPreferences(@NonNull Context context) {
        // The file name becomes "<package>_preferences", the same name the platform uses for the
        // default shared preferences.
        return getPreferences(context, "preferences");
    }

    /**
     * Get the preferences with a custom name
     *
     * @param context
     *        The {@link Context} to use
     * @param name
     *        The name of the preferences
     * @return The preferences
     */
    @NonNull
    public static SharedPreferences getPreferences(@NonNull Context context, String name) {
        return context.getSharedPreferences(context.getPackageName() + "_" + name, Context.MODE_PRIVATE);
    }

    /**
     * Get a system service
     *
     * @param context
     *        The context to use
     * @param name
     *        The name of the service
     * @param <T>
     *        The data type of the service
     * @return The system service
     */
    @SuppressWarnings({ "WrongConstant", "unchecked" })
    public static <T> T getService(@NonNull Context context, String name) {
        // The cast is unchecked. A wrong T fails with a ClassCastException at the caller's
        // assignment, not here.
        return (T) context.getSystemService(name);
    }

    /**
     * Convert density-independent pixels to real pixels
     *
     * @param context
     *        The {@link Context} to use
     * @param dp
     *        The dp value
     * @return The pixel value
     */
    public static int dipToPx(@NonNull Context context, float dp) {
        // With a density of 2.0, 12.3 dp becomes round(24.6) = 25 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Check whether backend calls should be skipped
     *
     * @param arguments
     *        The arguments
     * @return {@code true} if backend calls should be skipped
     */
    public static boolean shouldSkipBackendCalls(@Nullable Bundle arguments) {
        // The stored value is an epoch time in milliseconds. Backend calls are skipped only while
        // the current time is before it; a null bundle or a missing key means no skipping.
        return arguments != null && arguments.containsKey(KEY_SKIP_BACKEND_CALLS_UNTIL) && arguments.getLong(KEY_SKIP_BACKEND_CALLS_UNTIL) > System.currentTimeMillis();
    }

    /**
     * Check whether an e-mail address is valid
     *
     * @param address
     *        The e-mail address
     * @return {@code true} if the e-mail address is valid
     */
    public static boolean isValidEMailAddress(@Nullable CharSequence address) {
        return address != null && Patterns.EMAIL_ADDRESS.matcher(address).matches();
    }

    /**
     * Check whether a phone number is valid
     *
     * @param number
     *        The phone number
     * @return {@code true} if the phone number is valid
     */
    public static boolean isValidPhoneNumber(@NonNull String number) {
        // Patterns.PHONE also accepts very short strings, hence the length check. The length
        // includes separators, so "123-4567" (8 characters) passes it.
        return number.length() >= MIN_PHONE_NUMBER_LENGTH && Patterns.PHONE.matcher(number).matches();
    }

    /**
     * Format a partial distance after converting it to km
     *
     * @param distance
     *        The partial distance
     * @return The formatted distance
     */
    public static String formatPartialDistance(double distance) {
        return formatDistance(DatabaseHelper.convertPartialDistanceToKm(distance));
    }

    /**
     * Format a distance
     *
     * @param distance
     *        The distance (in km)
     * @return The formatted distance
     */
    public static String formatDistance(double distance) {
        // Distances are always rounded down, never up. Below 100 m the steps are 10 m: 0.057 km
        // gives floor(5.7) * 10 = 50 m.
        if (distance < 0.1) {
            return String.format(Locale.GERMANY, "%.0f m", Math.floor(distance * 100) * 10);
        } else
        if (distance < 0.5) {
            // From 100 m to 500 m the steps are 50 m: 0.37 km gives floor(7.4) * 50 = 350 m.
            return String.format(Locale.GERMANY, "%.0f m", Math.floor(distance * 20) * 50);
        } else
        if (distance < 1) {
            // From 500 m to 1 km the steps are 100 m: 0.87 km gives floor(8.7) * 100 = 800 m.
            return String.format(Locale.GERMANY, "%.0f m", Math.floor(distance * 10) * 100);
        } else
        if (distance < 10) {
            // Below 10 km one decimal is shown, with the German decimal comma: 3.46 km gives "3,4
            // km".
            return String.format(Locale.GERMANY, "%.1f km", Math.floor(distance * 10) / 10);
        } else {
            // From 10 km on, whole kilometres are shown: 12.9 km gives "12 km".
            return String.format(Locale.GERMANY, "%.0f km", Math.floor(distance));
        }
    }

    /**
     * Get the instance of the {@link OkHttp3Downloader} for Picasso
     *
     * @param context
     *        The {@link Context} to use
     * @return The instance of the {@link OkHttp3Downloader}
     */
    private static Downloader getPicassoDownloader(@NonNull Context context) {
        // This is not synchronized itself; both callers hold PICASSO_LOCK. Both Picasso instances
        // share this one downloader and its "picasso-cache" HTTP cache.
        if (sPicassoDownloaderInstance == null) {
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            httpClientBuilder.cache(BackendUtils.getHttpCache(context, "picasso-cache"));

            sPicassoDownloaderInstance = new OkHttp3Downloader(httpClientBuilder.build());
        }

        return sPicassoDownloaderInstance;
    }

    /**
     * Load an image from Thumbor or Picasso
     *
     * @param context
     *        The {@link Context} to use
     * @param imageView
     *        The {@link ImageView} that should receive the loaded image
     * @param url
     *        The URL of the image
     * @param errorDrawableId
     *        The drawable to use as placeholder and if there is no image
     * @param transformations
     *        The transformations to use
     */
    public static void loadThumborImage(@NonNull Context context, @NonNull ImageView imageView, @Nullable String url, int errorDrawableId, Transformation... transformations) {
        // The instance is created once and kept for the process. Without a Thumbor base URL it is
        // the global Picasso singleton, so that singleton has to be configured before the first
        // call here.
        if (sThumborInstance == null) {
            synchronized (PICASSO_LOCK) {
                if (sThumborInstance == null) {
                    if (BuildConfig.THUMBOR != null) {
                        // Thumbor instance
                        sThumborInstance = new Picasso.Builder(context.getApplicationContext()).requestTransformer(new PollexorRequestTransformer(BuildConfig.THUMBOR)).downloader(getPicassoDownloader(context)).listener(sPicassoListener).build();
                    } else {
                        // Picasso instance
                        sThumborInstance = Picasso.get();
                    }
                }
            }
        }

        // With a null or empty URL, any pending request for the view is cancelled first. Otherwise
        // an earlier load still in flight could later overwrite the fallback image.
        if (!TextUtils.isEmpty(url)) {
            // Thumbor image loading
            sThumborInstance.load(url).placeholder(errorDrawableId).centerCrop().fit().transform(removeNull(transformations)).into(imageView);
        } else {
            // No image, so load fallback image
            sThumborInstance.cancelRequest(imageView);
            imageView.setImageResource(errorDrawableId);
        }
    }

    /**
     * Cancel a Thumbor image load request
     *
     * @param imageView
     *        The {@link ImageView} with ongoing image requests
     */
    public static void cancelThumborImage(@NonNull ImageView imageView) {
        // The drawable is cleared even when no Picasso instance exists yet, so a reused view never
        // keeps showing an old image.
        imageView.setImageDrawable(null);

        if (sThumborInstance != null) {
            sThumborInstance.cancelRequest(imageView);
        }
    }

    /**
     * Set the singleton instance of Picasso
     *
     * @param context
     *        The {@link Context} to use
     */
    public static void setPicassoInstance(@NonNull Context context) {
        // Picasso refuses to replace an existing singleton, and Picasso.get() creates a default
        // one on first use. So this must run before any image load or Picasso.get() call, and only
        // once per process.
        synchronized (PICASSO_LOCK) {
            Picasso.setSingletonInstance(new Picasso.Builder(context.getApplicationContext()).downloader(getPicassoDownloader(context)).listener(sPicassoListener).build());
        }
    }

    /**
     * Load an image from Picasso
     *
     * @param imageView
     *        The {@link ImageView} that should receive the loaded image
     * @param url
     *        The URL of the image
     * @param transformations
     *        The transformations to use
     */
    public static void loadImage(@NonNull ImageView imageView, @Nullable String url, Transformation... transformations) {
        loadImage(imageView, url, null, transformations);
    }

    /**
     * Load an image from Picasso
     *
     * @param imageView
     *        The {@link ImageView} that should receive the loaded image
     * @param url
     *        The URL of the image
     * @param callback
     *        The callback to use
     * @param transformations
     *        The transformations to use
     */
    public static void loadImage(@NonNull ImageView imageView, @Nullable String url, @Nullable Callback callback, Transformation... transformations) {
        // Unlike the Thumbor variant, this scales the image inside the view rather than cropping
        // it. It also uses the global singleton set by setPicassoInstance.
        if (!TextUtils.isEmpty(url)) {
            // Image loading
            Picasso.get().load(url).placeholder(R.drawable.ic_no_image).centerInside().fit().transform(removeNull(transformations)).into(imageView, callback);
        } else {
            // No image, so load fallback image
            Picasso.get().cancelRequest(imageView);
            imageView.setImageResource(R.drawable.ic_no_image);
        }
    }

    /** Global error handler */
    private static final Picasso.Listener sPicassoListener = (picasso, uri, exception) -> L.e("Could not load image from " + uri.toString(), exception);

    /**
     * Remove all {@code null} values from an array
     *
     * @param input
     *        The input data
     * @param <T>
     *        The component type of the array
     * @return A list with all values except {@code null}
     */
    private static <T> List<T> removeNull(T[] input) {
        // Picasso rejects null transformations, so null varargs entries are dropped here. A call
        // without transformations passes an empty array and gets an empty list.
        List<T> output = new ArrayList<>();

        for (T value : input) {
            if (value != null) {
                output.add(value);
            }
        }

        return output;
    }

    /**
     * Get a launch intent for the application
     *
     * @param context
     *        The {@link Context} to use
     * @return The launch intent
     */
    public static Intent getLaunchIntent(@NonNull Context context) {
        // Returns null when the package declares no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * Clear the backstack
     *
     * @param context
     *        The {@link Context} to use
     */
    public static void clearBackstack(@NonNull Context context) {
        if (context instanceof SplashActivity) {
            ((SplashActivity)context).resetBackstack();
        } else {
            Intent launchIntent = getLaunchIntent(context);

            // The launcher intent is redirected to SplashActivity whatever the launcher entry is.
            // CLEAR_TOP finishes every activity above an existing SplashActivity, and SINGLE_TOP
            // hands it the intent rather than creating a new one.
            launchIntent.setClass(context, SplashActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(launchIntent);
        }
    }

    /**
     * Launch Intent safely
     *
     * @param context
     *        The {@link Context} to use
     * @param intent
     *        The {@link Intent} to start
     */
    public static void launchIntent(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            // Only a missing handler activity is caught. The user gets a toast instead of a crash.
            L.e("Could not find Activity for Intent", exception);
            Toast.makeText(context, R.string.no_app, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Format a decimal number with the predefined format
     *
     * @param number
     *        The number
     * @return The formatted number
     */
    @NonNull
    public static String formatDecimal(double number) {
        // "#.##" keeps at most two decimals and drops trailing zeros: 1.237 gives "1.24" and 2.0
        // gives "2". The separator follows the default locale at class load.
        return sDecimalFormatter.format(number);
    }

    /**
     * Get the PayPal environment
     *
     * @param context
     *        The {@link Context} to use
     * @return The PayPal environment
     */
    @NonNull
    public static String getPayPalEnvironment(@NonNull Context context) {
        if (DeveloperUtils.isDeveloper(context)) {
            // Only developers can pick another environment. Any stored value other than 1 or 2
            // falls through to "live", and non-developers always get "live".
            switch (getPreferences(context).getInt(KEY_PAYPAL_ENVIRONMENT, 0)) {
                case 1:
                    return "sandbox";
                case 2:
                    return "mock";
            }
        }

        return "live";
    }

    /**
     * Calculate the MD5 hash of {@code input}
     *
     * @param input
     *        The input string
     * @return The MD5 hash (hex-encoded)
     */
    @NonNull
    public static String md5(@NonNull String input) {
        // The input is encoded as UTF-8, and the result is 32 lowercase hex characters.
        return ByteString.encodeUtf8(input).md5().hex();
    }

    /**
     * Format a currency amount
     *
     * @param amount
     *        The currency amount
     * @return The formatted amount to display
     */
    @NonNull
    public static String formatCurrency(double amount) {
        // The output is always in German format whatever the device locale, e.g. 3.5 gives "3,50
        // €".
        return sCurrentyFormatter.format(amount);
    }

    /**
     * Set a one-shot global layout listener
     *
     * @param view
     *        The {@link View} to observe
     * @param runnable
     *        The code to execute
     */
    public static void setOneShotGlobalLayoutListener(View view, Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed before the runnable runs, so a layout pass triggered by
                // the runnable cannot run it again. The observer is fetched anew because the one
                // captured at registration may no longer be alive, and removing from a dead
                // observer throws.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }

    /**
     * Open a new fragment
     *
     * @param activity
     *        The {@link FragmentActivity} to use
     * @param fragmentName
     *        The name of the fragment class
     * @param arguments
     *        The arguments
     * @param addToBackStack
     *        {@code true} to add this operation to the backstack
     */
    public static void openFragment(@NonNull FragmentActivity activity, @NonNull String fragmentName, @Nullable Bundle arguments, boolean addToBackStack) {
        Keyboards.hideKeyboard(activity.getCurrentFocus());

        // Inside SplashActivity the fragment is swapped in directly. Any other activity instead
        // hands the fragment name back as its result and finishes. That result only arrives if the
        // activity was started for a result.
        if (activity instanceof SplashActivity) {
            Fragment fragment = Fragment.instantiate(activity, fragmentName, arguments);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

            transaction.replace(R.id.fragment, fragment);

            if (addToBackStack) {
                transaction.addToBackStack(null);
            }

            // commit() throws once the activity has saved its state, so this must run before
            // onSaveInstanceState.
            transaction.commit();
        } else {
            Intent returnIntent = new Intent();

            returnIntent.putExtra("com.dranotro.android.START_FRAGMENT", fragmentName);

            if (arguments != null) {
                // The arguments are added after START_FRAGMENT, so an argument under that same key
                // replaces the fragment name.
                returnIntent.putExtras(arguments);
            }

            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.finish();
        }
    }

    /**
     * Get the text to display inside a circle for an offer
     *
     * @param context
     *        The context
     * @param offer
     *        The offer cursor
     * @return The text
     */
    @NonNull
    public static Pair<String, String> getOfferCircleText(@NonNull Context context, @NonNull Cursor offer) {
        String circleTextBig = offer.getString(offer.getColumnIndex("o_circle_text_big"));
        String circleTextSmall = offer.getString(offer.getColumnIndex("o_circle_text_small"));

        // The stored circle texts win as soon as either one is non-empty. The other is then
        // returned unchanged, even if empty or null.
        if (TextUtils.isEmpty(circleTextBig) && TextUtils.isEmpty(circleTextSmall)) {
            // Point offer
            if (offer.getInt(offer.getColumnIndex("o_type")) == 0) {
                // Premium pass
                if (offer.getInt(offer.getColumnIndex("o_special_type")) == 1) {
                    // The cast truncates the rebate: 12.9 shows as "12".
                    return Pair.create(context.getString(R.string.percent_s, (int)offer.getFloat(offer.getColumnIndex("b_rebate_in_percent"))), context.getString(R.string.circle_premium_pass));
                } else {
                    return Pair.create("+1", context.getResources().getQuantityString(R.plurals.circle_points, 1));
                }
            } else {
                double circleValue = offer.getDouble(offer.getColumnIndex("c_reward_height"));

                // Any positive value counts as a percent reward.
                if (offer.getInt(offer.getColumnIndex("c_is_percent_reward")) > 0) {
                    return Pair.create(context.getString(R.string.percent_s, (int)circleValue), context.getString(R.string.circle_percent));
                } else {
                    return Pair.create(formatCurrency(circleValue), context.getString(R.string.circle_cashback));
                }
            }
        } else {
            return Pair.create(circleTextBig, circleTextSmall);
        }
    }

    /**
     * Compare two strings
     *
     * @param lhs
     *        The first string
     * @param rhs
     *        The second string
     * @return {@code true} if both strings are equal
     */
    public static boolean equals(String lhs, String rhs) {
        // Null and the empty string count as equal, so equals(null, "") is true.
        if (lhs == null) {
            lhs = "";
        }

        if (rhs == null) {
            rhs = "";
        }

        return lhs.equals(rhs);
    }

    /**
     * Check whether an array contains a specific ID
     *
     * @param array
     *        The array to check for {@code id}
     * @param id
     *        The ID to check for
     * @return {@code true} if {@code id} is found in {@code array}
     */
    public static boolean contains(long[] array, long id) {
        // A null or empty array never contains anything.
        if (array == null || array.length == 0) {
            return false;
        }

        for (long value : array) {
            if (value == id) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check the user settings whether photos should be uploaded
     *
     * @param context
     *        The {@link Context} to use
     * @return {@code true} if photos should be uploaded
     */
    public static boolean shouldUploadPhotos(@NonNull Context context) {
        // An unset preference means uploads are allowed on any connection.
        if (getPreferences(context).getBoolean(Utils.KEY_UPLOAD_WITH_MOBILE, true)) {
            // Always allowed to upload
            return true;
        } else {
            // Only upload if metered connection is not active
            return !ConnectivityManagerCompat.isActiveNetworkMetered(Utils.<ConnectivityManager>getService(context, Context.CONNECTIVITY_SERVICE));
        }
    }

    /**
     * Determine whether a specific permission has been granted
     *
     * @param permissions
     *        The permission(s) that were requested
     * @param grantResults
     *        The result(s) to those permission requests
     * @return {@code true} if the permission has been granted
     */
    public static boolean isGranted(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first entry is looked at, so this suits single-permission requests. An
        // interrupted request delivers empty arrays, which count as not granted.
        String permission = permissions.length > 0 ? permissions[0] : "N/A";
        boolean granted = grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        if (granted) {
            L.d(permission + ": Granted");
        } else {
            L.d(permission + ": Revoked");
        }

        return granted;
    }

    /**
     * Update the appearance of a {@link RecyclerView} depending on whether the associated {@link RecyclerView.Adapter} contains any data
     *
     * @param recyclerView
     *        The {@link RecyclerView}
     * @param emptyView
     *        The {@link View} that should be shown when there is no content
     */
    public static void updateEmpty(@NonNull RecyclerView recyclerView, @NonNull View emptyView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        // A missing adapter is treated the same as an empty one.
        if (adapter == null || adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Tint action bar (& overflow) icons
     *
     * @param context
     *        The {@link Context} to use
     * @param menu
     *        The menu to tint
     */
    public static void tintIcons(@NonNull Context context, @NonNull Menu menu) {
        int tint = ContextCompat.getColor(context, R.color.toolbar_tint);

        // When the tint is exactly opaque white, no icon is changed at all.
        if (tint == Color.WHITE) {
            return;
        }

        for (int index = 0; index < menu.size(); index++) {
            MenuItem item = menu.getItem(index);
            boolean colored = false;

            // Menu items with their own color are not tinted
            for (int itemId : COLORED_MENU_ITEM_IDS) {
                if (itemId == item.getItemId()) {
                    colored = true;
                    break;
                }
            }

            if (!colored && item.getIcon() != null) {
                // The icon is replaced by the wrapped drawable that tintIcon returns.
                item.setIcon(tintIcon(item.getIcon(), tint));
            }
        }
    }

    /**
     * Tint a {@link Drawable}
     *
     * @param drawable
     *        The {@link Drawable} to tint
     * @param tint
     *        The tint
     * @return The mutable and tinted {@link Drawable}
     */
    @NonNull
    public static Drawable tintIcon(@NonNull Drawable drawable, @ColorInt int tint) {
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(drawable, tint);
        return drawable;
    }

    /**
     * Request the permission for the last location
     *
     * @param fragment
     *        The origin fragment
     */
    public static void requestLocationPermission(@NonNull Fragment fragment) {
        L.w("Location permission is not granted. Requesting permission");

        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
        };

        // Without a rationale to show, the request goes straight to the system. This is the
        // first-time case, or the user chose not to be asked again.
        if (!fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            fragment.requestPermissions(permissions, REQUEST_CODE_PERMISSION_LOCATION);
        } else {
            // The dialog cannot be dismissed without a choice. Cancel opens LocationFragment
            // through openFragment, which outside SplashActivity finishes the current activity.
            new AlertDialog.Builder(fragment.requireContext()).setTitle(R.string.location).setMessage(R.string.request_permission_location).setPositiveButton(R.string.ok, (dialog, which) -> fragment.requestPermissions(permissions, REQUEST_CODE_PERMISSION_LOCATION)).setNegativeButton(R.string.cancel, (dialog, which) -> Utils.openFragment(fragment.requireActivity(), LocationFragment.class.getName(), null, true)).setCancelable(false).show();
        }
    }

    /**
     * Convert an object array to a string array
     *
     * @param input
     *        The input array
     * @return The output array
     */
    public static String[] toStringArray(Object[] input) {
        String[] output = new String[input.length];

        for (int index = 0, counter = input.length; index < counter; index++) {
            // A null element becomes the string "null".
            output[index] = String.valueOf(input[index]);
        }

        return output;
    }
}
