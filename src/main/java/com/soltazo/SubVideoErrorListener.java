/*
 * Media player error handler that stops the player and the activity's video, then has the fragment
 * put the live video back at its tab position.
 */
package com.soltazo;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;

import com.soltazo.tabnavigation.SubFragmentView;

class SubVideoErrorListener implements MediaPlayer.OnErrorListener {
    final SubActivityView activity;
    final Fragment fragment;
    final int tabPosition;

    SubVideoErrorListener(SubActivityView activity, Fragment fragment, int tabPosition) {
        this.activity = activity;
        this.fragment = fragment;
        this.tabPosition = tabPosition;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.stop();
        activity.stopVideo();
        ((SubFragmentView) fragment).reinsertLiveVideo(tabPosition);
        // Returning false tells MediaPlayer the error was not handled, so its completion listener
        // is called as well.
        return false;
    }
}
