package com.soltazo;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Same per-frame logic as TabBaseActivity.ConnectivityAnimation: translate by the elapsed
 * fraction, then clear the top margin once at the end.
 */
public class TabBaseActivity$SliderAnimation extends Animation {
    private View target;
    private int distance;
    private boolean finished;

    /**
     * duration is in milliseconds; distance is in pixels.
     */
    public TabBaseActivity$SliderAnimation(View target, int duration, int distance) {
        this.target = target;
        setDuration(duration);
        this.distance = distance;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        super.applyTransformation(interpolatedTime, t);

        // For example, a distance of 56 at 0.25 gives a 14 px shift.
        if (interpolatedTime < 1.0f) {

            // Translate by the elapsed fraction of the distance
            t.getMatrix().setTranslate(0, (int) (distance * interpolatedTime));
            target.requestLayout();
        } else {
            // The guard keeps the margin reset to a single run.
            if (!finished) {

                // Clear the negative top margin once the animation has completed.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
                params.topMargin = 0;
                target.requestLayout();
                finished = true;
            }
        }
    }
}
