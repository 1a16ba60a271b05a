/*
 * Lays out the stores list as a two-column grid in which the last mFullWidthChildren items span
 * both columns. That count is one when the unlock view is shown, plus one after
 * setShowFilterView(true).
 */
package com.dranotro.android.stores;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * {@link GridLayoutManager} for {@link StoresFragment}.
 */
public class StoresLayoutManager extends GridLayoutManager {

    private int mChildHeight = 0;

    private final boolean mShowUnlockView;
    int mFullWidthChildren;

    public StoresLayoutManager(@NonNull Context context, boolean showUnlockView) {
        super(context, 2);
        mShowUnlockView = showUnlockView;
        mFullWidthChildren = mShowUnlockView ? 1 : 0;
        setSpanSizeLookup(new SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Example with 5 items and 2 full-width children: positions 3 and 4 get span 2 at
                // index 0, while positions 0 to 2 get span 1 at index position % 2.
                return mFullWidthChildren > 0 && position >= getItemCount() - mFullWidthChildren ? 2 : 1;
            }

            @Override
            public int getSpanIndex(int position, int spanCount) {
                return mFullWidthChildren > 0 && position >= getItemCount() - mFullWidthChildren ? 0 : position % spanCount;
            }

        });
    }

    public void setShowFilterView(boolean showFilterView) {
        // Recomputed from both flags, so repeated calls never double-count.
        mFullWidthChildren = (mShowUnlockView ? 1 : 0) + (showFilterView ? 1 : 0);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // The first laid-out child's height is cached once it is positive and returned as extra
        // layout space; the value stays 0 until a child exists.
        if (mChildHeight <= 0) {
            View view = getChildAt(0);
            if (view != null) {
                mChildHeight = view.getHeight();
            }
        }
        return mChildHeight;
    }

}
