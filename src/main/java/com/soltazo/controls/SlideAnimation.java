/*
 * Slides a view vertically by translating its drawing matrix while the animation runs, then
 * settles it with a top margin at the end. Sliding up follows easedOffset from 0 to the
 * controller's marginTop with shrinking overshoots, and sliding down follows linearOffset from
 * marginTop back to 0. The first frame clears the top margin and the final frame sets it to
 * marginTop (up) or 0 (down), so the resting margin matches where the translation ended.
 */
package com.soltazo.controls;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class SlideAnimation extends Animation {
    final WhoaController controller;
    private boolean finished = false;
    private boolean started = false;
    private final View target;
    private final boolean slideUp;
    private final ViewGroup.MarginLayoutParams params;

    public SlideAnimation(WhoaController controller, View target, int duration, boolean up) {
        this.controller = controller;
        setDuration(duration);
        this.target = target;
        this.params = (ViewGroup.MarginLayoutParams ) this.target
                .getLayoutParams();
        slideUp = up;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        int offset = 0;

        // With the margin cleared, the translation alone places the view during the animation.
        if (!started) {
            params.topMargin = 0 + offset;
            started = true;
        }

        if (interpolatedTime < 1.0f) {
            t.getMatrix().setTranslate(0, (slideUp) ? easedOffset(interpolatedTime) : linearOffset(interpolatedTime));
            target.requestLayout();
        } else if (!finished) {
            params.topMargin = (slideUp) ? controller.marginTop + offset : 0 + offset;
            target.requestLayout();
            finished = true;
        }
    }

    /**
     * Keyframes over marginTop M: rises linearly to M by 0.35, dips to 0.74M at 0.55, M again at
     * 0.73, 0.9M at 0.82, M at 0.9, 0.96M at 0.95, and M at 1. With M = 100 and t = 0.45: 100 -
     * (0.10 / 0.2 * 26) = 87.
     */
    private int easedOffset(float interpolatedTime) {
        return (interpolatedTime >= 0.0f) && (interpolatedTime <= 0.35) ? (int) (interpolatedTime / 0.35 * controller.marginTop) :
                (interpolatedTime > 0.35) && (interpolatedTime <= 0.55) ? (int) (controller.marginTop - ((interpolatedTime - 0.35) / 0.2 * (controller.marginTop * 0.26))) :
                        (interpolatedTime > 0.55) && (interpolatedTime <= 0.73) ? (int) (controller.marginTop - (controller.marginTop * 0.26) + (((interpolatedTime - 0.55) / 0.18) * (controller.marginTop * 0.26))) :
                                (interpolatedTime > 0.73) && (interpolatedTime <= 0.82) ? (int) (controller.marginTop - (((interpolatedTime - 0.73) / 0.09) * (controller.marginTop * 0.1))) :
                                        (interpolatedTime > 0.82) && (interpolatedTime <= 0.9) ? (int) (controller.marginTop - (controller.marginTop * 0.1) + (((interpolatedTime - 0.82) / 0.08) * (controller.marginTop * 0.1))) :
                                                (interpolatedTime > 0.9) && (interpolatedTime <= 0.95) ? (int) (controller.marginTop - (((interpolatedTime - 0.9) / 0.05) * (controller.marginTop * 0.04))) :
                                                        (interpolatedTime > 0.95) && (interpolatedTime <= 1.0f) ? (int) (controller.marginTop - (controller.marginTop * 0.04) + (((interpolatedTime - 0.95) / 0.05) * (controller.marginTop * 0.04))) : controller.marginTop;
    }

    /**
     * Example: M = 100 and t = 0.25 give (int)(100 * 0.75) = 75.
     */
    private int linearOffset(float interpolatedTime) { return (int) (controller.marginTop * (1.0f - interpolatedTime)); }
}
