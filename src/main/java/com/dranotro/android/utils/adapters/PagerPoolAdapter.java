package com.dranotro.android.utils.adapters;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter class for the ViewPager based on a SimplePool setting the Views up according to the actual item
 *
 * @param <T> Pager item to be used
 */
public abstract class PagerPoolAdapter<T extends View> extends PagerAdapter {
    private final        Pools.Pool<T> mPool;

    /**
     * Initialize ViewPager pool for the given size
     */
    protected PagerPoolAdapter(int poolSize) {
        // poolSize must be positive. Views released beyond it are dropped rather than kept for
        // reuse.
        mPool = new Pools.SimplePool<>(poolSize);
    }

    @Override
    @NonNull
    public final View instantiateItem(@NonNull ViewGroup container, int position) {
        // A pooled view is reused first, and createView runs only when the pool is empty.
        T child = mPool.acquire();
        if (child == null)
            child = createView(container);
        // Binding happens before the view is added, so it is never shown with stale data.
        bindView(child,
                 position);
        container.addView(child);
        return child;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container,
                                  int position,
                                  @NonNull Object object) {
        //noinspection unchecked
        T child = (T) object;
        // Unbind and detach happen before release, so a pooled view holds no data or parent.
        // Releasing an instance that is already pooled throws.
        unbindView(child);
        container.removeView(child);
        mPool.release(child);
    }

    @Override
    public abstract int getCount();

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page is keyed by its view itself.
        return view == object;
    }

    /**
     * Create a view for the PagerView - called only if not reusing from pool
     */
    protected abstract T createView(ViewGroup root);

    /**
     * Bind the view to the data of the given position
     */
    protected abstract void bindView(T view,
                                     int position);

    /**
     * Unbind the view from its data before it goes back to the pool
     */
    protected abstract void unbindView(T view);
}
