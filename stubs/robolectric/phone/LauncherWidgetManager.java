/*
 * Stand-in for the launcher's side of home-screen widget updates. Robolectric's AppWidgetManager
 * drops an update addressed to a provider; with this shadow (@Config(shadows = ...)) the update
 * reaches each widget of that provider, as a launcher shows it.
 */
package phone;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class LauncherWidgetManager extends ShadowAppWidgetManager {
    @RealObject
    AppWidgetManager manager;

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        manager.updateAppWidget(manager.getAppWidgetIds(provider), views);
    }
}
