/*
 * Shows a horizontally paged slider of content items fetched from the backend, with a circle
 * indicator, optional previous and next arrows, and an empty view shown when there is nothing to
 * page. Loading runs in two passes, first from the cache and then from the network. Each
 * successful pass replaces mState through setState, which refreshes the pager adapter and the
 * indicator and switches visibility between the pager and the empty view. The inner Adapter reads
 * mState directly for its count and page contents. Optional width and height attributes make
 * onMeasure keep an aspect ratio on whichever side is not match_parent.
 */
package com.dranotro.android.utils.widgets.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Optional;

import com.dranotro.android.R;
import com.dranotro.android.news.NewsFragment;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.PagerPoolAdapter;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.BackendUtils;
import com.dranotro.android.utils.backend.DranotroAPI;
import com.dranotro.android.utils.backend.content.ContentItem;
import com.dranotro.android.utils.backend.retrofit.Api;

import org.parceler.Parcels;

public class HomescreenWidgetView extends RelativeLayout {

    /**
     * Aspect ratio parts from the styled attributes, 0 when absent, which turns off ratio sizing.
     * The details pair defaults to the widget's own pair and is handed to the detail screen opened
     * on a page click.
     */
    final int mWidth, mHeight, mDetailsWidth, mDetailsHeight;
    final LayoutInflater mInflater;
    private final Adapter mAdapter;

    @BindView(R.id.pager) ViewPager mPager;
    /**
     * These arrows may be absent from the layout, so each use of them checks for null.
     */
    @Nullable @BindView(R.id.arrow_left) View mArrowLeft;
    @Nullable @BindView(R.id.arrow_right) View mArrowRight;
    @BindView(R.id.indicator) CirclePageIndicator mIndicator;
    @BindView(android.R.id.empty) View mEmpty;

    /**
     * Current items. Null means nothing is loaded yet, and together with mLoading it decides
     * whether reload starts a load.
     */
    ContentItem[] mState;
    boolean mLoading;

