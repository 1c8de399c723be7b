/*
 * Handles gestures on a zoomable image screen. An upward fling finishes the host Activity, a
 * double tap steps the image zoom, and a single tap fades a hint view in or out. A double tap
 * reads the current scale from the image matrix, picks the next scale with nextScale, clamps it to
 * the view's range and applies it around the tap point with applyZoom. The context passed in must
 * be an Activity, because a fling casts it.
 */
package com.soltazo.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.soltazo.customviews.ZoomableImageView;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private Context context;
    private ZoomableImageView imageView;
    private TextView hintView;

    public GestureListener(Context context, ZoomableImageView imageView, TextView hintView) {
        this.context = context;
        this.imageView = imageView;
        this.hintView = hintView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        final int SWIPE_MIN_DISTANCE = 120;
        final int SWIPE_THRESHOLD_VELOCITY = 450;
        int SWIPE_MAX_OFF_PATH = 250;

        // A move of more than 250 px vertically counts as a vertical swipe. Given enough speed, it
        // ends the screen only when it goes upward by more than 120 px. Every other outcome
        // returns false.
        if(Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH){
            if (Math.abs(velocityY) < SWIPE_THRESHOLD_VELOCITY) {
                return false;
            } else {
                if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE) {
                    ((Activity) context).finish();
                    result = true;
                } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE) {
                    // swipe down: no action
                }

            }
        } else {
            if (Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY) {
                return false;
            } else {
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
                    // swipe left: no action
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
                    // swipe right: no action
                }

            }
        }

        return result;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        // Index 0 of the matrix values is the x scale, which is taken as the current zoom.
        Matrix m = imageView.getImageMatrix();
        float[] mv = new float[9];
        m.getValues(mv);

        float p = nextScale(mv[0], imageView.getMaxScale(), imageView.getMinScale());
        float nextScale = Math.min(imageView.getMaxScale(), Math.max(p, imageView.getMinScale()));
        applyZoom(m, mv[0], nextScale, e.getX(), e.getY());

        return true;
    }

    /**
     * The step is half the scale range plus 0.5. With max 3 and min 1 the step is 1.5, so the
     * scale goes from 1 to 2.5, and the next step to 4 exceeds max and wraps back to 1.
     */
    protected float nextScale(float curr, float max, float min){
        float step = (imageView.getMaxScale() - imageView.getMinScale()) / 2 + 0.5f;
        float next = curr + step;
        if (!(next <= max)) next = min;
        return next;
    }

    protected void applyZoom(Matrix m, float curr, float next, float cx, float cy){
        Matrix m2 = new Matrix(m);
        float scale = next;
        if (next > imageView.getMaxScale()) scale = imageView.getMaxScale();
        m2.postScale(next, next, cx, cy);
        // Dividing by curr turns the target scale into a relative factor for postScale around the
        // tap point; for example, going from 2.5 back to 1 uses a factor of 0.4.
        scale = scale / curr;
        m.postScale(scale, scale, cx, cy);
        imageView.setImageMatrix(m);
        imageView.invalidate();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(200);

        AlphaAnimation fadeOut = new AlphaAnimation(1,0);
        fadeOut.setDuration(200);

        // Visibility is set right after the fade starts, so the next tap already sees the new
        // state.
        if(hintView.getVisibility() == View.VISIBLE) {
            hintView.startAnimation(fadeOut);
            hintView.setVisibility(View.INVISIBLE);
        } else {
            hintView.startAnimation(fadeIn);
            hintView.setVisibility(View.VISIBLE);
        }
        return true;
    }

}
