package com.soltazo;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides the connectivity bar into view.
 */
public class TabBaseActivity$ConnectivityAnimation extends Animation {

    final TabBaseActivity activity;
    private final View target;
    private final int distance;
    private boolean finished = false;

    /**
     * duration is in milliseconds; distance is in pixels.
     */
    public TabBaseActivity$ConnectivityAnimation(TabBaseActivity a, View v, int duration, int distance) {
        activity = a;
        target = v;
        setDuration(duration);
        this.distance = distance;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        super.applyTransformation(interpolatedTime, t);

        // Before the end, the bar is shifted by the elapsed fraction of the distance. For example,
        // 56 px at 0.5 gives 28 px; the int cast truncates.
        if (interpolatedTime < 1.0f) {

            // Translate by the elapsed fraction of the distance
            t.getMatrix().setTranslate(0, (int) (distance * interpolatedTime));
            target.requestLayout();
        } else {
            // The guard makes the margin reset and layout request run once, even if the final
            // frame is applied again.
            if (!finished) {

                // Clear the negative top margin once the animation has completed.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
                // With the transform gone after the last frame, a zero margin leaves the bar where
                // the slide ended.
                params.topMargin = 0;
                target.requestLayout();
                finished = true;
            }
        }
    }
}
