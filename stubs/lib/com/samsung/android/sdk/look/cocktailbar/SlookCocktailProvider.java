// Stand-in for Samsung Look SDK: com.samsung.android.sdk.look.cocktailbar.SlookCocktailProvider.
package com.samsung.android.sdk.look.cocktailbar;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.d.a.a.cocktail.CocktailBarHelper;
import com.samsung.android.cocktailbar.CocktailBarManager;

/**
 * Base class of an Edge panel provider: a receiver declared in the manifest for the actions below
 * (with meta-data com.samsung.android.cocktail.provider). onReceive turns the host's broadcasts
 * into onUpdate, onEnabled, onDisabled and onVisibilityChanged. An update binds its cocktail ids
 * to the receiving provider, so getCocktailIds returns them; a disable unbinds them. The SDK's
 * SlookCocktailManager, which onUpdate hands over, is compiled into the app as
 * com.d.a.a.cocktail.CocktailBarHelper.
 */
public class SlookCocktailProvider extends BroadcastReceiver {
    static final String ACTION_COCKTAIL_UPDATE = "com.samsung.android.cocktail.action.COCKTAIL_UPDATE";
    static final String ACTION_COCKTAIL_UPDATE_V2 = "com.samsung.android.cocktail.v2.action.COCKTAIL_UPDATE";
    static final String ACTION_COCKTAIL_ENABLED = "com.samsung.android.cocktail.action.COCKTAIL_ENABLED";
    static final String ACTION_COCKTAIL_DISABLED = "com.samsung.android.cocktail.action.COCKTAIL_DISABLED";
    static final String ACTION_COCKTAIL_VISIBILITY_CHANGED =
            "com.samsung.android.cocktail.action.COCKTAIL_VISIBILITY_CHANGED";
    static final String EXTRA_COCKTAIL_IDS = "cocktailIds";
    static final String EXTRA_COCKTAIL_ID = "cocktailId";
    static final String EXTRA_COCKTAIL_VISIBILITY = "cocktailVisibility";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        ComponentName provider = new ComponentName(context, getClass());
        if (ACTION_COCKTAIL_UPDATE.equals(action) || ACTION_COCKTAIL_UPDATE_V2.equals(action)) {
            if (extras != null && extras.containsKey(EXTRA_COCKTAIL_IDS)) {
                int[] cocktailIds = extras.getIntArray(EXTRA_COCKTAIL_IDS);
                CocktailBarManager.getInstance(context).bindCocktails(provider, cocktailIds);
                onUpdate(context, CocktailBarHelper.getInstance(context), cocktailIds);
            }
        } else if (ACTION_COCKTAIL_ENABLED.equals(action)) {
            onEnabled(context);
        } else if (ACTION_COCKTAIL_DISABLED.equals(action)) {
            CocktailBarManager.getInstance(context).bindCocktails(provider, null);
            onDisabled(context);
        } else if (ACTION_COCKTAIL_VISIBILITY_CHANGED.equals(action)) {
            if (extras != null && extras.containsKey(EXTRA_COCKTAIL_ID)
                    && extras.containsKey(EXTRA_COCKTAIL_VISIBILITY)) {
                onVisibilityChanged(context, extras.getInt(EXTRA_COCKTAIL_ID),
                        extras.getInt(EXTRA_COCKTAIL_VISIBILITY));
            }
        }
    }

    public void onUpdate(Context context, CocktailBarHelper cocktailManager, int[] cocktailIds) {
    }

    public void onEnabled(Context context) {
    }

    public void onDisabled(Context context) {
    }

    /**
     * visibility 1 means the panel is now shown, 2 that it is hidden.
     */
    public void onVisibilityChanged(Context context, int cocktailId, int visibility) {
    }
}
