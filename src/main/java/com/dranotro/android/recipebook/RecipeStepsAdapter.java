/*
 * Feeds an array of recipe steps to a RecyclerView, one row per step showing its text and an
 * optional picture loaded by Picasso. Through StickyHeaderAdapter each position also reports a
 * header id and a header text, taken from the step's id and Subject.
 */
package com.dranotro.android.recipebook;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.utils.backend.content.RecipeStep;
import com.dranotro.android.utils.widgets.StickyHeaderAdapter;
import com.squareup.picasso.Picasso;

public class RecipeStepsAdapter extends StickyHeaderAdapter<RecipeStepsAdapter.ViewHolder>
{
    private final RecipeStep[] mItems;


    public RecipeStepsAdapter(Context context, RecipeStep[] items)
    {
        super(context, true);
        mItems = items;
        // The stable ids are the RecipeStep.Id values returned by getItemId.
        setHasStableIds(true);
    }


    @Override
    public int getItemCount()
    {
        return mItems.length;
    }


    @Override
    public long getItemId(int position)
    {
        return mItems[position].Id;
    }


    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new ViewHolder(mInflater.inflate(R.layout.recipe_steps_adapter, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position)
    {
        RecipeStep item = mItems[position];
        viewHolder.mDescription.setText(item.Text);
        // A null or empty URL hides the picture view entirely.
        if (TextUtils.isEmpty(item.PictureUrl))
        {
            viewHolder.mPicture.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.mPicture.setVisibility(View.VISIBLE);
            // Clearing first keeps a recycled row from showing the previous step's picture while
            // the new one loads.
            viewHolder.mPicture.setImageDrawable(null);
            Picasso.get().load(item.PictureUrl).into(viewHolder.mPicture);
        }
    }


    @Override
    public long getHeaderId(int position)
    {
        // Header ids reuse the step ids, and getHeaderText supplies the matching step's Subject.
        return getItemId(position);
    }


    @Override
    public String getHeaderText(int position)
    {
        return mItems[position].Subject;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.recipe_step_text)
        TextView mDescription;
        @BindView(R.id.recipe_step_picture)
        ImageView mPicture;


        public ViewHolder(View source)
        {
            super(source);
            ButterKnife.bind(this, source);
        }
    }
}
