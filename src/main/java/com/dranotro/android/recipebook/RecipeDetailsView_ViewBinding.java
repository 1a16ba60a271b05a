/*
 * Binds RecipeDetailsView's fields to the views of its inflated layout and sends clicks on the two
 * portion buttons to onPortionsDecrementClick and onPortionsIncrementClick. The alternate row
 * colour is resolved once here from resources, so it is ready before setRecipe shades any rows.
 * unbind clears every view field and detaches both click listeners, but leaves the int colour
 * field as it is.
 */
package com.dranotro.android.recipebook;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class RecipeDetailsView_ViewBinding implements Unbinder {

    private RecipeDetailsView target;
    private View decrementView;
    private View incrementView;

    /**
     * Used when the view is its own root, as with ButterKnife.bind(this) in RecipeDetailsView's
     * constructor, so target and source are the same object.
     */
    @UiThread
    public RecipeDetailsView_ViewBinding(RecipeDetailsView source) {
        this(source, source);
    }

    @UiThread
    public RecipeDetailsView_ViewBinding(final RecipeDetailsView target, View source) {
        this.target = target;

        target.mName = Utils.findRequiredViewAsType(source, R.id.recipe_name, "field 'mName'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.recipe_description, "field 'mDescription'", TextView.class);
        target.mPreparationTime = Utils.findRequiredViewAsType(source, R.id.recipe_preparation_time, "field 'mPreparationTime'", TextView.class);
        target.mDifficulty = Utils.findRequiredViewAsType(source, R.id.recipe_difficulty, "field 'mDifficulty'", TextView.class);
        target.mIngredients = Utils.findRequiredView(source, R.id.recipe_ingredients, "field 'mIngredients'");

        View view;

        // Each button is stored twice: in the target's field so it can be enabled or disabled, and
        // here so that unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.recipe_ingredients_portions_decrement, "field 'mPortionsDecrement' and method 'onPortionsDecrementClick'");
        target.mPortionsDecrement = view;
        decrementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPortionsDecrementClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.recipe_ingredients_portions_increment, "field 'mPortionsIncrement' and method 'onPortionsIncrementClick'");
        target.mPortionsIncrement = view;
        incrementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPortionsIncrementClick();
            }
        });

        target.mPortionsView = Utils.findRequiredViewAsType(source, R.id.recipe_ingredients_portions, "field 'mPortionsView'", TextView.class);
        target.mIngredientsTable = Utils.findRequiredViewAsType(source, R.id.recipe_ingredients_table, "field 'mIngredientsTable'", TableLayout.class);

        // ContextCompat.getColor resolves the colour through the theme on newer platforms and
        // falls back to the plain resource lookup on older ones.
        Context context = source.getContext();
        target.mColorRowAlternate = ContextCompat.getColor(context, R.color.bg_row_alternate);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is set to null at the end of this method, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mName = null;
        target.mDescription = null;
        target.mPreparationTime = null;
        target.mDifficulty = null;
        target.mIngredients = null;
        target.mPortionsDecrement = null;
        target.mPortionsIncrement = null;
        target.mPortionsView = null;
        target.mIngredientsTable = null;
        // Removing the listeners ensures that the buttons no longer call into the target after its
        // fields are cleared.
        decrementView.setOnClickListener(null);
        decrementView = null;
        incrementView.setOnClickListener(null);
        incrementView = null;

        target = null;
    }
}
