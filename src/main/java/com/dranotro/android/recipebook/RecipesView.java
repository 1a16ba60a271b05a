/*
 * A self-contained view that inflates a list with an empty-text label and picks its adapter from a
 * recipe book. setRecipeBook can be called again to swap the book. onQueryChanged forwards search
 * text only when the current adapter can filter.
 */
package com.dranotro.android.recipebook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.RecipeBook;

/**
 * Suppressed because the only constructor takes a recipe book and a flag, so the view cannot be
 * inflated from XML.
 */
@SuppressLint("ViewConstructor") 
public class RecipesView extends RelativeLayout {
    
    private final boolean mFavoritesOnly;
    
    @BindView(android.R.id.empty) 
    TextView mEmpty;
    
    @BindView(R.id.recycler) 
    RecyclerView mRecycler;
    
    private RecyclerView.Adapter<?> mAdapter;
    
    public RecipesView(@NonNull Context context, RecipeBook recipeBook, boolean favoritesOnly) {
        super(context);
        mFavoritesOnly = favoritesOnly;
        
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.recipes, this, true);
        // Binding must follow the inflate, because it looks up views that have just been attached
        // to this layout.
        ButterKnife.bind(this);

        if (mFavoritesOnly)
            mEmpty.setText(R.string.recipes_favorites_empty);
        else
            mEmpty.setText(R.string.recipes_empty);

        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        
        // Called last, so the recycler is fully configured before the first adapter is attached.
        setRecipeBook(recipeBook);
    }
    
    public void setRecipeBook(RecipeBook recipeBook) {
        // A null book leaves no adapter; favorites mode or a book without CategoryView gets the
        // flat product list, with the favorites flag passed through; otherwise recipes are grouped
        // by the category adapter. The context is cast to FragmentActivity, so the view must be
        // created with one.
        if (recipeBook == null) {
            mAdapter = null;
            mRecycler.setAdapter(null);
        } else if ((mFavoritesOnly) || (!recipeBook.CategoryView)) {
            mAdapter = new RecipesProductAdapter((FragmentActivity) getContext(), recipeBook, mFavoritesOnly);
            mRecycler.setAdapter(mAdapter);
        } else {
            mAdapter = new RecipesCategoryAdapter((FragmentActivity) getContext(), recipeBook);
            mRecycler.setAdapter(mAdapter);
        }

        Utils.updateEmpty(mRecycler, mEmpty);
    }

    public void onQueryChanged(String newText) {
        // Only the product adapter supports filtering, so with the category adapter or no adapter
        // a query changes nothing, not even the empty text.
        if (mAdapter instanceof RecipesProductAdapter) {
            ((RecipesProductAdapter) mAdapter).onQueryChanged(newText);
            Utils.updateEmpty(mRecycler, mEmpty);
        }
    }
}
