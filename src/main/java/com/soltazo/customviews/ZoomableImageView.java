/*
 * Image view with one-finger panning and two-finger pinch zoom, done by editing the image matrix
 * on each touch event. onMeasure keeps the fitted matrix as the minimum zoom and derives a maximum
 * scale from it. On release, drags are clamped to the image edges, zoom past the maximum is pulled
 * back, and zoom below the minimum snaps back to the fitted matrix and can finish the hosting
 * Activity.
 */
package com.soltazo.customviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomableImageView extends ImageView {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    int touchMode = NONE;
    private Matrix currentMatrix = new Matrix();
    /**
     * Matrix at gesture start; each move rebuilds currentMatrix from it so changes do not pile up
     * across events.
     */
    private Matrix savedMatrix = new Matrix();
    /**
     * The fitted matrix and its scale from the last measure pass; releases below minScale, or less
     * than 0.1 above it, snap back to this matrix.
     */
    private Matrix minMatrix;
    private float minScale;
    private float maxScale;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    private float oldDist = 1.0f;
    /**
     * Cleared when a pinch enlarges the image or the zoom is clamped to maxScale; a release below
     * minScale finishes the Activity only while it is set.
     */
    private boolean finishArmed = true;
    private Context context;

    float[] matrixValues = new float[9];

    public ZoomableImageView(Context context) {
    	super(context);
        this.context = context;
    }
    
    public ZoomableImageView(Context context, AttributeSet atts){
        super(context, atts);
        this.context = context;
    }
     
    public ZoomableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	if(hasFocus)
    		resetToFitCenter();
    }
    
    public void resetToFitCenter() {
    	Matrix matrix = getImageMatrix();
        setScaleType(ScaleType.FIT_CENTER);
        currentMatrix.set(matrix);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        currentMatrix = new Matrix(getImageMatrix());
        minMatrix = new Matrix(currentMatrix);
        float scale = getScale(currentMatrix);
        // An image fitted below its natural size may zoom to 4x; one already enlarged may zoom to
        // four times its fitted scale, so a fitted scale of 1.5 gives 6.0.
        if (scale < 1.0f)
        	maxScale = 4.0f;
        else
        	maxScale = 4.0f*scale;
        
        minScale = getScale(minMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	Matrix matrix = getImageMatrix();
        // setImageMatrix below only takes effect in MATRIX mode; the current matrix is read first
        // so the fitted transform carries over.
        setScaleType(ScaleType.MATRIX);
        currentMatrix.set(matrix);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(currentMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // A pinch starts only when the fingers are more than 5 px apart, which keeps
                // oldDist usable as a divisor.
                if (oldDist > 5f) {
                    savedMatrix.set(currentMatrix);
                    // Midpoint between the two fingers
                    setMidPoint(midPoint, event);
                    touchMode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            {
            	savedMatrix.set(currentMatrix);
            	float values[] = new float[9];
            	currentMatrix.getValues(values);
            	float factoredPosX = values[2];
            	float factoredPosY = values[5];
            	float factoredScaleX = values[0];
            	float factoredScaleY = values[4];
            	Rect rect = getDrawable().getBounds();
            	// maxPosX/maxPosY are the spare room around a scaled image smaller than the view,
            	// else 0; maxXPosition/maxYPosition are the most negative offset for a larger one,
            	// else 0. A 1080 px view and a 2000 px scaled width give 0 and -920, so the left
            	// edge ends between -920 and 0.
            	int maxPosX = (int) Math.max(0, getWidth() - factoredScaleX * (rect.right - rect.left));
            	int maxPosY = (int) Math.max(0, getHeight() - factoredScaleY * (rect.bottom - rect.top));
            	
            	int imgWidth = (rect.right-rect.left);
            	int imgHeight = (rect.bottom - rect.top);
            	// Lowest allowed translation for the dragged image
            	float maxXPosition = Math.min(0, getWidth() - factoredScaleX * imgWidth);
        		float maxYPosition = Math.min(0, getHeight() - factoredScaleY * imgHeight);
        		
        		// Only a drag is clamped; a pinch release keeps its translation.
        		if(touchMode == DRAG) {
	        		if(factoredPosX>maxPosX)
	        			factoredPosX = maxPosX;
	        		else if(factoredPosX<maxXPosition)
	        			factoredPosX = maxXPosition;
	        		if(factoredPosY>maxPosY)
	        			factoredPosY = maxPosY;
	        		else if(factoredPosY<maxYPosition)
	        			factoredPosY = maxYPosition;
	            	
	            	values[2] = factoredPosX;
	            	values[5] = factoredPosY; 
	            	currentMatrix.setValues(values);
        		}
            }
            // ACTION_UP continues into this case, so a final release also resets the mode and
            // applies the scale limits.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = NONE;
                float scale = getScale(currentMatrix);
                // Over-zoom is scaled by maxScale/scale around the last pinch midpoint: 8.0
                // against a 6.0 limit gives 0.75, landing on 6.0.
                if (scale > maxScale) {
                    zoomTo(scale, currentMatrix);
                    finishArmed = false;
                }
                else if (scale < minScale) {
                    currentMatrix = new Matrix(minMatrix);
                    if(finishArmed) {
                    	finishArmed = false;
                    	((Activity) context).finish();
                    }
                    finishArmed = true;
                } else if (scale - minScale < 0.1f) {
                    currentMatrix = new Matrix(minMatrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) { // dragging
                    currentMatrix.set(savedMatrix);
                    currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                }
                else if (touchMode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 1f) {
                        currentMatrix.set(savedMatrix);
                        // The scale is the ratio of current to starting finger spacing, applied
                        // around the starting midpoint: 300 px apart after starting at 200 gives
                        // 1.5.
                        float tScale = newDist / oldDist;
                        if(tScale>1.0f)
                        	finishArmed = false;
                        currentMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }

        setImageMatrix(currentMatrix);
        return true;
    }
    
    /**
     * Reads the X scale entry as the zoom level; every scaling done in this class uses equal X and
     * Y factors.
     */
    private float getScale(Matrix matrix) {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }
    
    private void zoomTo(float scale, Matrix matrix) {
    	float scaleFactor = maxScale/scale;
    	matrix.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void setMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    public float getMaxScale() {
		return maxScale;
	}
    
    public float getMinScale() {
    	return minScale;
    }
}
