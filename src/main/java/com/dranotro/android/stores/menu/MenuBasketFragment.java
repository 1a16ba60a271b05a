/*
 * Shows the preorder basket held in the shared MenuUtils.Basket and submits it as an order.
 * onViewCreated drops zero-quantity products and adds a row for each remaining product. It then
 * fills the delivery-location spinner behind a placeholder with id 0, restores the last used
 * location, and sets up either one date picker or a list of several dates, depending on whether
 * the preorder allows reoccurring delivery. onQuantityChange recomputes the totals and enables
 * ordering only with items, a location and a date. onOrderClick posts the same product map for
 * each chosen date and on success clears the basket and back stack.
 */
package com.dranotro.android.stores.menu;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.HtmlCompat;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.Empty;
import com.dranotro.android.utils.backend.content.IdNamePair;
import com.dranotro.android.utils.backend.content.MenuPreorderProduct;
import com.dranotro.android.utils.backend.content.MenuPreorderRequest;
import com.dranotro.android.utils.backend.retrofit.Api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

public class MenuBasketFragment extends DrawerFragment implements MenuBasketProductView.OnQuantityChangeListener {
    @BindView(R.id.basket_products) LinearLayout mProducts;
    @BindView(R.id.basket_contact) TextView mContact;
    @BindView(R.id.basket_delivery_location) Spinner mDeliveryLocation;
    @BindView(R.id.basket_delivery_time) TextView mDeliveryTime;
    @BindView(R.id.basket_delivery_times) LinearLayout mDeliveryTimes;
    @BindView(R.id.basket_delivery_times_add) TextView mDeliveryTimesAdd;
    @BindView(R.id.basket_price) TextView mPrice;
    @BindView(R.id.basket_order) Button mOrder;

    private LayoutInflater mInflater;
    private SharedPreferences mPrefs;
    /**
     * Created only when several dates are allowed; each date row's remove button carries its
     * LocalDate as tag.
     */
    private View.OnClickListener mRemoveDateClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(requireContext());
        mPrefs = Utils.getPreferences(requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_basket, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MenuUtils.Basket basket = MenuUtils.Basket;

        // Ids are collected first and removed after the loop so the map is not modified while its
        // values are being iterated.
        List<Long> toRemove = new ArrayList<>();
        for (MenuPreorderProduct product : basket.Products.values()) {
            if (product.Quantity == 0) {
                toRemove.add(product.Id);
            }
        }
        for (int i = 0, l = toRemove.size(); i < l; i++) {
            basket.Products.remove(toRemove.get(i));
        }

        // Digit count of the maximum quantity, e.g. MaxQuantity 25 gives 2, passed to every
        // product row with the maximum.
        int maxLength = String.valueOf(basket.Preorder.MaxQuantity).length();
        for (MenuPreorderProduct product : basket.Products.values()) {
            MenuBasketProductView productView;
            productView = new MenuBasketProductView(requireContext(), product, basket.Preorder.MaxQuantity, maxLength, this);
            mProducts.addView(productView);
        }

        mContact.setText(Utils.getBackend(requireContext()).getUsername());

        // Placeholder at position 0 with id 0, so no location counts as chosen until the user
        // picks one.
        IdNamePair none = new IdNamePair();
        none.Id = 0;
        none.Name = getString(R.string.please_choose);
        List<IdNamePair> locations = new ArrayList<>();
        locations.add(none);
        Collections.addAll(locations, basket.Preorder.DeliveryLocations);
        mDeliveryLocation.setAdapter(new ArrayAdapter<IdNamePair>(requireContext(), android.R.layout.simple_spinner_item, locations) {
            {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            }

            // Returns the pair's Id rather than the position, which is what getSelectedItemId and
            // the selection callback receive.
            @Override
            public long getItemId(int position) {
                IdNamePair item = getItem(position);
                return item != null ? item.Id : 0;
            }
        });
        // Preselects the last used location by id; if that id is no longer offered, the
        // placeholder stays selected.
        long lastLocation = mPrefs.getLong("com.dranotro.android.LAST_DELIVERY_LOCATION_ID", 0);
        if (lastLocation > 0) {
            int length = locations.size();
            for (int i = 0; i < length; i++) {
                if (locations.get(i).Id == lastLocation) {
                    mDeliveryLocation.setSelection(i);
                    break;
                }
            }
        }

        // Several dates show as rows inside mDeliveryTimes ahead of the add entry; otherwise one
        // date text is used.
        if (basket.Preorder.IsReoccuringAllowed) {
            mDeliveryTimes.setBaselineAlignedChildIndex(1);
            mDeliveryTime.setVisibility(View.GONE);
            mDeliveryTimesAdd.setVisibility(View.VISIBLE);
            mRemoveDateClickListener = v -> {
                // The tag is the date set in addDate; the list is rebuilt afterwards so the rows
                // and the order button match the basket.
                if (v.getTag() instanceof LocalDate) {
                    MenuUtils.Basket.Dates.remove(v.getTag());
                }
                addDeliveryTimes();
            };
            addDeliveryTimes();
        } else {
            mDeliveryTimes.setBaselineAlignedChildIndex(0);
            mDeliveryTime.setVisibility(View.VISIBLE);
            mDeliveryTimesAdd.setVisibility(View.GONE);
            if (!basket.Dates.isEmpty()) {
                mDeliveryTime.setText(MenuUtils.LongDate.format(basket.Dates.get(0)));
            }
        }

        // Sets the initial price and order-button state.
        onQuantityChange();
    }

