/*
 * Shows one preorder handed over in the fragment arguments, with its products as rows, the total
 * price, contact, delivery location and delivery time. mPreorder is set in onCreate and read by
 * every later method, so onCreate must run before the view is built. When the preorder is
 * editable, the options menu offers an edit item that enables the product rows and shows the save
 * and delete buttons. Each quantity change recomputes the total and sets mChanged. Saving sends
 * the positive quantities to the server and deleting removes the preorder; both then set
 * PreordersFragment.RELOAD and finish.
 */
package com.dranotro.android.stores.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.HtmlCompat;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.Empty;
import com.dranotro.android.utils.backend.content.MenuPreorderProduct;
import com.dranotro.android.utils.backend.content.MenuPreorderResponse;
import com.dranotro.android.utils.backend.retrofit.Api;

import java.util.HashMap;
import java.util.Map;

import org.parceler.Parcels;

public class PreorderFragment extends DrawerFragment implements MenuBasketProductView.OnQuantityChangeListener {
	MenuPreorderResponse mPreorder;

	@BindView(R.id.basket_editable) TextView mEditable;
	@BindView(R.id.basket_products) LinearLayout mProducts;
	@BindView(R.id.basket_price) TextView mPrice;
	@BindView(R.id.basket_contact) TextView mContact;
	@BindView(R.id.basket_delivery_location) TextView mDeliveryLocation;
	@BindView(R.id.basket_delivery_time) TextView mDeliveryTime;
	@BindView(R.id.basket_save) Button mSave;
	@BindView(R.id.basket_delete) Button mDelete;

	private MenuItem mMenuItemEdit;
	private MenuItem mMenuItemSave;

	private boolean mChanged;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The preorder arrives under the same key that
		// PreordersAdapter.PreordersViewHolder.onClick uses when it opens this fragment.
		mPreorder = Parcels.unwrap(getArguments().getParcelable("com.dranotro.android.PREORDER"));
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.preorder, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The "editable until" banner is only made visible here; otherwise it keeps whatever
		// visibility the layout gives it.
		if (mPreorder.isEditable()) {
			mEditable.setVisibility(View.VISIBLE);
			mEditable.setText(HtmlCompat.fromHtml(getString(R.string.editable_until_s,
					Dates.DateTimeLocal.format(mPreorder.EditableUntil))));
		}

		// Finds the largest quantity across all products and turns it into a digit count, so every
		// row receives the same width value. For example, quantities 3 and 12 give max 12, and
		// "12" gives 2. With no products, length stays 0 and becomes 1.
		int length = 0;

		for (MenuPreorderProduct product : mPreorder.Products) {
			length = Math.max(length, product.Quantity);
		}

		length = String.valueOf(length).length();

		for (MenuPreorderProduct product : mPreorder.Products) {
			// Each row gets the product itself and this fragment as listener; onQuantityChange
			// then recomputes totals from mPreorder.Products.
			MenuBasketProductView view2 = new MenuBasketProductView(requireContext(), product, product.Quantity, length, this);

			// Rows start read-only; only the menu_edit branch of onOptionsItemSelected enables
			// them.
			view2.setEnabled(false);

			mProducts.addView(view2);
		}

		mContact.setText(Utils.getBackend(requireContext()).getUsername());
		mDeliveryLocation.setText(mPreorder.DeliveryLocation);
		mDeliveryTime.setText(MenuUtils.LongDate.format(mPreorder.PreorderDate));

