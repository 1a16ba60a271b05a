/*
 * Shows rows of an infos cursor as a list, each row with an optional title, picture and message.
 * The constructor inflates the infos layout into this view, binds the list and attaches a private
 * cursor adapter that starts with no cursor. setCursor is the only way data gets in. For each row,
 * the adapter's bindView reads three columns by name and fills a ViewHolder built once per row
 * view.
 */
package com.dranotro.android.stores;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.BaseCursorAdapter;

/**
 * Infos tab of the store screen: the store's rows of the infos table, each with title, picture
 * and message, shown like MenuInfosView shows a product's infos. StoreFragment supplies the cursor.
 */
@SuppressLint("ViewConstructor")
public class StoreInfosView extends RelativeLayout {
    @BindView(android.R.id.list)
    ListView mList;

    private final Adapter mAdapter;

    public StoreInfosView(@NonNull Context context) {
        super(context);

        // attachToRoot is true, so the layout's views become children of this view. The inflate
        // must run before ButterKnife.bind can find android.R.id.list.
        LayoutInflater.from(context).inflate(R.layout.infos, this, true);
        // Fills mList. It must come after the inflate and before mList is used on the next lines,
        // which would otherwise see null.
        ButterKnife.bind(this);

        // The adapter is built with a null cursor, so the list stays empty until setCursor is
        // called.
        mAdapter = new Adapter(context);
        mList.setAdapter(mAdapter);
    }

    /**
     * The adapter takes ownership and closes the previous cursor, so null releases the last one.
     */
    public void setCursor(@Nullable Cursor cursor) {
        mAdapter.changeCursor(cursor);
    }

    /**
     * Holds the title, picture and message views of one info_adapter row, looked up by id once
     * when the holder is made.
     */
    static class ViewHolder {
        final TextView mTitle;
        final ImageView mPicture;
        final TextView mMessage;

        ViewHolder(View view) {
            mTitle = view.findViewById(R.id.title);
            mPicture = view.findViewById(R.id.picture);
            mMessage = view.findViewById(R.id.message);
        }
    }

    /**
     * Every field sets its visibility in both branches, because row views are reused.
     */
    private static class Adapter extends BaseCursorAdapter<ViewHolder> {
        Adapter(Context context) {
            super(context, R.layout.info_adapter, null);
        }

        @Override
        protected ViewHolder createViewHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        protected void bindView(ViewHolder holder, Context context, Cursor cursor) {
            // Columns are read by name on every bind, so the cursor must have title, picture_url
            // and message columns. A null value and an empty string both count as empty and hide
            // the field.
            String title = cursor.getString(cursor.getColumnIndex("title"));
            if (TextUtils.isEmpty(title)) {
                holder.mTitle.setVisibility(GONE);
            } else {
                holder.mTitle.setVisibility(VISIBLE);
                holder.mTitle.setText(title);
            }

            String pictureUrl = cursor.getString(cursor.getColumnIndex("picture_url"));
            if (TextUtils.isEmpty(pictureUrl)) {
                holder.mPicture.setVisibility(GONE);
                // The hidden branch calls cancelThumborImage on the view, the counterpart of the
                // load call in the other branch.
                Utils.cancelThumborImage(holder.mPicture);
            } else {
                holder.mPicture.setVisibility(VISIBLE);
                // bg_header_fallback is passed to the loader as the fallback drawable for this
                // picture.
                Utils.loadThumborImage(context, holder.mPicture, pictureUrl, R.drawable.bg_header_fallback);
            }

            String message = cursor.getString(cursor.getColumnIndex("message"));
            if (TextUtils.isEmpty(message)) {
                holder.mMessage.setVisibility(GONE);
            } else {
                holder.mMessage.setVisibility(VISIBLE);
                holder.mMessage.setText(message);
            }
        }
    }
}
