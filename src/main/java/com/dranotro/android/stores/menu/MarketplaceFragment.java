/*
 * Turns MenuFragment into the marketplace screen, with a drawer toggle and marketplace title, a
 * grid layout when Setup.IS_NORDSEE is set, and a menu loaded by initMenu for store id 0.
 */
package com.dranotro.android.stores.menu;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.Setup;

public class MarketplaceFragment extends MenuFragment {
    @Override
    public int getDrawerItemId() {
        return R.id.drawer_item_marketplace;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowDrawerToggle = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.marketplace);
        if (Setup.IS_NORDSEE) {
            mMenu.setGridLayout();
        }
    }

    @Override
    protected void initMenu() {
        // initMenu is MenuFragment's loading hook; this passes store id 0L instead of a specific
        // store.
        mMenu.initForCardByStoreId(0L);
    }
}
