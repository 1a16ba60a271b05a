/*
 * Fills list rows for menu stubs. Each row shows the menu name and a store teaser with the store
 * picture, store name and formatted distance. Row ids are the stub ids, and the adapter declares
 * them stable.
 */
package com.dranotro.android.stores.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.ArrayAdapter;
import com.dranotro.android.utils.backend.content.MenuStub;
import com.dranotro.android.utils.widgets.StoreTeaserView;

public class MenuStubAdapter extends ArrayAdapter<MenuStub> {

    public MenuStubAdapter(@NonNull Context context, MenuStub[] data) {
        super(context, R.layout.menu_stub_adapter, data);
    }

    /**
     * The row id is the stub's own Id, which is what lets hasStableIds return true.
     */
    @Override public long getItemId(int position) {
        return getItem(position).Id;
    }

    /**
     * Distance is divided by 1000.0 before formatting, so a value of 2500 reaches the formatter as
     * 2.5. The teaser's third argument is always 0.
     */
    @Override protected void fillView(Context context, View view, MenuStub item) {
        ((TextView) view.findViewById(R.id.menu_name)).setText(item.Name);
        ((StoreTeaserView) view.findViewById(R.id.menu_store)).setInfos(item.StorePictureUrl, item.StoreName, 0, Utils.formatDistance(item.Distance / 1000.0));
    }

    @Override public boolean hasStableIds() {
        return true;
    }
}
