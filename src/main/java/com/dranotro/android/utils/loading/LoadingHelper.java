/*
 * Runs a LoadingInterface's background load on the AsyncTask thread pool, then on the main thread
 * hides the progress view and either fills the content view or shows an error. The outcome is kept
 * in mResult, and start reuses a non-null result instead of loading again until reset clears it.
 */
package com.dranotro.android.utils.loading;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import com.dranotro.android.R;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.backend.APIException;

public class LoadingHelper<ResultType> {

	final LoadingInterface<ResultType> mLoading;
	ResultType mResult;


	public LoadingHelper(LoadingInterface<ResultType> loading) { mLoading = loading; }

	public void start() {
		new AsyncTask<Void, Void, ResultType>() {
			private Exception mException;

			@Override protected ResultType doInBackground(Void... params) {
				if (mResult != null) {
					return mResult;
				}
				try {
					return mLoading.loadInBackground();
				} catch (Exception e) {
					L.e("Exception caught!", e);
					mException = e;
				}
				return null;
			}

			@Override protected void onPostExecute(ResultType result) {
				mResult = result;
				View progressBar = mLoading.findViewById(R.id.loading_progress);
				// If the progress view is not currently shown, the result is only stored and the
				// views are left as they are.
				if (!progressBar.isShown()) {
					// Already handled this.
					return;
				}
				progressBar.setVisibility(View.GONE);
				if (mException == null) {
					if (!mLoading.vetoContentInflate(result)) {
						View content = mLoading.findViewById(R.id.loading_content);
						content.setVisibility(View.VISIBLE);
						mLoading.fillContentView(content, result);
					}
				} else {
					// An APIException shows its message as a Toast and closes the host instead of
					// showing the error view.
					if (mException instanceof APIException) {
						// Special handling for errors that should just display a Toast.
						Toast.makeText(
								mLoading.getContext(),
								mException.getLocalizedMessage(),
								Toast.LENGTH_LONG).show();
						mLoading.finish();
						return;
					}
					View loadingError = mLoading.findViewById(R.id.loading_error);
					// The first failure inflates the error stub and wires its reload button, which
					// shows the progress view, hides the error view and calls start again; later
					// failures only show that view again.
					if (loadingError == null) {
						ViewStub stub = mLoading.findViewById(R.id.loading_error_stub);
						View inflated = stub.inflate();
						View button = inflated.findViewById(R.id.loading_error_reload);
						button.setOnClickListener(v -> {
							mLoading.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
							mLoading.findViewById(R.id.loading_error).setVisibility(View.GONE);

							start();
						});
					} else {
						loadingError.setVisibility(View.VISIBLE);
					}
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void reset() { mResult = null; }
}
