/*
 * Connects a list row to its ViewHolder by looking up the picture, name and description views by
 * id into the holder's fields. It also makes a tap anywhere on the row call the holder's onClick.
 * unbind undoes both steps and may run only once.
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

public class RecipesProductAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RecipesProductAdapter.ViewHolder target;

    private View viewSource;

    @UiThread
    public RecipesProductAdapter$ViewHolder_ViewBinding(final RecipesProductAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mPicture = Utils.findRequiredViewAsType(source, R.id.recipe_image, "field 'mPicture'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.recipe_name, "field 'mName'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.recipe_description, "field 'mDescription'", TextView.class);
        // Kept so that unbind can remove the click listener from the same row view.
        viewSource = source;
        // The debouncing listener filters out a tap that follows too closely on the previous one,
        // so a quick double tap reaches onClick once.
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RecipesProductAdapter.ViewHolder target = this.target;
        // Throws on a second call, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPicture = null;
        target.mName = null;
        target.mDescription = null;

        viewSource.setOnClickListener(null);
        viewSource = null;
    }
}
