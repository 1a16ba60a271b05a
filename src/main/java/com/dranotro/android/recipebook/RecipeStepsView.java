/*
 * A layout that shows either the list of recipe steps or an empty-state text. RecipeFragment
 * builds it in code and calls setRecipe once details arrive.
 */
package com.dranotro.android.recipebook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.utils.backend.content.RecipeDetails;

/**
 * Only a Context constructor exists, so the view is created in code rather than inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class RecipeStepsView extends RelativeLayout
{
    @BindView(android.R.id.empty)
    TextView mEmpty;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;


    public RecipeStepsView(@NonNull Context context)
    {
        super(context);
        // The steps layout is inflated into this view itself, which must happen before
        // ButterKnife.bind can find mEmpty and mRecycler.
        LayoutInflater.from(context).inflate(R.layout.recipe_steps, this, true);
        ButterKnife.bind(this);
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
    }


    public void setRecipe(RecipeDetails recipe)
    {
        // A null recipe, missing steps or an empty array all show the empty text and drop any
        // earlier adapter. Otherwise a new adapter replaces the old one on every call.
        if ((recipe == null) || (recipe.Steps == null) || (recipe.Steps.length == 0))
        {
            mEmpty.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
            mRecycler.setAdapter(null);
        }
        else
        {
            mEmpty.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
            mRecycler.setAdapter(new RecipeStepsAdapter(getContext(), recipe.Steps));
        }
    }
}
