/*
 * Cursor adapter that pairs each row view with a holder. newView inflates the layout and stores
 * the result of createViewHolder as the view's tag. The final bindView reads that tag back and
 * passes it, with the cursor, to the subclass's holder-based bindView, so subclasses fill rows
 * through the holder instead of looking the views up again.
 */
package com.dranotro.android.utils.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCursorAdapter<VH> extends CursorAdapter {
    private final int             mResourceId;
    protected final LayoutInflater mInflater;

    // Constructor functions --------------------------------------------------------------------------------------------------------------------------------------------------------

    protected BaseCursorAdapter(Context context,
                                @LayoutRes int resource,
                                Cursor c) {
        // Flags of 0 turn off both automatic requery and content-observer registration.
        super(context, c, 0);

        mInflater = LayoutInflater.from(context);

        mResourceId = resource;
    }

    // Inherited functions ----------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public Cursor getItem(int position) {
        // CursorAdapter returns the cursor moved to that position, so the cast holds.
        return (Cursor) super.getItem(position);
    }

    /**
     * Overrides must call through, because otherwise the tag is never set and bindView's cast
     * yields null.
     */
    @CallSuper
    @Override
    public View newView(Context context,
                        Cursor cursor,
                        ViewGroup parent) {
        View view = mInflater.inflate(mResourceId, parent, false);
        view.setTag(createViewHolder(view));
        return view;
    }

    @Override
    public final void bindView(View view,
                               Context context,
                               Cursor cursor) {
        // This unchecked cast holds only because newView tagged every view it created with the
        // result of createViewHolder.
        @SuppressWarnings("unchecked") VH holder = (VH) view.getTag();
        bindView(holder,
                 context,
                 cursor);
    }

    // Protected functions ----------------------------------------------------------------------------------------------------------------------------------------------------------

    protected abstract VH createViewHolder(View view);

    protected abstract void bindView(VH holder,
                                     Context context,
                                     Cursor cursor);
}
