package com.dranotro.android.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.dranotro.android.R;

/**
 * Displays a progress dialog until the background tasks finished.
 * Implementations have to submit their {@link Context}.
 *
 * @param <ResultType> Return type of the background task
 */
@SuppressWarnings("WeakerAccess")
public abstract class BackgroundDialog<ResultType> extends AsyncTask<Void, Void, ResultType> {

  protected final Context mContext;
  private Exception mException = null;
  private AlertDialog mProgressDialog;

  /**
   * @param context The context to use for displaying the progress dialog and update ui
   */
  public BackgroundDialog(@NonNull Context context) {
    // AsyncTask runs onPreExecute on the calling thread, so construct this on the main thread.
    // Execution starts from this constructor, so a subclass's getProgressTitle() runs before the
    // subclass constructor body has assigned its fields.
    mContext = context;
    //noinspection unchecked
    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  protected final void onPreExecute() {
    // Because the dialog is not cancelable, it stays up until onPostExecute dismisses it.
    mProgressDialog = new AlertDialog.Builder(mContext) //
        .setTitle(getProgressTitle()) //
        .setView(R.layout.dialog_progress) //
        .setCancelable(false) //
        .show();
  }

  @Override
  protected final ResultType doInBackground(Void... params) {
    try {
      // Any exception is kept and later passed to onError on the main thread, and the result
      // becomes null.
      return loadInBackground();
    } catch (Exception exception) {
      mException = exception;
      return null;
    }
  }

  /**
   * The stored exception decides the branch, so a null returned by loadInBackground still reaches
   * onResult.
   */
  @Override
  protected final void onPostExecute(ResultType result) {
    // Hide the progress dialog
    mProgressDialog.dismiss();

    // Call one method depending on the result
    if (mException != null) {
      onError(mException);
    } else {
      onResult(result);
    }
  }

  /**
   * Should perform the background work that is required.
   *
   * @return Object that has been loaded
   * @throws Exception Indicates that an error occurred while loading
   */
  protected abstract ResultType loadInBackground() throws Exception;

  /**
   * Called if something went wrong while loading in background.
   * Contains the thrown exception.
   * <p>
   * By default displays a Toast informing the user about the thrown exception.
   *
   * @param exception Thrown exception
   */
  protected void onError(Exception exception) {
    L.e("Error while performing the background task!", exception);
    Toast.makeText(mContext, mContext.getString(R.string.error_exception, exception.getLocalizedMessage()),
        Toast.LENGTH_LONG).show();
  }

  /**
   * Called on the main thread with the result from the background loading.
   * No error happened and the result can be used.
   *
   * @param result Result from background loading
   */
  protected abstract void onResult(ResultType result);

  /**
   * Get the title for the progress dialog.
   * Can be null to display no title.
   *
   * @return Progress dialog title
   */
  protected String getProgressTitle() {
    // Null shows the progress dialog without a title.
    return null;
  }
}
