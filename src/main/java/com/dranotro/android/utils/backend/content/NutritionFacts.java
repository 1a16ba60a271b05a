package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

/**
 * Nutrition values of a product, per 100 g/ml and per serving. Every value is boxed, so one the
 * backend leaves out stays null and is shown as missing.
 */
@Parcel
public class NutritionFacts {
    public Float KJPer100;
    public Float KJPerServing;
    public Float KCalPer100;
    public Float KCalPerServing;
    public Float FatsPer100;
    public Float FatsPerServing;
    public Float SatsPer100;
    public Float SatsPerServing;
    public Float MonounsatsPer100;
    public Float MonounsatsPerServing;
    public Float PolyunsatsPer100;
    public Float PolyunsatsPerServing;
    public Float CarbsPer100;
    public Float CarbsPerServing;
    public Float SugarPer100;
    public Float SugarPerServing;
    public Float AlcoholPer100;
    public Float AlcoholPerServing;
    public Float AmylumPer100;
    public Float AmylumPerServing;
    public Float ProteinsPer100;
    public Float ProteinsPerServing;
    public Float RoughagePer100;
    public Float RoughagePerServing;
    public Float SaltPer100;
    public Float SaltPerServing;
}
