/*
 * When the watchlist popup closes, refreshes the watchlist tab, reached through the adapter of the
 * toggle listener that opened the popup.
 */
package com.soltazo.tabnavigation;

import com.soltazo.controls.WatchlistPopup;

class WatchlistDismissListener implements WatchlistPopup.OnDismissListener {

    final WatchlistToggleClickListener parentListener;

    WatchlistDismissListener(WatchlistToggleClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onDismiss(WatchlistPopup popup) {
        parentListener.adapter.tabWatchlist.refresh();
    }
}
