/*
 * Shares the first reward of receipt 1001 from the redemption screen. The Twitter button starts an
 * intent whose URL without query is the tweet intent and whose text parameter carries the reward.
 * The Facebook button is checked through the log of L. Without an access token nothing is shared.
 * With a token holding publish_actions, the feed share is tried and logs its content.
 */
package com.dranotro.android.qnipser;

import android.net.Uri;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.utils.L;
import com.facebook.AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reward on the full screen is shared on Twitter and Facebook. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ShareRewardTest {

    @Test
    public void rewardIsShared() {
        Phone.start(Phone.link("playoff://scanner/http://app.scanner.example/b/1001"));
        RedemptionActivity redemption = Phone.next(RedemptionActivity.class);
        assertEquals(View.VISIBLE, redemption.findViewById(R.id.share).getVisibility());
        redemption.findViewById(R.id.share_twitter).performClick();
        Phone.settle();
        // Without the Twitter app the tweet is composed in the browser.
        Uri tweet = shadowOf(redemption).getNextStartedActivity().getData();
        // clearQuery leaves the base URL, so the tweet text is compared on its own through its
        // query parameter.
        assertEquals("https://twitter.com/intent/tweet", tweet.buildUpon().clearQuery().toString());
        assertEquals("I just got 12 action points at Café am Markt! #PlayOff", tweet.getQueryParameter("text"));

        // Nobody is signed in to Facebook: the login is cancelled and nothing is shared.
        redemption.findViewById(R.id.share_facebook).performClick();
        Phone.settle();
        // With no access token the log holds no feed-share entry at all.
        assertFalse(L.getLogContent().contains("share (FEED)"));
        // A made-up token with the publish_actions permission lets the share reach the feed step,
        // which logs that it is not available together with the content it would have posted.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "42", Collections.singleton("publish_actions")));
        redemption.findViewById(R.id.share_facebook).performClick();
        Phone.settle();
        assertTrue(L.getLogContent().contains("share (FEED) not available: ShareFeedContent{link=https://cafe.example/, linkName=Café am Markt,"
                + " linkCaption=null, linkDescription=I just got 12 action points at Café am Markt!, picture=null}"));
    }
}
