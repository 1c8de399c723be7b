package com.soltazo.ads;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

class TabletAdImageLoadCallback implements ImageLoadInterface{

    final RefreshAdTabletTask task;
    final ImageView view;

    TabletAdImageLoadCallback(RefreshAdTabletTask task, ImageView view) {
        this.task = task;
        this.view = view;
    }

    /**
     * Marks the tablet ad ready, then starts a load of the current static tablet image URL into
     * this view and a 10 ms fade-in from fully transparent.
     */
    @Override
    public void onImageLoaded() {
        RefreshAdTabletTask.isLoading = true;
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(10);
        new ImageLoader(view, RefreshAdTabletTask.imageUrl);
        fadeIn.setStartTime(System.currentTimeMillis());
        view.setAnimation(fadeIn);
        fadeIn.startNow();
    }
}
