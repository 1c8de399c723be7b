/*
 * Media player error handler for the main tab screen that stops the player and the activity's
 * video, then has the headlines fragment put the live video back.
 */
package com.soltazo;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;

import com.soltazo.tabnavigation.TabHeadlines;

class TabErrorListener implements MediaPlayer.OnErrorListener {
    final TabMainActivity activity;
    final Fragment fragment;
    final int tabPosition;

    TabErrorListener(TabMainActivity activity, Fragment fragment, int tabPosition) {
        this.activity = activity;
        this.fragment = fragment;
        this.tabPosition = tabPosition;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.stop();
        activity.stopVideo();
        ((TabHeadlines) fragment).reinsertLiveVideo(tabPosition);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
