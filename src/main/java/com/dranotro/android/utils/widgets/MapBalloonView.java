/*
 * A horizontal map info-window view showing a picture, a title and a distance for the cursor's
 * current row. update reads _id, picture_url, lp_name and distance, and returns this view. When
 * the row id differs from the last one shown and a marker is given, the picture load gets a
 * callback that re-shows the marker's window once the image arrives.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.Marker;
import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MapBalloonView extends LinearLayout {
  /**
   * The id of the row last passed to update. It is 0 until the first call.
   */
  private long mCurrentId;
  @BindView(R.id.balloon_picture) ImageView mPicture;
  @BindView(R.id.balloon_title) TextView mTitle;
  @BindView(R.id.balloon_distance) TextView mDistance;
  @BindDimen(R.dimen.balloon_min_width) int mMinWidth;
  @BindDimen(R.dimen.balloon_image_size) int mImageSize;

  public MapBalloonView(@NonNull Context context) {
    super(context);

    LayoutInflater.from(context).inflate(R.layout.map_balloon, this, true);
    ButterKnife.bind(this);

    setGravity(Gravity.CENTER_VERTICAL);
    setOrientation(HORIZONTAL);
    // mMinWidth is set only by bind, so this call must follow ButterKnife.bind.
    setMinimumWidth(mMinWidth);
  }

  /**
   * Update balloon with information from specified {@code Cursor}.
   */
  public MapBalloonView update(Cursor cursor, final Marker marker) {
    // The old id is captured before it is overwritten, so a callback is attached only when the
    // balloon switches to a different row.
    final long id = mCurrentId;
    mCurrentId = cursor.getLong(cursor.getColumnIndex("_id"));

    Callback callback = null;
    if (mCurrentId != id && marker != null) {
      // Re-show the info window once the new picture has loaded
      callback = new Callback() {
        @Override
        public void onSuccess() {
          // Windows that were closed while the picture loaded are left closed.
          if (marker.isInfoWindowShown()) {
            marker.showInfoWindow();
          }
        }

        @Override
        public void onError(Exception e) {
        }
      };
    }

    String pictureUrl = cursor.getString(cursor.getColumnIndex("picture_url"));

    if (!TextUtils.isEmpty(pictureUrl)) {
      Picasso.get()
             .load(pictureUrl)
             .placeholder(R.drawable.ic_no_image)
             .centerInside()
             .resize(mImageSize, mImageSize)
             .into(mPicture, callback);
    } else {
      // Cancelling stops an earlier load for a previous row from later replacing the placeholder.
      Picasso.get().cancelRequest(mPicture);
      mPicture.setImageResource(R.drawable.ic_no_image);
    }

    mTitle.setText(cursor.getString(cursor.getColumnIndex("lp_name")));

    double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
    mDistance.setText(Utils.formatPartialDistance(distance));

    return this;
  }
}
