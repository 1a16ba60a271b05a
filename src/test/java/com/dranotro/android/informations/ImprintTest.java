package com.dranotro.android.informations;

import android.webkit.WebView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drawer → Imprint: the whole imprint text in the web view, links in the accent colour. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ImprintTest {

    @Test
    public void imprintShowsTheWholeText() {
        SplashActivity activity = Phone.start();
        activity.findViewById(R.id.drawer_item_imprint).performClick();
        Phone.settle();

        ShadowWebView web = shadowOf((WebView) Phone.screen(activity).getView().findViewById(R.id.browser_webview));
        String html = web.getLastLoadData().data;
        assertEquals("text/html; charset=UTF-8", web.getLastLoadData().mimeType);
        // Below API 29 the web view keeps a '#' in data: the grey text colour doesn't cut the page.
        assertEquals(27, activity.getApplicationInfo().targetSdkVersion);
        assertTrue(html, html.contains("body { color:#898989; "));
        assertTrue(html, html.contains("a { font-weight:bold; color:rgb(230, 81, 0); "));
        assertTrue(html, html.endsWith("<body>" + activity.getString(R.string.imprint_text) + "</body></html>"));
        assertTrue(html.contains("feedback@example.com</a>"));
    }
}
