/*
 * Base activity that shows a loading screen, loads data off the main thread through LoadingHelper,
 * then reveals the subclass's layout, which the subclass supplies along with the LoadingInterface
 * callbacks.
 */
package com.dranotro.android.utils.loading;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.utils.BackActivity;

public abstract class LoadingActivity<ResultType> extends BackActivity
		implements LoadingInterface<ResultType> {

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loading_activity);
		ViewStub stub = findViewById(R.id.loading_content_stub);
		stub.setLayoutResource(getLayoutResource());
		stub.inflate().setVisibility(View.GONE);
		// Binding runs after the stub is inflated, so views in the subclass layout can be bound
		// even while they are hidden.
		ButterKnife.bind(this);

		LoadingHelper<ResultType> loadingHelper = new LoadingHelper<>(this);
		loadingHelper.start();
	}

	@Override public Context getContext() { return this; }

	@LayoutRes
	protected abstract int getLayoutResource();
}
