/*
 * Slides a view inside a LinearLayout by animating its bottom margin, once per frame, from its
 * value at construction to -1 when expanding or to minus its height minus 1 when collapsing,
 * requesting layout so the parent moves it.
 */
package com.soltazo.controls;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

class BottomMarginAnimation extends Animation {
    final WhoaController controller;
    private boolean expanding = false;
    private boolean finished = false;

    private final int startMargin;
    private final int endMargin;

    private final View target;
    private final LinearLayout.LayoutParams params;

    public BottomMarginAnimation(WhoaController controller, View target, int duration, boolean expanding, int whoaDensity) {
        this.controller = controller;
        setDuration(duration);
        this.target = target;
        this.target.setVisibility(View.VISIBLE);
        params = (LinearLayout.LayoutParams) this.target.getLayoutParams();
        this.expanding = expanding;
        this.startMargin = params.bottomMargin;
        // The height is read once, here. Example with an 80 px view: collapsing from -1 targets
        // -81, and expanding from -81 targets -1.
        this.endMargin = (expanding) ? 0 - 1 : -this.target.getHeight() - 1;
        System.out.println("START: " + startMargin + " END: " + endMargin);
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            // Halfway from -81 to -1 this gives -81 + (int)(80 * 0.5) = -41.
            params.bottomMargin = startMargin + (int) ((endMargin -
                    startMargin) * interpolatedTime);
            target.requestLayout();
        } else if (!finished) {
            params.bottomMargin = endMargin;
            target.requestLayout();
            finished = true;
        }
    }
}
