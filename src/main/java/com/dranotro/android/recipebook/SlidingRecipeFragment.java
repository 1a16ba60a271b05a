/*
 * A recipe detail screen with a swipeable strip of cover pictures above the tabs, which collapses
 * as the details scroll. After the first layout it measures how far the header may move
 * (mMaxOffset) and pads the details so their content starts below the header. Each scroll of the
 * details calls translateHeader. That method clamps the offset, moves the header and tab indicator
 * up by it, and fades the toolbar title in and the cover arrows out. Tab swipes drive the details
 * scroll as well, and the tab pager's scroll state decides when the first tab's scroll position is
 * remembered.
 */
package com.dranotro.android.recipebook;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.PagerPoolAdapter;
import com.dranotro.android.utils.widgets.ObservableScrollView;
import com.dranotro.android.utils.widgets.ParallaxLayout;

public class SlidingRecipeFragment extends RecipeFragment implements ObservableScrollView.OnScrollChangedListener {

    @BindView(R.id.parallax_layout) 
    ParallaxLayout mParallaxLayout;
    
    @BindView(R.id.backdrop) 
    ViewPager mCovers;

    @BindView(R.id.arrow_left) 
    View mArrowLeft;

    @BindView(R.id.arrow_right) 
    View mArrowRight;

    @BindView(R.id.toolbar_title) 
    TextView mToolbarTitle;

    @BindView(R.id.container) 
    View mContainer;
    
    /**
     * Used by the cover adapter, which inflates one image view per page.
     */
    LayoutInflater mInflater;
    private Interpolator mInterpolatorAlpha;
    private int mLastScrollState = ViewPager.SCROLL_STATE_IDLE;
    private int mOriginalScrollY;

