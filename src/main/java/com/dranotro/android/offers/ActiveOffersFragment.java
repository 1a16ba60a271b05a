/*
 * Shows the activated offers on a drawer screen by hosting one OffersTabView, which is created
 * when the view is built and torn down along with it. The fragment registers on the shared event
 * bus in onViewCreated and unregisters in onDestroyView, so database update events reach it only
 * while the tab view exists. onResume and every such event both go through updateOffers, which
 * asks the tab view to reload its rows.
 */
package com.dranotro.android.offers;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.otto.DatabaseUpdateEvent;
import com.squareup.otto.Subscribe;

public class ActiveOffersFragment extends DrawerFragment {

	private OffersTabView mOffers;

	@BindView(R.id.container) LinearLayout mContainer;
	
	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.active_offers, container, false);
	}
	
	@Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Utils.getBus().register(this);
		
		// The last argument is an SQL fragment that starts with " AND " so it extends an existing
		// WHERE clause, keeping only rows whose volatile o_is_activated is above zero.
		mOffers = new OffersTabView(requireActivity(), null, 1, 0, false, "", " AND v.o_is_activated > 0");
        mContainer.addView(mOffers, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	@Override
    public void onResume() {
		super.onResume();
		updateOffers(null);
	}
	
	@Override
	public void onDestroyView() {
		// Unregistering before mOffers is nulled matters: an event delivered after this point
		// would call updateOffers on a null field.
		Utils.getBus().unregister(this);
		mOffers.onDestroyView();
		mOffers = null;
		super.onDestroyView();
	}
	
	/**
	 * Called with null from onResume and with an event from the bus; the null check only decides
	 * whether to log.
	 */
	@Subscribe
	public void updateOffers(DatabaseUpdateEvent event) {
		if (event != null) {
			L.d("Update Offers adapter cause database changed");
		}
		mOffers.updateOffers("");
	}
}
