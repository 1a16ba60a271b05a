/*
 * Connects MenuNutritionFactsView's annotated fields to its inflated layout: the constructor finds
 * each view by id in source, checks its type and assigns it to the target, then resolves the
 * alternate row colour. unbind nulls the view fields and detaches the target so that it cannot be
 * called a second time.
 */
package com.dranotro.android.stores.menu;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.NutritionTonView;

public class MenuNutritionFactsView_ViewBinding implements Unbinder {
    private MenuNutritionFactsView target;

    @UiThread
    public MenuNutritionFactsView_ViewBinding(MenuNutritionFactsView target) {
        // The single-argument form searches the target view's own hierarchy.
        this(target, target);
    }

    @UiThread
    public MenuNutritionFactsView_ViewBinding(MenuNutritionFactsView target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException that names the field when the id is
        // missing or the view has the wrong type, so layout and fields must stay in step.
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.menu_product_header, "field 'mHeader'", MenuHeaderView.class);
        target.mTons = Utils.findRequiredView(source, R.id.menu_product_nutrition_facts_tons, "field 'mTons'");
        target.mTon1 = Utils.findRequiredViewAsType(source, R.id.menu_product_nutrition_facts_ton_1, "field 'mTon1'", NutritionTonView.class);
        target.mTon2 = Utils.findRequiredViewAsType(source, R.id.menu_product_nutrition_facts_ton_2, "field 'mTon2'", NutritionTonView.class);
        target.mTon3 = Utils.findRequiredViewAsType(source, R.id.menu_product_nutrition_facts_ton_3, "field 'mTon3'", NutritionTonView.class);
        target.mTon4 = Utils.findRequiredViewAsType(source, R.id.menu_product_nutrition_facts_ton_4, "field 'mTon4'", NutritionTonView.class);
        target.mTon5 = Utils.findRequiredViewAsType(source, R.id.menu_product_nutrition_facts_ton_5, "field 'mTon5'", NutritionTonView.class);
        target.mTable = Utils.findRequiredViewAsType(source, R.id.menu_product_nutrition_facts_table, "field 'mTable'", TableLayout.class);
        target.mPer100 = Utils.findRequiredViewAsType(source, R.id.menu_product_nutrition_facts_per_100, "field 'mPer100'", TextView.class);
        target.mGram = Utils.findRequiredViewAsType(source, R.id.menu_product_nutrition_facts_gram, "field 'mGram'", TextView.class);
        target.mPercentHint = Utils.findRequiredViewAsType(source, R.id.menu_product_nutrition_facts_percent_hint, "field 'mPercentHint'", TextView.class);

        Context context = source.getContext();
        // The colour is resolved against the source view's context; being an int, it is left
        // untouched by unbind.
        target.mColorRowAlternate = ContextCompat.getColor(context, R.color.bg_row_alternate);
    }

    @Override
    @CallSuper 
    public void unbind() {
        MenuNutritionFactsView target = this.target;
        // A second call fails fast, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeader = null;
        target.mTons = null;
        target.mTon1 = null;
        target.mTon2 = null;
        target.mTon3 = null;
        target.mTon4 = null;
        target.mTon5 = null;
        target.mTable = null;
        target.mPer100 = null;
        target.mGram = null;
        target.mPercentHint = null;
    }
}
