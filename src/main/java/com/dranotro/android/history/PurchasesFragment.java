/*
 * Lists Dranotro scans of types 0 to 3 that belong to a given set of barcode submission ids.
 * onCreate reads a subtitle and the id list from the arguments and turns the list into a quoted
 * SQL IN list. getWhereClause adds that list to the type filter. onViewCreated sets the title,
 * subtitle and a text-only empty view. The update subscription is re-declared here with @Subscribe
 * and only defers to the parent.
 */
package com.dranotro.android.history;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.utils.otto.DranotroScansUpdateEvent;
import com.squareup.otto.Subscribe;

public class PurchasesFragment extends DranotroScansFragment {

	public static final String KEY_BARCODE_SUBMISSION_IDS = "com.dranotro.android.BARCODE_SUBMISSION_IDS";

	private String mSubtitle;
	private String mBarcodeSubmissionIds;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		// Unlike ExternalScansFragment, arguments are required here; null arguments throw.
		mSubtitle = args.getString("com.dranotro.android.TITLE");
		mBarcodeSubmissionIds = toSqlList(args.getString(KEY_BARCODE_SUBMISSION_IDS));
	}

	/**
	 * Turns a JSON-like array string into a parenthesised SQL list. For example, ["a", "b"]
	 * becomes ('a', 'b'), and an empty input or [] becomes (). The input must be non-null, and it
	 * is split on every comma.
	 */
	private static String toSqlList(final String ids) {
		String inner = ids.trim();
		if (inner.startsWith("[")) inner = inner.substring(1);
		if (inner.endsWith("]")) inner = inner.substring(0, inner.length() - 1);
		final StringBuilder sb = new StringBuilder("(");
		if (!inner.trim().isEmpty()) {
			final String[] parts = inner.split(",");
			for (int i = 0; i < parts.length; i++) {
				String part = parts[i].trim();
				// Quotes are stripped only when both ends carry one, so a lone quote character
				// stays as it is.
				if (part.length() >= 2 && part.startsWith("\"") && part.endsWith("\"")) {
					part = part.substring(1, part.length() - 1);
				}
				if (i > 0) sb.append(", ");
				// Each part is quoted and its single quotes are doubled before it reaches the SQL
				// text.
				sb.append(DatabaseUtils.sqlEscapeString(part));
			}
		}
		return sb.append(')').toString();
	}

	@Override
	public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setTitle(R.string.purchases);
		setSubtitle(mSubtitle);

		// Initialize empty view.
		mEmptyIcon.setVisibility(View.GONE);
		// INVISIBLE keeps the header's space in the layout, while the icon is GONE and takes none.
		mEmptyHeader.setVisibility(View.INVISIBLE);
		mEmptyText.setText(R.string.purchases_empty);
	}

	@Override
	@Subscribe
	public void updateScans(final DranotroScansUpdateEvent event) {
		super.updateScans(event);
	}

	@Override
	protected String getWhereClause() {
		// The list is built once in onCreate; an empty list () makes the IN test false for every
		// row.
		return "WHERE type >= 0 AND type <= 3 AND barcode_submission_id IN " + mBarcodeSubmissionIds;
	}

}
