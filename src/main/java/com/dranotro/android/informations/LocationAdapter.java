/*
 * Shows Location rows in a list: each row gets the picture, name and address of one Location, with
 * stable ids taken from the Location's Id.
 */
package com.dranotro.android.informations;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.ListAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LocationAdapter extends ListAdapter<Location> {
    public LocationAdapter(@NonNull final Context context, final List<Location> locations) {
        super(context, R.layout.location_adapter, locations);
    }

    @Override
    public long getItemId(final int position) {
        // The id comes from the item's data, not its position, which is what hasStableIds relies
        // on.
        return ((Location) getItem(position)).Id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    protected void fillView(final Context context, final View view, final Location location) {
        final ImageView picture = view.findViewById(R.id.location_picture);
        // With no picture URL, INVISIBLE keeps the image's space so names stay aligned, and
        // cancelRequest stops a Picasso load started earlier for this ImageView from landing in it
        // later.
        if (!TextUtils.isEmpty(location.PictureUrl)) {
            picture.setVisibility(View.VISIBLE);
            Utils.loadImage(picture, location.PictureUrl);
        } else {
            picture.setVisibility(View.INVISIBLE);
            Picasso.get().cancelRequest(picture);
        }

        ((TextView) view.findViewById(R.id.location_name)).setText(location.Name);

        final TextView address = view.findViewById(R.id.location_address);
        // An empty or null address collapses with GONE instead, so the row takes no space for it.
        if (!TextUtils.isEmpty(location.Address)) {
            address.setVisibility(View.VISIBLE);
            address.setText(location.Address);
        } else {
            address.setVisibility(View.GONE);
        }
    }
}
