package com.soltazo.ads;

import android.view.View;

/**
 * Click listener that keeps the tablet refresh task that attached it.
 */
class TabletAdClickListener implements View.OnClickListener{

    final RefreshAdTabletTask task;

    TabletAdClickListener(RefreshAdTabletTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
    }

}
