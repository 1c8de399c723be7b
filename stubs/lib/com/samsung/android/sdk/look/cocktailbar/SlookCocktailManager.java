// Stand-in for Samsung Look SDK: com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager.
package com.samsung.android.sdk.look.cocktailbar;

import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.samsung.android.cocktailbar.CocktailBarManager;

/**
 * The SDK's front to the Edge panel host: each call goes to CocktailBarManager.
 */
public final class SlookCocktailManager {
    private final CocktailBarManager cocktailBarManager;

    private SlookCocktailManager(Context context) {
        cocktailBarManager = CocktailBarManager.getInstance(context);
    }

    public static SlookCocktailManager getInstance(Context context) {
        return new SlookCocktailManager(context);
    }

    public int[] getCocktailIds(ComponentName provider) {
        return cocktailBarManager.getCocktailIds(provider);
    }

    public void updateCocktail(int cocktailId, RemoteViews contentView) {
        cocktailBarManager.updateCocktail(cocktailId, 1, 1, contentView, null);
    }

    public void notifyCocktailViewDataChanged(int cocktailId, int viewId) {
        cocktailBarManager.notifyCocktailViewDataChanged(cocktailId, viewId);
    }
}
