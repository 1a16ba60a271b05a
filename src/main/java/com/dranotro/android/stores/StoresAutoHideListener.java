/*
 * Scroll listener that slides a toolbar, a map with its shadow, and a floating button in step with
 * a RecyclerView's scroll, then snaps them to a settled position when scrolling stops. onScrolled
 * moves each view by the scroll delta within limits measured once after the first layout. It also
 * records whether the last motion was upward and whether the map should return.
 * onScrollStateChanged uses those flags to animate the final positions, then notifies the
 * listener. The limits stay zero until that first layout pass, so earlier scrolls move nothing.
 */
package com.dranotro.android.stores;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;
import com.dranotro.android.utils.Utils;

public class StoresAutoHideListener extends RecyclerView.OnScrollListener {

    final Toolbar mToolbar;
    private final View mShadow;
    final MapView mMapView;
    final View mFab;

    private final LinearLayoutManager mLayoutManager;
    private final OnScrollFinishedListener mListener;

    /**
     * Minimum accumulated upward scroll, in pixels, before the map is allowed to slide back in.
     */
    private final int mTouchSlop;
    /**
     * Running scroll distance in the current direction; it resets when the direction flips.
     */
    private int mSumY;

    /**
     * Set by onScrolled and read when scrolling settles, to decide whether each view returns to
     * its resting place.
     */
    private boolean mMoveToolbar = true;
    private boolean mMoveMapView = true;

    /**
     * Travel limits: the toolbar and map move up by their bottom edge, and the button moves down
     * by its height plus bottom margin.
     */
    int mToolbarMaxY;
    int mMapViewMaxY;
    int mFabMaxY;

    public StoresAutoHideListener(
            final Toolbar toolbar,
            final View shadow,
            final MapView mapView,
            final View fab,
            final LinearLayoutManager layoutManager,
            final OnScrollFinishedListener listener
    ) {
        mToolbar = toolbar;
        mShadow = shadow;
        mMapView = mapView;
        mFab = fab;
        mLayoutManager = layoutManager;
        mListener = listener;

        mTouchSlop = ViewConfiguration.get(mToolbar.getContext()).getScaledTouchSlop();

        // Views have no size before layout, so the limits are read once, after the toolbar's first
        // layout pass.
        Utils.setOneShotGlobalLayoutListener(mToolbar, () -> {
            mToolbarMaxY = mToolbar.getBottom();
            mMapViewMaxY = mMapView.getBottom();
            mFabMaxY = mFab.getHeight() + ((ViewGroup.MarginLayoutParams) mFab.getLayoutParams()).bottomMargin;
        });
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the transition to idle settles positions; dragging and flinging are handled in
        // onScrolled.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (mMoveMapView) {
                mMapView.animate().translationY(0);
                mShadow.animate().translationY(0);
            }

            // The toolbar comes back after an upward scroll, or while the map is still higher than
            // the toolbar's height (not pushed far enough up). Otherwise the toolbar and button
            // snap fully hidden.
            if (mMoveToolbar || mMapView.getTranslationY() > -mToolbarMaxY) {
                mToolbar.animate().translationY(0);
                mFab.animate().translationY(0);
            } else {
                mToolbar.animate().translationY(-mToolbarMaxY);
                mFab.animate().translationY(mFabMaxY);
            }

            mListener.onScrollFinished();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        final int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

        // When the sign of dy differs from the running sum, the sum restarts. For example, after
        // scrolling down 40, an upward dy of -5 resets it to 0, then -5.
        if ((mSumY < 0) != (dy < 0)) {
            mSumY = 0;
        }
        mSumY += dy;

        // The map stays put when the list is empty, when the first item's top is still below the
        // list's top edge, or when scrolling down.
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            mMoveMapView = false;
        } else if (firstVisibleItemPosition == 0 && mLayoutManager.findViewByPosition(0).getTop() > 0) {
            mMoveMapView = false;
        } else if (dy > 0) {
            mMoveMapView = false;
        } else if (dy < 0) {
            // Upward scrolling brings the map back only after more than the touch slop has
            // accumulated, so small jitters are ignored.
            mMoveMapView = mSumY < -mTouchSlop;
        }

        // Reflects only the latest delta; dy of 0 counts as not upward.
        mMoveToolbar = dy < 0;

        float newTranslationY;

        {   // Toolbar
            float translationY = mToolbar.getTranslationY();
            // Translation follows the delta, clamped to between -max and 0. With a limit of 56, a
            // position of 0 and dy 20 gives -20, and a further dy 50 clamps at -56.
            newTranslationY = Math.max(Math.min(0, translationY - dy), -mToolbarMaxY);
            // Skips setTranslationY when the value did not change, such as while the view is
            // already pinned at a limit.
            if (Float.compare(translationY, newTranslationY) != 0) {
                mToolbar.setTranslationY(newTranslationY);
            }
        }

        {   // Map
            float translationY = mMapView.getTranslationY();
            newTranslationY = Math.max(Math.min(0, translationY - dy), -mMapViewMaxY);
            if (Float.compare(translationY, newTranslationY) != 0) {
                mMapView.setTranslationY(newTranslationY);
                // The shadow mirrors the map's offset so the two stay aligned.
                mShadow.setTranslationY(newTranslationY);
            }
        }

        {   // Fab
            float translationY = mFab.getTranslationY();
            // The button moves the opposite way to the toolbar: it slides down on downward scroll,
            // clamped to between 0 and mFabMaxY.
            newTranslationY = Math.min(Math.max(0, translationY + dy), mFabMaxY);
            if (Float.compare(translationY, newTranslationY) != 0) {
                mFab.setTranslationY(newTranslationY);
            }
        }
    }

    public interface OnScrollFinishedListener {
        void onScrollFinished();
    }
}
