/*
 * Plain data holder for a recipe's ingredients, steps, portion count and PDF flag.
 */
package com.dranotro.android.utils.backend.content;

public class RecipeDetails
{
    public RecipeIngredient[] Ingredients;
    public RecipeStep[] Steps;
    public int Portions;
    public boolean HasPdf;
}
