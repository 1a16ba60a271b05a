package com.dranotro.android.utils.loading;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;

/**
 * LoadingHelper calls loadInBackground on a worker thread and every other method on the main
 * thread.
 */
interface LoadingInterface<ResultType> {

	/** Returning true means the loading fragment will NOT copy views into place. */
	default boolean vetoContentInflate(@SuppressWarnings("unused") ResultType result) {
		return false;
	}

	void fillContentView(View content, ResultType result);

	/**
	 * A thrown exception shows the error view, or a toast for an APIException.
	 */
	ResultType loadInBackground() throws Exception;

	void finish();

	<T extends View> T findViewById(@IdRes int id);

	Context getContext();
}
