/*
 * Lists third-party library licences: a fixed array of Licence entries is built from string
 * resources when the adapter is created and handed to the project's ArrayAdapter with the
 * licences_adapter layout, which calls fillView for each row. Each row shows the name and licence
 * text and, when the entry has an address, a link that opens it through BrowserUtils.
 */
package com.dranotro.android.informations;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.utils.BrowserUtils;
import com.dranotro.android.utils.adapters.ArrayAdapter;

public class LicencesAdapter extends ArrayAdapter<LicencesAdapter.Licence> {
    public LicencesAdapter(@NonNull final Context context) {
        // The array is built once per adapter, so the licence texts are formatted with the context
        // passed here.
        super(context, R.layout.licences_adapter, Licence.getLicences(context));
    }

    @Override
    protected void fillView(final Context context, final View view, final Licence licence) {
        ((TextView) view.findViewById(R.id.licences_name)).setText(licence.Name);

        final TextView url = view.findViewById(R.id.licences_url);
        // TextUtils.isEmpty is true for null as well as "", so the support library entry, whose
        // address is null, gets no link. Each branch sets both visibility and listener, so nothing
        // from the view's earlier state is left behind.
        if (TextUtils.isEmpty(licence.Url)) {
            url.setVisibility(View.GONE);
            url.setOnClickListener(null);
        } else {
            url.setVisibility(View.VISIBLE);
            // The lambda captures this row's licence and context, so the click opens the address
            // of the entry shown in this row.
            url.setOnClickListener(v -> BrowserUtils.open(context, licence.Url));
        }

        ((TextView) view.findViewById(R.id.licences_licence)).setText(licence.Licence);
    }

    /**
     * Immutable record of one entry; the constructor is private, so getLicences is the only source
     * of instances.
     */
    public static class Licence {
        /**
         * Package-private final fields read directly by fillView; Url may be null.
         */
        final String Name;
        final String Url;
        final String Licence;

        private Licence(final String name, final String url, final String licence) {
            Name = name;
            Url = url;
            Licence = licence;
        }

        public static Licence[] getLicences(final Context context) {
            return new Licence[]{
                    new Licence("OkHttp", "https://github.com/square/okhttp", context.getString(R.string.apache_licence, "2013 Square, Inc.")),
                    new Licence("Okio", "https://github.com/square/okio", context.getString(R.string.apache_licence, "2014 Square, Inc.")),
                    new Licence("Picasso", "https://github.com/square/picasso", context.getString(R.string.apache_licence, "2013 Square, Inc.")),
                    new Licence("Retrofit", "https://github.com/square/retrofit", context.getString(R.string.apache_licence, "2013 Square, Inc.")),
                    new Licence("Moshi", "https://github.com/square/moshi", context.getString(R.string.apache_licence, "2015 Square, Inc.")),
                    new Licence("Butter Knife", "https://github.com/JakeWharton/butterknife", context.getString(R.string.apache_licence, "2013 Jake Wharton")),
                    new Licence("Otto", "https://github.com/square/otto", context.getString(R.string.apache_licence, "2013 Square, Inc.")),
                    new Licence("Pollexor", "https://github.com/square/pollexor", context.getString(R.string.apache_licence, "2012 Square, Inc.")),
                    new Licence("SimpleProvider", "https://github.com/Triple-T/simpleprovider", context.getString(R.string.mit_licence, "(c) 2014 Christian Becker\nCopyright (c) 2014 Bj\u00f6rn Hurling")),
                    new Licence("Facebook SDK for Android", "https://github.com/facebook/facebook-android-sdk", context.getString(R.string.apache_licence, "2010-present Facebook")),
                    new Licence("Bolts", "https://github.com/BoltsFramework/Bolts-Android", context.getString(R.string.bsd_licence, "(c) 2013-present, Facebook, Inc. All rights reserved.", "Facebook")),
                    new Licence("ThreeTenABP", "https://github.com/JakeWharton/ThreeTenABP", context.getString(R.string.apache_licence, "(C) 2015 Jake Wharton")),
                    new Licence("ThreeTenBP", "https://github.com/ThreeTen/threetenbp", context.getString(R.string.bsd_licence, "(c) 2007-present, Stephen Colebourne & Michael Nascimento Santos", "of JSR-310")),
                    new Licence("Parceler", "https://github.com/johncarl81/parceler", context.getString(R.string.apache_licence, "2011-2015 John Ericksen")),
                    new Licence("Android Support Library", null, context.getString(R.string.apache_licence, "(C) 2011-2013 The Android Open Source Project")),
            };
        }
    }
}
