/*
 * Lists the categories of a RecipeBook after a synthetic "all recipes" row. Each row shows an
 * optional picture, the category name and its recipes joined into one line. The book's
 * ShowPicturesInAdapter flag decides whether any pictures appear. Tapping a row opens
 * RecipesCategoryFragment with that category and the whole book as arguments.
 */
package com.dranotro.android.recipebook;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.parceler.Parcels;

public class RecipesCategoryAdapter extends RecyclerView.Adapter<RecipesCategoryAdapter.ViewHolder>
{
    /**
     * Passed on to each ViewHolder so that its click handler can open the next fragment.
     */
    private final FragmentActivity mActivity;
    private final LayoutInflater mInflater;
    private final List<RecipesCategory> mItems;
    private final RecipeBook mRecipeBook;
    /**
     * One transformation instance is shared by every picture load in this adapter.
     */
    private final CircleTransformation mTransformation;


    public RecipesCategoryAdapter(FragmentActivity activity, RecipeBook recipeBook)
    {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        mRecipeBook = recipeBook;
        mTransformation = new CircleTransformation();
        mItems = toList(mActivity, recipeBook.Categories);
        setHasStableIds(true);
    }


    /**
     * Places a category with id -1 first. It holds every recipe of all categories, sorted by
     * Recipe's natural order, and the original categories follow in their given order. Example:
     * A{r2, r1} and B{r3} give [All{r1, r2, r3}, A, B]. A recipe listed in two categories appears
     * twice in All.
     */
    private static List<RecipesCategory> toList(Context context, RecipesCategory[] items)
    {
        List<Recipe> recipes = new ArrayList<>();
        for (RecipesCategory category : items)
        {
            Collections.addAll(recipes, category.Recipes);
        }
        Collections.sort(recipes);
        RecipesCategory category = new RecipesCategory();
        category.Id = -1;
        category.Name = context.getString(R.string.recipes_all);
        category.Recipes = recipes.toArray(new Recipe[recipes.size()]);
        List<RecipesCategory> result = new ArrayList<>();
        result.add(category);
        Collections.addAll(result, items);
        return result;
    }


    @Override
    public int getItemCount()
    {
        return mItems.size();
    }


    @Override
    public long getItemId(int position)
    {
        // Stable ids are the category ids, with -1 for the all row.
        return mItems.get(position).Id;
    }


    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new ViewHolder(mActivity, mRecipeBook, mInflater.inflate(R.layout.store_menu_adapter_category, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position)
    {
        RecipesCategory item = mItems.get(position);
        viewHolder.mCategory = item;
        // Each branch that hides the image also cancels Picasso's pending request for it.
        // Otherwise a load started for an earlier item of this recycled row could still fill the
        // hidden image.
        if (!mRecipeBook.ShowPicturesInAdapter)
        {
            Picasso.get().cancelRequest(viewHolder.mImage);
            viewHolder.mImage.setImageDrawable(null);
            viewHolder.mImage.setVisibility(View.GONE);
        }
        else if (item.Id == -1)
        {
            viewHolder.mImage.setVisibility(View.VISIBLE);
            // The all row has no picture of its own and uses a bundled fallback drawable,
            // transformed like the others.
            Picasso.get().load(R.drawable.bg_header_fallback).transform(mTransformation).centerInside().fit().into(viewHolder.mImage);
        }
        else if (!TextUtils.isEmpty(item.PictureUrl))
        {
            viewHolder.mImage.setVisibility(View.VISIBLE);
            Picasso.get().load(item.PictureUrl).transform(mTransformation).centerInside().fit().into(viewHolder.mImage);
        }
        else
        {
            Picasso.get().cancelRequest(viewHolder.mImage);
            viewHolder.mImage.setImageDrawable(null);
            viewHolder.mImage.setVisibility(View.GONE);
        }
        viewHolder.mName.setText(item.Name);
        // Joins each recipe's string form with " · ".
        viewHolder.mProducts.setText(TextUtils.join(" · ", item.Recipes));
    }


    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Set on every bind. It is null before the first bind, which onClick checks.
         */
        RecipesCategory mCategory;
        @BindView(R.id.menu_category_image)
        ImageView mImage;
        @BindView(R.id.menu_category_name)
        TextView mName;
        @BindView(R.id.menu_category_products)
        TextView mProducts;
        private final FragmentActivity mActivity;
        private final RecipeBook mRecipeBook;


        ViewHolder(FragmentActivity activity, RecipeBook recipeBook, View source)
        {
            super(source);
            mActivity = activity;
            mRecipeBook = recipeBook;
            ButterKnife.bind(this, source);
        }


        /**
         * Wraps the bound category and the book with Parceler under fixed keys. Bundle(2) sizes
         * the bundle for exactly those two entries.
         */
        @OnClick
        void onClick()
        {
            if (mCategory == null) { return; }
            Bundle args = new Bundle(2);
            args.putParcelable("com.dranotro.android.RECIPE_CATEGORY", Parcels.wrap(mCategory));
            args.putParcelable("com.dranotro.android.RECIPE_BOOK", Parcels.wrap(mRecipeBook));
            Utils.openFragment(mActivity, RecipesCategoryFragment.class.getName(), args, true);
        }
    }
}
