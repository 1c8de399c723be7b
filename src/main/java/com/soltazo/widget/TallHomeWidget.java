/*
 * Provides a HomeWidget variant that rescales its row text whenever the host reports new size
 * options.
 */
package com.soltazo.widget;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.soltazo.R;

public final class TallHomeWidget extends HomeWidget {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onAppWidgetOptionsChanged(final Context context, final AppWidgetManager appWidgetManager,
            final int appWidgetId, final Bundle newOptions) {
        // The minimum width, in dp; a missing key reads as 0 and gives the smallest text size.
        int minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);

        int textSize = textSizeForWidth(minWidth);

        // Sends an update of the tall layout that carries only these three text-size changes.
        final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.tall_home_widget);
        rv.setFloat(R.id.item_title, "setTextSize", textSize);
        // The subtitle and date are one unit smaller than the title; for example, a width of 500
        // gives 16 for the title and 15 for the others.
        rv.setFloat(R.id.item_subtitle, "setTextSize", textSize - 1);
        rv.setFloat(R.id.item_date, "setTextSize", textSize - 1);

        appWidgetManager.updateAppWidget(appWidgetId, rv);
    }

    /**
     * The bounds are exclusive: widths above 550 give 18, widths from 451 to 550 give 16, and 450
     * or less gives 14.
     */
    public static int textSizeForWidth(final int width) {
        if (width > 550) {
            return 18;
        } else if (width > 450) {
            return 16;
        } else {
            return 14;
        }
    }
}
