// Stand-in for Samsung Look SDK: com.samsung.android.sdk.look.SlookImpl, the device feature check.
package com.samsung.android.sdk.look;

/**
 * Answers as an Edge device does: every Look feature type (1 to 7, the cocktail bar and panel
 * included) is enabled.
 */
public class SlookImpl {

    public static boolean isFeatureEnabled(int type) {
        return true;
    }
}
