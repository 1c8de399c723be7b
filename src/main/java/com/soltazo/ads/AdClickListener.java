package com.soltazo.ads;

import android.view.View;

/**
 * Click listener that keeps the banner refresh task that attached it.
 */
class AdClickListener implements View.OnClickListener{

    final RefreshAdTask task;

    AdClickListener(RefreshAdTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
    }

}
