/*
 * Hands each widget list a new AppWidgetMenuFactory built from the application context and the
 * list's intent.
 */
package com.dranotro.android.appwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class AppWidgetMenuService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(final Intent intent) {
        return new AppWidgetMenuFactory(getApplicationContext(), intent);
    }
}