    /**
     * How far the header may move up before only the toolbar and, with several tabs, the indicator
     * remain; set after the first layout.
     */
    int mMaxOffset;
    
    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(requireContext());
        // AccelerateInterpolator with factor 2 returns its input to the fourth power, so fades
        // stay faint until late: a ratio of 0.5 gives an alpha of 0.0625.
        mInterpolatorAlpha = new AccelerateInterpolator(2f);
    }

    @Nullable 
    @Override 
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_product_sliding, container, false);
    }
    
    @Override 
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is shown in the separate toolbar title view instead, which starts at alpha 0
        // and fades in as the header collapses.
        setTitle("");
        mToolbarTitle.setAlpha(0f);
        mToolbarTitle.setText(mRecipe.Name);
        mDetails.setOnScrollChangedListener(this);
        mCovers.setAdapter(new ProductCoverAdapter());
        // Called once by hand, because ViewPager does not report a page-selected event for the
        // initial page 0.
        onCoverSelected(0);
        
        Utils.setOneShotGlobalLayoutListener(mParallaxLayout, () -> {
                if (mParallaxLayout == null)
                    return; // ParallaxLayout has probably been destroyed
                
                // For example, a 600 px header, 150 px toolbar and 50 px indicator with two tabs
                // give 400; with one tab the indicator is not subtracted, giving 450.
                mMaxOffset = mParallaxLayout.getHeight() 
                    - mToolbar.getHeight()
                    - (mTabs.size() == 1 ? 0 : mIndicator.getHeight());

                // The container's height plus the offset lets the details scroll far enough to
                // collapse the header fully, even when the content is short.
                mDetails.setMinimumContentHeight(mContainer.getMeasuredHeight() + mMaxOffset);
                mDetails.setTopPadding(mParallaxLayout.getHeight());
                translateHeader();
            });
    }
    
    @Override 
    public void onDestroyView() {
        // Removed before the views are torn down, so no scroll callback reaches translateHeader
        // afterwards.
        mDetails.setOnScrollChangedListener(null);
        super.onDestroyView();
    }
    
    @Override 
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        translateHeader();
    }
    
    /* package */ void translateHeader() {
        int scrollY = mDetails.getScrollY();

        // On the first tab the scroll position is remembered only while the tab pager is idle, so
        // positions set by onTabScrolled during a swipe do not replace the starting point; on a
        // later tab, a scroll of 0 counts as fully collapsed.
        if (mPager.getCurrentItem() == 0) {
            if (mLastScrollState == ViewPager.SCROLL_STATE_IDLE)
                mOriginalScrollY = scrollY;
        } else {
            if (scrollY == 0)
                scrollY = mMaxOffset;
        }

        // Clamped to the range 0 to mMaxOffset; with a maximum of 400, scrollY 300 gives a ratio
        // of 0.75, a title alpha of about 0.32 and an arrow alpha of about 0.004.
        scrollY = Math.min(Math.max(0, scrollY), mMaxOffset);
        float ratio = scrollY / (float) mMaxOffset;
        float ratioAlpha = mInterpolatorAlpha.getInterpolation(ratio);
        float ratioInvertAlpha = mInterpolatorAlpha.getInterpolation(1f - ratio);
        mToolbarTitle.setAlpha(ratioAlpha);
        mArrowLeft.setAlpha(ratioInvertAlpha);
        mArrowRight.setAlpha(ratioInvertAlpha);
        mParallaxLayout.setScrollOffset(-scrollY);
        mIndicator.setTranslationY(-scrollY);

        // The steps' top padding follows the indicator's moving bottom edge, so the steps begin
        // just below it.
        int padTop = mIndicator.getBottom() - scrollY;
        mSteps.setPadding(0, padTop, 0, 0);
    }
    
    @OnClick(R.id.arrow_left) 
    void onArrowLeftClick() {
        mCovers.setCurrentItem(mCovers.getCurrentItem() - 1);
    }
    
    @OnClick(R.id.arrow_right) 
    void onArrowRightClick() {
        mCovers.setCurrentItem(mCovers.getCurrentItem() + 1);
    }
    
    @OnPageChange(value = R.id.backdrop, callback = OnPageChange.Callback.PAGE_SELECTED) 
    void onCoverSelected(int position) {
        // INVISIBLE keeps the arrows' layout space; with three covers at position 2, the left
        // arrow shows and the right one hides because 2 < 2 is false.
        mArrowLeft.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        int coverCount = mRecipe.CoverUrls != null ? mRecipe.CoverUrls.length : 0;
        mArrowRight.setVisibility(position < coverCount - 1 ? View.VISIBLE : View.INVISIBLE);
    }
    
    @OnPageChange(value = R.id.pager, callback = OnPageChange.Callback.PAGE_SCROLLED) 
    void onTabScrolled(int position, float positionOffset) {
        // While swiping away from the first tab, positionOffset from 0 to 1 moves the details from
        // the remembered scroll toward mMaxOffset, e.g. from 100 toward 400 gives 250 at offset
        // 0.5; a header already collapsed is left alone, and any later tab pins the scroll at the
        // maximum.
        if (position == 0) {
            if (mOriginalScrollY < mMaxOffset) {
                int scrollY = mOriginalScrollY
                    + (int) (positionOffset * (mMaxOffset - mOriginalScrollY));
                mDetails.setScrollY(scrollY);
            }
        } else {
            mDetails.setScrollY(mMaxOffset);
        }
    }
    
    @OnPageChange(value = R.id.pager, callback = OnPageChange.Callback.PAGE_SCROLL_STATE_CHANGED) 
    void onTabScrollStateChanged(int state) {
        mLastScrollState = state;
    }
    
    /**
     * Pages through the recipe's cover URLs with one ImageView each; when a page's view is unbound
     * its load is cancelled, so a pending picture does not land on a view that has moved on.
     */
    private class ProductCoverAdapter extends PagerPoolAdapter<ImageView> {

        ProductCoverAdapter() { 
            super(7); 
        }

        @Override 
        public int getCount() {
            return mRecipe.CoverUrls != null ? mRecipe.CoverUrls.length : 0;
        }

        @Override 
        protected ImageView createView(ViewGroup container) {
            return (ImageView) mInflater.inflate(R.layout.menu_product_cover_item, container, false);
        }

        @Override 
        protected void bindView(ImageView view, int position) {
            Utils.loadThumborImage(requireContext(), view,  
                    mRecipe.CoverUrls[position], android.R.color.transparent);
        }

        @Override 
        protected void unbindView(ImageView view) {
            Utils.cancelThumborImage(view);
        }
    }
}
