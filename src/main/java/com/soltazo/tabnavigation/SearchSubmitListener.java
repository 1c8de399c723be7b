/*
 * On click, calls toggleSearchMode with true and resets searchQuery; unlike SearchClearListener,
 * it also clears the text in the search field.
 */
package com.soltazo.tabnavigation;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchSubmitListener implements View.OnClickListener {

    final TabWatchlist watchlist;

    final android.support.v7.app.ActionBar searchView;
    final InputMethodManager inputManager;

    SearchSubmitListener(TabWatchlist param, android.support.v7.app.ActionBar searchView2, InputMethodManager inputMethodManager) {
        this.watchlist = param;
        this.searchView = searchView2;
        this.inputManager = inputMethodManager;
    }

    @Override
    public void onClick(View view) {
        watchlist.toggleSearchMode(searchView, watchlist.searchField, inputManager, true);
        watchlist.searchQuery = "";
        // The stored query is emptied before the field's text is cleared.
        watchlist.searchField.clearText();
    }
}
