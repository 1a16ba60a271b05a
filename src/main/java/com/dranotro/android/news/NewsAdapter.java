/*
 * Feeds a RecyclerView of news rows from an in-memory list of NewsItem or, when that list is null,
 * from a database cursor. A header row at position 0 and a loading row at the end can each be
 * shown or hidden. While the header is shown, adapter positions are one higher than data
 * positions, and stable ids keep rows matched across changes. Binding a news row marks it opened
 * through NewsUtils if the local news table still has it unopened, and cancels its notification.
 * Tapping a row opens NewsFragment, and tapping the header opens a PDF.
 */
package com.dranotro.android.news;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.util.ObjectsCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.content.Database;
import com.dranotro.android.utils.BrowserUtils;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.NewsItem;

import java.util.List;

import okhttp3.HttpUrl;

import org.parceler.Parcels;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * When non-null this list is the data source and the cursor is ignored. addAll mutates it in
	 * place, so the caller's list changes too.
	 */
	private final List<NewsItem> mNews;
	private final LayoutInflater mInflater;
	/**
	 * Readable handle used to look up the opened flag in handleOpened.
	 */
	final SQLiteDatabase mDatabase;
	final FragmentActivity mActivity;

	private boolean mShowHeader;
	private boolean mShowLoadingView;
	/**
	 * Read only while mNews is null; replaced and closed through changeCursor.
	 */
	private Cursor mCursor;

	public NewsAdapter(@NonNull FragmentActivity activity, List<NewsItem> news) {
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
		mNews = news;
		mDatabase = Database.getInstance(activity).getReadableDatabase();
		// Stable ids come from getItemId, which hashes each item's news and custom id and gives
		// the header and loading rows fixed negative ids.
		setHasStableIds(true);
	}

	/**
	 * Changes the cursor.
	 *
	 * @param cursor
	 */
	public void changeCursor(Cursor cursor) {
		// The previous cursor is closed before it is dropped, so callers must not keep using a
		// cursor they passed in earlier.
		if (mCursor != null) mCursor.close();

		mCursor = cursor;

		// notify the observers about the new cursor
		notifyDataSetChanged();
	}

	/**
	 * Add all item on the list.
	 *
	 * @param items
	 */
	public void addAll(List<NewsItem> items) {
		// In cursor mode there is no list, and the items are ignored without any notification.
		if (mNews != null) {
			// New items go right after the last news row. For example, with the header shown and
			// 10 items, the inserted range starts at adapter position 11.
			int position = mNews.size() + (mShowHeader ? 1 : 0);
			mNews.addAll(items);
			notifyItemRangeInserted(position, items.size());
		}
	}

	/**
	 * Get the information about the eldest news.
	 *
	 * @return The news id and custom id of the eldest news.
	 */
	public Pair<Long, Long> getEldestId() {
		// The last list entry is treated as the eldest. An empty or absent list, as in cursor
		// mode, yields a pair of nulls.
		if (mNews != null && !mNews.isEmpty()) {
			NewsItem item = mNews.get(mNews.size() - 1);
			return Pair.create(item.NewsId, item.CustomId);
		}
		return Pair.create(null, null);
	}

	/**
	 * Shows or hides the header.
	 *
	 * @param show true to show the header, false to hide.
	 */
	public void setShowHeader(boolean show) {
		// Returning early on no change keeps insert and remove notifications in step with the
		// actual row count.
		if (show == mShowHeader) return;
		mShowHeader = show;
		if (mShowHeader) notifyItemInserted(0);
		else notifyItemRemoved(0);
	}

	/**
	 * Shows or hides the loading view which shows a progress bar.
	 *
	 * @param show true to shows the progress bar, false to hide.
	 */
	public void setShowLoadingView(boolean show) {
		if (show == mShowLoadingView) return;
		mShowLoadingView = show;
		// The flag is set before notifying, so on show getItemCount already includes the new row
		// and getItemCount() - 1 is its position. On hide the count has already dropped, so
		// getItemCount() is the removed row's old position.
		if (mShowLoadingView) notifyItemInserted(getItemCount() - 1);
		else notifyItemRemoved(getItemCount());
	}

	@Override
	public int getItemCount() {
		int result;
		if (mNews != null) result = mNews.size();
		else result = mCursor == null ? 0 : mCursor.getCount();
		// Example: 10 news items plus header and loading row give 12, with the loading row at
		// position 11.
		if (mShowHeader) result++;
		if (mShowLoadingView) result++;
		return result;
	}

	@Override
	public long getItemId(int position) {
		// The fixed ids -1 and -2 keep the header and loading rows apart from news rows, which get
		// hash-based ids.
		if (mShowHeader && position == 0) return -1;
		if (mShowLoadingView && position == getItemCount() - 1) return -2;
		// Removes the header offset so that position indexes the list or the cursor.
		if (mShowHeader) position--;
		if (mNews != null) {
			NewsItem item = mNews.get(position);
			return ObjectsCompat.hash(item.NewsId, item.CustomId);
		}
		else {
			mCursor.moveToPosition(position);
			long newsId = mCursor.getLong(mCursor.getColumnIndex("news_id"));
			long customId = mCursor.getLong(mCursor.getColumnIndex("custom_id"));
			// A custom_id of zero or less counts as none and is hashed as null, in line with the
			// custom_id IS NULL case in handleOpened.
			return ObjectsCompat.hash(newsId, customId > 0 ? customId : null);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Layout resource ids double as view types, so onCreateViewHolder can inflate the type
		// directly.
		if (mShowHeader && position == 0) return R.layout.news_adapter_header;
		if (mShowLoadingView && position == getItemCount() - 1) return R.layout.news_adapter_loading;
		return R.layout.news_adapter;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		switch (viewType) {
			case R.layout.news_adapter:
				return new NewsViewHolder(mActivity, mInflater.inflate(viewType, parent, false));
			case R.layout.news_adapter_loading:
				return new LoadingViewHolder(mInflater.inflate(viewType, parent, false));
			case R.layout.news_adapter_header:
				return new HeaderViewHolder(mActivity, mInflater.inflate(viewType, parent, false));
		}
		return null;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Header and loading rows need no per-position data, so only news rows are bound here. The
		// header loads its image in its constructor.
		switch (holder.getItemViewType()) {
			case R.layout.news_adapter:
				bindNewsViewHolder((NewsViewHolder) holder, position);
				break;
		}
	}

	/**
	 * Binds the news view holder.
	 *
	 * @param holder The view holder.
	 * @param position The position.
	 */
	private void bindNewsViewHolder(NewsViewHolder holder, int position) {
		// Same header shift as in getItemId.
		if (mShowHeader) position--;

		int type;
		long date;
		String picture;
		if (mNews != null) {
			final NewsItem item = mNews.get(position);
			holder.mItem = item;
			type = item.Type;
			// An item without SendDate shows the current time.
			date = item.SendDate == null ? System.currentTimeMillis() : item.SendDate.getTime();
			picture = item.PictureUrl;

			// This runs on every bind, so a row is marked opened when it is shown.
			handleOpened(holder.mItem.NewsId, holder.mItem.CustomId);

			holder.mTitle.setText(item.Title);
		}
		else {
			mCursor.moveToPosition(position);

			type = mCursor.getInt(mCursor.getColumnIndex("type"));
			date = mCursor.getLong(mCursor.getColumnIndex("date"));
			picture = mCursor.getString(mCursor.getColumnIndex("picture_url"));

			// In cursor mode the ids are stored on the holder so that onOverlayClick can pass
			// them; mItem is not set on this path.
			holder.mId = mCursor.getLong(mCursor.getColumnIndex("news_id"));
			holder.mCustomId = mCursor.getLong(mCursor.getColumnIndex("custom_id"));

			handleOpened(holder.mId, holder.mCustomId);

			holder.mTitle.setText(mCursor.getString(mCursor.getColumnIndex("title")));
		}

		// Types 2 and 3 share the offer look. Any other value leaves the icons and label as they
		// were before this bind.
		switch (type) {
			case 0:
				holder.mIcon.setImageResource(R.drawable.ic_news_general);
				holder.mIconLarge.setImageResource(R.drawable.ic_news_general);
				holder.mType.setText(R.string.news_type_general);
				break;
			case 1:
				holder.mIcon.setImageResource(R.drawable.ic_news_store);
				holder.mIconLarge.setImageResource(R.drawable.ic_news_store);
				holder.mType.setText(R.string.news_type_store);
				break;
			case 2:
			case 3:
				holder.mIcon.setImageResource(R.drawable.ic_news_offer);
				holder.mIconLarge.setImageResource(R.drawable.ic_news_offer);
				holder.mType.setText(R.string.news_type_offer);
				break;
			case 4:
				holder.mIcon.setImageResource(R.drawable.ic_news_survey);
				holder.mIconLarge.setImageResource(R.drawable.ic_news_survey);
				holder.mType.setText(R.string.news_type_survey);
				break;
			case 5:
				holder.mIcon.setImageResource(R.drawable.ic_news_event);
				holder.mIconLarge.setImageResource(R.drawable.ic_news_event);
				holder.mType.setText(R.string.news_type_event);
				break;
			case 6:
				holder.mIcon.setImageResource(R.drawable.ic_news_profile);
				holder.mIconLarge.setImageResource(R.drawable.ic_news_profile);
				holder.mType.setText(R.string.news_type_profile);
				break;
		}

		// append builds on the label that setText just wrote, giving text of the form "label |
		// date".
		holder.mType.append(" | ");
		holder.mType.append(Dates.DateLong.format(date));

		Utils.loadThumborImage(mActivity, holder.mPicture, picture, android.R.color.transparent);
	}

	/**
	 * Set the news item as opened if not happened and cancels its notification.
	 *
	 * @param newsId Id of the news.
	 * @param customId Custom id of the news.
	 */
	private void handleOpened(long newsId, Long customId) {
		final String newsIdStr = String.valueOf(newsId);
		// A missing or non-positive custom id is treated as none. That case uses the IS NULL
		// query, because SQL equality never matches NULL.
		final String customIdStr = customId == null || customId <= 0 ? null
			: String.valueOf(customId);
		final String query;
		final String[] args;
		if (customIdStr != null) {
			query = "SELECT * FROM news WHERE news_id = ? AND custom_id = ? AND opened = 0";
			args = new String[] { newsIdStr, customIdStr };
		}
		else {
			query = "SELECT * FROM news WHERE news_id = ? AND custom_id IS NULL AND opened = 0";
			args = new String[] { newsIdStr };
		}
		// try-with-resources closes the cursor. Only a row still at opened = 0 triggers
		// postOpened, so an item already marked opened is not posted again from here.
		try (Cursor cursor = mDatabase.rawQuery(query, args)) {
			if (cursor.moveToFirst()) NewsUtils.postOpened(mActivity, newsIdStr, customIdStr);
		}

		// The notification is cancelled on every bind, whatever the opened state. It uses a fixed
		// tag and the news id cast to int as the notification id.
		NotificationManagerCompat.from(mActivity)
			.cancel("com.dranotro.android.NEWS_ID", (int) newsId);
	}

	/**
	 * Row for the loading progress bar; it carries no bound data.
	 */
	public static class LoadingViewHolder extends RecyclerView.ViewHolder {

		LoadingViewHolder(View itemView) {
			super(itemView);
		}

	}

	public static class HeaderViewHolder extends RecyclerView.ViewHolder {

		private final Context mContext;

		@BindView(R.id.image)
		ImageView mImage;

		HeaderViewHolder(Context context, View itemView) {
			super(itemView);
			mContext = context;
			ButterKnife.bind(this, itemView);
			// The image is loaded once when the holder is created, and a recycled header holder
			// keeps it.
			Utils.loadImage(mImage, "https://storage.example/docs/magazine.png");
		}

		@OnClick
		void onClick() {
			// queryIntentActivities with flags 0 lists the activities able to view this PDF. If
			// there are none, the document goes through the Docs viewer URL, which HttpUrl builds
			// with encoded query parameters.
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("https://storage.example/docs/magazine.pdf"), "application/pdf");
			// without a PDF viewer the document is shown in the browser
			if (mContext.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
				HttpUrl url = HttpUrl.parse("https://docs.google.com/gview").newBuilder()
					.addQueryParameter("embedded", "true")
					.addQueryParameter("url", "https://storage.example/docs/magazine.pdf")
					.build();
				BrowserUtils.open(mContext, url.toString());
			}
			else mContext.startActivity(intent);
		}

	}

	public static class NewsViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.news_type)
		TextView mType;

		@BindView(R.id.news_title)
		TextView mTitle;

		@BindView(R.id.news_picture)
		ImageView mPicture;

		@BindView(R.id.news_icon)
		ImageView mIcon;

		@BindView(R.id.news_icon_large)
		ImageView mIconLarge;

		/**
		 * mId and mCustomId are set only when bound from a cursor; mItem is set only when bound
		 * from the list.
		 */
		long mId;
		long mCustomId;
		NewsItem mItem;

		private final FragmentActivity mActivity;

		NewsViewHolder(FragmentActivity activity, View itemView) {
			super(itemView);
			mActivity = activity;
			ButterKnife.bind(this, itemView);
		}

		@OnClick(R.id.news_overlay)
		void onOverlayClick() {
			Bundle args = new Bundle(1);
			// A positive mId selects the two-id arguments. Otherwise the whole item is wrapped
			// with Parceler for the fragment. The 1 passed to Bundle is only an initial capacity.
			if (mId > 0) {
				args.putLong("com.dranotro.android.NEWS_ID", mId);
				args.putLong("com.dranotro.android.CUSTOM_ID", mCustomId);
			}
			else {
				args.putParcelable("com.dranotro.android.NEWS_ITEM", Parcels.wrap(mItem));
			}

			Utils.openFragment(mActivity, NewsFragment.class.getName(), args, true);
		}

	}

}
