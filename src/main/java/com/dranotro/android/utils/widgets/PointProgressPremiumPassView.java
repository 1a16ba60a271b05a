/*
 * Draws a premium pass as a horizontal row of cells followed by a finish view, with a divider
 * between children. The constructor reads whether the compact overview style is wanted and adds
 * the finish view. setProgress then adds cells as needed, hides spare ones and fills each shown
 * cell from the transaction volumes. Cells are reused across calls and never removed, so the
 * finish view always stays the last child.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;

public class PointProgressPremiumPassView extends LinearLayout {

    @BindColor(R.color.offer_premium_pass)
    int mColorTint;
    @BindColor(R.color.grey_middle)
    int mColorGrey;
    @BindDrawable(R.drawable.divider_premium_pass)
    Drawable mDivider;

    /**
     * The layout used for every cell, fixed at construction by the overview attribute.
     */
    private final int mCellLayout;
    private final boolean mOverview;
    private LayoutInflater mInflater;

    public PointProgressPremiumPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PointProgressPremiumPassView);
        // Index 0 of the styleable array is read as the overview flag, with false as the default.
        mOverview = a.getBoolean(0, false);
        a.recycle();

        mInflater = LayoutInflater.from(context);
        mCellLayout = mOverview ? R.layout.premium_pass_cell_overview : R.layout.premium_pass_cell;

        setBackgroundResource(R.drawable.bg_premium_pass);
        setClipChildren(false);
        setClipToPadding(false);
        setDividerDrawable(mDivider);
        setDividerPadding(Utils.dipToPx(context, mOverview ? 2 : 4));
        setOrientation(HORIZONTAL);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        // The finish view is added first and stays last, because setProgress inserts cells before
        // it.
        addView(mInflater.inflate(R.layout.point_progress_premium_pass_finish, this, false));
    }

    /**
     * Shows levelEntryMark minus one cells plus the finish view, e.g. a mark of 5 gives four cells
     * and the trophy. Volumes fill the cells from the left and the remaining cells show a
     * placeholder. The trophy is tinted only when highlighting is on and the number of volumes
     * equals the mark.
     */
    public void setProgress(double[] recentTransactionVolumes, int levelEntryMark, boolean highlightFinalCell) {

        // create new cells

        int childCount = getChildCount();
        while (childCount < levelEntryMark) {
            View view = mInflater.inflate(mCellLayout, this, false);
            // Inserting at childCount minus one puts each new cell just before the finish view.
            addView(view, childCount - 1);
            childCount++;
        }

        // hide excessive cells

        for (int i = levelEntryMark; i < getChildCount(); i++) {
            // The offset of one means the finish view at the last index is never hidden: with a
            // mark of 3 and five children, indices 2 and 3 are hidden.
            getChildAt(i - 1).setVisibility(GONE);
        }

        // process cells

        for (int i = 0; i < levelEntryMark - 1; i++) {
            TextView cell = (TextView) getChildAt(i);
            cell.setVisibility(VISIBLE);

            int cellIndex = i;
            if (recentTransactionVolumes != null && cellIndex < recentTransactionVolumes.length) {
                // cell which contains transaction volume maybe with highlighting

                cell.setText(Utils.formatCurrency(recentTransactionVolumes[cellIndex]));
                if (mOverview) {
                    cell.setBackground(null);
                    // In overview style only the cell holding the last volume gets the tint, and
                    // only when highlighting is on.
                    if (highlightFinalCell && cellIndex == recentTransactionVolumes.length - 1) { // if the pass is "finished"
                        cell.setTextColor(mColorTint);
                    } else {
                        cell.setTextColor(mColorGrey);
                    }
                } else {
                    cell.setBackgroundResource(R.drawable.bg_premium_pass_cell);
                    cell.setTextColor(Color.WHITE);
                }

            } else {
                // empty cell without highlighting

                if (mOverview) {
                    cell.setText("\u2013");
                } else {
                    cell.setText(getResources().getString(R.string.purchase_d, (cellIndex + 1)));
                }
                cell.setBackground(null);
                cell.setTextColor(mColorGrey);
            }
        }

        // tint final cell in case of active premium pass

        ImageView trophyImageView = (ImageView) getChildAt(getChildCount() - 1);
        if (highlightFinalCell && recentTransactionVolumes != null && recentTransactionVolumes.length == levelEntryMark) {
            trophyImageView.setColorFilter(mColorTint);
        } else {
            trophyImageView.setColorFilter(null);
        }
    }

}
