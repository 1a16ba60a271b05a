/*
 * Shows one store's menu in a StoreMenuView and lets the user filter it. The arguments give menu
 * id, store id, title and subtitle. Each time the view is created, the saved filter is loaded from
 * preferences and pushed into the view before initMenu runs. The filter option opens
 * MenuFilterDialog, and the fragment, as its listener, stores the new filter and passes it on to
 * the view.
 */
package com.dranotro.android.stores.menu;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.MenuResponse;

public class MenuFragment extends DrawerFragment implements MenuFilterDialog.OnFilterChangedListener
{
    @BindView(android.R.id.empty)
    View mEmpty;
    @BindView(R.id.menu)
    StoreMenuView mMenu;

    private MenuFilter mFilter;
    private MenuResponse mMenuResponse;

    private String mTitle;
    private String mSubtitle;
    private long mMenuId;
    private long mStoreId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null)
        {
            // Missing keys read as 0 and null; the empty-text checks in onViewCreated cover the
            // null title and subtitle.
            mMenuId = args.getLong("com.dranotro.android.MENU_ID");
            mStoreId = args.getLong("com.dranotro.android.STORE_ID");
            mTitle = args.getString("com.dranotro.android.TITLE");
            mSubtitle = args.getString("com.dranotro.android.SUBTITLE");
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        if (!TextUtils.isEmpty(mSubtitle)) {
            setSubtitle(mSubtitle);
        }

        mEmpty.setVisibility(View.GONE);

        // Reuses the menu kept from the previous view in onDestroyView, so a recreated view gets
        // it before initMenu runs.
        if (mMenuResponse != null)
        {
            mMenu.updateMenu(mMenuResponse);
        }

        // Read from preferences on each view creation, so the view starts with the last saved
        // filter.
        mFilter = new MenuFilter(requireContext());
        mMenu.onFilterChanged(mFilter);

        initMenu();
    }

    /**
     * Overridable; this version loads by the menu and store ids taken from the arguments.
     */
    protected void initMenu()
    {
        mMenu.initForMenuId(mMenuId, mStoreId);
    }

    @Override
    public void onDestroyView()
    {
        // Taken before the view is torn down, then handed to the next view in onViewCreated.
        mMenuResponse = mMenu.getMenuResponse();
        mMenu.onDestroyView();

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // no filter entry while the menu view does not exist
        if (mMenu != null && mMenu.showFilterMenu())
        {
            inflater.inflate(R.menu.filter, menu);
            Utils.tintIcons(requireContext(), menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_filter)
        {
            // The dialog takes its starting state from the current filter and reports any change
            // back through onFilterChanged.
            new MenuFilterDialog(requireContext(), mMenu.getMenuResponse(), mFilter, this).show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFilterChanged(MenuFilter newFilter)
    {
        // Replaces the filter; the new one was already saved by its constructor.
        mFilter = newFilter;
        mMenu.onFilterChanged(mFilter);
    }
}
