/*
 * Displays one recipe in a scroll view. The constructor fills in the name, description,
 * preparation time and difficulty from a Recipe, and setRecipe then adds an ingredient table from
 * RecipeDetails. Each ingredient row gets an AmountMapping that remembers the base portion count
 * and amount, so updateAmount can rescale every row when the portion buttons change the count.
 * setRecipe must run before the portion buttons are used, because updateAmount loops over
 * mAmounts, which only setRecipe fills.
 */
package com.dranotro.android.recipebook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.utils.HtmlCompat;
import com.dranotro.android.utils.backend.content.Recipe;
import com.dranotro.android.utils.backend.content.RecipeDetails;
import com.dranotro.android.utils.backend.content.RecipeIngredient;
import com.dranotro.android.utils.widgets.ObservableScrollView;

/**
 * The lint check is suppressed because the only constructor takes a Recipe, so this view cannot be
 * inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class RecipeDetailsView extends ObservableScrollView {

    @BindView(R.id.recipe_name)
    TextView mName;
    @BindView(R.id.recipe_description)
    TextView mDescription;
    @BindView(R.id.recipe_preparation_time)
    TextView mPreparationTime;
    @BindView(R.id.recipe_difficulty)
    TextView mDifficulty;

    @BindView(R.id.recipe_ingredients)
    View mIngredients;
    @BindView(R.id.recipe_ingredients_portions_decrement)
    View mPortionsDecrement;
    @BindView(R.id.recipe_ingredients_portions_increment)
    View mPortionsIncrement;
    @BindView(R.id.recipe_ingredients_portions)
    TextView mPortionsView;
    @BindView(R.id.recipe_ingredients_table)
    TableLayout mIngredientsTable;

    @BindColor(R.color.bg_row_alternate)
    int mColorRowAlternate;

    /**
     * The portion count currently shown; each click steps from this value.
     */
    private int mPortions;
    private AmountMapping[] mAmounts;

    public RecipeDetailsView(@NonNull Context context, Recipe recipe) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.recipe_details, this, true);
        ButterKnife.bind(this);

        mName.setText(recipe.Name);
        mDescription.setText(recipe.Description);
        mPreparationTime.setText(context.getString(R.string.recipe_preparation_time_minutes, recipe.PreparationTime));
        // Difficulty 1 and 3 get their own labels; any other value, including 0, gets the level-2
        // label because default shares case 2.
        switch (recipe.Difficulty) {
            case 1:
                mDifficulty.setText(R.string.recipe_difficulty_1);
                break;
            default:
            case 2:
                mDifficulty.setText(R.string.recipe_difficulty_2);
                break;
            case 3:
                mDifficulty.setText(R.string.recipe_difficulty_3);
                break;
        }
    }

    public void setRecipe(RecipeDetails recipe) {
        mIngredients.setVisibility(VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mAmounts = new AmountMapping[recipe.Ingredients.length];
        for (int i = 0, count = recipe.Ingredients.length; i < count; i++) {
            RecipeIngredient ingredient = recipe.Ingredients[i];
            View view = inflater.inflate(R.layout.recipe_ingredients_row, mIngredientsTable, false);
            // Even indexes (0, 2, 4) get the alternate background, so the first, third and fifth
            // rows are shaded.
            if ((i & 1) == 0)
                view.setBackgroundColor(mColorRowAlternate);

            TextView textView = (TextView) view.findViewById(R.id.recipe_ingredients_row_name);
            textView.setText(ingredient.Name);
            textView = (TextView) view.findViewById(R.id.recipe_ingredients_row_amount);
            // Every mapping keeps recipe.Portions as its base for later scaling.
            mAmounts[i] = new AmountMapping(recipe.Portions, ingredient.Amount, ingredient.Unit, textView);
            mIngredientsTable.addView(view);
        }

        updateAmount(recipe.Portions);
    }

    private void updateAmount(int portions) {
        mPortions = portions;
        // The buttons are disabled at the bounds, so stepping from inside 1..100 never leaves that
        // range; at 100, for example, increment is disabled.
        mPortionsDecrement.setEnabled(mPortions > 1);
        mPortionsIncrement.setEnabled(mPortions < 100);
        // mPortions is both the plural selector and the format argument, and fromHtml renders any
        // markup in the resource.
        mPortionsView.setText(HtmlCompat.fromHtml(getResources().getQuantityString(R.plurals.portions, mPortions, mPortions)));

        for (AmountMapping mAmount : mAmounts) mAmount.updateAmount(portions);
    }

    @OnClick(R.id.recipe_ingredients_portions_decrement)
    void onPortionsDecrementClick() {
        updateAmount(mPortions - 1);
    }

    @OnClick(R.id.recipe_ingredients_portions_increment)
    void onPortionsIncrementClick() {
        updateAmount(mPortions + 1);
    }


    /**
     * Scales one ingredient amount linearly to the chosen portion count and writes the result into
     * that row's TextView.
     */
    public static class AmountMapping {
        private final int mPortions;
        private final Double mAmount;
        private final String mUnit;
        private final TextView mTextView;

        AmountMapping(int portions, Double amount, String unit, TextView textView) {
            mPortions = portions;
            mAmount = amount;
            mUnit = unit;
            mTextView = textView;
        }

        void updateAmount(int portions) {
            // A null, zero or negative amount shows only the unit text.
            if (mAmount != null && mAmount > 0) {
                // For a base of 4 portions and an amount of 200, choosing 6 gives 200 * 6 / 4.0 =
                // 300.0 before beautifyDecimal formats it. The double cast keeps fractions, so 1.0
                // at base 2 becomes 1.5 for 3 portions.
                String beautified = RecipeUtils.beautifyDecimal(mAmount * portions / (double) mPortions);
                if (TextUtils.isEmpty(mUnit))
                    mTextView.setText(beautified);
                else
                    mTextView.setText(mTextView.getResources().getString(R.string.space_s, beautified, mUnit));
            } else {
                mTextView.setText(mUnit);
            }
        }
    }
}
