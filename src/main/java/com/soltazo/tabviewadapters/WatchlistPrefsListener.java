package com.soltazo.tabviewadapters;

import android.content.SharedPreferences;

import com.soltazo.AlertTagsController;

/**
 * Clears and refreshes the watchlist when a preference changes
 */
class WatchlistPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final WatchlistCustomAdapter adapter;

    WatchlistPrefsListener(WatchlistCustomAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Any key change rebuilds all rows and registers tags again; the changed key itself is not
     * checked.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // process registered alert tags and display alerts
        adapter.clearRows();
        adapter.refresh();

        // update watchlisted notifications for the current user
        AlertTagsController reg = new AlertTagsController();
        reg.registerTags(adapter.context);
    }
}
