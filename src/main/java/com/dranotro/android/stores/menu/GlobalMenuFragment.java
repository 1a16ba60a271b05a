/*
 * Shows one store menu that the user picks from a list fetched from the backend, and saves the
 * chosen menu and store ids in shared preferences so later visits open that menu directly.
 * onCreate reads the saved ids. onViewCreated sets up the empty state, reapplies any cached
 * response and the filter, then either loads the saved menu into the StoreMenuView or opens the
 * selection dialog. showDialog fetches the list once in the background, sets each entry's distance
 * from the last known location and sorts the list. It then hands off to showDialogInternal, which
 * builds the single-choice dialog; the fetched list stays in mMenus for later selections.
 */
package com.dranotro.android.stores.menu;

import android.content.SharedPreferences;
import android.location.Location;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.stores.UnlockUtils;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Shortcuts;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.MenuResponse;
import com.dranotro.android.utils.backend.content.MenuStub;
import com.dranotro.android.utils.backend.retrofit.Api;

import java.util.Arrays;

public class GlobalMenuFragment extends DrawerFragment implements MenuFilterDialog.OnFilterChangedListener {
    @BindView(R.id.menu) StoreMenuView mMenu;
    @BindView(android.R.id.empty) View mEmpty;
    @BindView(R.id.empty_icon) ImageView mEmptyIcon;
    @BindView(R.id.empty_header) TextView mEmptyHeader;
    @BindView(R.id.empty_text) TextView mEmptyText;
    @BindView(R.id.empty_button) Button mEmptyButton;

    /**
     * Cached selectable menus: null until first fetched, after which showDialog skips the network
     * and onCreateOptionsMenu uses its length.
     */
    MenuStub[] mMenus;
    SharedPreferences mPrefs;
    /**
     * Menu and store ids of the current selection; 0, the preference default, means nothing
     * chosen, and both must be positive for the menu to load.
     */
    long mMenuId;
    long mStoreId;
    private MenuFilter mFilter;
    /**
     * Holds the response across view destruction so a recreated view can show it again before any
     * reload.
     */
    private MenuResponse mMenuResponse;

