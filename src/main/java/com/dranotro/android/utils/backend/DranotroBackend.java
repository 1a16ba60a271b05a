/*
 * Wraps the app's REST backend. One instance builds two OkHttp clients with two Retrofit proxies
 * (normal and long read timeout) for a selectable base URL. It keeps credentials, account state
 * and the cached Me profile in SharedPreferences that belong to that base URL. Interceptors add
 * common headers and an Authorization value chosen by getAuth, fetching an anonymous identity
 * through requestApiKey when nothing usable is stored; the authenticator handles HTTP 401 replies
 * by logging out, notifying and retrying. Methods that change the profile lock on a shared string
 * constant, persist mLastMe and then call postMeUpdateEvent to fan the change out to the database,
 * widgets, shortcuts and the event bus.
 */
package com.dranotro.android.utils.backend;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.paypal.android.sdk.payments.PayPalService;
import com.dranotro.android.BuildConfig;
import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.appwidget.AppWidgetQrProvider;
import com.dranotro.android.content.AsyncService;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.developer.DeveloperUtils;
import com.dranotro.android.utils.FacebookHelper;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Notifications;
import com.dranotro.android.utils.Shortcuts;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.LinkCard;
import com.dranotro.android.utils.backend.content.Login;
import com.dranotro.android.utils.backend.content.Me;
import com.dranotro.android.utils.backend.content.NewIdentity;
import com.dranotro.android.utils.backend.content.ShortToken;
import com.dranotro.android.utils.backend.content.SocialLogin;
import com.dranotro.android.utils.backend.content.UserInfo;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.backend.retrofit.RawConverterFactory;
import com.dranotro.android.utils.backend.retrofit.WrappedConverterFactory;
import com.dranotro.android.utils.gms.GcmUtils;
import com.dranotro.android.utils.moshi.Lexi;
import com.dranotro.android.utils.otto.MeUpdateEvent;
import com.squareup.moshi.JsonAdapter;
import com.squareup.otto.Produce;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class DranotroBackend {

	/**
	 * Header value with max-age set to Integer.MAX_VALUE seconds; the network interceptor writes
	 * it onto successful /Tags responses so the HTTP cache keeps them effectively indefinitely.
	 */
	static final String CACHE_CONTROL_MAX_AGE = new CacheControl.Builder().maxAge(Integer.MAX_VALUE, TimeUnit.SECONDS).build().toString();

	/**
	 * This key and KEY_OVERWRITE_API_KEY live in the global preferences, so they survive a backend
	 * switch.
	 */
	private static final String KEY_API_URL = "com.dranotro.android.API_URL";
	private static final String KEY_OVERWRITE_API_KEY = "com.dranotro.android.OVERWRITE_API_KEY";
	/**
	 * The keys from here through KEY_CACHED_ME live in mPreferences, so each backend URL keeps its
	 * own credentials and profile. KEY_API_KEY and KEY_CACHED_ME also serve as lock objects; as
	 * interned string literals, any code synchronizing on the same literal shares the lock.
	 */
	private static final String KEY_API_KEY = "com.dranotro.android.API_KEY";
	private static final String KEY_USER_ID = "com.dranotro.android.USER_ID";
	private static final String KEY_PROFILE_TOKEN = "com.dranotro.android.PROFILE_TOKEN";
	private static final String KEY_PROFILE_SECRET = "com.dranotro.android.PROFILE_SECRET";
	private static final String KEY_SHORT_TOKEN = "com.dranotro.android.SHORT_TOKEN";
	private static final String KEY_USERNAME = "com.dranotro.android.USERNAME";
	private static final String KEY_PASSWORD = "com.dranotro.android.PASSWORD";
	private static final String KEY_FACEBOOK_ID = "com.dranotro.android.FACEBOOK_ID";
	private static final String KEY_GOOGLE_ID = "com.dranotro.android.GOOGLE_ID";
	private static final String KEY_CACHED_ME = "com.dranotro.android.CACHED_ME";

	public static final String KEY_API_URL_DEVELOPMENT = "com.dranotro.android.API_URL_DEVELOPMENT";

	final String mUserAgent;
	private final Context mContext;
	/**
	 * Reassigned by createRetrofit to a file named by the MD5 of mApiUrl, so it changes whenever
	 * the backend changes.
	 */
	SharedPreferences mPreferences;
	private SharedPreferences mGlobalPreferences;

	private final JsonAdapter<Me> mMeAdapter;

	private final OkHttpClient mOkHttp;
	private final OkHttpClient mOkHttpTolerant;
	/**
	 * Builders are kept so createRetrofit can rebuild both proxies for a new base URL with the
	 * same converters and clients.
	 */
	private final Retrofit.Builder mRetrofit;
	private final Retrofit.Builder mRetrofitTolerant;
	private DranotroAPI mApi;
	private DranotroAPI mApiTolerant;

	/**
	 * Also compared by the authenticator against failed request URLs to detect a backend switch
	 * while the request ran.
	 */
	String mApiUrl;
	/**
	 * When non-null, getAuth sends this key for every request and the authenticator gives up
	 * instead of logging out.
	 */
	String mOverwriteApiKey;
	/**
	 * In-memory profile: null until loaded from KEY_CACHED_ME or the server, and null again after
	 * logout.
	 */
	private Me mLastMe;

	public DranotroBackend(final Context context) {
		mContext = context;
		mGlobalPreferences = Utils.getPreferences(mContext);
		mApiUrl = mGlobalPreferences.getString(KEY_API_URL, Type.Live.getApiUrl());
		mOverwriteApiKey = mGlobalPreferences.getString(KEY_OVERWRITE_API_KEY, null);

		mMeAdapter = Lexi.Moshi.adapter(Me.class);

		final HttpLoggingInterceptor logging = new HttpLoggingInterceptor(L::d)
				  .setLevel(HttpLoggingInterceptor.Level.BASIC);

		final OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
		httpBuilder.connectTimeout(15, TimeUnit.SECONDS);
		httpBuilder.cache(BackendUtils.getHttpCache(mContext, "http-cache"));
		// OkHttp calls this on a 401 response; returning null accepts the failure, returning a
		// request retries with it.
		httpBuilder.authenticator((route, response) -> {
			// A manually set key cannot be renewed, so the user is notified and the 401 is passed
			// on.
			if (mOverwriteApiKey != null) {
				showNotification();
				return null;
			}
			// Retrying here would send the new backend's credentials to the old host, so the call
			// fails instead.
			if (!response.request().url().toString().startsWith(mApiUrl)) {
				throw new IOException("Backend changed");
			}
			// only logout if the ApiKey was used
			if (hasApiKey() && TextUtils.equals(response.request().header("Authorization"), getAuth())) {
				getLogout(); // also calls postMeUpdateEvent
				showNotification();
			}
			// After the logout above the ApiKey is gone, so this fetches a new anonymous identity;
			// if a key is still stored it returns at once and the request is simply retried with
			// the current auth.
			requestApiKey();
			return response.request().newBuilder()
					  .header("Authorization", getAuth())
					  .build();
		});
		httpBuilder.addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				final Request.Builder builder = chain.request().newBuilder();

				builder.header("Accept", "application/json");
				builder.header("Accept-Charset", "UTF-8");
				// A default locale such as en_US becomes en-US, the hyphenated form
				// Accept-Language uses.
				builder.header("Accept-Language", Locale.getDefault().toString().replace('_', '-'));

				// Read on each request, so the value assigned at the end of the constructor is
				// what gets sent.
				builder.header("User-Agent", mUserAgent);
				builder.header("App-Feature-Set", BuildConfig.APP_FEATURE_SET);
				if ("PlayOff" != null) {
					builder.header("App-Brand", "PlayOff");
				}

				final Request request = chain.request();
				final String url = request.url().toString();

				// Identity requests go out without Authorization, since obtaining an identity is
				// what provides one.
				if (url.contains("/NewIdentity")) {
					return chain.proceed(builder.build());
				}

				if (request.header("Authorization") != null) {
					// do not append the wrong Authorization
					return chain.proceed(builder.build());
				}

				final boolean hasApiKey = hasApiKey();

				// Password logins need no ApiKey because getAuth sends username and hash;
				// anonymous users get a key lazily on their first request.
				if (!hasApiKey && !isLoggedIn()) {
					requestApiKey();
				}
				// getAuth throws BackendException if it still finds no credential, which fails
				// this request.
				builder.header("Authorization", getAuth());
				return chain.proceed(builder.build());
			}
		});
		// Requests marked with a No-Log header bypass the BASIC logging interceptor.
		httpBuilder.addInterceptor(chain -> {
			final Request request1 = chain.request();
			if (request1.header("No-Log") == null) {
				return logging.intercept(chain);
			}
			return chain.proceed(request1);
		});
		// Network interceptors run only for responses actually fetched from the server, and the
		// cache stores the response as rewritten here.
		httpBuilder.addNetworkInterceptor(chain -> {
			final Request request = chain.request();
			final Response response = chain.proceed(request);

			final String url = request.url().toString();
			if (url.contains("/Tags") && response.isSuccessful()) {
				L.i("Add Cache-Control header for Categories request");
				return response.newBuilder()
						  .removeHeader("Pragma")
						  .header("Cache-Control", CACHE_CONTROL_MAX_AGE)
						  .build();
			}
			return response;
		});
		// The builder is reused: this client gets a 30 s read timeout, then the same interceptors,
		// authenticator and cache are built again with 120 s for the tolerant client.
		httpBuilder.readTimeout(30, TimeUnit.SECONDS);
		mOkHttp = httpBuilder.build();

		httpBuilder.readTimeout(120, TimeUnit.SECONDS);
		mOkHttpTolerant = httpBuilder.build();

		// Retrofit tries converter factories in the order added, so the wrapped and raw factories
		// are offered each type before Moshi.
		final WrappedConverterFactory wrappedFactory = new WrappedConverterFactory();
		final RawConverterFactory rawFactory = new RawConverterFactory();
		final MoshiConverterFactory moshiFactory = MoshiConverterFactory.create(Lexi.Moshi);

		mRetrofit = new Retrofit.Builder()
				  .addConverterFactory(wrappedFactory)
				  .addConverterFactory(rawFactory)
				  .addConverterFactory(moshiFactory)
				  .callFactory(mOkHttp);

		mRetrofitTolerant = new Retrofit.Builder()
				  .addConverterFactory(wrappedFactory)
				  .addConverterFactory(rawFactory)
				  .addConverterFactory(moshiFactory)
				  .callFactory(mOkHttpTolerant);

		// Also assigns mPreferences, which every credential getter reads.
		createRetrofit();

		mUserAgent = String.format("%s/%s (Android %s Build/%s; %s %s)",
				  "PlayOff" == null ? "Acme" : "PlayOff",
				  "3.1.7",
				  Build.VERSION.RELEASE,
				  Build.ID,
				  Build.MANUFACTURER,
				  Build.MODEL);

		// On registration Otto calls produceMeUpdate for existing MeUpdateEvent subscribers.
		Utils.getBus().register(this);
	}

	private void createRetrofit() {
		// Each base URL gets its own preference file named by its MD5, so switching backends
		// switches credentials and cached profile with it.
		mPreferences = Utils.getPreferences(mContext, Utils.md5(mApiUrl));
		mApi = mRetrofit
				  .baseUrl(mApiUrl)
				  .build()
				  .create(DranotroAPI.class);
		mApiTolerant = mRetrofitTolerant
				  .baseUrl(mApiUrl)
				  .build()
				  .create(DranotroAPI.class);
	}

	/**
	 * Stores the ApiKey, user id and tokens of a new anonymous identity. apply updates the
	 * in-memory preferences at once, so threads waiting on the lock find the key on their recheck
	 * and make no second call.
	 */
	void requestApiKey() throws BackendException {
		// we need to recheck this everytime, after we acquired the lock
		synchronized (KEY_API_KEY) {
			if (hasApiKey()) {
				return;
			}
			// Sends the current RFC 1123 date and an "Android" plus OS release label.
			final NewIdentity identity = Api.unwrap(mApi.getNewIdentity(getHeaderDate(), "Android " + Build.VERSION.RELEASE));
			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(KEY_API_KEY, identity.ApiKey);
			editor.putLong(KEY_USER_ID, identity.UserId);
			editor.putString(KEY_PROFILE_TOKEN, identity.ProfileToken);
			editor.putString(KEY_PROFILE_SECRET, identity.ProfileSecret);
			editor.putString(KEY_SHORT_TOKEN, identity.ShortToken);
			editor.apply();
		}
	}

	/**
	 * Uses the fixed notification id 1, so repeated calls replace one notification; tapping it
	 * opens SplashActivity with the login fragment as start fragment.
	 */
	void showNotification() {
		final Intent intent = new Intent(mContext, SplashActivity.class);
		intent.putExtra("com.dranotro.android.START_FRAGMENT", BuildConfig.LOGIN_FRAGMENT.getName());
		final PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);

		final NotificationCompat.Builder builder = Notifications.getBuilder(mContext, "com.dranotro.android.PUSH_SYSTEM")
				  .setContentTitle(mContext.getString(R.string.notification_account_title))
				  .setContentText(mContext.getString(R.string.notification_account_text))
				  .setContentIntent(pendingIntent);

		final NotificationManagerCompat manager = NotificationManagerCompat.from(mContext);
		manager.notify(1, builder.build());
	}

	/**
	 * Empties the HTTP cache of both clients; an IOException from either is ignored so the other
	 * eviction still runs.
	 */
	public void clearCache() {
		try {
			mOkHttp.cache().evictAll();
		} catch (IOException ignore) {
		}
		try {
			mOkHttpTolerant.cache().evictAll();
		} catch (IOException ignore) {
		}
	}

	public Type getBackendType() {
		// Any URL not matching a predefined type, such as a saved development URL, maps to Local.
		return Type.fromApiUrl(mApiUrl);
	}

	public void setBackendType(final Type type) {
		// Nothing to do when the type is unchanged; for Local the development URL must also match,
		// since Local covers any URL.
		if (type == getBackendType() && (!Type.Local.equals(type) || getLocalApiUrl().equals(mApiUrl))) {
			return;
		}
		if (type != Type.Local) {
			mApiUrl = type.getApiUrl();
		} else {
			mApiUrl = getLocalApiUrl();
		}
		final SharedPreferences.Editor editor = mGlobalPreferences.edit();
		editor.putString(KEY_API_URL, mApiUrl);
		editor.apply();
		// Rebuilding swaps mPreferences too, so later getters read the new backend's credentials
		// while the old backend's stay in their own file.
		createRetrofit();
	}

	/**
	 * Returns an empty string when no development URL has been saved.
	 */
	public String getLocalApiUrl() {
		return mGlobalPreferences.getString(KEY_API_URL_DEVELOPMENT, "");
	}

	public String getOverwriteApiKey() {
		return mOverwriteApiKey;
	}

	/**
	 * A null or empty value clears the override both in memory and in storage.
	 */
	public void setOverwriteApiKey(final String overwriteApiKey) {
		final SharedPreferences.Editor editor = mGlobalPreferences.edit();
		if (TextUtils.isEmpty(overwriteApiKey)) {
			editor.remove(KEY_OVERWRITE_API_KEY);
			mOverwriteApiKey = null;
		} else {
			editor.putString(KEY_OVERWRITE_API_KEY, overwriteApiKey);
			mOverwriteApiKey = overwriteApiKey;
		}
		editor.apply();
	}

	/**
	 * Predefined backends with their base URLs; Local has an empty URL and stands for the one
	 * saved under KEY_API_URL_DEVELOPMENT.
	 */
	public enum Type {
		Live("https://api.backend.example/cons/api/"),
		Staging("http://api.staging.backend.example/cons/api/"),
		PreLive("http://api.prelive.backend.example/cons/api/"),
		Nightly("http://10.19.11.8:8082/cons/api/"),
		Christian("http://10.19.11.110:58956/cons/api/"),
		Maxim("http://10.19.11.102:58956/cons/api/"),
		Rob("http://10.19.11.115:58956/cons/api/"),
		Lukas("http://10.19.11.114:58956/cons/api/"),
		Messe("http://demo.backend.example:8082/cons/api/"),
		Local("");

		private final String mApiUrl;

		Type(final String apiUrl) {
			this.mApiUrl = apiUrl;
		}

		/**
		 * Exact string match over all constants, so a URL differing only by a trailing slash
		 * yields Local.
		 */
		public static Type fromApiUrl(final String apiUrl) {
			for (final Type type : Type.values()) {
				if (type.getApiUrl().equals(apiUrl)) {
					return type;
				}
			}
			return Local;
		}

		public String getApiUrl() {
			return mApiUrl;
		}
	}

	// region Properties

	private void postMeUpdateEvent() {
		// Stores the profile's user id when one is loaded, then pushes mLastMe, which is null
		// after logout, to developer settings, the database, widgets, the bus and shortcuts.
		if (mLastMe != null) {
			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putLong(KEY_USER_ID, mLastMe.UserId);
			editor.apply();
		}

		DeveloperUtils.updateDeveloper(mContext, mLastMe);
		DatabaseHelper.updateMe(mContext, mLastMe);
		AppWidgetQrProvider.updateAppWidgets(mContext);
		Utils.getBus().post(new MeUpdateEvent(mLastMe));
		Shortcuts.updateShortcuts(mContext);
	}

	/**
	 * Loads the persisted profile first, so new subscribers get it without a network call.
	 */
	@Produce
	public MeUpdateEvent produceMeUpdate() {
		getCachedMe();
		return new MeUpdateEvent(mLastMe);
	}

	/**
	 * Chooses by priority: override key, then email with password MD5, then the Facebook id while
	 * no profile token exists, then the stored ApiKey. Example: an email user with both a hash and
	 * an ApiKey sends usr=<email>&pwd=<md5>. The override and ApiKey get prefix 0, the Facebook id
	 * prefix 1.
	 */
	@NonNull
	public String getAuth() throws BackendException {
		if (mOverwriteApiKey != null) {
			return "0" + mOverwriteApiKey;
		} else if (!TextUtils.isEmpty(getPasswordMD5())) {
			return "usr=" + getUsername() + "&pwd=" + getPasswordMD5();
		} else if (isFacebookLogin() && TextUtils.isEmpty(getProfileToken())) {
			return "1" + getFacebookId();
		} else if (hasApiKey()) {
			return "0" + getApiKey();
		} else {
			throw new BackendException("No ApiKey!");
		}
	}

	public DranotroAPI getApi() {
		return mApi;
	}

	public DranotroAPI getApiTolerant() {
		return mApiTolerant;
	}

	boolean hasApiKey() {
		return !TextUtils.isEmpty(getApiKey());
	}

	/**
	 * True for email and social logins alike, since all three login methods store the email as
	 * username.
	 */
	public boolean isLoggedIn() {
		return !TextUtils.isEmpty(getUsername());
	}

	public boolean isSocialLogin() {
		return isFacebookLogin() || isGoogleLogin();
	}

	public boolean isFacebookLogin() {
		return !TextUtils.isEmpty(getFacebookId());
	}

	public boolean isGoogleLogin() {
		return !TextUtils.isEmpty(getGoogleId());
	}

	@Nullable
	private String getApiKey() {
		return mPreferences.getString(KEY_API_KEY, null);
	}

	@Nullable
	public String getUsername() {
		return mPreferences.getString(KEY_USERNAME, null);
	}

	@Nullable
	private String getPasswordMD5() {
		return mPreferences.getString(KEY_PASSWORD, null);
	}

	@Nullable
	public String getFacebookId() {
		return mPreferences.getString(KEY_FACEBOOK_ID, null);
	}

	@Nullable
	public String getGoogleId() {
		return mPreferences.getString(KEY_GOOGLE_ID, null);
	}

	/**
	 * Returns 0 when no user id is stored.
	 */
	public long getUserId() {
		return mPreferences.getLong(KEY_USER_ID, 0);
	}

	@Nullable
	public String getProfileToken() {
		return mPreferences.getString(KEY_PROFILE_TOKEN, null);
	}

	@Nullable
	public String getProfileSecret() {
		return mPreferences.getString(KEY_PROFILE_SECRET, null);
	}

	@Nullable
	public String getShortToken() {
		return mPreferences.getString(KEY_SHORT_TOKEN, null);
	}

	/**
	 * Current time in RFC 1123 form, as used in HTTP date headers.
	 */
	private String getHeaderDate() {
		return ZonedDateTime.now().format(DateTimeFormatter.RFC_1123_DATE_TIME);
	}
	// endregion

	public boolean checkPassword(final String password) {
		// Compares MD5 hashes; false when no password hash is stored.
		final String passwordMD5 = Utils.md5(password);
		return passwordMD5.equals(getPasswordMD5());
	}

	// region Me

	public Me forceGetMe() throws BackendException {
		// Always fetches from the server, then replaces the memory and stored copies and notifies
		// listeners; the lock keeps concurrent profile writers from interleaving.
		synchronized (KEY_CACHED_ME) {
			mLastMe = Api.unwrap(mApi.getMe());

			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putLong(KEY_USER_ID, mLastMe.UserId);
			editor.putString(KEY_CACHED_ME, mMeAdapter.toJson(mLastMe));
			editor.apply();

			postMeUpdateEvent();

			return mLastMe;
		}
	}

	@Nullable
	public Me getCachedMe() {
		// Storage is read only while mLastMe is null; after that the in-memory copy is returned.
		if (mLastMe == null && mPreferences.contains(KEY_CACHED_ME)) {
			final String me = mPreferences.getString(KEY_CACHED_ME, "{}");
			mLastMe = Lexi.fromJson(mMeAdapter, me);
		}
		return mLastMe;
	}

	public Me getMe() throws BackendException {
		// Uses the cached profile and goes to the network only when none exists.
		getCachedMe();
		if (mLastMe != null) {
			return mLastMe;
		}
		return forceGetMe();
	}
	// endregion

	// region Login & Register

	public void ensureShortToken() {
		// Nothing to do if a short token is stored; without a profile token none is requested.
		if (!TextUtils.isEmpty(getShortToken())) return;
		if (TextUtils.isEmpty(getProfileToken())) return;
		// Runs asynchronously; on failure the token stays empty, so the next call tries again.
		mApi.getShortToken().enqueue(new Callback<ShortToken>() {
			@Override
			public void onResponse(final Call<ShortToken> call, final retrofit2.Response<ShortToken> response) {
				if (response.isSuccessful()) {
					final ShortToken shortToken = response.body();
					if (shortToken != null) {
						final SharedPreferences.Editor editor = mPreferences.edit();
						editor.putString(KEY_SHORT_TOKEN, shortToken.ShortToken);
						editor.apply();
					}
				} else {
					L.e("Could not load ShortToken. Try again next time!");
				}
			}

			@Override
			public void onFailure(final Call<ShortToken> call, final Throwable t) {
				L.e("Could not load ShortToken. Try again next time!", t);
			}
		});
	}

	public void setCachedProfileImageUrl(final String profileImageUrl) throws BackendException {
		// Loads the profile first so mLastMe is non-null below; throws if it cannot be loaded.
		getMe();
		synchronized (KEY_CACHED_ME) {
			if (mLastMe.UserInfo == null) {
				mLastMe.UserInfo = new UserInfo();
			}
			// Only the local copy changes; the server is not told here.
			mLastMe.UserInfo.ProfileImageUrl = profileImageUrl;

			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(KEY_CACHED_ME, mMeAdapter.toJson(mLastMe));
			editor.apply();

			postMeUpdateEvent();
		}
	}

	public void updateStoreFavorite(final long id, final boolean isFavorite) throws BackendException {
		getMe();
		synchronized (KEY_CACHED_ME) {
			if (mLastMe.UserInfo == null) {
				mLastMe.UserInfo = new UserInfo();
			}
			if (mLastMe.UserInfo.FavoriteStoreIds == null) {
				mLastMe.UserInfo.FavoriteStoreIds = new LinkedHashSet<>();
			}
			// The check skips changes the set already reflects, but the profile is saved and
			// posted either way.
			if (isFavorite != mLastMe.UserInfo.FavoriteStoreIds.contains(id)) {
				if (isFavorite) {
					mLastMe.UserInfo.FavoriteStoreIds.add(id);
				} else {
					mLastMe.UserInfo.FavoriteStoreIds.remove(id);
				}
			}

			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(KEY_CACHED_ME, mMeAdapter.toJson(mLastMe));
			editor.apply();
		}
		postMe(mLastMe);
	}

	public void updateStoreUnlock(final List<Long> favoriteIds, final List<Long> unlockIds) throws BackendException {
		getMe();
		synchronized (KEY_CACHED_ME) {
			if (mLastMe.UserInfo == null) {
				mLastMe.UserInfo = new UserInfo();
			}
			if (mLastMe.UserInfo.FavoriteStoreIds == null) {
				mLastMe.UserInfo.FavoriteStoreIds = new LinkedHashSet<>();
			}
			if (mLastMe.UserInfo.UnlockedStoreIds == null) {
				mLastMe.UserInfo.UnlockedStoreIds = new LinkedHashSet<>();
			}

			// addAll reports whether the set grew. Example: favorites {1,2}, adding [2] with no
			// unlocks gives false and false, so nothing is saved or sent.
			final boolean updateFavorites = mLastMe.UserInfo.FavoriteStoreIds.addAll(favoriteIds);
			final boolean updateUnlocks = mLastMe.UserInfo.UnlockedStoreIds.addAll(unlockIds);
			if (!updateFavorites && !updateUnlocks) {
				return;
			}

			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(KEY_CACHED_ME, mMeAdapter.toJson(mLastMe));
			editor.apply();
		}
		// postMe takes the same lock again and replaces mLastMe with the server's reply.
		postMe(mLastMe);
	}

	public void resetStoreUnlocks() throws BackendException {
		getMe();
		synchronized (KEY_CACHED_ME) {
			if (mLastMe.UserInfo == null) {
				mLastMe.UserInfo = new UserInfo();
			}
			// Always replaced by an empty set, then saved and posted even if it was empty already.
			mLastMe.UserInfo.UnlockedStoreIds = new LinkedHashSet<>();

			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(KEY_CACHED_ME, mMeAdapter.toJson(mLastMe));
			editor.apply();
		}
		postMe(mLastMe);
	}

	public void postMe(final Me me) throws BackendException {
		synchronized (KEY_CACHED_ME) {
			// The server's reply is stored rather than the argument, so server-side changes
			// override local edits.
			mLastMe = Api.unwrap(mApi.postMe(me));

			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putLong(KEY_USER_ID, mLastMe.UserId);
			editor.putString(KEY_CACHED_ME, mMeAdapter.toJson(mLastMe));
			editor.apply();

			postMeUpdateEvent();
		}
	}

	/**
	 * @param newPassword New password.
	 */
	public void getChangePassword(final String newPassword) throws BackendException {
		// Only the MD5 is sent and stored; the stored hash changes only if the call returns
		// without throwing.
		final String newPasswordMD5 = Utils.md5(newPassword);
		Api.unwrap(mApi.getChangePassword(newPasswordMD5));

		final SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(KEY_PASSWORD, newPasswordMD5);
		editor.apply();
	}

	public void getLogout() {
		// Clears per-backend credentials and profile, some global settings, SDK user data,
		// notifications and local tables, then schedules the Volatiles, Me and News sync tasks and
		// notifies listeners with a null profile.
		synchronized (KEY_CACHED_ME) {
			mLastMe = null;

			final SharedPreferences.Editor editor = mPreferences.edit();
			// Without an ApiKey or username, the next request fetches a new anonymous identity
			// through requestApiKey.
			editor.remove(KEY_API_KEY);
			editor.remove(KEY_USER_ID);
			editor.remove(KEY_PROFILE_TOKEN);
			editor.remove(KEY_PROFILE_SECRET);
			editor.remove(KEY_SHORT_TOKEN);
			editor.remove(KEY_USERNAME);
			editor.remove(KEY_PASSWORD);
			editor.remove(KEY_FACEBOOK_ID);
			editor.remove(KEY_GOOGLE_ID);
			editor.remove(KEY_CACHED_ME);
			editor.apply();

			final SharedPreferences.Editor globalEditor = mGlobalPreferences.edit();
			globalEditor.remove("com.dranotro.android.GLOBAL_MENU_ID");
			globalEditor.remove("com.dranotro.android.PIN_MD5");
			globalEditor.remove("com.dranotro.android.PIN_ERROR_COUNT");
			globalEditor.apply();

			PayPalService.clearAllUserData(mContext);
			FacebookHelper.clearAllUserData();
			Utils.getGmsClient(mContext).clearAllUserData();

			NotificationManagerCompat.from(mContext).cancelAll();
			DatabaseHelper.clearVolatiles(mContext);
			DatabaseHelper.clearScans(mContext);
			DatabaseHelper.clearNews(mContext);
			AsyncService.async(mContext, "Volatiles", "Me", "News");

			postMeUpdateEvent();
		}
	}

	/**
	 * With a registration map it creates the account, consuming any stored invite token; without
	 * one it checks the credentials. Afterwards tokens, email and password MD5 are stored, while
	 * any earlier ApiKey stays because getAuth prefers the password.
	 */
	public Login loginByEmail(final String email, final String password, @Nullable final Map<String, List<String>> registration) throws BackendException {
		synchronized (KEY_CACHED_ME) {
			final String passwordMD5 = Utils.md5(password);

			final Login login;
			if (registration != null) {
				// register new user
				final String token = mGlobalPreferences.getString("com.dranotro.android.INVITE_TOKEN", null);
				login = Api.unwrap(mApi.postNewLogin(getHeaderDate(), email, passwordMD5, token, registration));
				// remove token after successful registration
				mGlobalPreferences.edit().remove("com.dranotro.android.INVITE_TOKEN").apply();
			} else {
				login = Api.unwrap(mApi.postCheckLogin(getHeaderDate(), email, passwordMD5));
			}

			mLastMe = login.Me;

			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putLong(KEY_USER_ID, login.Me.UserId);
			editor.putString(KEY_PROFILE_TOKEN, login.ProfileToken);
			editor.putString(KEY_PROFILE_SECRET, login.ProfileSecret);
			editor.putString(KEY_SHORT_TOKEN, login.ShortToken);
			editor.putString(KEY_USERNAME, email);
			editor.putString(KEY_PASSWORD, passwordMD5);
			editor.putString(KEY_CACHED_ME, mMeAdapter.toJson(mLastMe));
			editor.apply();

			postMeUpdateEvent();

			handlePostLogin();

			return login;
		}
	}

	/**
	 * Same flow as the email login, but stores the ApiKey the server returns and the Facebook id
	 * instead of a password; the email becomes the username so isLoggedIn turns true.
	 */
	public SocialLogin loginByFacebook(final String email, final String facebookId, final String facebookToken, @Nullable final Map<String, List<String>> registration) throws BackendException {
		synchronized (KEY_CACHED_ME) {
			final SocialLogin login;
			if (registration != null) {
				// register new user
				final String token = mGlobalPreferences.getString("com.dranotro.android.INVITE_TOKEN", null);
				login = Api.unwrap(mApi.postNewFacebookLogin(getHeaderDate(), facebookToken, token, registration));
				// remove token after successful registration
				mGlobalPreferences.edit().remove("com.dranotro.android.INVITE_TOKEN").apply();
			} else {
				login = Api.unwrap(mApi.postCheckFacebookLogin(getHeaderDate(), facebookToken));
			}

			mLastMe = login.Me;

			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(KEY_API_KEY, login.ApiKey);
			editor.putLong(KEY_USER_ID, login.Me.UserId);
			editor.putString(KEY_PROFILE_TOKEN, login.ProfileToken);
			editor.putString(KEY_PROFILE_SECRET, login.ProfileSecret);
			editor.putString(KEY_SHORT_TOKEN, login.ShortToken);
			editor.putString(KEY_USERNAME, email);
			editor.putString(KEY_FACEBOOK_ID, facebookId);
			editor.putString(KEY_CACHED_ME, mMeAdapter.toJson(mLastMe));
			editor.apply();

			postMeUpdateEvent();

			handlePostLogin();

			return login;
		}
	}

	/**
	 * Same flow as the Facebook login, storing the Google id instead.
	 */
	public SocialLogin loginByGoogle(final String email, final String googleId, final String googleToken, @Nullable final Map<String, List<String>> registration) throws BackendException {
		synchronized (KEY_CACHED_ME) {
			final SocialLogin login;
			if (registration != null) {
				// register new user
				final String token = mGlobalPreferences.getString("com.dranotro.android.INVITE_TOKEN", null);
				login = Api.unwrap(mApi.postNewGoogleLogin(getHeaderDate(), googleToken, token, registration));
				// remove token after successful registration
				mGlobalPreferences.edit().remove("com.dranotro.android.INVITE_TOKEN").apply();
			} else {
				login = Api.unwrap(mApi.postCheckGoogleLogin(getHeaderDate(), googleToken));
			}

			mLastMe = login.Me;

			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(KEY_API_KEY, login.ApiKey);
			editor.putLong(KEY_USER_ID, login.Me.UserId);
			editor.putString(KEY_PROFILE_TOKEN, login.ProfileToken);
			editor.putString(KEY_PROFILE_SECRET, login.ProfileSecret);
			editor.putString(KEY_SHORT_TOKEN, login.ShortToken);
			editor.putString(KEY_USERNAME, email);
			editor.putString(KEY_GOOGLE_ID, googleId);
			editor.putString(KEY_CACHED_ME, mMeAdapter.toJson(mLastMe));
			editor.apply();

			postMeUpdateEvent();

			handlePostLogin();

			return login;
		}
	}
	// endregion

	// region Push Token

	public void postPushToken(final String token) throws BackendException {
		// The server replies with the user id, which is stored; the second argument is sent as
		// null.
		final Long userId = Api.unwrap(mApi.postPushToken(token, null));

		final SharedPreferences.Editor editor = mPreferences.edit();
		editor.putLong(KEY_USER_ID, userId);
		editor.apply();
	}
	// endregion

	// region Scan Tokens

	public void postLinkCard(final LinkCard linkCard) throws BackendException {
		synchronized (KEY_CACHED_ME) {
			mLastMe = Api.unwrap(mApi.postLinkCard(linkCard));

			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putLong(KEY_USER_ID, mLastMe.UserId);
			editor.putString(KEY_CACHED_ME, mMeAdapter.toJson(mLastMe));
			editor.apply();

			// Sync of volatile and scan data is scheduled before listeners are notified.
			AsyncService.async(mContext, "Volatiles", "Scans");

			postMeUpdateEvent();
		}
	}
	// endregion

	// region Mail Confirmation

	public void postConfirmMail() throws BackendException {
		synchronized (KEY_CACHED_ME) {
			// Stores the profile returned by the server, as the other profile writers do.
			mLastMe = Api.unwrap(mApi.postConfirmMail());

			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putLong(KEY_USER_ID, mLastMe.UserId);
			editor.putString(KEY_CACHED_ME, mMeAdapter.toJson(mLastMe));
			editor.apply();

			postMeUpdateEvent();
		}
	}
	// endregion

	private void handlePostLogin() {
		// Run after every login: news is cleared, account data sync is scheduled and the push
		// token is posted again.
		DatabaseHelper.clearNews(mContext);
		AsyncService.async(mContext, "Volatiles", "Scans", "News");
		GcmUtils.postPushToken(mContext, true);
	}
}
