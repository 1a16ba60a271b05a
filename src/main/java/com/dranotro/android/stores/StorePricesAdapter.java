package com.dranotro.android.stores;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.Price;

import java.util.List;

/**
 * Rows of the prices tab: the tag icon, the tag name and the formatted price. StorePricesView has
 * already filled Name and ImageUrl from the local tags table.
 */
public class StorePricesAdapter extends RecyclerView.Adapter<StorePricesAdapter.ViewHolder> {

    private final LayoutInflater mInflater;

    private final List<Price> mPrices;

    public StorePricesAdapter(@NonNull Context context, List<Price> prices) {
        mInflater = LayoutInflater.from(context);
        mPrices = prices;
        // One price per tag is kept by StorePricesView, so the tag id identifies a row.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return mPrices.get(position).TagId;
    }

    @Override
    public int getItemCount() {
        // A missing list counts as empty, so the view's empty text shows.
        return mPrices == null ? 0 : mPrices.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.store_prices_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Price price = mPrices.get(position);

        Utils.loadImage(holder.mIcon, price.ImageUrl);
        holder.mName.setText(price.Name);
        holder.mPrice.setText(Price.format(price.Price));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon)
        ImageView mIcon;

        @BindView(R.id.name)
        TextView mName;

        @BindView(R.id.price)
        TextView mPrice;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
