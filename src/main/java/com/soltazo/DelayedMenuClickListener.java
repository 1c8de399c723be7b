package com.soltazo;

import android.view.MenuItem;

class DelayedMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final SubActivityView view;

    DelayedMenuClickListener(SubActivityView view) {
        this.view = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Post an empty runnable after one second; the click is not consumed
        view.handler.postDelayed(new NoOpRunnable(this), 1000);
        // Returning false lets the item continue on to the activity's normal menu handling.
        return false;
    }
}
