package com.dranotro.android.news;

import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dranotro.android.utils.backend.BackendException;

/**
 * RecyclerView scroll listener for paging data.
 * Works with {@link LinearLayoutManager} only.
 */
public class PagingScrollListener<T> extends RecyclerView.OnScrollListener {
    /**
     * A load starts once the end of the list is this many items away. For example, first visible
     * 10 plus 7 children plus 3 gives 20, so it triggers when 20 items are loaded.
     */
    private static final int sItemThreshold = 3;

    /**
     * Set to false to prevent further loads
     */
    boolean mPagingAllowed = true;

    private final LinearLayoutManager mLayoutManager;
    final OnLoadListener<T> mListener;

    /**
     *
     * @param layoutManager LinearLayoutManager
     */
    public PagingScrollListener(LinearLayoutManager layoutManager, OnLoadListener<T> listener) {
        mLayoutManager = layoutManager;
        mListener = listener;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Only downward scrolls can trigger a load.
        if (dy > 0 && mPagingAllowed &&
                mLayoutManager.findFirstVisibleItemPosition() + mLayoutManager.getChildCount()
                + sItemThreshold >= mLayoutManager.getItemCount()) {
            // Cleared before the task starts so scroll events during a load do not start a second
            // one. Only onPostLoad's result turns paging back on.
            mPagingAllowed = false;
            new AsyncTask<Void,Void,T>() {
                @Override protected void onPreExecute() {
                    mListener.onPreLoad();
                }
                @Override protected T doInBackground(Void... params) {
                    T data;
                    try {
                        // A BackendException becomes null data. Other exceptions are not caught
                        // here.
                        data = mListener.load();
                    } catch (BackendException e) {
                        data = null;
                    }
                    return data;
                }
                @Override protected void onPostExecute(T data) {
                    mPagingAllowed = mListener.onPostLoad(data);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public interface OnLoadListener<T> {
        /** Called before loading the data */
        void onPreLoad();
        /** Called on background thread to load the data */
        T load() throws BackendException;
        /** Called after data was loaded.
          * @return true if paging may continue */
        boolean onPostLoad(T data);
    }
}
