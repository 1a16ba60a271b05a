/*
 * Lists news content items in a ListView, each row with a title and an optional picture, and opens
 * the detail screen for a tapped row. reload fetches the items in two passes, cache first and then
 * network, and each successful pass hands the array to the inner adapter through setState.
 * onItemClick indexes the same mState array, so the adapter's rows and mState have to stay in
 * step. Item clicks reach onItemClick through the listener installed when the view binds itself in
 * its constructor.
 */
package com.dranotro.android.utils.widgets.home;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.news.NewsFragment;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.ArrayAdapter;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.BackendUtils;
import com.dranotro.android.utils.backend.DranotroAPI;
import com.dranotro.android.utils.backend.content.ContentItem;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.picasso.EdgeTransformation;
import com.squareup.picasso.Transformation;

import org.parceler.Parcels;

public class NewsWidgetView extends ListView {

    private final Adapter mAdapter;

    /**
     * Null until a pass succeeds. Together with mLoading, it lets reload start a load only when
     * none is running and nothing is loaded.
     */
    ContentItem[] mState;
    boolean mLoading;

    public NewsWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Binding installs the item click listener on this list, which forwards to onItemClick.
        ButterKnife.bind(this);
        mAdapter = new Adapter(context);
        this.setAdapter(mAdapter);
        this.mState = null;
    }

    /**
     * Returns at once if a load is running or items are already present. Otherwise it starts the
     * cache pass, which chains the network pass.
     */
    public synchronized void reload() {
        if (mLoading || mState != null) {
            return;
        }
        mLoading = true;

        this.mState = null;
        reloadInternal(true);
    }

    void reloadInternal(final boolean cached) {
        final Context context = this.getContext();

        new AsyncTask<Void, Void, ContentItem[]>() {
            @Override
            protected ContentItem[] doInBackground(Void... params) {
                DranotroAPI api = Utils.getApi(context);
                try {
                    // Passing cached as true asks the backend to answer from its cache. Failures
                    // return null and are logged only on the network pass.
                    return Api.unwrap(api.getContent(null, "homenews", cached ? BackendUtils.FORCE_CACHE : null));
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
                // Only the network pass clears mLoading, so reload stays blocked until both passes
                // end.
                if (cached) {
                    reloadInternal(false);
                } else {
                    mLoading = false;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setState(ContentItem[] content) {
        mState = content;
        mAdapter.setItems(mState);
    }

    public ContentItem[] getState() {
        return mState;
    }

    @SuppressWarnings("unused")
    @OnItemClick()
    void onItemClick(int position) {
        Bundle args = new Bundle(1);
        // Only the item is passed; unlike the slider, no width or height ratio goes along. The
        // context must be a FragmentActivity for the cast.
        args.putParcelable("com.dranotro.android.CONTENT_ITEM", Parcels.wrap(this.mState[position]));
        Utils.openFragment((FragmentActivity) getContext(), NewsFragment.class.getName(), args, true);
    }

    private static class Adapter extends ArrayAdapter<ContentItem> {

        private final Transformation mTransformation;

        Adapter(Context context) {
            super(context, R.layout.news_widget_item, null);
            // The transformation is used only when Setup.IS_WISAG is set. Otherwise it is null and
            // passed on as is.
            if (Setup.IS_WISAG) {
                mTransformation = new EdgeTransformation();
            } else {
                mTransformation = null;
            }
        }

        @Override
        protected void fillView(Context context, View itemView, ContentItem item) {
            TextView title = (TextView) itemView.findViewById(R.id.news_title);
            title.setText(item.Title);
            ImageView picture = (ImageView) itemView.findViewById(R.id.news_picture);
            if (!TextUtils.isEmpty(item.PictureUrl)) {
                Utils.loadThumborImage(context, picture, item.PictureUrl,
                    android.R.color.transparent, mTransformation);
                picture.setVisibility(ImageView.VISIBLE);
            } else {
                // Cancels any load still pending on the picture view before hiding it, and GONE
                // removes the picture's space from the row.
                Utils.cancelThumborImage(picture);
                picture.setVisibility(ImageView.GONE);
            }
        }
    }

}
