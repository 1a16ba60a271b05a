/*
 * Binds each history row from a cursor, choosing its layout by the integer "type" column, and then
 * applies the base class's one-time highlight. For types 2 and 5, binding a row also asks
 * HistoryService to load that row's details. The results are expected to arrive later as a new
 * cursor. For type 4 the row's "scan_result" column holds JSON, which is decoded into a
 * BalanceTransaction. That transaction's own Type decides the label and whether the amount is
 * shown as an addition. Every view in the holder is set explicitly in the handled cases, because
 * recycled rows keep whatever a previous row left on them.
 */
package com.dranotro.android.history;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.content.HistoryService;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.BalanceTransaction;
import com.dranotro.android.utils.moshi.Lexi;
import com.squareup.moshi.JsonAdapter;
import com.squareup.picasso.Picasso;

public class TransactionsAdapter extends ScansAdapter<TransactionsAdapter.ViewHolder> {
    private final int mColorNormal;
    /**
     * Text colour for amounts shown as additions. It is separate from the base class's private
     * highlight colour of the same name.
     */
    private final int mColorHighlight;
    /**
     * One Moshi adapter is built per adapter instance and reused for every type 4 row, rather than
     * being looked up on each bind.
     */
    private final JsonAdapter<BalanceTransaction> mAdapter = Lexi.Moshi.adapter(BalanceTransaction.class);

    public TransactionsAdapter(@NonNull Context context) {
        super(context, R.layout.transactions_adapter);
        mColorNormal = ContextCompat.getColor(context, R.color.grey_dark);
        mColorHighlight = Color.WHITE;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(ViewHolder holder, Context context, Cursor cursor) {
        long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        holder.mTimestamp.setText(Dates.DateTime.format(timestamp));

        // Handled values are 0 to 5. Any other value skips the switch, so the row keeps the views
        // from whatever it showed last and only the highlight is updated.
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        boolean isAdded = false;
        switch (type) {
            case 0:
                holder.mPicture.setVisibility(View.INVISIBLE);
                // A recycled row may still have an image request in flight. Cancelling it stops a
                // late image from landing on the now-invisible picture view.
                Picasso.get().cancelRequest(holder.mPicture);
                holder.mPictureDummy.setVisibility(View.VISIBLE);
                holder.mType.setText(R.string.transaction_type_scan);
                holder.mStore.setText(R.string.pending_qr);
                holder.mAmount.setVisibility(View.GONE);
                holder.mActionPoints.setVisibility(View.GONE);
                holder.mIsNew.setVisibility(View.GONE);
                holder.mLoading.setVisibility(View.GONE);
                break;
            // Binding happens on every scroll or refresh, so HistoryService.load may be called
            // many times for the same id.
            case 2:
            case 5:
                // Still loading: request the details, then fall through to show what is known
                HistoryService.load(context, cursor.getLong(cursor.getColumnIndex("_id")));
            case 1:
            case 3:
            case 4:
                holder.mPicture.setVisibility(View.VISIBLE);
                Utils.loadImage(holder.mPicture, cursor.getString(cursor.getColumnIndex("picture_url")));
                holder.mPictureDummy.setVisibility(View.GONE);
                // Only type 4 reads scan_result. If the decoded transaction's Type is 1 or 3, the
                // amount gets a "+" prefix and the highlighted style. For example, an amount of 5
                // is shown as the plus_s string filled with the formatted 5, in white on
                // bg_amount.
                if (type == 4) {
                    BalanceTransaction transaction = Lexi.fromJson(mAdapter, cursor.getString(cursor.getColumnIndex("scan_result")));
                    holder.mType.setText(transaction.getTypeString(context));
                    isAdded = transaction.Type == 1 || transaction.Type == 3;
                }
                else {
                    holder.mType.setText(R.string.transaction_type_scan);
                }
                holder.mStore.setText(cursor.getString(cursor.getColumnIndex("lp_name")));
                // Types 1 and 5 show no amount and show the new marker instead. Types 2, 3 and 4
                // show the amount.
                if (type != 1 && type != 5) {
                    String amount = Utils.formatCurrency(cursor.getDouble(cursor.getColumnIndex("amount")));
                    holder.mAmount.setVisibility(View.VISIBLE);
                    if (isAdded) {
                        holder.mAmount.setText(context.getString(R.string.plus_s, amount));
                    }
                    else {
                        holder.mAmount.setText(amount);
                    }
                    // Colour and background are reset on every bind so that a recycled row never
                    // keeps the added style.
                    prepareAmountView(holder.mAmount, isAdded);
                    holder.mIsNew.setVisibility(View.GONE);
                }
                else {
                    holder.mAmount.setVisibility(View.GONE);
                    holder.mIsNew.setVisibility(View.VISIBLE);
                }

                // Only positive points are shown, for example 3 becomes "+3" through plus_s. Zero
                // or negative values hide the view.
                int points = cursor.getInt(cursor.getColumnIndex("action_points"));
                if (points > 0) {
                    holder.mActionPoints.setVisibility(View.VISIBLE);
                    holder.mActionPoints.setText(context.getString(R.string.plus_s, String.valueOf(points)));
                }
                else {
                    holder.mActionPoints.setVisibility(View.GONE);
                }

                // The spinner matches the two types that triggered HistoryService.load above.
                if (type == 2 || type == 5) {
                    holder.mLoading.setVisibility(View.VISIBLE);
                }
                else {
                    holder.mLoading.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }

        // Applied after the switch so that every row, including unhandled types, gets its
        // background reset or flashed.
        setHighlight(holder.mView, cursor);
    }

    /**
     * Both branches set the text colour and the background, so no style carries over from a
     * recycled row.
     */
    private void prepareAmountView(TextView amount, boolean isAdded) {
        if (isAdded) {
            amount.setTextColor(mColorHighlight);
            amount.setBackgroundResource(R.drawable.bg_amount);
        }
        else {
            amount.setTextColor(mColorNormal);
            amount.setBackground(null);
        }
    }

    /**
     * mView keeps the row root for setHighlight. The annotated fields are filled by the generated
     * binding class during ButterKnife.bind.
     */
    public static class ViewHolder {
        View mView;
        @BindView(R.id.scan_picture)
        ImageView mPicture;
        @BindView(R.id.scan_picture_dummy)
        ImageView mPictureDummy;
        @BindView(R.id.scan_timestamp)
        TextView mTimestamp;
        @BindView(R.id.scan_type)
        TextView mType;
        @BindView(R.id.scan_store)
        TextView mStore;
        @BindView(R.id.scan_amount)
        TextView mAmount;
        @BindView(R.id.scan_action_points)
        TextView mActionPoints;
        @BindView(R.id.scan_is_new)
        View mIsNew;
        @BindView(R.id.scan_loading)
        View mLoading;

        ViewHolder(View view) {
            mView = view;
            ButterKnife.bind(this, view);
        }
    }
}
