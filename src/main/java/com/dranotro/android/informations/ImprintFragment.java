/*
 * Shows a static imprint page: the imprint text from string resources is wrapped in a small HTML
 * document whose link and tap-highlight colours come from the bound accent colour, and the result
 * is loaded into the inherited WebView.
 */
package com.dranotro.android.informations;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindColor;

import com.dranotro.android.R;
import com.dranotro.android.utils.WebViewFragment;

import java.util.Locale;

public class ImprintFragment extends WebViewFragment {
    @BindColor(R.color.accent)
    int mColorAccent;

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.imprint);

        // The charset is carried in the MIME type, and with a null encoding argument the data is
        // not treated as base64.
        mWebView.loadData(getImprintHtml(), "text/html; charset=UTF-8", null);
    }

    private String getImprintHtml() {
        // Splits the accent into 0-255 channels; for example 0xFF3366CC gives 51, 102, 204, so
        // links become rgb(51, 102, 204) and the highlight rgba(51, 102, 204, 0.4). The German
        // locale only touches the integers, which %d prints without grouping, and 0.4 is literal
        // text, so no decimal comma appears.
        final int r = Color.red(mColorAccent);
        final int g = Color.green(mColorAccent);
        final int b = Color.blue(mColorAccent);

        return "<html>" +
                "<style type='text/css'>\n" +
                "body { " +
                "color:#898989; " +
                "font-size:14; " +
                "-webkit-tap-highlight-color:" + String.format(Locale.GERMANY, "rgba(%d, %d, %d, 0.4)", r, g, b) + "; " +
                "}\n" +
                "a { " +
                "font-weight:bold; " +
                "color:" + String.format(Locale.GERMANY, "rgb(%d, %d, %d)", r, g, b) + "; " +
                "}\n" +
                "</style>" +
                "<body>" +
                getString(R.string.imprint_text) +
                "</body>" +
                "</html>";
    }

    @Override
    public int getDrawerItemId() {
        return R.id.drawer_item_imprint;
    }
}
