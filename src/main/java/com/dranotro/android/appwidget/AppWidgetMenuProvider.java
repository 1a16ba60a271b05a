/*
 * Provider for the menu widget. updateAppWidget wires the list to AppWidgetMenuService, sets the
 * click template and the empty view, and asks for a data refresh, which runs
 * AppWidgetMenuFactory.onDataSetChanged. onDeleted drops the deleted widgets' saved settings.
 */
package com.dranotro.android.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.utils.L;

public class AppWidgetMenuProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(final Context context, final AppWidgetManager manager, final int[] appWidgetIds) {
        for (final int appWidgetId : appWidgetIds) {
            updateAppWidget(context, manager, appWidgetId);
        }
        super.onUpdate(context, manager, appWidgetIds);
    }

    static void updateAppWidget(final Context context, final AppWidgetManager manager, final int appWidgetId) {
        L.d("Update Menu Widget: " + appWidgetId);
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_menu);

        final Intent serviceIntent = new Intent(context, AppWidgetMenuService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intents that differ only in their extras count as equal, so the widget id is also
        // encoded in the data URI to give each widget its own remote adapter and factory.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.menu_list, serviceIntent);

        final Intent template = new Intent(context, SplashActivity.class);
        // Rows add their own extras through fill-in intents; FLAG_UPDATE_CURRENT keeps one shared
        // PendingIntent with the latest template.
        final PendingIntent pendingIntent = PendingIntent.getActivity(
            context, 0, template, PendingIntent.FLAG_UPDATE_CURRENT
        );
        views.setPendingIntentTemplate(R.id.menu_list, pendingIntent);
        views.setEmptyView(R.id.menu_list, android.R.id.empty);

        manager.updateAppWidget(appWidgetId, views);
        // Makes the factory reload this widget's data, including after reconfiguration.
        manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.menu_list);
    }

    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
        AppWidgetMenuConfigureActivity.clearAppWidgetPrefs(context, appWidgetIds);
        super.onDeleted(context, appWidgetIds);
    }
}
