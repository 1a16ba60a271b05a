/*
 * Binds one row of the scan history list from a database cursor, choosing what the row shows from
 * its integer "type" column. bindView always sets the timestamp, then either fills the picture,
 * name, description and hint chips or, for the pending and other types, returns early. Every path
 * ends by passing the row's root view and the cursor to setHighlight from ScansAdapter. Hint chips
 * come from the row's "scan_result" JSON, parsed with a Moshi adapter built once per adapter.
 */
package com.dranotro.android.history;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.BarcodeScan;
import com.dranotro.android.utils.backend.content.NewLoyaltyPoint;
import com.dranotro.android.utils.moshi.Lexi;
import com.squareup.moshi.JsonAdapter;
import com.squareup.picasso.Picasso;

public class DranotroScansAdapter extends ScansAdapter<DranotroScansAdapter.ViewHolder> {
    /**
     * Created once in the constructor and reused for every row, so bindView does not build a new
     * adapter while the list scrolls.
     */
    private final JsonAdapter<BarcodeScan> mAdapter;

    public DranotroScansAdapter(@NonNull Context context) {
        super(context, R.layout.scans_dranotro_adapter);
        mAdapter = Lexi.Moshi.adapter(BarcodeScan.class);
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(ViewHolder holder, Context context, Cursor cursor) {
    long longTimestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
    holder.mTimestamp.setText(Dates.DateTime.format(longTimestamp));
    final int type = cursor.getInt(cursor.getColumnIndex("type"));
    switch (type) {
        case 1:
        case 2:
        case 3:
        case 5:
            // Types 1, 2, 3 and 5 share this branch for picture and name, then break out to the
            // description and hint section below.
            String pictureUrl = cursor.getString(cursor.getColumnIndex("picture_url"));
            holder.mPicture.setVisibility(View.VISIBLE);
            Utils.loadImage(holder.mPicture, pictureUrl);
            holder.mPictureDummy.setVisibility(View.GONE);
            String lpName = cursor.getString(cursor.getColumnIndex("lp_name"));
            holder.mText.setText(lpName);
        	break;
        case 0:
            holder.mPicture.setVisibility(View.INVISIBLE);
       	    // Cancels any Picasso load still aimed at this reused ImageView, so an image requested
       	    // for an earlier row cannot arrive after the row became pending; the dummy picture is
       	    // shown instead.
       	    Picasso.get().cancelRequest(holder.mPicture);
       	    holder.mPictureDummy.setVisibility(View.VISIBLE);
            holder.mText.setText(R.string.pending_qr);
            holder.mDescription.setVisibility(View.VISIBLE);
            holder.mDescription.setText(R.string.scan_not_sent);
            holder.mHints.setVisibility(View.GONE);
            holder.mIsNew.setVisibility(View.GONE);
            setHighlight(holder.mView, cursor);
        	return;
        // Type 4 and unknown types get only the timestamp set above and the highlight; the other
        // views are left as they are.
        case 4:
        default:
            setHighlight(holder.mView, cursor);
        	return;
    }
    // Types 2 and 5 are shown as not yet loaded, with no hint chips; types 1 and 3 reach the else
    // branch and parse scan_result.
    if (type == 2 || type == 5) {
        holder.mDescription.setVisibility(View.VISIBLE);
        holder.mDescription.setText(R.string.scan_not_loaded);
        holder.mHints.setVisibility(View.GONE);
    } else {
        holder.mDescription.setVisibility(View.GONE);
        holder.mHints.setVisibility(View.VISIBLE);

        String text = cursor.getString(cursor.getColumnIndex("scan_result"));
        BarcodeScan scan = Lexi.fromJson(mAdapter, text);

        if (scan.RedeemedCoupons != null && !scan.RedeemedCoupons.isEmpty()) {
            // Sums cashback over all redeemed coupons; for example, amounts 1.5 and 2.0 give 3.5,
            // shown through Utils.formatCurrency.
            double cashback = 0f;
            for (int i = 0; i < scan.RedeemedCoupons.size(); i++) {
                cashback += scan.RedeemedCoupons.get(i).RedeemedCashback;
            }
            holder.mHintCoupons.setVisibility(View.VISIBLE);
            holder.mHintCoupons.setText(Utils.formatCurrency(cashback));
        } else {
            holder.mHintCoupons.setVisibility(View.GONE);
        }
        if (scan.NewLoyaltyPoints != null && !scan.NewLoyaltyPoints.isEmpty()) {
            int points = 0;
            double cashback = 0f;
            for (int i = 0; i < scan.NewLoyaltyPoints.size(); i++) {
                NewLoyaltyPoint lp = scan.NewLoyaltyPoints.get(i);
                cashback += lp.RedeemedCashback;
                points += lp.NewPoints;
            }
            holder.mHintPoints.setVisibility(View.VISIBLE);
            // Cashback wins over points: any positive cashback sum shows the cashback icon and
            // amount. Otherwise the point total is shown, so entries with 10 and 5 new points pass
            // "15" to the plus_s string.
            if (cashback > 0) {
                holder.mHintPoints.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hint_points_cashback, 0, 0, 0);
                holder.mHintPoints.setText(Utils.formatCurrency(cashback));
            } else {
                holder.mHintPoints.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hint_points, 0, 0, 0);
                holder.mHintPoints.setText(context.getString(R.string.plus_s, String.valueOf(points)));
            }
        } else {
            holder.mHintPoints.setVisibility(View.GONE);
        }

        // A ProviderId of 0 is treated as no payment, the same as missing PaymentOptions.
        if (scan.PaymentOptions != null && scan.PaymentOptions.ProviderId != 0) {
            double amount = scan.PaymentOptions.Amount;
            holder.mHintPayment.setVisibility(View.VISIBLE);
            holder.mHintPayment.setText(Utils.formatCurrency(amount));
        } else {
            holder.mHintPayment.setVisibility(View.GONE);
        }
    }

    // Only types 1 and 5 show the new marker; types 2 and 3 hide it.
    if (type == 1 || type == 5) {
        holder.mIsNew.setVisibility(View.VISIBLE);
    } else {
        holder.mIsNew.setVisibility(View.GONE);
    }

    setHighlight(holder.mView, cursor);
    }

    public static class ViewHolder {
        View mView;
        @BindView(R.id.scan_picture) ImageView mPicture;
        @BindView(R.id.scan_picture_dummy) ImageView mPictureDummy;
        @BindView(R.id.scan_is_new) View mIsNew;
        @BindView(R.id.scan_timestamp) TextView mTimestamp;
        @BindView(R.id.scan_text) TextView mText;

        @BindView(R.id.scan_description) TextView mDescription;

        @BindView(R.id.scan_hints) View mHints;
        @BindView(R.id.scan_hint_coupons) TextView mHintCoupons;
        @BindView(R.id.scan_hint_points) TextView mHintPoints;
        @BindView(R.id.scan_hint_payment) TextView mHintPayment;

        /**
         * mView is the row root kept for setHighlight; ButterKnife.bind then fills the annotated
         * fields from it.
         */
        ViewHolder(View view) {
            mView = view;
            ButterKnife.bind(this, mView);
        }
    }
}
