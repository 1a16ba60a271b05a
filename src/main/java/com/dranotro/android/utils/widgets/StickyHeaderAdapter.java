/*
 * Base RecyclerView adapter whose subclasses supply a header id and a header text for each
 * position. When it is built with hasHeaders, it adds a StickyHeaderDecoration to each
 * RecyclerView it is attached to and removes it again on detach.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

@SuppressWarnings("unused") // VH
public abstract class StickyHeaderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final RecyclerView.ItemDecoration mItemDecoration;
    protected final Context mContext;
    protected final LayoutInflater mInflater;

    /**
     * Consecutive positions with equal ids share one header, and RecyclerView.NO_ID means the
     * position has no header.
     */
    @SuppressWarnings("WeakerAccess")
    public abstract long getHeaderId(int position);
    public abstract String getHeaderText(int position);

    public StickyHeaderAdapter(Context context, boolean hasHeaders) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // A null value means attach and detach skip the decoration entirely.
        mItemDecoration = hasHeaders ? new StickyHeaderDecoration(this) : null;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mItemDecoration != null) recyclerView.addItemDecoration(mItemDecoration);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (mItemDecoration != null) recyclerView.removeItemDecoration(mItemDecoration);
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
