/*
 * Slides a view down by offset pixels over the given duration, then clears its top margin once.
 * TabWatchlist.showBanner starts the banner at a top margin of minus offset, so the slide reveals
 * it and the margin reset holds it in place afterwards.
 */
package com.soltazo.tabnavigation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class TabWatchlist$ConnectivityAnimation extends Animation {
    private final View target;
    private final int offset;
    final TabWatchlist watchlist;
    private boolean marginReset = false;

    public TabWatchlist$ConnectivityAnimation(TabWatchlist watchlist, View target, int duration,
            int offset) {
        this.watchlist = watchlist;
        this.target = target;
        setDuration(duration);
        this.offset = offset;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        // Mid-animation the shift is (int)(interpolatedTime * offset): offset 56 at time 0.5 gives
        // 28 pixels.
        if (interpolatedTime < 1.0F) {
            transformation.getMatrix().setTranslate(0.0F, (int) (interpolatedTime * offset));
            target.requestLayout();
        } else if (!marginReset) {
            ((ViewGroup.MarginLayoutParams) target.getLayoutParams()).topMargin = 0;
            target.requestLayout();
            marginReset = true;
        }
    }
}
