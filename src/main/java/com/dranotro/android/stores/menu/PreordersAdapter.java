/*
 * Lists preorders in a RecyclerView followed by one trailing "more" row. Tapping a preorder row
 * opens PreorderFragment with that preorder. Tapping the "more" row requests the preorders older
 * than the last listed date and appends them through addAll. Position and view type both depend on
 * the footer being the last position, and mItems is the caller's list, which addAll extends in
 * place.
 */
package com.dranotro.android.stores.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.MenuPreorderProduct;
import com.dranotro.android.utils.backend.content.MenuPreorderResponse;
import com.dranotro.android.utils.widgets.StoreTeaserView;

import java.util.List;

import org.parceler.Parcels;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreordersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final FragmentActivity mActivity;
	private final LayoutInflater mInflater;

	/**
	 * The list passed to the constructor is kept by reference, so addAll also grows the caller's
	 * list.
	 */
	private final List<MenuPreorderResponse> mItems;

	private final ColorStateList mColorAccent;
	private final ColorStateList mColorNormal;

	/**
	 * "EE" gives a short weekday name, and "dd.MM." gives day and month, for example 05.03.
	 */
	private final DateTimeFormatter sFormatterDay = DateTimeFormatter.ofPattern("EE");
	private final DateTimeFormatter sFormatterDate = DateTimeFormatter.ofPattern("dd.MM.");

	public PreordersAdapter(@NonNull FragmentActivity activity, List<MenuPreorderResponse> items) {
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
		mItems = items;

		mColorAccent = ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.accent));
		mColorNormal = ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.grey_middle));

		// Stable ids come from getItemId: preorder Ids for rows and -1 for the footer.
		setHasStableIds(true);
	}

	/**
	 * The insert starts at the old size, which is also the footer's old position, so the new rows
	 * land before the footer. For example, 10 items plus 5 notify positions 10 to 14, and the
	 * footer moves to 15.
	 */
	public void addAll(List<MenuPreorderResponse> items) {
		int position = mItems.size();

		mItems.addAll(items);

		notifyItemRangeInserted(position, items.size());
	}

	/**
	 * Takes the last item as the eldest, so it relies on items arriving newest first. It is only
	 * reached from the footer, which exists only when the list is non-empty.
	 */
	LocalDate getEldestDate() {
		return mItems.get(mItems.size() - 1).PreorderDate;
	}

	@Override
	public int getItemCount() {
		// Adds one position for the footer. An empty or null list shows nothing, not even the
		// footer.
		return mItems != null && mItems.size() > 0
				? mItems.size() + 1
				: 0;
	}

	@Override
	public long getItemId(int position) {
		if (position == getItemCount() - 1) {
			return -1;
		} else {
			return mItems.get(position).Id;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Layout ids double as view type values, so onCreateViewHolder can switch on them and
		// inflate the same id.
		if (position == getItemCount() - 1) {
			return R.layout.preorders_adapter_more;
		} else {
			return R.layout.preorders_adapter;
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		switch (viewType) {
			case R.layout.preorders_adapter:
				return new PreordersViewHolder(mActivity, mInflater.inflate(R.layout.preorders_adapter, parent, false));
			case R.layout.preorders_adapter_more:
				return new MoreViewAdapter(mActivity, this, mInflater.inflate(R.layout.preorders_adapter_more, parent, false));
			default:
				return null;
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// The footer needs no per-position data, so only preorder rows are bound.
		switch (holder.getItemViewType()) {
			case R.layout.preorders_adapter:
				bindPreordersViewHolder((PreordersViewHolder) holder, position);
				break;

			default:
				break;
		}
	}

	private void bindPreordersViewHolder(PreordersViewHolder holder, int position) {
		MenuPreorderResponse preorder = mItems.get(position);

		// The holder keeps the preorder so its click can pass it on to PreorderFragment.
		holder.mPreorder = preorder;

		double price = 0D;

		// The same quantity × price sum as PreorderFragment.onQuantityChange, so the list and
		// detail totals agree.
		for (MenuPreorderProduct product : preorder.Products) {
			price += product.Quantity * product.Price;
		}

		holder.mDay.setText(sFormatterDay.format(preorder.PreorderDate));
		holder.mDate.setText(sFormatterDate.format(preorder.PreorderDate));

		// Editable preorders show their day and date in the accent color, and all others in grey.
		if (preorder.isEditable()) {
			holder.mDay.setTextColor(mColorAccent);
			holder.mDate.setTextColor(mColorAccent);
		} else {
			holder.mDay.setTextColor(mColorNormal);
			holder.mDate.setTextColor(mColorNormal);
		}

		holder.mSubmission.setText(mActivity.getString(R.string.ordered_on_s, Dates.DateTimeLocal.format(preorder.SubmissionDate)));
		holder.mMenu.setText(preorder.MenuCardName);

		// The store name and picture come from the local stores table by StoreId.
		// try-with-resources closes the cursor on every path.
		try (Cursor cursor = DatabaseHelper.query(mActivity, "SELECT s.lp_name, s.picture_url FROM stores s WHERE s._id = ?", new String[]{String.valueOf(preorder.StoreId)})) {
			if (cursor.moveToFirst()) {
				holder.mStore.setVisibility(View.VISIBLE);
				holder.mStore.setInfos(cursor.getString(cursor.getColumnIndex("picture_url")), cursor.getString(cursor.getColumnIndex("lp_name")), 0, null);
			} else {
				// INVISIBLE keeps the store view's space, so rows with and without a known store
				// keep the same layout.
				holder.mStore.setVisibility(View.INVISIBLE);
			}
		}

		holder.mPrice.setText(Utils.formatCurrency(price));
	}

	public static class PreordersViewHolder extends RecyclerView.ViewHolder {
		private final FragmentActivity mActivity;

		@BindView(R.id.preorder_day) TextView mDay;
		@BindView(R.id.preorder_date) TextView mDate;
		@BindView(R.id.preorder_submission) TextView mSubmission;
		@BindView(R.id.preorder_menu) TextView mMenu;
		@BindView(R.id.preorder_store) StoreTeaserView mStore;
		@BindView(R.id.preorder_price) TextView mPrice;

		MenuPreorderResponse mPreorder;

		PreordersViewHolder(FragmentActivity activity, View itemView) {
			super(itemView);

			mActivity = activity;

			ButterKnife.bind(this, itemView);
		}

		@OnClick
		void onClick() {
			// The key must match the one PreorderFragment.onCreate unwraps.
			Bundle extras = new Bundle(1);

			extras.putParcelable("com.dranotro.android.PREORDER", Parcels.wrap(mPreorder));

			Utils.openFragment(mActivity, PreorderFragment.class.getName(), extras, true);
		}
	}

	public static class MoreViewAdapter extends RecyclerView.ViewHolder {
		private final Context mContext;

		@BindView(R.id.preorders_more_text) View mText;
		@BindView(R.id.preorders_more_progress) View mProgress;

		final PreordersAdapter mAdapter;

		MoreViewAdapter(Context context, PreordersAdapter adapter, View itemView) {
			super(itemView);

			mContext = context;
			mAdapter = adapter;

			ButterKnife.bind(this, itemView);
		}

		@OnClick(R.id.preorders_more_text)
		void onClick() {
			// The text is hidden and the progress shown while the request runs. Both callbacks
			// restore them, so the footer can be tapped again.
			mText.setVisibility(View.INVISIBLE);
			mProgress.setVisibility(View.VISIBLE);

			// LocalDate.toString gives the ISO-8601 date form, which is sent as the cutoff for
			// older preorders.
			Utils.getApi(mContext).getPreorders(mAdapter.getEldestDate().toString()).enqueue(new Callback<List<MenuPreorderResponse>>() {
				@Override
				public void onResponse(Call<List<MenuPreorderResponse>> call, Response<List<MenuPreorderResponse>> response) {
					List<MenuPreorderResponse> items = response.body();

					// error responses carry no body
					if (items != null) {
						mAdapter.addAll(items);
					}

					mText.setVisibility(View.VISIBLE);
					mProgress.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onFailure(Call<List<MenuPreorderResponse>> call, Throwable t) {
					// A failed request adds nothing and only resets the footer, so the user can
					// retry by tapping again.
					mText.setVisibility(View.VISIBLE);
					mProgress.setVisibility(View.INVISIBLE);
				}
			});
		}
	}
}
