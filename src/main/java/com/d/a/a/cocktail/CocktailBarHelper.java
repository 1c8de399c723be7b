/*
 * Hands out one helper per Context and forwards cocktail calls to CocktailBarManager only when
 * feature 7 is reported supported. When it is not, getCocktailIds returns an empty array and the
 * other calls do nothing.
 */
package com.d.a.a.cocktail;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.RemoteViews;

import com.d.a.a.feature.SlookFeatureSupport;
import com.samsung.android.cocktailbar.CocktailBarManager;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class CocktailBarHelper {
  /**
   * The map holds the Context key weakly and the helper through a WeakReference, so a helper
   * nobody else holds can be cleared and is rebuilt on the next lookup.
   */
  static WeakHashMap<Context, WeakReference<CocktailBarHelper>> instancesByContext = new WeakHashMap<>();
  private CocktailBarManager cocktailManager;
  private SlookFeatureSupport featureSupport = new SlookFeatureSupport();

  private CocktailBarHelper(Context context) {
    // The manager stays null when unsupported; each method repeats the same check before touching
    // it.
    if (this.featureSupport.isFeatureSupported(7)) {
      this.cocktailManager = CocktailBarManager.getInstance(context);
    }

  }

  public static CocktailBarHelper getInstance(Context context) {
    synchronized (instancesByContext) {
      CocktailBarHelper object = null;
      if (context == null) {
        throw new IllegalArgumentException("context is null.");
      } else {
        // A wrapper whose base context is missing is rejected before any lookup.
        if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() == null) {
          throw new IllegalArgumentException("Base context is null.");
        }
        WeakReference<CocktailBarHelper> weakReference = instancesByContext.get(context);
        if (weakReference != null) {
          object = weakReference.get();
        }

        // Covers both a missing entry and a cleared weak reference.
        if (object == null) {
          object = new CocktailBarHelper(context);
          instancesByContext.put(context, new WeakReference<CocktailBarHelper>(object));
        }

        return object;
      }
    }
  }

  public int[] getCocktailIds(ComponentName namingAuthority) {
    int[] cocktailIds = null;
    if (this.featureSupport.isFeatureSupported(7)) {
      cocktailIds = this.cocktailManager.getCocktailIds(namingAuthority);
    } else {
      // Callers get an empty array, never null, when unsupported.
      cocktailIds = new int[0];
    }

    return cocktailIds;
  }


  public void notifyCocktailDataChanged(int cocktailId, int viewId) {
    if (this.featureSupport.isFeatureSupported(7)) {
      this.cocktailManager.notifyCocktailViewDataChanged(cocktailId, viewId);
    }

  }

  public void updateCocktail(int cocktailId, RemoteViews view) {
    if (this.featureSupport.isFeatureSupported(7)) {
      // A null view is only rejected when the feature is supported; otherwise the call is silently
      // ignored.
      if (view == null) {
        throw new IllegalArgumentException("view is null.");
      }

      this.cocktailManager.updateCocktail(cocktailId, 1, 1, view, null);
    }

  }
}
