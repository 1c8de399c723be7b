/*
 * Starts playback once the media player has prepared the video, then shows the main activity's
 * media controller.
 */
package com.soltazo;

import android.media.MediaPlayer;

class TabVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final TabMainActivity activity;

    TabVideoPreparedListener(TabMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        activity.mediaController.show();
    }
}
