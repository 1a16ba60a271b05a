/*
 * Feeds an AdapterView from a list. getView reuses or inflates the given layout resource, then
 * fillView writes the item into it; subclasses override fillView for richer rows. The count always
 * follows the list currently held, which setItems can swap.
 */
package com.dranotro.android.utils.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Simple adapter over a list, the List twin of ArrayAdapter. A null list counts as empty.
 */
public class ListAdapter<T> extends BaseAdapter {
    protected final Context               mContext;
    protected final LayoutInflater        mInflater;
    private final   int                   mResource;
    private         List<T>               mItems;

    public ListAdapter(@NonNull Context context,
                       int resource,
                       List<T> items) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        mItems = items;
    }

    public void setItems(List<T> items) {
        // The list is held, not copied. Call this again after changing it so the list redraws.
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids do not follow items across setItems.
        return position;
    }

    @Override
    public View getView(int position,
                        View inView,
                        ViewGroup parent) {
        View view = inView;
        // A recycled row is reused as is. Only a missing one is inflated, unattached, because the
        // parent adds it.
        if (view == null) {
            view = mInflater.inflate(mResource, parent, false);
        }
        fillView(mContext, view, getItem(position));
        return view;
    }

    protected void fillView(Context context,
                            View inView,
                            T item) {
        // Only a TextView root gets text. A CharSequence keeps its spans; any other item shows
        // toString, so Integer 5 shows "5".
        if (inView instanceof TextView) {
            if (item instanceof CharSequence)
                ((TextView)inView).setText((CharSequence) item);
            else
                ((TextView)inView).setText(item.toString());
        }
    }
}
