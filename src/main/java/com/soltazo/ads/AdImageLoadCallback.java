package com.soltazo.ads;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

class AdImageLoadCallback implements ImageLoadInterface {

    final RefreshAdTask task;
    final ImageView view;

    AdImageLoadCallback(RefreshAdTask task, ImageView view) {
        this.task = task;
        this.view = view;
    }

    /**
     * Marks the banner ready, then starts a load of RefreshAdTask.imageUrl, read now rather than
     * when constructed, with a 10 ms fade-in.
     */
    @Override
    public void onImageLoaded() {
        RefreshAdTask.adDisplayed = true;
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(10);
        new ImageLoader(view, RefreshAdTask.imageUrl);
        fadeIn.setStartTime(System.currentTimeMillis());
        view.setAnimation(fadeIn);
        fadeIn.startNow();
    }
}
