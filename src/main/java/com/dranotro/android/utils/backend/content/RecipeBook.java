/*
 * Parceler-serialisable recipe book settings and categories; CategoryView starts as true for each
 * new instance.
 */
package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

@Parcel
public class RecipeBook
{
	public boolean ShowPicturesInAdapter;
	public RecipesCategory[] Categories;
	public boolean CategoryView = true;

	public boolean ShowPicturesInDetails;
}
