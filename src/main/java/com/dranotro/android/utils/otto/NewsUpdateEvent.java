package com.dranotro.android.utils.otto;

/**
 * JustOpened is true when the change only marks news as opened, false after new news were stored.
 */
public final class NewsUpdateEvent {
    public final boolean JustOpened;

    public NewsUpdateEvent(boolean justOpened) {
        JustOpened = justOpened;
    }
}
