/*
 * Pager adapter over a fixed list of prebuilt tab views with matching titles. instantiateItem adds
 * the view at a position to the container and destroyItem removes it again. setCount can override
 * how many of the pages are shown.
 */
package com.dranotro.android.utils.adapters;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PagerViewAdapter extends PagerAdapter {
    private final List<String> mTitles;
    private final List<? extends View> mTabs;
    /**
     * A value of -1 means no override, so getCount falls back to the size of the tab list.
     */
    private int mCount = -1;

    public PagerViewAdapter(List<String> titles,
                            List<? extends View> tabs) {
        mTitles = titles;
        mTabs = tabs;
    }

    public final void setCount(int count) {
        // Setting the same count again skips notifyDataSetChanged, so the pager is not refreshed
        // for nothing.
        if (count == mCount)
            return;

        mCount = count;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // For example, with 3 tabs, setCount(2) shows 2 pages and setCount(-1) brings back all 3.
        if (mCount > -1)
            return mCount;
        return mTabs.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Titles are indexed like the tabs, so this list must hold at least getCount entries.
        return mTitles.get(position);
    }

    @Override
    @NonNull
    public final View instantiateItem(@NonNull ViewGroup container, int position) {
        // The same view object is added every time, so the pager must already have removed it
        // through destroyItem.
        View child = mTabs.get(position);
        container.addView(child);
        return child;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container,
                                  int position,
                                  @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * A view that is no longer among the tabs (the tabs were built again) leaves the pager, which
     * then shows the new one at its position.
     */
    @Override
    public final int getItemPosition(@NonNull Object object) {
        return mTabs.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Comparing identity works because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
