/*
 * Home screen fragment shown in the navigation drawer, with a homescreen widget, a news widget and
 * two floating buttons. It enables the drawer toggle in onCreate, which runs before the parent's
 * onViewCreated reads that flag. Widget contents outlive the view: onDestroyView copies each
 * widget's state into fields, and the next onViewCreated hands it back before reloading. Back
 * presses and drawer drags first collapse the optional unlock menu, and the payment QR button
 * opens PaymentQrFragment.
 */
package com.dranotro.android;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotro.android.developer.DeveloperUtils;
import com.dranotro.android.payment.PaymentQrFragment;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.ContentItem;
import com.dranotro.android.utils.widgets.fab.FloatingActionsMenu;
import com.dranotro.android.utils.widgets.home.HomescreenWidgetView;
import com.dranotro.android.utils.widgets.home.NewsWidgetView;

public class BaseHomeFragment extends DrawerFragment {

	@BindView(R.id.homescreen_widget) HomescreenWidgetView mHomescreenWidget;
	@BindView(R.id.news_widget) NewsWidgetView mNewsWidget;
	@Nullable @BindView(R.id.fab_unlock) FloatingActionsMenu mFabUnlock;
	@BindView(R.id.fab_payment_qr) View mFabPaymentQr;
	
	/**
	 * Null until the first onDestroyView; the fragment instance outlives its views, so these
	 * arrays carry widget contents across view recreation.
	 */
	private ContentItem[] mHomescreenWidgetState;
	private ContentItem[] mNewsWidgetState;
	/**
	 * Read from the arguments once in onCreate, so it only affects the first view creation.
	 */
	private boolean mSkipBackendCalls;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);

		// Must be set before DrawerFragment.onViewCreated, which is the only place that reads it
		// to build the drawer toggle.
		mShowDrawerToggle = true;

		mSkipBackendCalls = Utils.shouldSkipBackendCalls(getArguments());
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle state) {
		return inflater.inflate(R.layout.base_home, container, false);
	}
	
	@Override
	public void onViewCreated(@NonNull View view, Bundle state) {
		// Must run first: the parent binds the @BindView fields here, so the widgets are null
		// before this call.
		super.onViewCreated(view, state);

		if (!Setup.IS_NORDSEE) {
			setTitle("");
		}

		// On the first view the reload is skipped when the arguments asked for that; the saved
		// states are still null at that point anyway.
		if (!mSkipBackendCalls) {
			mHomescreenWidget.setState(mHomescreenWidgetState);
			mHomescreenWidget.reload();
			mNewsWidget.setState(mNewsWidgetState);
			mNewsWidget.reload();
		}
		// Cleared so a later recreation of the view, for example after returning from the back
		// stack, reloads both widgets.
		mSkipBackendCalls = false;

		// The unlock menu is optional in the layout, so the binding leaves it null when absent.
		if (mFabUnlock != null) {
			mFabUnlock.setVisibility(View.VISIBLE);
		}
		mFabPaymentQr.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		// States are read before super.onDestroyView, because the parent unbinds and nulls the
		// widget fields there.
		mHomescreenWidgetState = mHomescreenWidget.getState();
		mNewsWidgetState = mNewsWidget.getState();
		super.onDestroyView();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Replaces the menu entirely with DeveloperUtils' inflation; super is not called.
		DeveloperUtils.inflateMenu(requireContext(), menu, inflater);
	}

	@Override
	protected boolean onBackPressed() {
		// A collapse that reports true consumes the back press; otherwise the parent hook decides,
		// which by default returns false.
		return (mFabUnlock != null && mFabUnlock.collapse(true)) || super.onBackPressed();
	}

	@Override
	public void onDrawerStateChanged(int newState) {
		super.onDrawerStateChanged(newState);

		// Collapsing when a drag begins keeps the expanded menu from staying open under the
		// drawer.
		if ((newState == DrawerLayout.STATE_DRAGGING) && mFabUnlock != null) {
			mFabUnlock.collapse(true);
		}
	}

	@OnClick(R.id.fab_payment_qr)
	void onFabPaymentQrClick() {
		Utils.openFragment(requireActivity(), PaymentQrFragment.class.getName(), null, true);
	}

	@Override
	public int getDrawerItemId() {
		// Overrides the parent's -1 default with the start item's id.
		return R.id.drawer_item_start;
	}

}
