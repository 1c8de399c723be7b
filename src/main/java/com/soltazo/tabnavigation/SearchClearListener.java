/*
 * When the watchlist search field's clear action fires, calls toggleSearchMode with true, as
 * SearchSubmitListener does, then resets searchQuery to an empty string.
 */
package com.soltazo.tabnavigation;

import android.view.inputmethod.InputMethodManager;

class SearchClearListener implements ClearableAutoCompleteTextView.OnClearListener {

    final TabWatchlist watchlist;

    final android.support.v7.app.ActionBar searchView;
    final InputMethodManager inputManager;

    SearchClearListener(TabWatchlist param, android.support.v7.app.ActionBar searchView2, InputMethodManager inputMethodManager) {
        this.watchlist = param;
        this.searchView = searchView2;
        this.inputManager = inputMethodManager;
    }

    @Override
    public void onClear() {
        watchlist.toggleSearchMode(searchView, watchlist.searchField, inputManager, true);
        watchlist.searchQuery = "";
    }
}
