/*
 * A LinearLayout that makes itself Checkable by forwarding isChecked, setChecked and toggle to the
 * first Checkable direct child passed through addView. With no such child it reports unchecked and
 * ignores changes.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckedLinearLayout extends LinearLayout implements Checkable {

    private Checkable mCheckableDelegate;

    public CheckedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // Only the first Checkable child is kept. Later ones are ignored, and removing a child
        // does not clear this reference.
        if (mCheckableDelegate == null && child instanceof Checkable) {
            mCheckableDelegate = (Checkable) child;
        }
    }

    @Override
    public boolean isChecked() {
        return mCheckableDelegate != null && mCheckableDelegate.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        if (mCheckableDelegate != null) {
            mCheckableDelegate.setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        if (mCheckableDelegate != null) {
            mCheckableDelegate.toggle();
        }
    }
}
