/*
 * Shows the user's preorders as a vertical list. The loading base class calls loadInBackground to
 * fetch the list from the backend API, then passes the result to fillContentView, which sets up
 * the RecyclerView and lets the empty view take over when there are no rows. A static RELOAD flag
 * lets other code make the next view creation drop the loaded state and fetch again.
 */
package com.dranotro.android.stores.menu;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.MenuPreorderResponse;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.loading.LoadingFragment;

import java.util.List;

public class PreordersFragment extends LoadingFragment<List<MenuPreorderResponse>>
{
    /**
     * Static, so one flag is shared by every instance; it is read and cleared only in
     * onViewCreated, so a single true value triggers one reset.
     */
    static boolean RELOAD;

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

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        // The reset runs before super.onViewCreated so the base class sets up the view from a
        // cleared loading state; clearing the flag right after keeps later view creations from
        // resetting again.
        if (RELOAD)
        {
            mLoadingHelper.reset();
            RELOAD = false;
        }
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.preorders);
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.recycler_empty;
    }

    @Override
    public List<MenuPreorderResponse> loadInBackground() throws Exception
    {
        // getPreorders is called with a null argument; Api.unwrap turns the call's response into
        // the list, and any exception it throws goes back to the loading base class.
        return Api.unwrap(Utils.getApi(requireContext()).getPreorders(null));
    }

    @Override
    public void fillContentView(View layout, List<MenuPreorderResponse> data)
    {
        // The empty-state texts are set even when the list has rows, because Utils.updateEmpty
        // decides visibility afterwards.
        mEmptyIcon.setVisibility(View.GONE);
        mEmptyHeader.setText(R.string.preorders_empty_header);
        mEmptyText.setText(R.string.preorders_empty_text);
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        mRecycler.setAdapter(new PreordersAdapter(requireActivity(), data));
        // Called after setAdapter so the empty view is updated against the adapter that now holds
        // data.
        Utils.updateEmpty(mRecycler, mEmpty);
    }
}
