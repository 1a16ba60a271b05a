/*
 * Lists the news of one store and pages in further entries as the list is scrolled.
 * loadInBackground fetches the first page. fillContentView builds the adapter from it and attaches
 * a PagingScrollListener. For each further page, that listener calls onPreLoad on the UI thread,
 * load on a worker thread and then onPostLoad. While its view exists, the fragment listens on the
 * bus and refreshes the list on database updates.
 */
package com.dranotro.android.news;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.DranotroAPI;
import com.dranotro.android.utils.backend.content.NewsItem;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.loading.LoadingFragment;
import com.dranotro.android.utils.otto.DatabaseUpdateEvent;
import com.squareup.otto.Subscribe;

import java.util.List;

public class StoreNewsFragment extends LoadingFragment<List<NewsItem>>
        implements PagingScrollListener.OnLoadListener<List<NewsItem>>
{
    NewsAdapter mAdapter;
    private String mTitle;
    private long   mStoreId;

    @BindView(R.id.recycler)      RecyclerView mRecycler;
    @BindView(android.R.id.empty) View         mEmpty;
    @BindView(R.id.empty_icon)    ImageView    mEmptyIcon;
    @BindView(R.id.empty_header)  TextView     mEmptyHeader;
    @BindView(R.id.empty_text)    TextView     mEmptyText;

    @Override protected int getLayoutResource() {
        return R.layout.recycler_empty;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mTitle = args.getString("com.dranotro.android.TITLE");
        // A missing store id reads as 0 and is passed to the backend as it is.
        mStoreId = args.getLong("com.dranotro.android.STORE_ID");
    }

    @Override public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is paired with the unregister call in onDestroyView, so events stop
        // arriving once the view is gone.
        Utils.getBus().register(this);
        setTitle(mTitle);
        setSubtitle(R.string.news);
    }

    @Override public void onDestroyView() {
        Utils.getBus().unregister(this);
        super.onDestroyView();
    }

    @Override public List<NewsItem> loadInBackground() throws Exception {
        DranotroAPI api = Utils.getApi(requireContext());
        // Both bounds are null for the first page, unlike load, which passes the adapter's eldest
        // id pair.
        return Api.unwrap(api.getStoresNews(mStoreId, null, null));
    }

    @Override public void fillContentView(View view, List<NewsItem> result) {
        mEmptyIcon.setImageResource(R.drawable.ic_empty_news);
        mEmptyHeader.setText(R.string.store_news_empty_header);
        mEmptyText.setText(R.string.store_news_empty_text);

        // The adapter exists only from here on; onPreLoad and load rely on it, updateDatabase waits
        // for it.
        mAdapter = new NewsAdapter(requireActivity(), result);

        LinearLayoutManager manager = new LinearLayoutManager(requireContext());
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(manager);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.setAdapter(mAdapter);
        mRecycler.addOnScrollListener(new PagingScrollListener<>(manager, this));
        Utils.updateEmpty(mRecycler, mEmpty);
    }

    @Override public void onPreLoad() {
        mAdapter.setShowLoadingView(true);
    }

    /**
     * Runs on a worker thread; the adapter's eldest id pair supplies the two bounds of the
     * request.
     */
    @Override public List<NewsItem> load() throws BackendException {
        DranotroAPI api = Utils.getApi(requireContext());
        Pair<Long,Long> newsId = mAdapter.getEldestId();
        return Api.unwrap(api.getStoresNews(mStoreId, newsId.first, newsId.second));
    }

    /**
     * Returning true lets paging resume. A null result, which the listener produces on a
     * BackendException, allows another try on the next qualifying scroll. An empty page with 0
     * items returns false and stops paging for this listener.
     */
    @Override public boolean onPostLoad(List<NewsItem> newsItems) {
        mAdapter.setShowLoadingView(false);
        if (newsItems != null && newsItems.size() > 0)
            mAdapter.addAll(newsItems);
        return newsItems == null || newsItems.size() > 0;
    }

    @Subscribe
    public void updateDatabase(DatabaseUpdateEvent event) {
        // The event may arrive on any thread, so the adapter refresh runs on the UI thread, once the
        // first page has brought the adapter.
        requireActivity().runOnUiThread(() -> { if (mAdapter != null) mAdapter.notifyDataSetChanged(); });
    }
}
