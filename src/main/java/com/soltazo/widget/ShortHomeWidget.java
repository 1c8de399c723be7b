/*
 * Declares a widget provider that inherits HomeWidget unchanged; its onUpdate only forwards to the
 * superclass.
 */
package com.soltazo.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

public final class ShortHomeWidget extends HomeWidget {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
