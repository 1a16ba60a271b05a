/*
 * Shows one news entry, taken from the local news table, from the backend, or from an item passed
 * in the arguments. onCreate reads the ids, items and image ratio from the arguments.
 * loadInBackground turns them into a pair: the first value is a local row _id, the second an
 * in-memory item, and each return path shown sets at most one of them. vetoContentInflate closes
 * the screen when neither is set, and fillContentView binds the views from the row or from the
 * item. When the arguments ask for it, fillContentView also marks the entry as opened locally and
 * reports it to the backend.
 */
package com.dranotro.android.news;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.content.Database;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.content.QueueHelper;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.DranotroAPI;
import com.dranotro.android.utils.backend.content.ContentItem;
import com.dranotro.android.utils.backend.content.NewsItem;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.loading.LoadingFragment;
import com.dranotro.android.utils.otto.NewsUpdateEvent;
import com.dranotro.android.utils.picasso.ThumborAlignTransformation;
import com.dranotro.android.utils.widgets.ContentReferenceView;
import com.dranotro.android.utils.widgets.RatioImageView;
import com.dranotro.android.utils.widgets.StoreTeaserView;
import com.squareup.pollexor.ThumborUrlBuilder;

import java.util.Arrays;

import org.parceler.Parcels;

public class NewsFragment extends LoadingFragment<Pair<Long, ? extends ContentItem>> {
    public static final String KEY_NEWS_ITEM = "com.dranotro.android.NEWS_ITEM";
    public static final String KEY_CONTENT_ITEM = "com.dranotro.android.CONTENT_ITEM";
    public static final String KEY_WIDTH_RATIO = "com.dranotro.android.WIDTH_RATIO";
    public static final String KEY_HEIGHT_RATIO = "com.dranotro.android.HEIGHT_RATIO";

    /**
     * An mNewsId above 0 selects the database or backend lookup. An mCustomId above 0 adds the
     * custom id to the match, while 0 or less matches rows whose custom_id is NULL.
     */
    long mNewsId, mCustomId;
    private NewsItem mNewsItem;
    private ContentItem mContentItem;
    private int mWidthRatio, mHeightRatio;

    /**
     * Comes from the arguments and is cleared by the first fill that reports, so later fills of
     * the same instance don't mark or report again.
     */
    private boolean mNewsNoticed;

    @BindView(R.id.news_image)    RatioImageView        mImage;
    @BindView(R.id.news_title)     TextView             mTitle;
    @BindView(R.id.news_message)   TextView             mMessage;
    @BindView(R.id.news_reference) ContentReferenceView mReference;
    @BindView(R.id.news_stores)    StoreTeaserView      mStores;

    @Override protected int getLayoutResource() {
        return R.layout.news_details;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing number arguments read as 0, which makes loadInBackground use the passed-in items
        // instead of a lookup.
        mNewsId          = args.getLong("com.dranotro.android.NEWS_ID");
        mCustomId        = args.getLong("com.dranotro.android.CUSTOM_ID");
        mNewsItem        = Parcels.unwrap(args.getParcelable(KEY_NEWS_ITEM));
        mContentItem     = Parcels.unwrap(args.getParcelable(KEY_CONTENT_ITEM));
        mWidthRatio      = args.getInt(KEY_WIDTH_RATIO);
        mHeightRatio     = args.getInt(KEY_HEIGHT_RATIO);
        mNewsNoticed     = args.getBoolean("com.dranotro.android.NEWS_NOTICED", false);
    }

