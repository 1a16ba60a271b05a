/*
 * Plain ingredient entry; Amount is a boxed Double, so it may be null.
 */
package com.dranotro.android.utils.backend.content;

public class RecipeIngredient {
    public String Name;
    public Double Amount;
    public String Unit;
}
