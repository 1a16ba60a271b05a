/*
 * Shows the licence list: the layout holds a ListView with the platform list id, and once the view
 * exists the list gets a new LicencesAdapter.
 */
package com.dranotro.android.informations;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;

public class LicencesFragment extends DrawerFragment {
    @BindView(android.R.id.list)
    ListView mList;

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.licences, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses mList only after super.onViewCreated returns; requireContext() throws if the
        // fragment is not attached.
        mList.setAdapter(new LicencesAdapter(requireContext()));
    }
}
