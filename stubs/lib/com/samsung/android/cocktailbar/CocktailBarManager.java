// Stand-in for Samsung's framework class com.samsung.android.cocktailbar.CocktailBarManager, the Edge panel host.
package com.samsung.android.cocktailbar;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the device's Edge panel host, one per application (the system service is one per device).
 * It keeps the cocktail ids the host has bound to each provider, and shows each cocktail id's
 * RemoteViews in a panel view as an app widget host does: views of the same layout are applied
 * onto the shown ones, another layout replaces them. A list whose data is reported changed is
 * reloaded from its adapter on the main thread.
 */
public class CocktailBarManager {
    private static CocktailBarManager instance;

    private final Context context;
    private final Map<ComponentName, int[]> cocktailIds = new HashMap<>();
    private final Map<Integer, AppWidgetHostView> panels = new HashMap<>();
    private final Map<Integer, Integer> layoutIds = new HashMap<>();

    private CocktailBarManager(Context context) {
        this.context = context;
    }

    public static synchronized CocktailBarManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new CocktailBarManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Ids bound to the provider, or an empty array while its panel is not enabled.
     */
    public synchronized int[] getCocktailIds(ComponentName provider) {
        int[] ids = cocktailIds.get(provider);
        return ids != null ? ids.clone() : new int[0];
    }

    public synchronized void updateCocktail(int cocktailId, int displayPolicy, int category,
            RemoteViews contentView, Bundle contentInfo) {
        AppWidgetHostView panel = getCocktailView(cocktailId);
        Integer shownLayoutId = layoutIds.get(cocktailId);
        if (shownLayoutId != null && shownLayoutId == contentView.getLayoutId()) {
            contentView.reapply(context, panel.getChildAt(0));
        } else {
            panel.removeAllViews();
            panel.addView(contentView.apply(context, panel));
            layoutIds.put(cocktailId, contentView.getLayoutId());
        }
    }

    public void notifyCocktailViewDataChanged(int cocktailId, final int viewId) {
        final View panel = getCocktailView(cocktailId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                View list = panel.findViewById(viewId);
                if (list instanceof AdapterView && ((AdapterView<?>) list).getAdapter() instanceof BaseAdapter) {
                    ((BaseAdapter) ((AdapterView<?>) list).getAdapter()).notifyDataSetChanged();
                }
            }
        });
    }

    // Host side: the panel's update and disable broadcasts bind and unbind a provider's ids.

    public synchronized void bindCocktails(ComponentName provider, int[] ids) {
        if (ids != null && ids.length > 0) {
            cocktailIds.put(provider, ids.clone());
        } else {
            cocktailIds.remove(provider);
        }
    }

    /**
     * The panel that shows the cocktail id's views.
     */
    public synchronized AppWidgetHostView getCocktailView(int cocktailId) {
        AppWidgetHostView panel = panels.get(cocktailId);
        if (panel == null) {
            panel = new AppWidgetHostView(context);
            panels.put(cocktailId, panel);
        }
        return panel;
    }
}
