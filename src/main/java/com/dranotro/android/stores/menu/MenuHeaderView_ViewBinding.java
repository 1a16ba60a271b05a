/*
 * Connects MenuHeaderView's annotated fields to its views and colours. The constructor looks up
 * each view id in source, casts it to the field's type and stores it in target, wires the preorder
 * button's click to onPreorderClick and resolves the three ampel colours. unbind reverses this
 * once, clearing the view fields and the click listener.
 */
package com.dranotro.android.stores.menu;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.TagLayout;

public class MenuHeaderView_ViewBinding implements Unbinder {
    private MenuHeaderView target;

    /**
     * Held so unbind can remove the click listener from the same button.
     */
    private View view2131296607;

    @UiThread
    public MenuHeaderView_ViewBinding(MenuHeaderView target) {
        // Uses the target itself as the view tree to search.
        this(target, target);
    }

    @UiThread
    public MenuHeaderView_ViewBinding(final MenuHeaderView target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or has the wrong type, so the layout
        // and the fields must stay in step.
        target.mName = Utils.findRequiredViewAsType(source, R.id.menu_product_name, "field 'mName'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.menu_product_description, "field 'mDescription'", TextView.class);
        target.mCustomTags = Utils.findRequiredViewAsType(source, R.id.menu_product_custom_tags, "field 'mCustomTags'", TagLayout.class);
        target.mAmpel = Utils.findRequiredViewAsType(source, R.id.menu_product_ampel, "field 'mAmpel'", TextView.class);
        target.mPricesVertical = Utils.findRequiredViewAsType(source, R.id.menu_product_prices_vertical, "field 'mPricesVertical'", ViewGroup.class);
        target.mPricesHorizontal = Utils.findRequiredViewAsType(source, R.id.menu_product_prices_horizontal, "field 'mPricesHorizontal'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.menu_product_preorder, "field 'mPreorder' and method 'onPreorderClick'");
        target.mPreorder = Utils.castView(view, R.id.menu_product_preorder, "field 'mPreorder'", Button.class);
        view2131296607 = view;
        // The debouncing listener suppresses rapid repeated clicks before it calls
        // onPreorderClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreorderClick();
            }
        });
        // Colours are resolved through the source view's context.
        Context context = source.getContext();
        target.mColorAmpelGreen = ContextCompat.getColor(context, R.color.bg_ampel_green);
        target.mColorAmpelYellow = ContextCompat.getColor(context, R.color.bg_ampel_yellow);
        target.mColorAmpelRed = ContextCompat.getColor(context, R.color.bg_ampel_red);
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuHeaderView target = this.target;
        // A second unbind throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The colour ints are primitives and are left as they are.
        target.mName = null;
        target.mDescription = null;
        target.mCustomTags = null;
        target.mAmpel = null;
        target.mPricesVertical = null;
        target.mPricesHorizontal = null;
        target.mPreorder = null;

        view2131296607.setOnClickListener(null);
        view2131296607 = null;
    }
}
