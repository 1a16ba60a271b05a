package com.dranotro.android.news;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dranotro.android.R;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.DranotroAPI;
import com.dranotro.android.utils.backend.content.ContentItem;
import com.dranotro.android.utils.backend.content.NewsItem;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.loading.LoadingActivity;
import com.dranotro.android.utils.widgets.ContentReferenceView;
import com.dranotro.android.utils.widgets.RatioImageView;
import com.dranotro.android.utils.widgets.StoreTeaserView;

import java.util.Arrays;

/**
 * Popover for one news item, started by SplashActivity for result 12 with the extras NEWS_ID and
 * CUSTOM_ID. It shows the news_details content the way NewsFragment does; NewsFragment itself needs
 * SplashActivity as its host. A tap on a reference ends this activity with a START_FRAGMENT result
 * (Utils.openFragment outside SplashActivity), which SplashActivity then opens.
 */
public class NewsActivity extends LoadingActivity<Pair<Long, ? extends ContentItem>> {

    long mNewsId, mCustomId;

    @BindView(R.id.news_image)     RatioImageView       mImage;
    @BindView(R.id.news_title)     TextView             mTitle;
    @BindView(R.id.news_message)   TextView             mMessage;
    @BindView(R.id.news_reference) ContentReferenceView mReference;
    @BindView(R.id.news_stores)    StoreTeaserView      mStores;

    @Override protected int getLayoutResource() {
        return R.layout.news_details;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which already starts loading in the background.
        Intent intent = getIntent();
        // A missing extra reads as 0, and an id of 0 or less counts as absent.
        mNewsId   = intent.getLongExtra("com.dranotro.android.NEWS_ID", 0);
        mCustomId = intent.getLongExtra("com.dranotro.android.CUSTOM_ID", 0);

        super.onCreate(savedInstanceState);

        setTitle(R.string.news);
    }

    @Override public Pair<Long, ? extends ContentItem> loadInBackground() throws Exception {
        // Sources are tried in order, as in NewsFragment: local row, reloaded news feed, single
        // news query.
        if (mNewsId <= 0)
            return null;

        Context context = this;
        String selection, args[];
        if (mCustomId > 0) {
            selection = "SELECT * FROM news WHERE news_id = ? AND custom_id = ?";
            args = new String[]{String.valueOf(mNewsId), String.valueOf(mCustomId)};
        } else {
            // "= ?" never matches NULL, so a custom id of 0 needs IS NULL.
            selection = "SELECT * FROM news WHERE news_id = ? AND custom_id IS NULL";
            args = new String[]{String.valueOf(mNewsId)};
        }
        try (Cursor cursor = DatabaseHelper.query(context, selection, args)) {
            if (cursor.moveToFirst())
                return Pair.create(cursor.getLong(cursor.getColumnIndex("_id")), null);
        }

        // Not found, try reload
        L.e("News not found in local Database. Try reloading! " + Arrays.toString(args));
        DranotroAPI api = Utils.getApi(context);
        Pair<Long, Long> newsId = DatabaseHelper.getNewsId(context, "DESC");
        NewsItem[] newsItems = Api.unwrap(api.getNewsFeed(newsId.first, null, newsId.second));
        if (newsItems != null && newsItems.length > 0) {
            DatabaseHelper.insertNews(context, newsItems);
            for (NewsItem item : newsItems)
                if (item.NewsId == mNewsId)
                    return Pair.create(null, item);
        }
        // Not included in general newsfeed, use single news query
        Long customId = (mCustomId > 0) ? mCustomId : null;
        NewsItem item = Api.unwrap(api.getNews(mNewsId, customId));
        DatabaseHelper.insertNews(context, item);
        return Pair.create(null, item);
    }

    @Override public boolean vetoContentInflate(Pair<Long, ? extends ContentItem> content) {
        // Nothing to show: close instead of showing an empty popover.
        if (content == null || content.first == null && content.second == null) {
            finish();
            return true;
        } else
            return false;
    }

    @Override public void fillContentView(View view, Pair<Long, ? extends ContentItem> content) {
        if (content.first != null) {
            String selection = "SELECT * FROM news WHERE _id = ?";
            String[] args = new String[]{String.valueOf(content.first)};
            try (Cursor cursor = DatabaseHelper.query(this, selection, args)) {
                if (cursor.moveToFirst()) {
                    Utils.loadThumborImage(this, mImage,
                            cursor.getString(cursor.getColumnIndex("picture_url")),
                            android.R.color.transparent);
                    mTitle.setText(cursor.getString(cursor.getColumnIndex("title")));
                    mMessage.setText(cursor.getString(cursor.getColumnIndex("message")));
                    mReference.init(this, null, cursor);
                    mStores.setStoreIds(cursor.getString(cursor.getColumnIndex("store_ids")));
                }
            }
        } else {
            ContentItem item = content.second;
            Utils.loadThumborImage(this, mImage, item.PictureUrl, android.R.color.transparent);
            mTitle.setText(item.Title);
            mMessage.setText(item.Message);
            mReference.init(this, item, null);
            if (item instanceof NewsItem && ((NewsItem) item).StoreIds != null)
                mStores.setStoreIds(TextUtils.join(",", ((NewsItem) item).StoreIds));
            else
                mStores.setVisibility(View.GONE);
        }
    }
}
