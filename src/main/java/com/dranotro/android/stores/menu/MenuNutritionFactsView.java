/*
 * Renders one menu product's nutrition data as a scroll view: a strip of up to five summary tiles,
 * then a table with one row per entry of the nutrition_facts string array. All of the work happens
 * in the constructor, which inflates and binds the layout, fills the tiles, picks the per-100 g or
 * per-100 ml heading and appends the table rows. Both tiles and rows get their text from
 * getNutritionFact, which formats an amount per 100 or per serving, and from
 * getNutritionFactPercent, which gives the share of a daily reference amount. A single integer
 * index, 0 to 11, links the string array, the row mask and the switch cases in both helpers. The
 * fixed bitmasks in showNutritionColumn and showNutritionRow decide which columns and rows appear.
 */
package com.dranotro.android.stores.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.utils.backend.content.MenuCategory;
import com.dranotro.android.utils.backend.content.MenuProduct;
import com.dranotro.android.utils.backend.content.MenuResponse;
import com.dranotro.android.utils.backend.content.NutritionFacts;
import com.dranotro.android.utils.widgets.NutritionTonView;
import com.dranotro.android.utils.widgets.ObservableScrollView;

/**
 * The only constructor takes product data and there is no (Context, AttributeSet) form, so this
 * view can be built only in code, never inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class MenuNutritionFactsView extends ObservableScrollView {
    @BindView(R.id.menu_product_header)
    MenuHeaderView mHeader;
    @BindView(R.id.menu_product_nutrition_facts_tons)
    View mTons;
    @BindView(R.id.menu_product_nutrition_facts_ton_1)
    NutritionTonView mTon1;
    @BindView(R.id.menu_product_nutrition_facts_ton_2)
    NutritionTonView mTon2;
    @BindView(R.id.menu_product_nutrition_facts_ton_3)
    NutritionTonView mTon3;
    @BindView(R.id.menu_product_nutrition_facts_ton_4)
    NutritionTonView mTon4;
    @BindView(R.id.menu_product_nutrition_facts_ton_5)
    NutritionTonView mTon5;
    @BindView(R.id.menu_product_nutrition_facts_table)
    TableLayout mTable;
    @BindView(R.id.menu_product_nutrition_facts_per_100)
    TextView mPer100;
    @BindView(R.id.menu_product_nutrition_facts_gram)
    TextView mGram;
    @BindView(R.id.menu_product_nutrition_facts_percent_hint)
    TextView mPercentHint;

    /**
     * Filled in by the binding together with the views, and painted on every row whose rowIndex is
     * even.
     */
    @BindColor(R.color.bg_row_alternate)
    int mColorRowAlternate;

    /**
     * product must be non-null because its NutritionFacts field is read straight away; response
     * and category are passed only to the header.
     */
    public MenuNutritionFactsView(final @NonNull Context context,
                                  final MenuResponse response,
                                  final MenuCategory category,
                                  final MenuProduct product) {
        super(context);

        NutritionFacts nf = product.NutritionFacts;

        // An empty instance stands in for missing facts, so the helpers below, which dereference
        // nf without a null check, never receive null.
        if (nf == null)
            nf = new NutritionFacts();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true makes the layout a child of this scroll view, and it
        // has to come before ButterKnife.bind, whose required-view lookups would fail on an empty
        // tree.
        inflater.inflate(R.layout.menu_product_nutrition_facts, this, true);
        ButterKnife.bind(this);

        // The header is initialised only when the Setup flag is set; otherwise it is collapsed and
        // init is never called.
        if (Setup.IS_NORDSEE) {
            mHeader.setVisibility(VISIBLE);
            mHeader.init(response, category, product);
        } else {
            mHeader.setVisibility(GONE);
        }

        // Each tile reuses the table row index of its nutrient (0, 1, 2, 6 and 11) and shows only
        // per-serving values; energy needs both kJ and kcal because case 0 formats them together.
        if (!showNutritionRow(0) || nf.KJPerServing == null || nf.KCalPerServing == null)
            mTon1.setVisibility(GONE);
        else
            mTon1.setFacts(R.string.nutrition_fact_0_ton,
                    getNutritionFact(nf, 0, false),
                    getNutritionFactPercent(nf, 0));

        if (!showNutritionRow(1) || nf.FatsPerServing == null)
            mTon2.setVisibility(GONE);
        else
            mTon2.setFacts(R.string.nutrition_fact_1_ton,
                    getNutritionFact(nf, 1, false),
                    getNutritionFactPercent(nf, 1));

        if (!showNutritionRow(2) || nf.SatsPerServing == null)
            mTon3.setVisibility(GONE);
        else
            mTon3.setFacts(R.string.nutrition_fact_2_ton,
                    getNutritionFact(nf, 2, false),
                    getNutritionFactPercent(nf, 2));

        if (!showNutritionRow(6) || nf.SugarPerServing == null)
            mTon4.setVisibility(GONE);
        else
            mTon4.setFacts(R.string.nutrition_fact_6_ton,
                    getNutritionFact(nf, 6, false),
                    getNutritionFactPercent(nf, 6));

        if (!showNutritionRow(11) || nf.SaltPerServing == null)
            mTon5.setVisibility(GONE);
        else
            mTon5.setFacts(R.string.nutrition_fact_11_ton,
                    getNutritionFact(nf, 11, false),
                    getNutritionFactPercent(nf, 11));

        // Weight takes precedence over volume when both are positive; when neither is, the heading
        // falls back to grams and mGram keeps whatever text the layout gives it.
        if (product.WeightInGrams != null && product.WeightInGrams > 0) {
            mPer100.setText(R.string.menu_product_nutrition_facts_per_100_g);
            mGram.setText(context.getString(R.string.menu_product_nutrition_facts_per_portion_g_s,
                    product.WeightInGrams));
        } else if (product.VolumeInMilliliters != null && product.VolumeInMilliliters > 0) {
            mPer100.setText(R.string.menu_product_nutrition_facts_per_100_ml);
            mGram.setText(context.getString(R.string.menu_product_nutrition_facts_per_portion_ml_s,
                    product.VolumeInMilliliters));
        } else {
            mPer100.setText(R.string.menu_product_nutrition_facts_per_100_g);
        }

        // With the column mask at 7 all three flags are true, so none of the collapse branches
        // below currently runs.
        boolean per100 = showNutritionColumn(0);
        boolean perPortion = showNutritionColumn(1);
        boolean percent = showNutritionColumn(2);

        // A collapsed TableLayout column still holds its views but takes no width, which is why
        // the loop below can leave hidden columns' text unset.
        if (!per100) {
            mTable.setColumnCollapsed(1, true);
            mTable.setColumnCollapsed(2, true);
        }

        if (!perPortion && !percent) {
            mTable.setColumnCollapsed(2, true);
            mTable.setColumnCollapsed(3, true);
            mTable.setColumnCollapsed(4, true);
        } else if (!perPortion) {
            mTable.setColumnCollapsed(3, true);
        } else if (!percent) {
            mTable.setColumnCollapsed(4, true);
        }

        String[] nutritionFacts = getResources().getStringArray(R.array.nutrition_facts);
        // Starting at -1 makes the first counted row 0, which gets the alternate background.
        int rowIndex = -1;

        // The order of the string array must match the switch cases in both helpers, because i
        // alone selects the label, the mask bit and the values.
        for (int i = 0; i < nutritionFacts.length; i++) {
            if (!showNutritionRow(i))
                continue;

            // attachToRoot false returns the row itself so it can be filled first; it joins the
            // table only at the addView call.
            View row = inflater.inflate(R.layout.menu_product_nutrition_facts_row, mTable, false);
            TextView name = (TextView) row.findViewById(R.id.menu_product_nutrition_facts_row_name);
            name.setText(nutritionFacts[i]);

            // These rows use the regular typeface and keep the background of the row before them
            if (i == 2
                    || i == 3
                    || i == 4
                    || i == 6
                    || i == 7
                    || i == 8) {
                name.setTypeface(Typeface.DEFAULT);
            } else {
                // Only main rows advance the counter, so for rows 0 to 11 rowIndex runs
                // 0,1,1,1,1,2,2,2,2,3,4,5, and the alternate colour lands on rows 0, 5–8 and 10.
                rowIndex += 1;
            }

            if (per100)
                ((TextView) row.findViewById(R.id.menu_product_nutrition_facts_row_per_100))
                        .setText(getNutritionFact(nf, i, true));

            if (perPortion)
                ((TextView) row.findViewById(R.id.menu_product_nutrition_facts_row_per_portion))
                        .setText(getNutritionFact(nf, i, false));

            if (percent)
                ((TextView) row.findViewById(R.id.menu_product_nutrition_facts_row_percent))
                        .setText(getNutritionFactPercent(nf, i));

            // The low bit tests for an even index; if the first shown row were a sub-row, rowIndex
            // would stay -1, and (-1 & 1) is 1, so it would get no background.
            if ((rowIndex & 1) == 0)
                row.setBackgroundColor(mColorRowAlternate);

            mTable.addView(row);
        }
    }

    /**
     * Selects the per-100 or per-serving field for the index, formats it and returns it; any null
     * field, or any index outside 0–11, falls through to the dash.
     */
    private String getNutritionFact(@NonNull NutritionFacts nf, int index, boolean per100) {
        Resources res = getResources();

        switch (index) {
            case 0:
                // Energy shows only when both kJ and kcal exist for the chosen basis; either one
                // alone yields the dash.
                if (per100 && nf.KJPer100 != null && nf.KCalPer100 != null)
                    return res.getString(R.string.nutrition_fact_caloric, nf.KJPer100, nf.KCalPer100);
                if (!per100 && nf.KJPerServing != null && nf.KCalPerServing != null)
                    return res.getString(R.string.nutrition_fact_caloric,
                            nf.KJPerServing, nf.KCalPerServing);
                break;
            case 1:
                if (per100 && nf.FatsPer100 != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.FatsPer100, 1));
                if (!per100 && nf.FatsPerServing != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.FatsPerServing, 1));
                break;
            case 2:
                if (per100 && nf.SatsPer100 != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.SatsPer100, 1));
                if (!per100 && nf.SatsPerServing != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.SatsPerServing, 1));
                break;
            case 3:
                if (per100 && nf.MonounsatsPer100 != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.MonounsatsPer100, 1));
                if (!per100 && nf.MonounsatsPerServing != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.MonounsatsPerServing, 1));
                break;
            case 4:
                if (per100 && nf.PolyunsatsPer100 != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.PolyunsatsPer100, 1));
                if (!per100 && nf.PolyunsatsPerServing != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.PolyunsatsPerServing, 1));
                break;
            case 5:
                if (per100 && nf.CarbsPer100 != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.CarbsPer100, 1));
                if (!per100 && nf.CarbsPerServing != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.CarbsPerServing, 1));
                break;
            case 6:
                if (per100 && nf.SugarPer100 != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.SugarPer100, 1));
                if (!per100 && nf.SugarPerServing != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.SugarPerServing, 1));
                break;
            case 7:
                if (per100 && nf.AlcoholPer100 != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.AlcoholPer100, 1));
                if (!per100 && nf.AlcoholPerServing != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.AlcoholPerServing, 1));
                break;
            case 8:
                if (per100 && nf.AmylumPer100 != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.AmylumPer100, 1));
                if (!per100 && nf.AmylumPerServing != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.AmylumPerServing, 1));
                break;
            case 9:
                if (per100 && nf.ProteinsPer100 != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.ProteinsPer100, 1));
                if (!per100 && nf.ProteinsPerServing != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.ProteinsPerServing, 1));
                break;
            case 10:
                if (per100 && nf.RoughagePer100 != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.RoughagePer100, 1));
                if (!per100 && nf.RoughagePerServing != null)
                    return res.getString(R.string.nutrition_fact_grams, round(nf.RoughagePerServing, 1));
                break;
            case 11:
                // Salt of 1 g or more gets one decimal in the grams string; below 1 g it gets two
                // decimals in its own string, e.g. 0.456 becomes 0.46 and 1.234 becomes 1.2.
                if (per100 && nf.SaltPer100 != null) {
                    if (nf.SaltPer100 >= 1)
                        return res.getString(R.string.nutrition_fact_grams, round(nf.SaltPer100, 1));
                    return res.getString(R.string.nutrition_fact_salt, round(nf.SaltPer100, 2));
                }
                if (!per100 && nf.SaltPerServing != null) {
                    if (nf.SaltPerServing >= 1)
                        return res.getString(R.string.nutrition_fact_grams, round(nf.SaltPerServing, 1));
                    return res.getString(R.string.nutrition_fact_salt, round(nf.SaltPerServing, 2));
                }
                break;
        }

        // The placeholder that tiles and table cells show for missing values.
        return "–";
    }

    // Percentages relative to the daily reference amount of each nutrient
    private String getNutritionFactPercent(@NonNull NutritionFacts nf, int index) {
        // Only indexes with a reference amount get a percentage, and only from per-serving values;
        // every other index returns an empty string, leaving that cell blank.
        switch (index) {
            case 0:
                // kJ wins over kcal when both exist, e.g. 2100 kJ gives 2100 / 8400 × 100 = 25 %.
                if (nf.KJPerServing != null)
                    return getPercent(nf.KJPerServing, 8400);
                if (nf.KCalPerServing != null)
                    return getPercent(nf.KCalPerServing, 2000);
                break;
            case 1:
                if (nf.FatsPerServing != null)
                    return getPercent(nf.FatsPerServing, 70);
                break;
            case 2:
                if (nf.SatsPerServing != null)
                    return getPercent(nf.SatsPerServing, 20);
                break;
            case 5:
                if (nf.CarbsPerServing != null)
                    return getPercent(nf.CarbsPerServing, 260);
                break;
            case 6:
                if (nf.SugarPerServing != null)
                    return getPercent(nf.SugarPerServing, 90);
                break;
            case 9:
                if (nf.ProteinsPerServing != null)
                    return getPercent(nf.ProteinsPerServing, 50);
                break;
            case 11:
                if (nf.SaltPerServing != null)
                    return getPercent(nf.SaltPerServing, 6);
                break;
            default:
                break;
        }

        return "";
    }

    private String getPercent(Number value, int base) {
        // The float division keeps fractions, e.g. 35 g of fat against 70 gives 50.0, and rounding
        // to zero places then strips any remainder before formatting.
        final float x = value.floatValue() / base * 100;
        return getResources().getString(R.string.nutrition_fact_percent, round(x, 0));
    }

    @VisibleForTesting
    static float round(Number x, int decimalPlaces) {
        float x_f = x.floatValue();
        float exponent = (float) Math.pow(10, decimalPlaces);
        return Math.signum(x_f) * Math.round(Math.abs(x_f) * exponent) / exponent;
    }

    // Columns 0 to 2 are enabled
    private static boolean showNutritionColumn(int columnIndex) {
        // Mask 7 sets bits 0–2, so indexes 3 and above report false; Java uses only the low five
        // bits of the shift distance.
        int columnMask = 1 << columnIndex;
        return (7 & columnMask) == columnMask;
    }

    // Rows 0 to 11 are enabled
    private static boolean showNutritionRow(int rowIndex) {
        int rowMask = 1 << rowIndex;
        // Mask 0xfff covers bits 0–11. Clearing a bit hides both the table row and its tile,
        // because the tile checks in the constructor call this too.
        return (0xfff & rowMask) == rowMask;
    }
}
