/*
 * Answers whether a numbered feature type is enabled, first gating each type on a minimum API
 * level; below that level it returns false without querying SlookImpl.
 */
package com.d.a.a.feature;

import android.os.Build;

import com.samsung.android.sdk.look.SlookImpl;

public final class SlookFeatureSupport {
  public boolean isFeatureSupported(int type) {
    boolean supported = false;
    switch (type) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
        // Types 1 through 5 share the API 17 minimum.
        if (Build.VERSION.SDK_INT >= 17) {
          supported = SlookImpl.isFeatureEnabled(type);
        }
        break;
      case 6:
        if (Build.VERSION.SDK_INT >= 19) {
          supported = SlookImpl.isFeatureEnabled(type);
        }
        break;
      case 7:
        if (Build.VERSION.SDK_INT >= 19) {
          if (Build.VERSION.SDK_INT >= 21) {
            supported = SlookImpl.isFeatureEnabled(type);
          } else {
            // Before API 21 this feature is reported through type 6
            supported = SlookImpl.isFeatureEnabled(6);
          }
        }
        break;
      default:
        // Any type outside 1 to 7 throws instead of returning false.
        throw new IllegalArgumentException("The type(" + type + ") is not supported.");
    }

    return supported;
  }
}
