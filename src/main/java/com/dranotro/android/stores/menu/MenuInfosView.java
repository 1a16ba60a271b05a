/*
 * Lists a product's Infos entries in a ListView, one row per Info with an optional title, picture
 * and message. It is built only in code, since its constructor takes the product rather than an
 * attribute set. The adapter fills each row and hides the parts whose value is empty.
 */
package com.dranotro.android.stores.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.ArrayAdapter;
import com.dranotro.android.utils.backend.content.Info;
import com.dranotro.android.utils.backend.content.MenuProduct;

/**
 * Lint's view-constructor warning is silenced because this view has no constructor that XML
 * inflation could call.
 */
@SuppressLint("ViewConstructor")
public class MenuInfosView extends RelativeLayout {
    @BindView(android.R.id.list)
    ListView mList;

    public MenuInfosView(@NonNull Context context, MenuProduct product) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.infos, this, true);
        ButterKnife.bind(this);

        // product.Infos is handed to the adapter as the row data.
        mList.setAdapter(new Adapter(context, product.Infos));
    }

    private static class Adapter extends ArrayAdapter<Info> {
        public Adapter(Context context, Info[] data) {
            super(context, R.layout.info_adapter, data);
        }

        @Override
        protected void fillView(Context context, View view, Info info) {
            TextView title = (TextView) view.findViewById(R.id.title);
            // isEmpty treats null and empty strings alike, so a missing field hides its view.
            if (TextUtils.isEmpty(info.Title)) {
                title.setVisibility(GONE);
            } else {
                title.setVisibility(VISIBLE);
                title.setText(info.Title);
            }

            ImageView picture = (ImageView) view.findViewById(R.id.picture);
            if (TextUtils.isEmpty(info.PictureUrl)) {
                picture.setVisibility(GONE);
                // Cancels any image load tied to this ImageView when the row has no picture URL.
                Utils.cancelThumborImage(picture);
            } else {
                picture.setVisibility(VISIBLE);
                // bg_header_fallback is the drawable passed along with the URL for this load.
                Utils.loadThumborImage(context, picture, info.PictureUrl, R.drawable.bg_header_fallback);
            }

            TextView message = (TextView) view.findViewById(R.id.message);
            if (TextUtils.isEmpty(info.Message)) {
                message.setVisibility(GONE);
            } else {
                message.setVisibility(VISIBLE);
                message.setText(info.Message);
            }
        }
    }
}
