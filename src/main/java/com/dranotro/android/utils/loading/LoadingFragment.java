/*
 * Fragment counterpart of LoadingActivity that wraps the subclass layout in a loading layout and
 * keeps it hidden until LoadingHelper finishes, starting a load each time a view is created. The
 * helper is made once in onCreate, so it outlives view recreation and returns its stored result
 * without reloading until reset is called.
 */
package com.dranotro.android.utils.loading;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;

public abstract class LoadingFragment<ResultType> extends DrawerFragment
		implements LoadingInterface<ResultType> {

	protected LoadingHelper<ResultType> mLoadingHelper;

	private View mView;


	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoadingHelper = new LoadingHelper<>(this);
	}

	@Override
	public View onCreateView(
			@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(getLoadingLayoutResource(), container, false);
		ViewStub stub = mView.findViewById(R.id.loading_content_stub);
		stub.setLayoutResource(getLayoutResource());
		View inflated = stub.inflate();
		inflated.setVisibility(View.GONE);
		return mView;
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mLoadingHelper.start();
	}

	/**
	 * Searches only the view made in onCreateView, so the helper's lookups stay inside this
	 * fragment; mView is null before onCreateView runs.
	 */
	@SuppressWarnings("unchecked") @Override public <T extends View> T findViewById(@IdRes int id) {
		return mView.findViewById(id);
	}

	@Override public void finish() { super.finish(); }

	@LayoutRes
	protected abstract int getLayoutResource();

	@LayoutRes
	protected int getLoadingLayoutResource() { return R.layout.loading_fragment; }
}
