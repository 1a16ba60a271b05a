/*
 * Holds a RecyclerView row whose root view is itself a TextView; any other view type makes the
 * cast throw.
 */
package com.dranotro.android.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextView mText;
    public TextViewHolder(View view) {
        super(view);
        mText = (TextView) view;
    }
}
