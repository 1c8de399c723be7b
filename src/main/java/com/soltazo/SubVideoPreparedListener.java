/*
 * Starts playback as soon as the media player is ready and shows the activity's media controls at
 * the same moment.
 */
package com.soltazo;

import android.media.MediaPlayer;

class SubVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final SubActivityView activity;

    SubVideoPreparedListener(SubActivityView activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        activity.mediaController.show();
    }
}