		// Computes the initial total and save-button state. mChanged is set only if mSave is
		// already visible.
		onQuantityChange();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The edit and save items exist only for editable preorders, so mMenuItemEdit and
		// mMenuItemSave stay null otherwise.
		if (mPreorder.isEditable()) {
			inflater.inflate(R.menu.preorder, menu);

			Utils.tintIcons(requireContext(), menu);

			mMenuItemEdit = menu.findItem(R.id.menu_edit);
			mMenuItemSave = menu.findItem(R.id.menu_save);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_edit:
				// Entering edit mode swaps the edit item for the save item and unlocks every
				// product row.
				mMenuItemEdit.setVisible(false);
				mMenuItemSave.setVisible(true);

				for (int i = 0, l = mProducts.getChildCount(); i < l; i++) {
					mProducts.getChildAt(i).setEnabled(true);
				}

				mSave.setVisibility(View.VISIBLE);
				mDelete.setVisibility(View.VISIBLE);

				return true;
			case R.id.menu_save:
				// The menu save item follows the same rule as the save button, which
				// onQuantityChange enables only when the total quantity is above zero.
				if (mSave.isEnabled()) {
					onSaveClick();
				}

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected boolean onBackPressed() {
		// With unsaved edits, back opens a confirmation instead of leaving. Yes finishes and drops
		// the changes, No stays. Returning true consumes the back press.
		if (mChanged) {
			new AlertDialog.Builder(requireContext())
					.setTitle(R.string.unsaved_changes)
					.setMessage(R.string.unsaved_changes_message)
					.setPositiveButton(R.string.yes, (dialog, which) -> finish())
					.setNegativeButton(R.string.no, null)
					.setCancelable(false)
					.show();

			return true;
		} else {
			return super.onBackPressed();
		}
	}

	@Override
	public void onQuantityChange() {
		// Only changes made in edit mode, where mSave has been made visible, count as unsaved
		// edits.
		if (mSave.getVisibility() == View.VISIBLE) {
			mChanged = true;
		}

		int quantity = 0;
		double price = 0D;

		for (MenuPreorderProduct product : mPreorder.Products) {
			quantity += product.Quantity;
			// For example, 2 × 3.50 plus 1 × 4.00 gives a quantity of 3 and a price of 11.00.
			price += product.Quantity * product.Price;
		}

		// A preorder whose quantities all drop to zero cannot be saved; the delete button is the
		// way to remove it.
		mSave.setEnabled(quantity > 0);

		mPrice.setText(HtmlCompat.fromHtml(getString(R.string.basket_price_s, Utils.formatCurrency(price))));
	}

	@OnClick(R.id.basket_save)
	@SuppressLint("UseSparseArrays")
	void onSaveClick() {
		// Without edits, a toast is shown and no request is sent.
		if (!mChanged) {
			Toast.makeText(requireContext(), R.string.no_changes, Toast.LENGTH_SHORT).show();

			return;
		}

		new AlertDialog.Builder(requireContext())
				.setTitle(R.string.basket_save_title)
				.setMessage(R.string.basket_save_message)
				.setPositiveButton(R.string.yes, (dialog, which) -> {
					// The request body maps product Id to quantity and leaves out products set to
					// zero.
					final Map<Long, Integer> products = new HashMap<>();

					for (final MenuPreorderProduct product : mPreorder.Products) {
						if (product.Quantity > 0) {
							products.put(product.Id, product.Quantity);
						}
					}

					// loadInBackground performs the PUT for this preorder's Id, and onResult
					// reacts to the unwrapped response.
					new BackgroundDialog<Empty>(requireContext()) {
						@Override
						protected Empty loadInBackground() throws Exception {
							return Api.unwrap(Utils.getApi(mContext).putPreorders(mPreorder.Id, products));
						}

						@Override
						protected void onResult(Empty result) {
							Toast.makeText(mContext, R.string.basket_save_success, Toast.LENGTH_LONG).show();

							// Sets the static PreordersFragment.RELOAD flag before closing, so
							// that class can see the list changed.
							PreordersFragment.RELOAD = true;

							PreorderFragment.this.finish();
						}
					};
				})
				.setNegativeButton(R.string.no, null)
				.show();
	}

	@OnClick(R.id.basket_delete)
	void onDeleteClick() {
		// Deletion is also confirmed first; Yes sends the DELETE for mPreorder.Id and then follows
		// the same success path as saving.
		new AlertDialog.Builder(requireContext())
				.setTitle(R.string.basket_delete_title)
				.setMessage(R.string.basket_delete_message)
				.setPositiveButton(R.string.yes, (dialog, which) -> new BackgroundDialog<Empty>(requireContext()) {
					@Override
					protected Empty loadInBackground() throws Exception {
						return Api.unwrap(Utils.getApi(mContext).deletePreorders(mPreorder.Id));
					}

					@Override
					protected void onResult(Empty result) {
						Toast.makeText(mContext, R.string.basket_delete_success, Toast.LENGTH_LONG).show();

						PreordersFragment.RELOAD = true;

						PreorderFragment.this.finish();
					}
				})
				.setNegativeButton(R.string.no, null)
				.show();
	}
}
