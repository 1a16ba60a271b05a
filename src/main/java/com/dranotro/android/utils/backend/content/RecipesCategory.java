/*
 * Recipe category data, annotated @Parcel so its wrapper class can parcel it.
 */
package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

@Parcel
public class RecipesCategory {
  public long Id;
  public String PictureUrl;
  public String Name;
  public Recipe[] Recipes;
}
