package com.dranotro.android.news;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Shortcuts;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.DranotroAPI;
import com.dranotro.android.utils.backend.content.NewsItem;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.otto.NewsUpdateEvent;
import com.squareup.otto.Subscribe;

/**
 * The news feed of the drawer. It lists the local news table, newest first, without the items
 * marked hide_from_feed. Scrolling to the end loads older items from the feed into the table, and
 * the NewsUpdateEvent of that insert refreshes the list.
 */
public class MyNewsFragment extends DrawerFragment
        implements PagingScrollListener.OnLoadListener<NewsItem[]>
{
    private NewsAdapter mAdapter;

    @BindView(R.id.recycler)      RecyclerView mRecycler;
    @BindView(android.R.id.empty) View         mEmpty;
    @BindView(R.id.empty_icon)    ImageView    mEmptyIcon;
    @BindView(R.id.empty_header)  TextView     mEmptyHeader;
    @BindView(R.id.empty_text)    TextView     mEmptyText;

    @Override public int getDrawerItemId() {
        return R.id.drawer_item_news;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowDrawerToggle = true;
        Shortcuts.reportUsed(requireContext(), "shortcutNews");
        // Cursor mode: no list is passed. The adapter lives for the whole fragment, so its cursor
        // is detached in onDestroy.
        mAdapter = new NewsAdapter(requireActivity(), null);
    }

    @Nullable
    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The recycler and empty views of the my points screen serve this list as well.
        return inflater.inflate(R.layout.my_points, container, false);
    }

    @Override public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.getBus().register(this);
        setTitle(R.string.news);

        mEmptyIcon.setImageResource(R.drawable.ic_empty_news);
        mEmptyHeader.setText(R.string.news_empty_header);
        mEmptyText.setText(R.string.news_empty_text);

        LinearLayoutManager manager = new LinearLayoutManager(requireContext());
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(manager);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.setAdapter(mAdapter);
        mRecycler.addOnScrollListener(new PagingScrollListener<>(manager, this));
        updateNews(null);
    }

    @Override public void onDestroyView() {
        Utils.getBus().unregister(this);
        super.onDestroyView();
    }

    @Override public void onDestroy() {
        mAdapter.changeCursor(null);
        super.onDestroy();
    }

    @Subscribe
    public void updateNews(NewsUpdateEvent event) {
        // Marking a row opened does not change what the list shows. Skipping it also keeps the
        // adapter, which marks rows opened while binding them, from reloading itself.
        if (event != null) {
            if (event.JustOpened) return;
            L.d("Update adapter cause news changed");
        }
        final Cursor cursor = DatabaseHelper.query(requireContext(),
                "SELECT * FROM news WHERE hide_from_feed IS NULL OR hide_from_feed = 0 ORDER BY date DESC");
        requireActivity().runOnUiThread(() -> updateUI(cursor));
    }

    void updateUI(Cursor cursor) {
        mAdapter.changeCursor(cursor);
        Utils.updateEmpty(mRecycler, mEmpty);
    }

    @Override public void onPreLoad() {
        mAdapter.setShowLoadingView(true);
    }

    @Override public NewsItem[] load() throws BackendException {
        Context context = requireContext();
        DranotroAPI api = Utils.getApi(context);
        // The next page continues from the eldest stored item, hidden ones included, as the feed
        // knows them.
        Pair<Long, Long> newsId = DatabaseHelper.getNewsId(context, "ASC");
        NewsItem[] newsItems = Api.unwrap(api.getNewsFeed(null, newsId.first, newsId.second));
        // insertNews posts the NewsUpdateEvent that brings the new rows into the list.
        if (newsItems != null && newsItems.length > 0)
            DatabaseHelper.insertNews(context, newsItems);
        return newsItems;
    }

    @Override public boolean onPostLoad(NewsItem[] newsItems) {
        mAdapter.setShowLoadingView(false);
        // A null result (failed load) keeps paging on so a later scroll retries. An empty page
        // ends paging.
        return newsItems == null || newsItems.length > 0;
    }
}
