package com.soltazo.widget;

import android.content.SharedPreferences;

/**
 * Listener to set the refresh pending flag when preferences change.
 */
class ServicePrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final HomeWidgetService service;

    ServicePrefsListener(final HomeWidgetService service) {
        this.service = service;
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        // Any key change, removal included, only marks the service as needing a refresh; nothing
        // is fetched here.
        service.needsRefresh = true;
    }
}
