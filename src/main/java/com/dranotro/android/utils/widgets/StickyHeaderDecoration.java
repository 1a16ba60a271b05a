/*
 * Draws section headers for a StickyHeaderAdapter. getItemOffsets leaves a header-sized gap above
 * the first item of each group, and onDrawOver paints the header into that gap. The header of the
 * topmost visible child stays pinned at the top until the next group's header pushes it out. A
 * single TextView is reused for every header, being given new text and re-measured each time.
 */
package com.dranotro.android.utils.widgets;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranotro.android.R;

class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeaderAdapter mAdapter;
    private TextView mHeader;

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Passing the adapter position as the child index means only adapter position 0 skips the
        // comparison with the previous item. The gap equals the measured header height.
        int position = parent.getChildAdapterPosition(view);
        int offset = hasHeader(position, position) ? getHeader(parent, position).getHeight() : 0;
        outRect.set(0, offset, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0, l = parent.getChildCount(); i < l; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Here the real child index is passed, so the first visible child draws a header even
            // in the middle of a group, which produces the pinned header.
            if (!hasHeader(position, i)) continue;
            View header = getHeader(parent, position);
            int left = child.getLeft();
            int top = getHeaderTop(parent, child, header, position, i);
            c.save();
            c.translate(left, top);
            header.setTranslationX(left);
            header.setTranslationY(top);
            header.draw(c);
            c.restore();
        }
    }

    /**
     * Returns false for NO_POSITION or NO_ID. Otherwise it returns true for child index 0, or when
     * the id differs from the previous position's id.
     */
    private boolean hasHeader(int position, int child) {
        if (position == RecyclerView.NO_POSITION) return false;
        long adapterId = mAdapter.getHeaderId(position);
        return adapterId != RecyclerView.NO_ID && ((child == 0) || (adapterId != mAdapter.getHeaderId(position - 1)));
    }

    private TextView getHeader(RecyclerView parent, int position) {
        // The header view is inflated once and shared. Because its text changes, it is re-measured
        // and re-laid out on every call.
        if (mHeader == null) mHeader = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.sticky_header, parent, false);
        mHeader.setText(mAdapter.getHeaderText(position));
        // The width is the parent's width minus its horizontal padding, applied through
        // getChildMeasureSpec; the height is unconstrained, so the header wraps its text.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), mHeader.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), mHeader.getLayoutParams().height);
        mHeader.measure(childWidthSpec, childHeightSpec);
        mHeader.layout(0, 0, mHeader.getMeasuredWidth(), mHeader.getMeasuredHeight());
        return mHeader;
    }

    /**
     * Normally the header sits directly above its child. For the first child, a following child
     * from a different group can push the header upward. Otherwise the header is clamped to 0, so
     * it stays pinned at the top.
     */
    private int getHeaderTop(RecyclerView parent, View child, View header, int position, int itemPosition) {
        int headerHeight = header.getHeight();
        int top = (int) child.getY() - headerHeight;
        if (itemPosition == 0) {
            final int count = parent.getChildCount();
            final long currentId = mAdapter.getHeaderId(position);
            // find next view with header and compute the offset
            for (int i = 1; i < count; i++) {
                int adapterPosition = parent.getChildAdapterPosition(parent.getChildAt(i));
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    long nextId = mAdapter.getHeaderId(adapterPosition);
                    if (nextId != currentId) {
                        // Two header heights are subtracted because the next item also has its own
                        // header above it. For example, with a header of 40 and the next item at
                        // y=60, the result is 60-80=-20, so the pinned header is drawn 20 px above
                        // the top edge.
                        final int next = (int) parent.getChildAt(i).getY() - headerHeight * 2;
                        if (next < 0) {
                            return next;
                        }
                        break;
                    }
                }
            }
            top = Math.max(0, top);
        }
        return top;
    }
}
