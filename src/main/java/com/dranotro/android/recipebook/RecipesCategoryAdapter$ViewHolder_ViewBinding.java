/*
 * Assigns the image, name and recipe-list views of a category row to the holder, and makes a tap
 * anywhere on the row call the holder's onClick; unbind reverses both.
 */
package com.dranotro.android.recipebook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class RecipesCategoryAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private RecipesCategoryAdapter.ViewHolder target;
    private View viewSource;


    @UiThread
    public RecipesCategoryAdapter$ViewHolder_ViewBinding(final RecipesCategoryAdapter.ViewHolder target, View source)
    {
        this.target = target;

        target.mImage = Utils.findRequiredViewAsType(source, R.id.menu_category_image, "field 'mImage'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.menu_category_name, "field 'mName'", TextView.class);
        target.mProducts = Utils.findRequiredViewAsType(source, R.id.menu_category_products, "field 'mProducts'", TextView.class);
        // The root view is kept so that unbind can remove the click listener set on it here.
        viewSource = source;
        // DebouncingOnClickListener drops a click that comes right after another, so a double tap
        // does not open the category twice.
        source.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClick();
            }
        });
    }


    @Override
    @CallSuper
    public void unbind()
    {
        RecipesCategoryAdapter.ViewHolder target = this.target;
        // Nulling target on the first call makes a second unbind throw. The listener is removed
        // too, so a tap after unbinding no longer reaches the holder.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.mImage = null;
        target.mName = null;
        target.mProducts = null;

        viewSource.setOnClickListener(null);
        viewSource = null;
    }
}
