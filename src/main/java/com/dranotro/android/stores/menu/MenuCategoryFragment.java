/*
 * Lists one menu category's items in a RecyclerView, with a filter the user changes through a
 * dialog. onCreate restores the menu and category from the fragment arguments and builds the
 * adapter. onViewCreated then sets the title, the empty-state text, a new filter and the list. The
 * filter action appears only when the menu's display options enable allergens and additives. Each
 * dialog result replaces the stored filter and is passed to the adapter.
 */
package com.dranotro.android.stores.menu;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.MenuCategory;
import com.dranotro.android.utils.backend.content.MenuResponse;

import org.parceler.Parcels;

public class MenuCategoryFragment extends DrawerFragment implements MenuFilterDialog.OnFilterChangedListener {

    @BindView (R.id.recycler)
    RecyclerView mRecycler;

    @BindView (android.R.id.empty)
    View mEmpty;

    @BindView (R.id.empty_text)
    TextView mEmptyText;

    protected StoreMenuAdapter mAdapter;

    /**
     * Current filter; onFilterChanged replaces it rather than changing it.
     */
    protected MenuFilter mFilter;

    protected DividerItemDecoration mDivider;

    protected MenuResponse mMenu;

    protected MenuCategory mCategory;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        Bundle args = getArguments();
        // Menu and category arrive Parceler-wrapped under these two keys, so the adapter can be
        // built here before any view exists.
        mMenu = Parcels.unwrap( args.getParcelable( "com.dranotro.android.MENU_RESPONSE" ) );
        mCategory = Parcels.unwrap( args.getParcelable( "com.dranotro.android.MENU_CATEGORY" ) );
        mAdapter = new StoreMenuAdapter( requireActivity(), mMenu, mCategory, null, Setup.IS_NORDSEE );
    }

    @Override
    @Nullable
    public View onCreateView( @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.menu_category, container, false );
    }

    @Override
    public void onViewCreated( @NonNull View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        setTitle( mCategory.Name );

        // Set empty text
        if ( !TextUtils.isEmpty( mMenu.EmptyCategoryMessage ) ) {
            mEmptyText.setText( mMenu.EmptyCategoryMessage );
        } else {
            mEmptyText.setText( R.string.store_menu_category_empty );
        }

        // Initialize list
        mFilter = new MenuFilter( requireContext() );
        mAdapter.onFilterChanged( mFilter );

        mRecycler.setHasFixedSize( true );
        mRecycler.setLayoutManager( new LinearLayoutManager( requireContext() ) );
        // The assignment inside the call keeps a reference to the divider decoration in mDivider.
        mRecycler.addItemDecoration( mDivider = new DividerItemDecoration( requireContext(), DividerItemDecoration.VERTICAL ) );
        mRecycler.setAdapter( mAdapter );
        Utils.updateEmpty( mRecycler, mEmpty );
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
        // Add filter button
        if ( MenuOptions.ShowAllergensAdditives.isSet( mMenu.DisplayOptions ) ) {
            inflater.inflate( R.menu.filter, menu );
            // Tint menu icons
            if ( !( this instanceof SlidingMenuCategoryFragment ) ) {
                Utils.tintIcons( requireContext(), menu );
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch ( item.getItemId() ) {
            case R.id.menu_filter:
                // The dialog gets the current filter and this fragment as its listener, so its
                // result comes back through onFilterChanged.
                new MenuFilterDialog( requireContext(), mMenu, mFilter, this ).show();
                return true;
        }
        // All other items go to the superclass.
        return super.onOptionsItemSelected( item );
    }

    @Override
    public void onFilterChanged( MenuFilter filter ) {
        mFilter = filter;

        mAdapter.onFilterChanged( filter );
    }

}
