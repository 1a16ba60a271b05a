/*
 * Turns recipes into rows of a sticky-header list, where each row pairs a recipe with the category
 * it came from and that category supplies the header id and text. One public constructor lists a
 * single category. The other lists every category of a book, optionally only favorites. Both fill
 * mAllItems once and show it unfiltered. onQueryChanged points mItems at either mAllItems or a
 * filtered copy, and every read by position goes through mItems, so counts, ids and headers follow
 * the current filter. Tapping a row opens the recipe in one of two detail fragments.
 */
package com.dranotro.android.recipebook;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.Recipe;
import com.dranotro.android.utils.backend.content.RecipeBook;
import com.dranotro.android.utils.backend.content.RecipesCategory;
import com.dranotro.android.utils.picasso.CircleTransformation;
import com.dranotro.android.utils.widgets.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

public class RecipesProductAdapter extends StickyHeaderAdapter<RecipesProductAdapter.ViewHolder> {
    
    /**
     * mRecipe is reassigned on every bind, so a tap acts on the recipe the recycled row currently
     * shows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        
        @BindView(R.id.recipe_image) 
        ImageView mPicture;
        
        @BindView(R.id.recipe_name) 
        TextView mName;
        
        @BindView(R.id.recipe_description) 
        TextView mDescription;
        
        private final FragmentActivity mActivity;
        private final RecipeBook mRecipeBook;
        
        Recipe mRecipe;
        
        public ViewHolder(FragmentActivity activity, RecipeBook recipeBook, View v) {
            super(v);
            mActivity = activity;
            mRecipeBook = recipeBook;
            ButterKnife.bind(this, v);
        }
        
        @OnClick void onClick() {
            // No recipe has been bound yet, so the tap does nothing.
            if (mRecipe == null) return;
            // The sliding fragment is chosen only when the book shows pictures in details and the
            // recipe has at least one cover URL; for example, ShowPicturesInDetails true with an
            // empty CoverUrls array still opens RecipeFragment.
            Class<?> fragmentClass = mRecipeBook.ShowPicturesInDetails 
                && (mRecipe.CoverUrls != null) && (mRecipe.CoverUrls.length > 0) ? 
                SlidingRecipeFragment.class : RecipeFragment.class;
            Bundle args = new Bundle(1);
            args.putParcelable("com.dranotro.android.RECIPE", Parcels.wrap(mRecipe));
            Utils.openFragment(mActivity, fragmentClass.getName(), args, true);
        }
    }
    
    private final FragmentActivity mActivity;
    private final List<Pair<Recipe, RecipesCategory>> mAllItems;
    private final RecipeBook mRecipeBook;
    private final CircleTransformation mTransformation;
    /**
     * Either the same list object as mAllItems or a new filtered list; neither is changed in place
     * after construction.
     */
    private List<Pair<Recipe, RecipesCategory>> mItems;
    
    
    public RecipesProductAdapter(@NonNull FragmentActivity activity, RecipeBook recipeBook, 
            RecipesCategory category) {
        this(activity, recipeBook);
 
        // category.Recipes must be non-null; recipes keep their order, all paired with this one
        // category.
        for (Recipe recipe : category.Recipes)
            mAllItems.add(Pair.create(recipe, category));
        
        mItems = mAllItems;
    }
    
    public RecipesProductAdapter(@NonNull FragmentActivity activity, RecipeBook recipeBook, 
            boolean onlyFavorites) {
        this(activity, recipeBook);
        
        // A null book or null category list leaves the list empty; with onlyFavorites each
        // recipe's Id is checked against the favorites through the activity.
        if (recipeBook != null && recipeBook.Categories != null)
            for (RecipesCategory category : recipeBook.Categories)
                for (Recipe recipe : category.Recipes)
                    if (!onlyFavorites || RecipeUtils.isFavorite(activity, recipe.Id))
                        mAllItems.add(Pair.create(recipe, category));
        
        mItems = mAllItems;
    }
    
    private RecipesProductAdapter(FragmentActivity activity, RecipeBook recipeBook) {
        super(activity, true);
        mActivity = activity;
        mRecipeBook = recipeBook;
        mTransformation = new CircleTransformation();
        mAllItems = new ArrayList<>();
        // Item ids come from each recipe's Id in getItemId.
        setHasStableIds(true);
    }
    
    @Override 
    public int getItemCount() {
        return mItems.size();
    }
    
    @Override 
    public long getItemId(int position) {
        return mItems.get(position).first.Id;
    }
    
    @NonNull 
    @Override 
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.recipes_product_adapter, parent, false);
        return new ViewHolder(mActivity, mRecipeBook, v);
    }
    
    @Override 
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Recipe recipe = mItems.get(position).first;
        holder.mRecipe = recipe;
        
        // Three cases: with pictures off, any pending load is cancelled and the image hidden; with
        // a URL, the picture loads through the circle transformation over a transparent
        // placeholder; without a URL, any pending load is cancelled and the view stays visible
        // with no new picture.
        if (!mRecipeBook.ShowPicturesInAdapter) {
            Utils.cancelThumborImage(holder.mPicture);
            holder.mPicture.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(recipe.PictureUrl)) {
            Utils.loadThumborImage(mContext, holder.mPicture, recipe.PictureUrl, 
                android.R.color.transparent, mTransformation);
            holder.mPicture.setVisibility(View.VISIBLE);
        } else {
            Utils.cancelThumborImage(holder.mPicture);
            holder.mPicture.setVisibility(View.VISIBLE);
        }

        holder.mName.setText(recipe.Name);
        holder.mDescription.setText(recipe.Description);
    }
    
    @Override 
    public long getHeaderId(int position) {
        return mItems.get(position).second.Id;
    }
    
    @Override 
    public String getHeaderText(int position) {
        return mItems.get(position).second.Name;
    }
    
    public void onQueryChanged(@NonNull String query) {
        // The query is trimmed and lowercased with German locale rules before matching, so "
        // Pasta " becomes "pasta".
        query = query.trim().toLowerCase(Locale.GERMANY);
        
        if (query.isEmpty()) {
            // A blank query shows the full list again by reusing mAllItems, without copying it.
            mItems = mAllItems;
        } else {
            List<Pair<Recipe, RecipesCategory>> filteredItems = new ArrayList<>();
            // Filtering keeps the order of mAllItems and tests each recipe's name and description
            // against the query.
            for (int i = 0, n = mAllItems.size(); i < n; ++i) {
                Pair<Recipe, RecipesCategory> pair = mAllItems.get(i);
                Recipe recipe = pair.first;
                
                if (RecipeUtils.matches(recipe.Name, recipe.Description, query)) 
                    filteredItems.add(pair);
            }
            
            mItems = filteredItems;
        }
    
        // A full refresh, because the filtered list can differ from the previous one in any
        // position.
        notifyDataSetChanged();
    }   
}
