/*
 * Long-press handler that stops the video and opens the player; returning false leaves the long
 * press unconsumed.
 */
package com.soltazo;

import android.view.View;

class SubActivityLongClickListener implements View.OnLongClickListener {
    final SubActivityView activity;

    SubActivityLongClickListener(SubActivityView activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.stopVideoAndOpenPlayer();
        return false;
    }
}
