/*
 * On click, calls the watchlist's toggleSearchMode with false, the opposite flag to the clear and
 * submit listeners, and leaves searchQuery untouched.
 */
package com.soltazo.tabnavigation;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchClickListener implements View.OnClickListener {

    final TabWatchlist watchlist;

    final android.support.v7.app.ActionBar searchView;
    final InputMethodManager inputManager;

    SearchClickListener(TabWatchlist param, android.support.v7.app.ActionBar searchView2, InputMethodManager inputMethodManager) {
        this.watchlist = param;
        this.searchView = searchView2;
        this.inputManager = inputMethodManager;
    }

    @Override
    public void onClick(View view) {

        watchlist.toggleSearchMode(searchView, watchlist.searchField, inputManager, false);
    }
}
