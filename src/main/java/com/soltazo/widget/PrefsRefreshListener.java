package com.soltazo.widget;

import android.content.SharedPreferences;

/**
 * Listener to set the refresh pending flag when the muted topics preferences change.
 */
class PrefsRefreshListener  implements SharedPreferences.OnSharedPreferenceChangeListener {
    PrefsRefreshListener(final NewsRemoteViewsFactory factory) {
        this.factory = factory;
    }

    private final NewsRemoteViewsFactory factory;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Muted topics are filtered only when items are fetched, so any change to them marks a
        // refresh to apply the new filter on the next onDataSetChanged.
        factory.needsRefresh = true;
    }
}
