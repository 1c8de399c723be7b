/*
 * Swaps two menu items when run, hiding the first and showing the second so one stands in for the
 * other; the activity reference is not used.
 */
package com.soltazo;

import android.view.MenuItem;

class MenuVisibilityRunnable implements Runnable {
    final TabBaseActivity activity;
    final MenuItem hiddenItem;
    final MenuItem shownItem;

    MenuVisibilityRunnable(TabBaseActivity activity, MenuItem hiddenItem, MenuItem shownItem) {
        this.activity = activity;
        this.hiddenItem = hiddenItem;
        this.shownItem = shownItem;
    }

    @Override
    public void run() {
        hiddenItem.setVisible(false);
        shownItem.setVisible(true);
    }
}
