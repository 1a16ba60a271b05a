package com.dranotro.android.history;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.utils.Shortcuts;
import com.dranotro.android.utils.otto.DranotroScansUpdateEvent;
import com.squareup.otto.Subscribe;

/**
 * Visits are dranotro scans with type 0 to 3. Opening the fragment reports the history shortcut as
 * used.
 */
public class MyVisitsFragment extends DranotroScansFragment {


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Shortcuts.reportUsed(requireContext(), "shortcutHistory");
	}

	@Override
	public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setTitle(R.string.my_visits);

		// Initialize empty view.
		mEmptyIcon.setImageResource(R.drawable.ic_empty_my_visits);
		mEmptyHeader.setText(R.string.my_visits_empty_header);
		mEmptyText.setText(R.string.my_visits_empty_text);
	}

	@Override
	@Subscribe
	public void updateScans(final DranotroScansUpdateEvent event) {
		super.updateScans(event);
	}

	@Override
	protected String getWhereClause() {
		// Both bounds are inclusive. Type 5 (a scan from the transactions delta, not yet loaded) is
		// a visit too; the adapter and the tap handle it.
		return "WHERE type >= 0 AND type <= 3 OR type = 5";
	}

}
