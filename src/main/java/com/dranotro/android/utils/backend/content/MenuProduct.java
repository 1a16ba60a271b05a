/*
 * Menu item data with nested components, tags, prices, infos, nutrition and CO2 data; the @Parcel
 * annotation lets MenuProduct$$Parcelable copy its public fields. The boxed Float, Integer and
 * Boolean fields can be null, which the parcel format records with a marker.
 */
package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

@Parcel
public class MenuProduct extends IdNamePair {

    public long[] Additives;
    public int[] Allergens;
    public CO2Info CO2Info;
    public Integer AmpelState;
    public MenuProduct[] Components;
    public String[] CoverUrls;
    public MenuProductTag[] CustomTags;
    public String Description;
    public NutritionFacts NutritionFacts;
    public String PictureUrl;
    public MenuProductPrice[] Prices;
    public int[] Traces;
    public int[] SubTraces0;
    public int[] SubAllergens0;
    public int[] SubAllergens7;
    public int[] SubTraces7;
    public String Ingredients;
    public Float VolumeInMilliliters;
    public Float WeightInGrams;
    public Boolean IsOptional;

    public Info[] Infos;
}
