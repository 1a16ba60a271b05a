/*
 * Shows the recipe book as two pager tabs, all recipes and favourites, each a RecipesView fed the
 * same RecipeBook. The book is fetched on a background AsyncTask. Its onPostExecute stores the
 * result in mRecipeBook, calls updateUI to switch between the empty message and the tabs, and then
 * rebuilds the options menu so the search item can appear. Because mRecipeBook lives on the
 * fragment and not on its view, a recreated view reuses the book without fetching again. Search
 * text goes only to the recipes tab, and the search item is visible only while that tab is
 * selected.
 */
package com.dranotro.android.recipebook;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Shortcuts;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.PagerViewAdapter;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.content.RecipeBook;
import com.dranotro.android.utils.backend.retrofit.Api;

import java.util.ArrayList;
import java.util.List;

public class RecipeBookFragment extends DrawerFragment implements MenuItem.OnActionExpandListener, SearchView.OnQueryTextListener {

    @BindView(R.id.recipes_chrome)
    View mChrome;
    @BindView(R.id.recipes_loading)
    View mLoading;
    @BindView(R.id.recipes_error)
    View mError;
    @BindView(R.id.recipes_empty)
    TextView mEmpty;

    @BindView(R.id.indicator)
    TabLayout mIndicator;
    @BindView(R.id.pager)
    ViewPager mPager;

    /**
     * Survives view recreation; null means the book has not been loaded yet.
     */
    RecipeBook mRecipeBook;
    private MenuItem mMenuSearch;
    /**
     * Kept so that onDestroyView can cancel a fetch that is still running.
     */
    private AsyncTask<?,?,?> mLoadingTask;
    /**
     * Both lists are created once in onCreate and refilled in every onViewCreated; onDestroyView
     * clears them so that a recreated view does not end up with duplicate tabs.
     */
    private List<String> mTitles;
    private List<View> mTabs;
    private RecipesView mRecipes;
    private RecipesView mFavorites;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowDrawerToggle = true;
        Shortcuts.reportUsed(requireContext(), "shortcutRecipeBook");
        mTitles = new ArrayList<>();
        mTabs = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recipe_book, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.recipe_book);

        mRecipes = new RecipesView(requireContext(), mRecipeBook, false);
        mTitles.add(getString(R.string.recipes));
        mTabs.add(mRecipes);

        mFavorites = new RecipesView(requireContext(), mRecipeBook, true);
        mTitles.add(getString(R.string.recipes_favorites));
        mTabs.add(mFavorites);

        // Leaves a one-pixel gap between pages, painted with the border colour as a divider.
        mPager.setPageMargin(1);
        mPager.setPageMarginDrawable(R.color.bg_border);
        mPager.setAdapter(new PagerViewAdapter(mTitles, mTabs));
        // The tab labels come from the adapter's titles in the same order as mTabs, so index 0 is
        // recipes and index 1 is favourites, which onTabSelected relies on.
        mIndicator.setupWithViewPager(mPager);

        // A book kept from an earlier view is shown at once; only a missing book triggers a fetch.
        if (mRecipeBook == null)
            startLoading();
        else
            updateUI();
    }

    /**
     * Hides the chrome and shows the tabs only when the book has at least one category; a null
     * book, null Categories or a zero-length array all show the empty message instead. Both tabs
     * receive the same RecipeBook instance.
     */
    void updateUI() {
        mChrome.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);

        if (mRecipeBook != null && mRecipeBook.Categories != null && mRecipeBook.Categories.length != 0) {
            mEmpty.setVisibility(View.GONE);
            mIndicator.setVisibility(View.VISIBLE);
            mPager.setVisibility(View.VISIBLE);

            mRecipes.setRecipeBook(mRecipeBook);
            mFavorites.setRecipeBook(mRecipeBook);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(View.GONE);
            mPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so a late result never
        // touches views that are released after this point.
        if (mLoadingTask != null) {
            mLoadingTask.cancel(true);
            mLoadingTask = null;
        }
        mTitles.clear();
        mTabs.clear();

        mRecipes = null;
        mFavorites = null;
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Runs again after loading because onPostExecute invalidates the menu; before the book
        // arrives, or when CategoryView is set, no search item is added.
        if (mRecipeBook != null && !mRecipeBook.CategoryView) {
            inflater.inflate(R.menu.search, menu);
            Utils.tintIcons(requireContext(), menu);

            mMenuSearch = menu.findItem(R.id.menu_search);
            mMenuSearch.setOnActionExpandListener(this);
            SearchView actionView = (SearchView) mMenuSearch.getActionView();
            actionView.setQueryHint(getString(R.string.search_hint_recipes));
            actionView.setOnQueryTextListener(this);
        }
    }

    /**
     * Consumes the back press only when an expanded search view was actually collapsed; false lets
     * the default back handling run.
     */
    @Override
    protected boolean onBackPressed() {
        return mMenuSearch != null && mMenuSearch.collapseActionView();
    }

    /**
     * Also serves the reload button: it resets every panel so that only the spinner inside the
     * chrome is visible.
     */
    private void startLoading() {
        mChrome.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.VISIBLE);
        mError.setVisibility(View.GONE);
        mEmpty.setVisibility(View.GONE);
        mIndicator.setVisibility(View.GONE);
        mPager.setVisibility(View.GONE);

        mLoadingTask = new AsyncTask<Void, Void, RecipeBook>() {
            @Override
            protected RecipeBook doInBackground(Void... params) {
                try {
                    // Runs off the main thread. A BackendException is logged and turned into null,
                    // which onPostExecute shows as the error panel with its reload button.
                    return Api.unwrap(Utils.getApi(requireContext()).getRecipes());
                } catch (BackendException e) {
                    L.e("Could not load RecipeBook", e); //$NON-NLS-1$
                    return null;
                }
            }

            @Override
            protected void onPostExecute(RecipeBook result) {
                if (result != null) {
                    mRecipeBook = result;
                    updateUI();
                    // Makes onCreateOptionsMenu run again now that mRecipeBook is set, so the
                    // search item can be added.
                    requireActivity().invalidateOptionsMenu();
                } else {
                    mChrome.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    mError.setVisibility(View.VISIBLE);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @OnPageChange(value = R.id.pager, callback = OnPageChange.Callback.PAGE_SELECTED)
    void onTabSelected(int position) {
        // Hides search on the favourites tab (position 1), because queries are sent only to
        // mRecipes.
        if (mMenuSearch != null)
            mMenuSearch.setVisible(position == 0);
    }

    @OnClick(R.id.loading_error_reload)
    void onErrorReloadClick() {
        startLoading();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering already happens on
        // every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The null check covers callbacks that arrive after onDestroyView has cleared the tab.
        if (mRecipes != null)
            mRecipes.onQueryChanged(newText);

        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search view expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing the search view clears the filter by sending an empty query.
        if (mRecipes != null)
            mRecipes.onQueryChanged("");

        return true;
    }

    @Override
    public int getDrawerItemId() {
        return R.id.drawer_item_recipe_book;
    }

}
