/*
 * Compact row that shows a store's icon and name, a plural "and N more" suffix, and an optional
 * distance. setStoreIds turns a comma-separated id string into a numeric list and queries the
 * local stores table for those ids that either need no unlocking or are unlocked. It shows the
 * first row and counts the rest, and it hides itself when no valid id remains or no row matches.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.squareup.picasso.Picasso;

public class StoreTeaserView extends LinearLayout {
    @BindView(R.id.icon) ImageView mIcon;
    @BindView(R.id.name) TextView mName;
    @BindView(R.id.distance) TextView mDistance;

    public StoreTeaserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.store_teaser, this, true);
        ButterKnife.bind(this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding the view cancels any pending Picasso load into the icon.
        super.setVisibility(visibility);
        if (visibility != VISIBLE) Picasso.get().cancelRequest(mIcon);
    }

    /**
     * When additionalStores is above zero, the plural resource gets both the name and the count. A
     * null or empty distance hides the distance text.
     */
    public void setInfos(String iconUrl, String name, int additionalStores, @Nullable String distance) {
        Utils.loadImage(mIcon, iconUrl);
        if (additionalStores > 0) {
            mName.setText(getResources().getQuantityString(R.plurals.and_more, additionalStores, name, additionalStores));
        } else {
            mName.setText(name);
        }
        if (TextUtils.isEmpty(distance)) {
            mDistance.setVisibility(GONE);
        } else {
            mDistance.setVisibility(VISIBLE);
            mDistance.setText(distance);
        }
    }

    public void setStoreIds(String storeIds) {
        // Null or empty input, and input with no valid ids, lead to an empty list, which hides the
        // view without running a query.
        String idList = TextUtils.isEmpty(storeIds) ? "" : toIdList(storeIds);
        if (TextUtils.isEmpty(idList)) {
            setVisibility(GONE);
        } else {
            // The ids are inlined into the IN clause; toIdList reduces them to comma-separated
            // longs. Rows are ordered by the computed distance, largest value first.
            String query = "SELECT s.lp_name, s.picture_url, " + DatabaseHelper.buildDistanceCalculation(getContext()) + " AS distance" +
                    " FROM stores s" +
                    " WHERE s._id IN (" + idList + ") AND (s.unlock_mode = 0 OR s.is_unlocked > 0)" +
                    " ORDER BY distance DESC";
            // Try-with-resources closes the cursor on every path.
            try (Cursor cursor = DatabaseHelper.query(getContext(), query)) {
                if (cursor.moveToFirst()) {
                    setVisibility(VISIBLE);
                    setInfos(
                            cursor.getString(cursor.getColumnIndex("picture_url")),
                            cursor.getString(cursor.getColumnIndex("lp_name")),
                            cursor.getCount() - 1, null);
                } else {
                    L.e("Cursor is empty: " + storeIds);
                    setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Blank parts are skipped, and unparsable parts are logged and dropped. For example, " 3,
     * ,x,007" becomes "3,7", since each id is re-appended from its parsed long value.
     */
    private static String toIdList(String storeIds) {
        StringBuilder sb = new StringBuilder();
        for (String part : storeIds.split(",")) {
            String id = part.trim();
            if (id.isEmpty()) continue;
            try {
                long value = Long.parseLong(id);
                if (sb.length() > 0) sb.append(',');
                sb.append(value);
            } catch (NumberFormatException e) {
                L.e("Invalid store id: " + id);
            }
        }
        return sb.toString();
    }
}
