/*
 * Shows a full menu opened from a widget row. onCreate unpacks the parceled MenuResponse and the
 * tapped product id from its arguments, which use the same keys as AppWidgetMenuFactory's fill-in
 * intent, and onViewCreated hands both to the StoreMenuView. The options menu offers a filter
 * dialog whose choice comes back through onFilterChanged, and the title shows the menu name.
 */
package com.dranotro.android.appwidget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.stores.menu.MenuFilter;
import com.dranotro.android.stores.menu.MenuFilterDialog;
import com.dranotro.android.stores.menu.StoreMenuView;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.MenuResponse;

import org.parceler.Parcels;

public class AppWidgetMenuFragment extends DrawerFragment implements MenuFilterDialog.OnFilterChangedListener {
    @BindView(R.id.menu) StoreMenuView mMenu;
    @BindView(android.R.id.empty) View mEmpty;

    private MenuResponse mMenuResponse;
    private long mProductId;
    private MenuFilter mFilter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        // The arguments are required here; the product id reads 0 when its key is missing, which
        // skips the scroll below.
        mMenuResponse = Parcels.unwrap(bundle.getParcelable("com.dranotro.android.MENU_RESPONSE"));
        mProductId = bundle.getLong("com.dranotro.android.PRODUCT_ID");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEmpty.setVisibility(View.GONE);
        mFilter = new MenuFilter(requireContext());
        // The filter is applied before the menu data is loaded into the view.
        mMenu.onFilterChanged(mFilter);
        mMenu.updateMenu(mMenuResponse);

        // Scrolling happens once: resetting the id to 0 keeps a recreated view from jumping back
        // to the product.
        if (mProductId > 0) {
            mMenu.scrollToProduct(mProductId);
            mProductId = 0;
        }
    }

    @Override
    public void onDestroyView() {
        // Keeps the view's current menu response so that the next onViewCreated shows it again.
        mMenuResponse = mMenu.getMenuResponse();
        mMenu.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // mMenu is null while no view is bound, and then the filter action and the title are left
        // out.
        if (mMenu != null && mMenu.showFilterMenu()) {
            inflater.inflate(R.menu.filter, menu);
            Utils.tintIcons(requireContext(), menu);
        }

        if (mMenu != null) {
            final MenuResponse response = mMenu.getMenuResponse();
            if (response != null) {
                setTitle(response.Name);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_filter) {
            new MenuFilterDialog(requireContext(), mMenu.getMenuResponse(), mFilter, this).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFilterChanged(final MenuFilter filter) {
        mFilter = filter;
        // Passes the new filter to the view, which applies it to the shown menu.
        mMenu.onFilterChanged(filter);
    }
}
