// Stand-in for Samsung's framework class com.samsung.android.cocktailbar.CocktailBarManager, the Edge panel host.
package com.samsung.android.cocktailbar;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the device's Edge panel host: one instance per process, as the system service is one per
 * device. It keeps the RemoteViews last given for each cocktail id, the view ids whose list data
 * was reported changed, and the cocktail ids the host has bound to each provider.
 */
public class CocktailBarManager {
    private static CocktailBarManager instance;

    private final Map<ComponentName, int[]> cocktailIds = new HashMap<>();
    private final Map<Integer, RemoteViews> cocktailViews = new HashMap<>();
    private final Map<Integer, List<Integer>> viewDataChanges = new HashMap<>();

    public static synchronized CocktailBarManager getInstance(Context context) {
        if (instance == null) {
            instance = new CocktailBarManager();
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
        cocktailViews.put(cocktailId, contentView);
    }

    public synchronized void notifyCocktailViewDataChanged(int cocktailId, int viewId) {
        List<Integer> viewIds = viewDataChanges.get(cocktailId);
        if (viewIds == null) {
            viewIds = new ArrayList<>();
            viewDataChanges.put(cocktailId, viewIds);
        }
        viewIds.add(viewId);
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
     * The view last given for the cocktail id, or null if none.
     */
    public synchronized RemoteViews getCocktailView(int cocktailId) {
        return cocktailViews.get(cocktailId);
    }

    /**
     * The view ids reported through notifyCocktailViewDataChanged for the cocktail id, in order.
     */
    public synchronized List<Integer> getViewDataChanges(int cocktailId) {
        List<Integer> viewIds = viewDataChanges.get(cocktailId);
        return viewIds != null ? new ArrayList<>(viewIds) : new ArrayList<Integer>();
    }
}
