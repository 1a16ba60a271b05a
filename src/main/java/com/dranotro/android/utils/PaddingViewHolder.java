package com.dranotro.android.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Empty {@link RecyclerView.ViewHolder} used to display scrolling space below elements.
 */
public class PaddingViewHolder extends RecyclerView.ViewHolder {
	public PaddingViewHolder(View itemView) {
		super(itemView);
	}
}
