/*
 * Reacts to tipping preference changes for the main tab activity. Three keys are checked
 * independently. A request flag switches to the tab at index 4. Two result codes, "tip_submitted"
 * and "tip_successful", show a "submitted" snackbar for 1 and a "failed" one for 2. Each handled
 * value is reset to 0 afterwards.
 */
package com.soltazo;

import android.content.SharedPreferences;

class TippingPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final TabMainActivity activity;

    TippingPrefsListener(TabMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equalsIgnoreCase("tipping_icon_info_requested")) {
            // The tab switch runs for any change of this key, whatever its new value.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("tipping_icon_info_requested", 0);
            editor.apply();
            activity.selectTab(4);
        }
        if (key.equalsIgnoreCase("tip_submitted")) {
            int tipResult = sharedPreferences.getInt("tip_submitted", 0);
            if (tipResult == 1) {
                activity.showSnackbar("submitted");
                Global.analytics.trackEvent("TippingScreen", "User submitted note", "", 1);
            } else if (tipResult == 2) {
                activity.showSnackbar("failed");
            }
            // A reset from 1 or 2 to 0 calls this listener again, and 0 matches no branch, so
            // nothing more happens.
            sharedPreferences.edit().putInt("tip_submitted", 0).apply();
        }
        if (key.equalsIgnoreCase("tip_successful")) {
            int tipResult = sharedPreferences.getInt("tip_successful", 0);
            boolean addingTip = sharedPreferences.getBoolean("adding_tip", false);
            // While "adding_tip" is true the result is ignored, and a code of 1 or 2 stays stored
            // until this key changes again with the flag false.
            if (!addingTip) {
                if (tipResult == 1) {
                    Global.analytics.trackEvent("TippingScreen", "User submitted tip", "", 1);
                    activity.showSnackbar("submitted");
                    sharedPreferences.edit().putInt("tip_successful", 0).apply();
                } else if (tipResult == 2) {
                    activity.showSnackbar("failed");
                    sharedPreferences.edit().putInt("tip_successful", 0).apply();
                }
            }
        }
    }
}
