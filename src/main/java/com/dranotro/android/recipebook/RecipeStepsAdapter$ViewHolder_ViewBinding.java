/*
 * Looks up the step text and picture views inside one step row and assigns them to the holder's
 * fields; unbind clears them again.
 */
package com.dranotro.android.recipebook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class RecipeStepsAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private RecipeStepsAdapter.ViewHolder target;


    @UiThread
    public RecipeStepsAdapter$ViewHolder_ViewBinding(RecipeStepsAdapter.ViewHolder target, View source)
    {
        this.target = target;

        // findRequiredViewAsType needs each id to exist in the row layout with the stated view
        // type.
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.recipe_step_text, "field 'mDescription'", TextView.class);
        target.mPicture = Utils.findRequiredViewAsType(source, R.id.recipe_step_picture, "field 'mPicture'", ImageView.class);
    }


    @Override
    @CallSuper
    public void unbind()
    {
        RecipeStepsAdapter.ViewHolder target = this.target;
        // target is nulled on the first call, so unbinding twice throws instead of silently
        // clearing nothing.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.mDescription = null;
        target.mPicture = null;
    }
}
