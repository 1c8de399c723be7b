/*
 * Restarts the owning view's activity whenever any shared preference changes, whatever the changed
 * key.
 */
package com.soltazo;

import android.content.SharedPreferences;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener

{
    final SubActivityView view;

    PreferenceChangeListener(SubActivityView view) {
        this.view = view;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        view.restartActivity();
    }
}
