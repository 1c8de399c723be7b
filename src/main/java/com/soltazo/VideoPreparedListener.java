/*
 * When the video is ready, starts playback, hides the given view and shows the activity's media
 * controller.
 */
package com.soltazo;

import android.media.MediaPlayer;
import android.view.View;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoActivity activity;
    final View view;

    VideoPreparedListener(VideoActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // The view is hidden only once playback starts, so it stays visible while the video loads.
        view.setVisibility(View.GONE);
        activity.mediaController.show();
    }
}
