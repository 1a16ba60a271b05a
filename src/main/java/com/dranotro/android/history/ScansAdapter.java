/*
 * Shared base for scan list adapters that can flash one chosen row once, by comparing each bound
 * row's "_id" against a stored id. A caller sets the id through setHighlightId, which rebinds
 * every row. A subclass calls setHighlight from its binding code. The first matching row plays the
 * animation and clears the id.
 */
package com.dranotro.android.history;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.utils.adapters.BaseCursorAdapter;

/**
 * Cursor adapter for scans that can flash a single row as highlighted.
 */
public abstract class ScansAdapter<VH> extends BaseCursorAdapter<VH> {
    /**
     * Accent colour with alpha 60 out of 255, so about 24% opaque, letting the row content show
     * through the flash.
     */
    private final int mColorHighlight;

    /**
     * Id of the row still to flash. It is reset to 0 after one use, so a row whose _id is 0 would
     * also match while it is reset.
     */
    private long mHighlightId;

    public ScansAdapter(Context context, @LayoutRes int layout) {
        super(context, layout, null);
        mColorHighlight = ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.accent), 60);
    }

    /**
     * notifyDataSetChanged rebinds the visible rows so setHighlight can find the matching one
     * without waiting for a scroll.
     */
    public void setHighlightId(long id) {
        mHighlightId = id;
        notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    protected void setHighlight(View view, Cursor cursor) {
        if (cursor.getLong(cursor.getColumnIndex("_id")) == mHighlightId) {
            final ColorDrawable empty = new ColorDrawable(Color.TRANSPARENT);
            final ColorDrawable highlight = new ColorDrawable(mColorHighlight);

            // Frame durations add up to 2000 ms (250 + 500 + 500 + 500 + 250), giving two 500 ms
            // flashes that start and end transparent. One-shot keeps the row from blinking
            // forever.
            final AnimationDrawable animation = new AnimationDrawable();
            animation.addFrame(empty, 250);
            animation.addFrame(highlight, 500);
            animation.addFrame(empty, 500);
            animation.addFrame(highlight, 500);
            animation.addFrame(empty, 250);
            animation.setOneShot(true);

            view.setBackground(animation);

            animation.start();

            // Highlight only once
            mHighlightId = 0;
        }
        else {
            // Rows are recycled, so a view that flashed before must have its background reset
            // here, or the old animation would show on an unrelated row.
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
