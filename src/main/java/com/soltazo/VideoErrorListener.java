/*
 * On a playback error, stops the player and closes the video activity; returning false lets
 * MediaPlayer also call its completion listener.
 */
package com.soltazo;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoActivity activity;

    VideoErrorListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.stop();
        activity.finish();
        return false;
    }
}