    @Override
    public int getDrawerItemId() {
        return R.id.drawer_item_menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowDrawerToggle = true;
        Shortcuts.reportUsed(requireContext(), "shortcutMenu");
        mPrefs = Utils.getPreferences(requireActivity());
        // Both ids read as 0 when never saved, which onViewCreated treats as no selection.
        mMenuId = mPrefs.getLong("com.dranotro.android.GLOBAL_MENU_ID", 0);
        mStoreId = mPrefs.getLong("com.dranotro.android.GLOBAL_MENU_STORE_ID", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty state stays hidden until showDialogInternal finds an empty list; its button
        // opens the unlock dialog through onEmptyButtonClick.
        mEmpty.setVisibility(View.GONE);
        mEmptyIcon.setImageResource(R.drawable.ic_empty_menu);
        mEmptyHeader.setText(R.string.menu_empty_header);
        mEmptyText.setText(R.string.menu_empty_text);
        mEmptyButton.setVisibility(View.VISIBLE);
        mEmptyButton.setText(R.string.store_unlock_now);
        // Restores the response captured in onDestroyView when the view is recreated for the same
        // fragment instance.
        if (mMenuResponse != null) {
            mMenu.updateMenu(mMenuResponse);
        }
        mFilter = new MenuFilter(requireContext());
        mMenu.onFilterChanged(mFilter);
        // Without a saved selection the user must pick one; cancelling that dialog then finishes
        // the fragment.
        if (mMenuId > 0 && mStoreId > 0) {
            mMenu.initForMenuId(mMenuId, mStoreId);
        } else {
            showDialog();
        }
    }

    @OnClick(R.id.empty_button)
    void onEmptyButtonClick() {
        UnlockUtils.showDialog(requireActivity());
    }

    @Override
    public void onDestroyView() {
        // Taken before the menu view is destroyed, since afterwards its data is no longer
        // reachable.
        mMenuResponse = mMenu.getMenuResponse();
        mMenu.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The select item appears while the list is unknown or non-empty, and is hidden only once
        // an empty list has been fetched.
        if (mMenus == null || mMenus.length > 0) {
            inflater.inflate(R.menu.menu, menu);
        }
        // mMenu is checked because the options menu can be built while no view is bound.
        if (mMenu != null && mMenu.showFilterMenu()) {
            inflater.inflate(R.menu.filter, menu);
        }
        Utils.tintIcons(requireContext(), menu);
        if (mMenu != null) {
            MenuResponse response = mMenu.getMenuResponse();
            if (response != null) {
                setTitle(response.Name);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_filter:
                // The dialog starts from the current response and filter and reports back through
                // onFilterChanged.
                new MenuFilterDialog(requireContext(), mMenu.getMenuResponse(), mFilter, this).show();
                return true;

            case R.id.menu_select:
                showDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFilterChanged(MenuFilter filter) {
        // Kept so the next filter dialog opens with this choice.
        mFilter = filter;
        mMenu.onFilterChanged(filter);
    }

    private void showDialog() {
        // Only the first call goes to the network; later calls reuse the sorted cached list.
        if (mMenus == null) {
            new BackgroundDialog<MenuStub[]>(requireContext()) {
                @Override
                protected MenuStub[] loadInBackground() throws Exception {
                    return Api.unwrap(Utils.getApi(mContext).getMenus(false));
                }

                @Override
                protected void onResult(MenuStub[] menus) {
                    mMenus = menus;
                    // Each entry's Distance becomes the straight-line distance in metres from the
                    // last known device location to the store coordinates; the store name is only
                    // the Location's provider label.
                    Location here = Utils.getGmsClient(mContext).getLastLocation();
                    Location location;
                    for (MenuStub menu : mMenus) {
                        location = new Location(menu.StoreName);
                        location.setLatitude(menu.StoreLat);
                        location.setLongitude(menu.StoreLng);
                        menu.Distance = location.distanceTo(here);
                    }
                    // Sorted by MenuStub's own ordering before the checked index is looked up, so
                    // indexes refer to the sorted array.
                    Arrays.sort(mMenus);
                    showDialogInternal();
                }

                @Override
                protected void onError(Exception e) {
                    super.onError(e);
                    // With no list to choose from, a failed load closes the fragment.
                    GlobalMenuFragment.this.finish();
                }
            };
        } else {
            showDialogInternal();
        }
    }

    void showDialogInternal() {
        // An empty list shows the empty state instead of a dialog and hides the menu view.
        if (mMenus.length == 0) {
            mEmpty.setVisibility(View.VISIBLE);
            mMenu.setVisibility(View.GONE);
            return;
        }
        // Stays -1, meaning no preselected row, unless an entry matches both saved ids; a matching
        // menu id under another store does not count.
        int checked = -1;
        for (int i = 0, l = mMenus.length; i < l; i++) {
            if (mMenus[i].Id == mMenuId && mMenus[i].StoreId == mStoreId) {
                checked = i;
                break;
            }
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.select_menu)
                .setSingleChoiceItems(new MenuStubAdapter(requireContext(), mMenus), checked, (dialog, which) -> {
                    MenuStub menu = mMenus[which];
                    // Picking the current entry only dismisses the dialog; a different one updates
                    // the title, forces a reload and saves both ids.
                    if (menu.Id != mMenuId || menu.StoreId != mStoreId) {
                        mMenuId = menu.Id;
                        mStoreId = menu.StoreId;
                        setTitle(menu.Name);
                        mMenu.forceForMenuId(mMenuId, mStoreId);
                        SharedPreferences.Editor editor = mPrefs.edit();
                        editor.putLong("com.dranotro.android.GLOBAL_MENU_ID", mMenuId);
                        editor.putLong("com.dranotro.android.GLOBAL_MENU_STORE_ID", mStoreId);
                        editor.apply();
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    // Cancel closes the fragment only while no valid selection exists;
                    // setCancelable(false) makes the user choose one of the two buttons.
                    if (mMenuId <= 0 || mStoreId <= 0)
                        finish();
                })
                .setCancelable(false)
                .show();
    }
}