    /**
     * Rebuilds the date rows from the basket: rows from index 1 are removed until two children
     * remain, then one row per date is inserted before the last child, keeping the basket's sorted
     * order.
     */
    void addDeliveryTimes() {
        while (mDeliveryTimes.getChildCount() > 2) {
            mDeliveryTimes.removeViewAt(1);
        }

        // With no dates, the add entry serves as the prompt to choose a first one.
        if (MenuUtils.Basket.Dates.isEmpty()) {
            mDeliveryTimesAdd.setText(R.string.please_choose);
        } else {
            mDeliveryTimesAdd.setText(R.string.delivery_time_add);
            for (int i = 0, j = MenuUtils.Basket.Dates.size(); i < j; i++) {
                addDate(MenuUtils.Basket.Dates.get(i));
            }
        }
        onQuantityChange();
    }

    private void addDate(LocalDate date) {
        View view = mInflater.inflate(R.layout.menu_basket_date, mDeliveryTimes, false);
        ((TextView) view.findViewById(R.id.name)).setText(MenuUtils.LongDate.format(date));
        View remove = view.findViewById(R.id.remove);
        remove.setTag(date);
        remove.setOnClickListener(mRemoveDateClickListener);
        // Inserting before the last child keeps the trailing entry at the end after each added
        // row.
        mDeliveryTimes.addView(view, mDeliveryTimes.getChildCount() - 1);
    }

    @Override
    public void onQuantityChange() {
        // Totals are summed as doubles, e.g. 2 × 3.50 plus 1 × 1.20 gives quantity 3 and price
        // 8.20, formatted by Utils.formatCurrency.
        int quantity = 0;
        double price = 0;
        for (MenuPreorderProduct product : MenuUtils.Basket.Products.values()) {
            quantity += product.Quantity;
            price += product.Quantity * product.Price;
        }
        // Ordering needs at least one item, a real location (the placeholder's id is 0) and at
        // least one date.
        mOrder.setEnabled(quantity > 0 && mDeliveryLocation.getSelectedItemId() > 0 && !MenuUtils.Basket.Dates.isEmpty());
        mPrice.setText(HtmlCompat.fromHtml(getString(R.string.basket_price_s, Utils.formatCurrency(price))));
    }

    @OnItemSelected(R.id.basket_delivery_location)
    void onDeliveryLocationSelected(long itemId) {
        SharedPreferences.Editor editor = mPrefs.edit();
        // The chosen id, including 0 for the placeholder, is saved so the next basket preselects
        // it.
        editor.putLong("com.dranotro.android.LAST_DELIVERY_LOCATION_ID", itemId);
        editor.apply();
        onQuantityChange();
    }

