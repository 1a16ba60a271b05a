package com.dranotro.android.utils.otto;

import com.dranotro.android.utils.backend.content.Me;

/**
 * Posted on every change of the cached Me and produced for new subscribers. Me is null after a
 * logout.
 */
public final class MeUpdateEvent {
    public final Me Me;

    public MeUpdateEvent(Me me) {
        Me = me;
    }
}
