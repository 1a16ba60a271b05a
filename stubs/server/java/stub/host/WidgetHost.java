/*
 * Stand-in for the home screen's widget host under Robolectric, whose AppWidgetManager takes full
 * updates only: a partial update is merged into the widget's views and applied to the widget on
 * screen, as AppWidgetService and the launcher do, so the widget's next full redraw (a rotation)
 * keeps it. A test that shows a widget with partial updates runs with @Config(shadows = WidgetHost.class).
 */
package stub.host;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;

@Implements(AppWidgetManager.class)
public class WidgetHost extends ShadowAppWidgetManager {

    @Implementation
    protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
        Object widget = ReflectionHelpers.<Map<Integer, Object>>getField(this, "widgetInfos").get(appWidgetId);
        RemoteViews shown = widget != null ? ReflectionHelpers.getField(widget, "lastRemoteViews") : null;
        // Like AppWidgetService, a widget that has no views yet ignores a partial update.
        if (shown == null) return;
        ReflectionHelpers.callInstanceMethod(shown, "mergeRemoteViews", ClassParameter.from(RemoteViews.class, views));
        views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
    }
}
