/*
 * Hides the watchlist hint text while the soft keyboard looks open and shows it again when it
 * looks closed, judged from each global layout pass.
 */
package com.soltazo.tabnavigation;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TabWatchlist watchlist;

    KeyboardVisibilityListener(TabWatchlist param) {
        this.watchlist = param;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        watchlist.rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = watchlist.rootView.getRootView().getHeight();
        // The part of the root view below the visible frame is taken as the keyboard height; for
        // example, a 2000px screen with the visible bottom at 1200 gives 800, above the 300px
        // (15%) threshold, so the keyboard counts as open.
        int keypadHeight = screenHeight - r.bottom;

        if (keypadHeight > screenHeight * 0.15) { // If more than 15% of the screen, its probably a keyboard...
            // keyboard is opened
            if (watchlist.hintText != null) watchlist.hintText.setVisibility(View.GONE);

        } else {

            // keyboard is closed
            if (watchlist.hintText != null) watchlist.hintText.setVisibility(View.VISIBLE);
        }
    }
}