    public HomescreenWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Styleable indices: 0 details height, 1 details width, 2 height, 3 width
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HomescreenWidgetView);
        this.mWidth = array.getInteger(3, 0);
        this.mHeight = array.getInteger(2, 0);
        this.mDetailsWidth = array.getInteger(1, this.mWidth);
        this.mDetailsHeight = array.getInteger(0, this.mHeight);
        array.recycle();

        mInflater = LayoutInflater.from(context);

        mAdapter = new Adapter();

        // The layout has to be inflated into this view before binding, because binding looks up
        // the pager, indicator and empty view among the children.
        mInflater.inflate(R.layout.homescreen_widget, this, true);
        ButterKnife.bind(this);

        mPager.setAdapter(mAdapter);
        // The pager gets its adapter before the indicator attaches, because the indicator reads
        // the adapter's count while measuring and drawing.
        mIndicator.setViewPager(mPager);

        // Starts in the empty state: pager, arrows and indicator hidden, empty view shown.
        setState(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Without both ratio parts, the size from the first pass stands.
        if (this.mWidth <= 0 || this.mHeight <= 0) return;

        boolean fillParentWidth = this.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT;
        boolean fillParentHeight = this.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT;

        // Exactly one side must be match_parent. If both or neither are, no side is free to
        // derive, so the first-pass size is kept.
        if (fillParentWidth == fillParentHeight) return;
        if (fillParentWidth) {
            // Example: a ratio of 16:9 and a measured width of 1080 give a height of 1080 * 9 / 16
            // = 607 after integer division. Multiplying first keeps the truncation to a single
            // step.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredWidth() * this.mHeight / this.mWidth, MeasureSpec.EXACTLY);
        } else {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredHeight() * this.mWidth / this.mHeight, MeasureSpec.EXACTLY);
        }

        // Measures again so the children are laid out against the derived exact size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Because getItemPosition returns POSITION_NONE, notifying the adapter here makes the
        // pager rebuild every page after the bounds change.
        if (changed) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a load only when none is running and nothing has been loaded yet, so once mState
     * holds items, later calls do nothing. The flag is set under the object lock and cleared on
     * the main thread after the network pass.
     */
    public synchronized void reload() {
        if (mLoading || mState != null) {
            return;
        }
        mLoading = true;

        setState(null);
        reloadInternal(true);
    }

    /**
     * Runs one fetch of the slider content on the thread pool. Passing cached as true asks the
     * backend to answer from its cache. A failed cached pass is silent and a failed network pass
     * is logged; either returns null, which leaves the current state untouched.
     */
    void reloadInternal(final boolean cached) {
        final Context context = getContext();

        new AsyncTask<Void, Void, ContentItem[]>() {
            @Override
            protected ContentItem[] doInBackground(Void... params) {
                DranotroAPI api = Utils.getApi(context);
                try {
                    return Api.unwrap(api.getContent(null, "homeslider", cached ? BackendUtils.FORCE_CACHE : null));
                } catch (BackendException e) {
                    if (!cached) {
                        L.e("Could not load contents", e);
                    }
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ContentItem[] content) {
                if (content != null) {
                    setState(content);
                }
                // The cached pass always chains into the network pass, so fresh data replaces
                // cached data when it arrives. Only the network pass ends the load.
                if (cached) {
                    reloadInternal(false);
                } else {
                    mLoading = false;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Null or empty content shows the empty view. Otherwise the pager is shown, the indicator
     * appears only for at least two items, and the arrows are first hidden and then set for the
     * current page by onItemSelected.
     */
    public void setState(ContentItem[] content) {
        mState = content;
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
        if (mState != null && mState.length > 0) {
            mPager.setVisibility(VISIBLE);
            if (mArrowLeft != null) {
                mArrowLeft.setVisibility(INVISIBLE);
            }
            if (mArrowRight != null) {
                mArrowRight.setVisibility(INVISIBLE);
            }
            mIndicator.setVisibility(mState.length <= 1 ? INVISIBLE : VISIBLE);
            mEmpty.setVisibility(INVISIBLE);
            this.onItemSelected(mPager.getCurrentItem());
        } else {
            mPager.setVisibility(INVISIBLE);
            if (mArrowLeft != null) {
                mArrowLeft.setVisibility(INVISIBLE);
            }
            if (mArrowRight != null) {
                mArrowRight.setVisibility(INVISIBLE);
            }
            mIndicator.setVisibility(INVISIBLE);
            mEmpty.setVisibility(VISIBLE);
        }
    }

    public ContentItem[] getState() {
        return mState;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.arrow_left)
    @Optional
    void onArrowLeftClick() {
        // onItemSelected hides this arrow on the first page, so a click normally moves to an
        // existing page.
        this.mPager.setCurrentItem(this.mPager.getCurrentItem() - 1);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.arrow_right)
    @Optional
    void onArrowRightClick() {
        this.mPager.setCurrentItem(this.mPager.getCurrentItem() + 1);
    }

    @SuppressWarnings("unused")
    @OnPageChange(value = R.id.pager, callback = OnPageChange.Callback.PAGE_SELECTED)
    void onItemSelected(int position) {
        if (mArrowLeft != null) {
            mArrowLeft.setVisibility(position > 0 ? VISIBLE : INVISIBLE);
        }
        if (mArrowRight != null) {
            mArrowRight.setVisibility(position < this.mAdapter.getCount() - 1 ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Builds the slider pages from mState, creating, binding and unbinding views through the
     * PagerPoolAdapter hooks.
     */
    private class Adapter extends PagerPoolAdapter<View> {

        Adapter() {
            super(7);
        }

        @Override
        public int getCount() {
            return mState != null ? mState.length : 0;
        }

        /**
         * POSITION_NONE makes the ViewPager drop and rebuild every page on each
         * notifyDataSetChanged, so new content or a new size is always reflected.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        protected View createView(ViewGroup container) {
            return mInflater.inflate(R.layout.homescreen_widget_item, container, false);
        }

        @Override
        protected void bindView(View itemView, final int position) {
            // A click handler is attached only when the item layout makes the view clickable. It
            // reads mState at click time, passes the item plus the details ratio, and needs the
            // context to be a FragmentActivity for the cast.
            if (itemView.isClickable()) {
                itemView.setOnClickListener(view -> {
                    Bundle args = new Bundle(3);
                    args.putParcelable("com.dranotro.android.CONTENT_ITEM", Parcels.wrap(mState[position]));
                    args.putInt("com.dranotro.android.WIDTH_RATIO", mDetailsWidth);
                    args.putInt("com.dranotro.android.HEIGHT_RATIO", mDetailsHeight);
                    Utils.openFragment((FragmentActivity) HomescreenWidgetView.this.getContext(), NewsFragment.class.getName(), args, true);
                });
            }
            ImageView picture = (ImageView) itemView.findViewById(R.id.image);
            Utils.loadThumborImage(HomescreenWidgetView.this.getContext(), picture, mState[position].PictureUrl, android.R.color.transparent);
            TextView name = (TextView) itemView.findViewById(R.id.name);
            if (name != null) {
                name.setText(mState[position].Title);
            }
        }

        @Override
        protected void unbindView(View itemView) {
            if (itemView.isClickable()) {
                itemView.setOnClickListener(null);
            }
            // Cancels any pending image load, so the view does not later receive a picture for the
            // page it was unbound from.
            Utils.cancelThumborImage((ImageView) itemView.findViewById(R.id.image));
        }

    }

}
