/*
 * Records that a news entry was opened. The local news row is flagged at once on the calling
 * thread and listeners are told through the bus. The report is then sent to the backend
 * asynchronously. A failed or unsuccessful send is written to the queue under NEWS_OPENED.
 */
package com.dranotro.android.news;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dranotro.android.content.Database;
import com.dranotro.android.content.QueueHelper;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.DranotroAPI;
import com.dranotro.android.utils.backend.content.Empty;
import com.dranotro.android.utils.otto.NewsUpdateEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds static helpers only; the private constructor prevents instances.
 */
public final class NewsUtils {
    private NewsUtils() {}

    /** Marks news as opened locally and posts it to the backend,
     *  queueing it for later if posting fails.
     */
    public static void postOpened(final Context context, final String newsId, final String customId)
    {
        // Mark as read locally
        final SQLiteDatabase database = Database.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("opened", true);
        // A null customId selects the rows whose custom_id is NULL, matching the rule NewsFragment
        // uses.
        if (customId != null)
            database.update("news", values,
                    "news_id = ? AND custom_id = ?",
                    new String[]{newsId, customId});
        else
            database.update("news", values,
                    "news_id = ? AND custom_id IS NULL",
                    new String[]{newsId});
        Utils.getBus().post(new NewsUpdateEvent(true));

        // Send to server
        DranotroAPI api = Utils.getApi(context);
        api.postNewsOpened(newsId, customId, null).enqueue(new Callback<Empty>() {
            @Override public void onResponse(Call<Empty> call, Response<Empty> response) {
                // A non-2xx response is handled like a network failure, with a null throwable, so
                // both cases end in the queue.
                if (!response.isSuccessful())
                    onFailure(call, null);
            }
            @Override public void onFailure(Call<Empty> call, Throwable t) {
                // The queue payload is "newsId,customId", such as "12,5", or the bare news id when
                // customId is null.
                if (customId != null)
                    QueueHelper.insert(context, "NEWS_OPENED", newsId + "," + customId);
                else
                    QueueHelper.insert(context, "NEWS_OPENED", newsId);
            }
        });
    }
}
