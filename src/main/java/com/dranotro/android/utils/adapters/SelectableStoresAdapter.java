/*
 * Lists selectable stores, with each row showing a store's name and distance and using the store
 * Id as a stable row id.
 */
package com.dranotro.android.utils.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.SelectableStore;

import java.util.List;

public class SelectableStoresAdapter extends ListAdapter<SelectableStore> {
    public SelectableStoresAdapter(@NonNull Context context,
                                   List<SelectableStore> stores) {
        super(context,
              R.layout.selectable_store_adapter,
              stores);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the store's Id, not its position, which is what lets hasStableIds report
        // true.
        return getItem(position).Id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Both text views are looked up on every fill. Distance is divided by 1000.0 before
     * formatting, so 2500 reaches Utils.formatDistance as 2.5.
     */
    @Override
    protected void fillView(Context context,
                            View inView,
                            SelectableStore item) {
        ((TextView) inView.findViewById(R.id.store_name)).setText(item.Name);
        ((TextView) inView.findViewById(R.id.store_distance)).setText(Utils.formatDistance(item.Distance / 1000.0));
    }
}
