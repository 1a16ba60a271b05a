/*
 * Category page whose header collapses as the product list scrolls. A RecyclerView scroll listener
 * passes each vertical delta to translateHeader, which keeps a running scroll position, clamps it
 * to the collapsible height, slides the parallax header and large title up by that amount and
 * cross-fades the large title out and the toolbar title in. mMaxOffset, the list's top padding and
 * the empty view's padding are set once after the first layout, when view heights are known.
 */
package com.dranotro.android.stores.menu;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.widgets.ParallaxLayout;

public class SlidingMenuCategoryFragment extends MenuCategoryFragment
{
    @BindView(R.id.backdrop)
    ImageView mBackdrop;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.parallax_layout)
    ParallaxLayout mParallaxLayout;

    LayoutInflater mInflater;
    int mMaxOffset;
    /**
     * Running total of the vertical scroll deltas, set to 0 in onCreate.
     */
    private int mLastY;
    private Interpolator mInterpolatorAlpha;
    private Interpolator mInterpolatorX;
    private RecyclerView.OnScrollListener mOnScrollListener;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(requireContext());
        // With factor 2 the curve is t squared, so the toolbar title stays faint until the header
        // is nearly collapsed: at half collapse its alpha is 0.25.
        mInterpolatorAlpha = new AccelerateInterpolator(2);
        // The default curve is 1 - (1 - t)^2, so at half collapse it gives 0.75 and the large
        // title's alpha becomes 1 - 0.75 = 0.25.
        mInterpolatorX = new DecelerateInterpolator();
        mOnScrollListener = new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                translateHeader(dy);
            }
        };
        mLastY = 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.menu_category_sliding, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The activity title is cleared because the toolbar_title view shows the category name
        // instead, starting fully transparent.
        setTitle("");
        mToolbarTitle.setAlpha(0f);
        mToolbarTitle.setText(mCategory.Name);
        mTitle.setText(mCategory.Name);
        mRecycler.addOnScrollListener(mOnScrollListener);
        Utils.loadThumborImage(requireContext(), mBackdrop, mCategory.PictureUrl, R.drawable.bg_header_fallback);
        // Heights are only real after layout, so the sizing runs in a one-shot layout listener;
        // the null check covers the view having been unbound before that pass.
        Utils.setOneShotGlobalLayoutListener(mParallaxLayout, () -> {
            if (null == mParallaxLayout) return;
            int offset = mParallaxLayout.getHeight();
            Rect r = new Rect();
            // The divider decoration's bottom offset is read into r and subtracted from the header
            // height to give the adapter's top padding, while the empty view is padded by the full
            // header height.
            mDivider.getItemOffsets(r, null, null, null);
            mAdapter.setTopPadding(offset - r.bottom);
            mEmpty.setPadding(0, offset, 0, 0);
            // Collapsible distance is header minus toolbar, e.g. 600 - 168 = 432;
            // translateHeader(0) then applies the current position without adding scroll.
            mMaxOffset = mParallaxLayout.getHeight() - mToolbar.getHeight();
            translateHeader(0);
        });
    }

    @Override
    public void onDestroyView()
    {
        mRecycler.removeOnScrollListener(mOnScrollListener);
        super.onDestroyView();
    }

    void translateHeader(int offset)
    {
        mLastY += offset;
        // Example with mMaxOffset 432: mLastY 216 gives dist 216, mid 0.5, toolbar title alpha
        // 0.25 and large title alpha 0.25; a negative total clamps to 0 and anything past 432
        // stays at 432.
        int dist = Math.min(Math.max(0, mLastY), mMaxOffset);
        float mid = (float)dist / mMaxOffset;
        float alpha = mInterpolatorX.getInterpolation(mid);
        float alpha2 = mInterpolatorAlpha.getInterpolation(mid);
        mToolbarTitle.setAlpha(alpha2);
        // Header and large title move by the same distance so the title stays over the header
        // image.
        mParallaxLayout.setScrollOffset(-dist);
        mTitle.setTranslationY(-dist);
        mTitle.setAlpha(1 - alpha);
    }
}
