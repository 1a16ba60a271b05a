package com.dranotro.android.stores;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.content.AsyncService;
import com.dranotro.android.offers.OffersAdapter;

/**
 * Offers tab of the store screen. Unlike OffersTabView it runs no query of its own: StoreFragment
 * queries the store's offers and hands the cursor over through setCursor. Built only from code.
 */
@SuppressLint("ViewConstructor")
public class StoreOffersView extends RelativeLayout {

    private final OffersAdapter mAdapter;

    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    @BindView(android.R.id.empty)
    View mEmpty;

    @BindView(R.id.empty_icon)
    ImageView mEmptyIcon;

    @BindView(R.id.empty_header)
    TextView mEmptyHeader;

    @BindView(R.id.empty_text)
    TextView mEmptyText;

    @BindView(R.id.empty_button)
    Button mEmptyButton;

    public StoreOffersView(@NonNull FragmentActivity activity) {
        super(activity);

        // The store is known, so rows show no store; the store query has no distance column.
        mAdapter = new OffersAdapter(activity, false, false, true);

        LayoutInflater.from(activity).inflate(R.layout.offers_tab, this, true);
        ButterKnife.bind(this);

        mEmptyIcon.setImageResource(R.drawable.ic_empty_offers);
        mEmptyHeader.setText(R.string.store_offers_empty_header);
        mEmptyText.setText(R.string.store_offers_empty_text);
        mEmptyButton.setVisibility(View.VISIBLE);
        mEmptyButton.setText(R.string.refresh_now);

        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(new LinearLayoutManager(activity));
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        mRecycler.setAdapter(mAdapter);

        setCursor(null);
    }

    /**
     * The adapter takes ownership and closes the previous cursor, so null releases the last one.
     */
    public void setCursor(@Nullable Cursor cursor) {
        mAdapter.changeCursor(cursor);

        if (mAdapter.getItemCount() > 0) {
            mEmpty.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.empty_button)
    void onEmptyButtonClick() {
        // New offers arrive with the master data; StoreFragment reloads on the database event.
        AsyncService.async(getContext(), "Master");
    }
}