    @Override public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.news);
        // A ratio is applied only when both parts are positive; absent arguments read as 0 and
        // leave the image view untouched here.
        if (mWidthRatio > 0 && mHeightRatio > 0)
            mImage.setRatio(mWidthRatio, mHeightRatio);
    }

    /**
     * Tries, in order, the local news table, the general news feed and then a single-news request.
     * Without a positive news id it returns the passed-in news item or, if that is null, the
     * content item. Only a local hit fills the first value of the pair.
     */
    @Override public Pair<Long, ? extends ContentItem> loadInBackground() throws Exception {
        if (mNewsId > 0) {
            Context context = requireContext();
            String selection, args[];
            // For example, news id 12 with custom id 0 queries "custom_id IS NULL" with args
            // ["12"], while custom id 5 adds a second argument, giving ["12", "5"].
            if (mCustomId > 0) {
                selection = "SELECT * FROM news WHERE news_id = ? AND custom_id = ?";
                args = new String[]{String.valueOf(mNewsId), String.valueOf(mCustomId)};
            } else {
                selection = "SELECT * FROM news WHERE news_id = ? AND custom_id IS NULL";
                args = new String[]{String.valueOf(mNewsId)};
            }
            try (Cursor cursor = DatabaseHelper.query(context, selection, args)) {
                // Only the row _id is returned; fillContentView reads the row again by that id.
                if (cursor.moveToFirst())
                    return Pair.create(cursor.getLong(cursor.getColumnIndex("_id")), null);
            }

            // Not found, try reload
            L.e("News not found in local Database. Try reloading! " + Arrays.toString(args));
            DranotroAPI api = Utils.getApi(context);
            // The pair from getNewsId supplies the first and third arguments of the feed request.
            Pair<Long, Long> newsId = DatabaseHelper.getNewsId(context, "DESC");
            NewsItem[] newsItems = Api.unwrap(api.getNewsFeed(newsId.first, null, newsId.second));
            if (newsItems != null && newsItems.length > 0) {
                // The whole fetched feed is inserted before it is searched, so the other entries
                // are stored as well.
                DatabaseHelper.insertNews(context, newsItems);
                // Matches on NewsId and CustomId; a custom id of 0 or less matches a null CustomId.
                for (NewsItem item : newsItems)
                    if (item.NewsId == mNewsId && (mCustomId > 0
                            ? item.CustomId != null && item.CustomId == mCustomId
                            : item.CustomId == null))
                        return Pair.create(null, item);
            }
            // Not included in general newsfeed, use single news query
            Long customId = (mCustomId > 0) ? mCustomId : null;
            // Reached when the feed is empty or lacks the entry. The fetched item is stored and
            // returned in memory, with no local row id.
            newsItems = new NewsItem[]{ Api.unwrap(api.getNews(mNewsId, customId)) };
            DatabaseHelper.insertNews(context, newsItems[0]);
            return Pair.create(null, newsItems[0]);
        } else
            if (mNewsItem != null) {
                // Copying the ids from the passed item lets fillContentView report it as opened,
                // since that step needs mNewsId above 0; a null CustomId becomes 0.
                mNewsId = mNewsItem.NewsId;
                mCustomId = mNewsItem.CustomId != null ? mNewsItem.CustomId : 0;
                return Pair.create(null, mNewsItem);
            } else
                return Pair.create(null, mContentItem);
    }

    @Override public boolean vetoContentInflate(Pair<Long, ? extends ContentItem> content) {
        // Both values are null, for example, when no positive news id is set and both passed items
        // are null; the fragment then finishes and inflation is skipped.
        if (content == null || content.first == null && content.second == null) {
            finish();
            return true;
        } else
            return false;
    }

    @Override public void fillContentView(View view, Pair<Long, ? extends ContentItem> content)
    {
        // The flag is cleared before the task starts so another fill of this instance does not
        // repeat the work; a positive news id is needed to match the row.
        if (mNewsNoticed && mNewsId > 0) {
            mNewsNoticed = false;
            // Context and database are taken here on the UI thread, because requireContext throws
            // once the fragment is detached, which can happen while the task still runs.
            final SQLiteDatabase database = Database.getInstance(requireContext()).getWritableDatabase();
            final Context context = requireContext().getApplicationContext();
            new AsyncTask<Void,Void,Void>() {
                @Override protected Void doInBackground(Void... params) {
                    String newsId   = String.valueOf(mNewsId);
                    // This uses the same matching rule as the lookup: a custom id of 0 or less
                    // means a NULL custom_id.
                    String customId = (mCustomId > 0) ? String.valueOf(mCustomId) : null;
                    ContentValues values = new ContentValues();
                    values.put("opened", true);
                    if (customId != null)
                        database.update("news", values,
                                "news_id = ? AND custom_id = ?",
                                new String[]{newsId, customId});
                    else
                        database.update("news", values,
                                "news_id = ? AND custom_id IS NULL",
                                new String[]{newsId});
                    // Listeners hear of the opened state before the backend call is made.
                    Utils.getBus().post(new NewsUpdateEvent(true));

                    // Send to server
                    DranotroAPI api = Utils.getApi(context);
                    try {
                        // The call runs on this worker thread. On a BackendException the report
                        // goes into the queue as "newsId,customId", such as "12,5", or as just
                        // "12".
                        Api.unwrap(api.postNewsNoticed(newsId, customId, null));
                    } catch (BackendException e) {
                        if (customId != null)
                            QueueHelper.insert(context, "NEWS_NOTICED", newsId + "," + customId);
                        else
                            QueueHelper.insert(context, "NEWS_NOTICED", newsId);
                    }
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // A top-aligned Thumbor crop is used only when Setup.IS_DUSSMANN is set and a positive
        // ratio was given; otherwise null is passed.
        ThumborAlignTransformation transformation = null;
        if (Setup.IS_DUSSMANN && mWidthRatio > 0 && mHeightRatio > 0)
            transformation = new ThumborAlignTransformation(ThumborUrlBuilder.VerticalAlign.TOP, null);

        // With a local row id, the views are bound from the stored row, read again by _id; if the
        // row is gone, the views stay unset.
        if (content.first != null) {
            String selection = "SELECT * FROM news WHERE _id = ?";
            String[] args = new String[]{String.valueOf(content.first)};
            try (Cursor cursor = DatabaseHelper.query(requireContext(), selection, args)) {
                if (cursor.moveToFirst()) {
                    Utils.loadThumborImage(requireContext(), mImage,
                            cursor.getString(cursor.getColumnIndex("picture_url")),
                            android.R.color.transparent, transformation);
                    mTitle.setText(cursor.getString(cursor.getColumnIndex("title")));
                    mMessage.setText(cursor.getString(cursor.getColumnIndex("message")));
                    // In this branch the reference view gets the cursor instead of an item, and
                    // the store ids come as the stored string.
                    mReference.init(requireActivity(), null, cursor);
                    mStores.setStoreIds(cursor.getString(cursor.getColumnIndex("store_ids")));
                }
            }
        } else {
            // Without a row id, the in-memory item is bound; vetoContentInflate has already ruled
            // out both values being null, so it is non-null here.
            ContentItem content_ = content.second;
            Utils.loadThumborImage(requireContext(), mImage, content_.PictureUrl,
                    android.R.color.transparent, transformation);
            mTitle.setText(content_.Title);
            mMessage.setText(content_.Message);
            mReference.init(requireActivity(), content_, null);
            // Store teasers need a NewsItem with store ids, joined by commas, so [3, 7] becomes
            // "3,7". A plain ContentItem or a null list hides the view.
            if (content.second instanceof NewsItem && ((NewsItem) content_).StoreIds != null)
                mStores.setStoreIds(TextUtils.join(",", ((NewsItem) content_).StoreIds));
            else
                mStores.setVisibility(View.GONE);
        }
    }
}
