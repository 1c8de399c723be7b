/*
 * Animation that moves a view's layout height from its current height to a target height by
 * writing the layout params and requesting layout on each frame.
 */
package com.soltazo.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
    private final int startHeight;
    private final int heightDelta;
    private final View target;

    public HeightAnimation(final View v, final int targetHeight) {
        target = v;

        // Read when the animation is constructed, so the view should already be laid out; before
        // layout getHeight returns 0.
        startHeight = v.getHeight();
        heightDelta = targetHeight - startHeight;
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, Transformation t) {
        // Linear in interpolated time. For example, going from 100 to 300 px gives 200 at t = 0.5.
        // The cast to int truncates fractional pixels.
        final int newHeight = (int) (startHeight + (heightDelta) * interpolatedTime);
        target.getLayoutParams().height = newHeight;
        target.requestLayout();
    }

    @Override
    public void initialize(final int width, final int height, final int parentWidth,
                           final int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