    @OnClick(R.id.basket_delivery_time)
    void onDeliveryTimeClick() {
        MenuUtils.Basket basket = MenuUtils.Basket;
        LocalDate start = basket.Preorder.getStartDate();
        LocalDate end = basket.Preorder.getEndDate();
        // The picker opens on the current date, or on the preorder start date when none is set.
        LocalDate defaultValue = basket.Dates.isEmpty() ? start : basket.Dates.get(0);
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
            // The picker's months are 0-based and LocalDate's 1-based, hence month + 1 here and
            // getMonthValue() - 1 when opening.
            LocalDate date = LocalDate.of(year, month + 1, dayOfMonth);
            // Returns without change when the picked date equals the date already chosen.
            if (!basket.Dates.isEmpty() && defaultValue.equals(date)) return;
            // A single-date preorder keeps exactly one date, so the list is replaced rather than
            // extended.
            basket.Dates.clear();
            basket.Dates.add(date);
            mDeliveryTime.setText(MenuUtils.LongDate.format(date));
            onQuantityChange();
        }, defaultValue.getYear(), defaultValue.getMonthValue() - 1, defaultValue.getDayOfMonth());
        // The picker limits are in epoch milliseconds, taken at local midnight of each day.
        dialog.getDatePicker().setMinDate(start.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        dialog.getDatePicker().setMaxDate(end.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        dialog.show();
    }

    @OnClick(R.id.basket_delivery_times_add)
    void onDeliveryTimesAddClick() {
        MenuUtils.Basket basket = MenuUtils.Basket;
        LocalDate start = basket.Preorder.getStartDate();
        LocalDate end = basket.Preorder.getEndDate();
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
            LocalDate date = LocalDate.of(year, month + 1, dayOfMonth);
            // Duplicate dates are rejected with a toast; a new date is added, the list is sorted
            // by date, and the rows are rebuilt.
            if (basket.Dates.contains(date)) {
                Toast.makeText(requireContext(), R.string.delivery_time_already_exists, Toast.LENGTH_LONG).show();
            } else {
                basket.Dates.add(date);
                Collections.sort(basket.Dates);
                addDeliveryTimes();
            }
        }, start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        dialog.getDatePicker().setMinDate(start.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        dialog.getDatePicker().setMaxDate(end.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        dialog.show();
    }

    @SuppressLint("UseSparseArrays")
    @OnClick(R.id.basket_order)
    void onOrderClick() {
        MenuUtils.Basket basket = MenuUtils.Basket;

        MenuPreorderRequest request = new MenuPreorderRequest();
        long loc = mDeliveryLocation.getSelectedItemId();
        // The placeholder's id 0 leaves DeliveryLocationId unset.
        if (loc > 0) request.DeliveryLocationId = loc;
        // Only positive quantities are sent, keyed by product id.
        Map<Long, Integer> products = new HashMap<>();
        for (MenuPreorderProduct product : basket.Products.values()) {
            if (product.Quantity > 0) {
                products.put(product.Id, product.Quantity);
            }
        }
        // Every date maps to the same product map, e.g. two dates and three products give two date
        // entries each listing those three products.
        for (LocalDate date : basket.Dates) {
            request.Dates.put(date, products);
        }
        new BackgroundDialog<Empty>(requireContext()) {
            @Override
            protected Empty loadInBackground() throws Exception {
                // Posted against the basket's menu card id.
                return Api.unwrap(Utils.getApi(mContext).postMenuPreorder(basket.MenuCardId, request));
            }

            @Override
            protected void onResult(Empty result) {
                // The basket and back stack are cleared only in onResult, that is, after the post
                // succeeds.
                MenuUtils.Basket = null;
                Toast.makeText(mContext, R.string.basket_success, Toast.LENGTH_LONG).show();
                Utils.clearBackstack(mContext);
            }
        };
    }
}
