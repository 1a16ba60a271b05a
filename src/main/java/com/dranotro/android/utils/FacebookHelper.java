package com.dranotro.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A utility class to simplify the Facebook stuff.
 * This class is API-dependent and should probably never be added as instance variable as this can lead to leaked
 * Activities and Fragments.
 * <p>
 * <b>Note:</b> This class can only handle one execute at a time!
 */
public class FacebookHelper implements FacebookCallback<LoginResult> {

  private final LoginManager mLoginManager;
  private final CallbackManager mCallbackManager;
  private Activity mActivity;
  private Fragment mFragment;
  private OnGrantedListener mListener;
  private List<String> mRead = Collections.emptyList();
  private List<String> mPublish = Collections.emptyList();

  /**
   * Registers this object on the shared LoginManager. Login results only arrive if the host
   * forwards onActivityResult.
   */
  private FacebookHelper(@NonNull Activity activity, @Nullable Fragment fragment) {
    mActivity = activity;
    mFragment = fragment;
    mLoginManager = LoginManager.getInstance();
    mCallbackManager = CallbackManager.Factory.create();
    mLoginManager.registerCallback(mCallbackManager, this);
  }

  /**
   * Initialize a new helper with the given {@link Activity}.
   *
   * @param activity The assigned {@link Activity}.
   */
  public FacebookHelper(@NonNull Activity activity) {
    this(activity, null);
  }

  /**
   * Initialize a new helper with the given {@link Fragment}.
   *
   * @param fragment The assigned {@link Fragment}.
   */
  public FacebookHelper(@NonNull Fragment fragment) {
    // requireActivity throws if the fragment is not attached.
    this(fragment.requireActivity(), fragment);
  }

  /**
   * Sets a list of read permissions for the API request.
   *
   * @param read A list of read permissions.
   */
  public void setReadPermissions(String... read) {
    // Calling this with no arguments gives an empty list, which means no read permission is
    // required.
    mRead = Arrays.asList(read);
  }

  /**
   * Sets a list of publish permissions for the API request.
   *
   * @param publish A list of publish permissions.
   */
  public void setPublishPermissions(String... publish) {
    mPublish = Arrays.asList(publish);
  }

  /**
   * Gather all Facebook permissions for the current app.
   *
   * @param listener The callback that will be invoked after the request has finished.
   */
  public void execute(OnGrantedListener listener) {
    // Only one pending execute is supported; a new call replaces the listener.
    mListener = listener;
    ensurePermissions();
  }

  /**
   * Call this method, if you want to check that all required read and publish permissions are set.
   * If this is not the case a new login flow will be invoked.
   */
  private void ensurePermissions() {
    // Without a token the current set is empty, so any non-empty permission list starts a login.
    // If both lists are empty, onGranted receives a null token.
    final AccessToken token = AccessToken.getCurrentAccessToken();
    final Collection<String> current;
    if (token != null) {
      current = token.getPermissions();
    } else {
      current = Collections.emptyList();
    }
    // Read permissions are requested before publish permissions, one kind per login. onSuccess
    // runs this check again, so a second login for publish follows when needed.
    if (!current.containsAll(mRead)) {
      // Launch login to get missing read permissions
      if (mFragment != null) {
        // The fragment overload is preferred so the login result is delivered to the fragment's
        // onActivityResult.
        mLoginManager.logInWithReadPermissions(mFragment, mRead);
      } else {
        mLoginManager.logInWithReadPermissions(mActivity, mRead);
      }
    } else if (!current.containsAll(mPublish)) {
      // Launch login to get missing publish permissions
      if (mFragment != null) {
        mLoginManager.logInWithPublishPermissions(mFragment, mPublish);
      } else {
        mLoginManager.logInWithPublishPermissions(mActivity, mPublish);
      }
    } else {
      // All permissions are granted: start the execution stuff
      release();
      mListener.onGranted(token);
    }
  }

  /**
   * Must be called from the corresponding {@link Activity} or {@link Fragment} to be able to successfully handle the
   * login result.
   *
   * @param requestCode Request code
   * @param resultCode Result status code
   * @param data Result intent
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Hand the result to the SDK's callback manager, which then calls onSuccess, onCancel or
    // onError.
    mCallbackManager.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * If you don't need to wait for the listener callback anymore, you can release any {@link Activity} or
   * {@link Fragment} that this helper uses.
   */
  public void release() {
    // Drops the Activity and Fragment references so they are not held while waiting.
    mActivity = null;
    mFragment = null;
  }

  /**
   * After a login, re-check the permissions; this may start the publish login or finish with
   * onGranted.
   */
  @Override
  public void onSuccess(LoginResult loginResult) {
    // Logged in successfully, let's continue
    ensurePermissions();
  }

  @Override
  public void onCancel() {
    // Canceled by the user
    L.w("FB: User canceled the authorization request");
    // On cancel the listener is never called.
    release();
  }

  @Override
  public void onError(FacebookException exception) {
    // An authorization error mentioning "permission" logs the user out and restarts the whole flow
    // from the read permissions.
    if (exception instanceof FacebookAuthorizationException && exception.getMessage().contains("permission")) {
      // User needs basic permissions, start flow again
      L.w("FB: User needs basic permissions first", exception);
      clearAllUserData();
      ensurePermissions();
    } else {
      // An unknown exception occurred
      L.e("FB: Unexpected exception occurred", exception);
      // On other errors the listener is never called.
      release();
    }
  }

  public interface OnGrantedListener {

    /**
     * A normal (= success) execution.
     * The user granted all required permissions.
     *
     * @param token The access token is used to request more information of the user's facebook account
     */
    void onGranted(AccessToken token);
  }

  public static class EmailMissingException extends Exception {}

  /**
   * Returns an url to the users profile picture.
   *
   * @param userId The facebook user id
   * @return The url to the corresponding profile picture
   */
  public static String getUserPictureUrl(String userId) {
    // %1$s is the user id. Width and height ask for a 1000x1000 picture.
    return String.format("https://graph.facebook.com/%1$s/picture?width=1000&height=1000", userId);
  }

  /**
   * Clears all caches that the app currently has.
   *
   * <ul>
   * <li>Logout the user from Facebook SDK
   * </ul>
   */
  public static void clearAllUserData() {
    // Logging out clears the current access token, so the next check sees no granted permissions.
    LoginManager.getInstance().logOut();
  }
}
