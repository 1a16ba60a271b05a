/*
 * Product page with a swipeable cover carousel in a collapsing parallax header above a tab pager.
 * Scrolling mScroll calls onScrollChanged, which calls translateHeader to move the header and tab
 * indicator, pad the other tab contents and cross-fade the toolbar title against the cover arrows.
 * Swiping between tabs sets the scroll position from onTabScrolled, using mOriginalScrollY, which
 * translateHeader records only while the tab pager is idle on the first tab. mMaxOffset and the
 * scroll view's padding are measured once after the first layout.
 */
package com.dranotro.android.stores.menu;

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
import com.dranotro.android.Setup;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.PagerPoolAdapter;
import com.dranotro.android.utils.widgets.ObservableScrollView;
import com.dranotro.android.utils.widgets.ParallaxLayout;

public class SlidingMenuProductFragment extends MenuProductFragment implements ObservableScrollView.OnScrollChangedListener
{
    @BindView(R.id.container)
    View mContainer;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.parallax_layout)
    ParallaxLayout mParallaxLayout;
    @BindView(R.id.backdrop)
    ViewPager mCovers;
    @BindView(R.id.arrow_left)
    View mArrowLeft;
    @BindView(R.id.arrow_right)
    View mArrowRight;

    /**
     * First tab's scroll position, recorded before a tab swipe starts so the swipe back can return
     * to it.
     */
    private int mOriginalScrollY;
    /**
     * Last state reported by the tab pager; translateHeader records the first tab's position only
     * while this is idle.
     */
    private int mLastScrollState = ViewPager.SCROLL_STATE_IDLE;
    LayoutInflater mInflater;
    int mMaxOffset;
    private Interpolator mInterpolatorAlpha;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(requireContext());
        mInterpolatorAlpha = new AccelerateInterpolator(2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.menu_product_sliding, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setTitle("");
        mToolbarTitle.setAlpha(0f);
        // When Setup.IS_NORDSEE is set, the toolbar title is left without text.
        if (!Setup.IS_NORDSEE) mToolbarTitle.setText(mCategory.Name);
        mScroll.setOnScrollChangedListener(this);
        mCovers.setAdapter(new ProductCoverAdapter());
        // Called once by hand so the arrows match the first cover before any page change is
        // reported.
        onCoverSelected(0);
        Utils.setOneShotGlobalLayoutListener(mParallaxLayout, () -> {
            if (null == mParallaxLayout) return;
            // Collapsible distance excludes the tab indicator only when there is more than one
            // tab; e.g. header 700, toolbar 168, indicator 120 and two tabs give 412.
            mMaxOffset = mParallaxLayout.getHeight() - mToolbar.getHeight() - (mTabs.size() == 1 ? 0 : mIndicator.getHeight());
            // The minimum content height lets the content scroll far enough to collapse the header
            // fully even when the container is short.
            mScroll.setMinimumContentHeight(mContainer.getMeasuredHeight() + mMaxOffset);
            mScroll.setTopPadding(mParallaxLayout.getHeight());
            translateHeader();
        });
    }

    @Override
    public void onDestroyView()
    {
        mScroll.setOnScrollChangedListener(null);
        super.onDestroyView();
    }

    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop)
    {
        translateHeader();
    }

    void translateHeader()
    {
        int offset = mScroll.getScrollY();
        if (mPager.getCurrentItem() == 0)
        {
            // Recording only while the tab pager is idle keeps the scroll positions set by
            // onTabScrolled during a swipe from replacing the saved value.
            if (mLastScrollState == ViewPager.SCROLL_STATE_IDLE) mOriginalScrollY = offset;
        }
        else
        {
            // On the other tabs the header stays collapsed
            if (offset == 0) offset = mMaxOffset;
        }
        // Example with mMaxOffset 400 and scrollY 100: mid 0.25, toolbar title alpha 0.0625, arrow
        // alpha 0.75 squared = 0.5625.
        int dist = Math.min(Math.max(0, offset), mMaxOffset);
        float mid = (float)dist / mMaxOffset;
        float alpha = mInterpolatorAlpha.getInterpolation(mid);
        float alpha2 = mInterpolatorAlpha.getInterpolation(1 - mid);
        mToolbarTitle.setAlpha(alpha);
        mArrowLeft.setAlpha(alpha2);
        mArrowRight.setAlpha(alpha2);
        mParallaxLayout.setScrollOffset(-dist);
        mIndicator.setTranslationY(-dist);
        // getBottom ignores translationY, so subtracting dist gives the indicator's moved bottom
        // edge, where the other tab contents must start.
        int padding = mIndicator.getBottom() - dist;
        // Only a content view that is not the current scroll view gets this padding; mInfos, when
        // present, is padded regardless.
        if (mScroll != mDetails)
        {
            mDetails.setPadding(0, padding, 0, 0);
        }
        else if ((mNutritionFacts != null) && (mScroll != mNutritionFacts))
        {
            mNutritionFacts.setPadding(0, padding, 0, 0);
        }
        if (mInfos != null) mInfos.setPadding(0, padding, 0, 0);
    }

    @OnClick(R.id.arrow_left)
    void onArrowLeftClick()
    {
        // The arrows are shown only when a neighbouring cover exists, so this steps within the
        // cover range.
        mCovers.setCurrentItem(mCovers.getCurrentItem() - 1);
    }

    @OnClick(R.id.arrow_right)
    void onArrowRightClick()
    {
        mCovers.setCurrentItem(mCovers.getCurrentItem() + 1);
    }

    @OnPageChange(value = R.id.backdrop, callback = OnPageChange.Callback.PAGE_SELECTED)
    void onCoverSelected(int position)
    {
        // Example with three covers: position 0 hides the left arrow, position 2 hides the right;
        // with no covers both are hidden at 0. INVISIBLE keeps the arrows' layout space.
        int count = (mProduct.CoverUrls != null) ? mProduct.CoverUrls.length : 0;
        mArrowLeft.setVisibility((position > 0) ? View.VISIBLE : View.INVISIBLE);
        mArrowRight.setVisibility((position < (count - 1)) ? View.VISIBLE : View.INVISIBLE);
    }

    @OnPageChange(value = R.id.pager, callback = OnPageChange.Callback.PAGE_SCROLLED)
    void onTabScrolled(int position, float positionOffset)
    {
        // Swiping from the first tab moves the scroll linearly toward collapse, e.g. saved 100,
        // mMaxOffset 400, offset 0.5 gives 250; a first tab already collapsed is left alone, and
        // any later tab is held collapsed.
        if (position == 0)
        {
            if (mOriginalScrollY < mMaxOffset)
            {
                mScroll.setScrollY(mOriginalScrollY + (int) (positionOffset * (mMaxOffset - mOriginalScrollY)));
            }
        }
        else
        {
            mScroll.setScrollY(mMaxOffset);
        }
    }

    @OnPageChange(value = R.id.pager, callback = OnPageChange.Callback.PAGE_SCROLL_STATE_CHANGED)
    void onTabScrollStateChanged(int state)
    {
        mLastScrollState = state;
    }

    private class ProductCoverAdapter extends PagerPoolAdapter<ImageView>
    {
        ProductCoverAdapter()
        {
            super(7);
        }

        @Override
        public int getCount()
        {
            return (mProduct.CoverUrls != null) ? mProduct.CoverUrls.length : 0;
        }

        @Override
        protected ImageView createView(ViewGroup container)
        {
            // Covers are inflated from a layout whose root must be an ImageView, or the cast
            // throws.
            return (ImageView)mInflater.inflate(R.layout.menu_product_cover_item, container, false);
        }

        @Override
        protected void bindView(ImageView view, int position)
        {
            Utils.loadThumborImage(requireContext(), view, mProduct.CoverUrls[position], android.R.color.transparent);
        }

        @Override
        protected void unbindView(ImageView view)
        {
            // Cancelling the pending load keeps a pooled view from later showing the image
            // requested for its previous position.
            Utils.cancelThumborImage(view);
        }
    }
}
