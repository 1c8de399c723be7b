/*
 * Long-press handler that finishes the activity's video; returning false leaves the long press
 * unconsumed.
 */
package com.soltazo;

import android.view.View;

class TabLongClickListener implements View.OnLongClickListener {
    final TabMainActivity activity;

    TabLongClickListener(TabMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.finishVideo();
        return false;
    }
}
