/*
 * Shows the recipes of one category in a scrolling list and lets the user filter them through a
 * search item in the options menu. onCreate reads the recipe book and the category from the
 * fragment arguments and builds one RecipesProductAdapter. onViewCreated attaches that adapter to
 * the bound RecyclerView. Each change of search text goes to the adapter's onQueryChanged.
 * Collapsing the search item, directly or through back, resets the filter with an empty query.
 * After every change to the shown list, Utils.updateEmpty is called with the list and the
 * empty-text view.
 */
package com.dranotro.android.recipebook;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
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
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.RecipeBook;
import com.dranotro.android.utils.backend.content.RecipesCategory;

import org.parceler.Parcels;

public class RecipesCategoryFragment extends DrawerFragment implements 
    MenuItem.OnActionExpandListener,
    SearchView.OnQueryTextListener  {
    
    @BindView(android.R.id.empty) 
    TextView mEmpty;
    
    @BindView(R.id.recycler) 
    RecyclerView mRecycler;
    
    private RecipesProductAdapter mAdapter;
    private RecipesCategory mCategory;
    private MenuItem mMenuSearch;
    
    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both argument keys must be present: the bundle and the unwrapped category are used
        // without a null check, and the category's Name later becomes the title.
        Bundle arguments = getArguments();
        
        RecipeBook recipeBook = 
            Parcels.unwrap(arguments.getParcelable("com.dranotro.android.RECIPE_BOOK"));
        mCategory = 
            Parcels.unwrap(arguments.getParcelable("com.dranotro.android.RECIPE_CATEGORY"));
        // The adapter is built in onCreate rather than with the view, so the same adapter and its
        // current filter are reused when the view is created again.
        mAdapter = new RecipesProductAdapter(requireActivity(), recipeBook, mCategory);
    }
    
    @Nullable 
    @Override 
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, 
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_category, container, false);
    }

    @Override 
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(mCategory.Name);
        mEmpty.setText(R.string.recipes_empty);
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecycler.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        mRecycler.setAdapter(mAdapter);

        // Called only after setAdapter, so it sees the adapter's items.
        Utils.updateEmpty(mRecycler, mEmpty);
    }
    
    @Override 
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);
        Utils.tintIcons(requireContext(), menu);
        mMenuSearch = menu.findItem(R.id.menu_search);
        mMenuSearch.setOnActionExpandListener(this);
        SearchView searchView = (SearchView) mMenuSearch.getActionView();
        searchView.setQueryHint(getString(R.string.search_hint_recipes));
        searchView.setOnQueryTextListener(this);
    }
    
    @Override 
    protected boolean onBackPressed() {
        // Back is consumed only when the search item exists and collapseActionView reports that it
        // collapsed it; collapsing also fires onMenuItemActionCollapse, which clears the filter.
        return mMenuSearch != null && mMenuSearch.collapseActionView();
    }
    
    @Override 
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search item expand.
        return true;
    }
    
    @Override 
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Restores the plain empty text; the empty query then makes the adapter show every item
        // again.
        mEmpty.setText(R.string.recipes_empty);
        mAdapter.onQueryChanged("");
        Utils.updateEmpty(mRecycler, mEmpty);
        return true;
    }
    
    @Override 
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default action, since filtering already
        // happens on each text change.
        return false;
    }
    
    @Override 
    public boolean onQueryTextChange(String newText) {
        // mEmpty is set to null when the bindings are cleared, so a text change arriving then
        // skips the label but still filters.
        if (mEmpty != null) {
            // Blank input such as "  " shows the plain empty text; any other input shows the
            // filter text with the typed query inserted.
            if (newText.trim().length() == 0)
                mEmpty.setText(R.string.recipes_empty);
            else
                mEmpty.setText(getString(R.string.recipes_filter_empty_s, newText));
        }
        
        mAdapter.onQueryChanged(newText);

        Utils.updateEmpty(mRecycler, mEmpty);
        return false;
    }
}
