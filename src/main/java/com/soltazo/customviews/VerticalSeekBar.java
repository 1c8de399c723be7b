/*
 * Makes a SeekBar run vertically. It swaps width and height when sizing and measuring, rotates the
 * canvas by -90 degrees before the normal draw, and maps the touch Y position to progress itself.
 * It keeps its own listener reference so that its own touch handling can send the start, change
 * and stop callbacks. setProgress runs onSizeChanged again with the stored sizes after each
 * change.
 */
package com.soltazo.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    protected OnSeekBarChangeListener listener;
    protected int offsetX;
    protected int offsetY;
    protected int width;
    protected int height;

	public VerticalSeekBar(Context context) {
		super(context);
	}
	
	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    @Override
    protected synchronized void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The parent gets height as width and width as height, so its horizontal layout spans the
        // view's height. The real values are stored for setProgress to reuse.
        super.onSizeChanged(h, w, oldh, oldw);
        width = w;
        height = h;
        offsetX = oldw;
        offsetY = oldh;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent measures with the specs swapped, and the result is swapped back so the view
        // takes the vertical shape.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c)
    {
        c.rotate(-90);
        // After the -90 degree rotation, the x axis points up. Translating by -getHeight() along
        // it moves the origin to the bottom edge, so the bar starts at the bottom.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if(!isEnabled())
        {
            return false;
        }

        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                setPressed(true);

        		if (listener != null) {
        			listener.onStartTrackingTouch(this);
        		}
                break;

            case MotionEvent.ACTION_MOVE:
            	// The top of the view gives full progress and the bottom gives 0. With getMax()
            	// 100 and a height of 400, a touch at y 100 gives a delta of 25 and a progress of
            	// 75.
            	int progressDelta = (int) (getMax() * event.getY() / getHeight());
            	int progress = getMax() - progressDelta;
            	
                setProgress(progress);
                onSizeChanged(getWidth(), getHeight(), 0, 0);

        		if (listener != null) {
        			// Each move reaches the listener twice: once from setProgress with fromUser
        			// false and once here with true.
        			listener.onProgressChanged(this, progress, true);
        		}
                break;

            case MotionEvent.ACTION_UP:
                setSelected(false);
                setPressed(false);

                if (listener != null) {
        			listener.onStopTrackingTouch(this);
                }
            // ACTION_UP falls through to this break. ACTION_CANCEL sends no stop callback and
            // leaves the selected and pressed states as they were.
            case MotionEvent.ACTION_CANCEL:

                break;
        }
        
        return true;
    }
    
    @Override
    public synchronized void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
    }

    @Override
    public synchronized void setProgress(int progress) {
    	// Negative values are clamped to 0, but the listener still receives the value that was
    	// passed in.
    	if (progress >= 0) {
	    	super.setProgress(progress);
    	}
    	else {
    		super.setProgress(0);
    	}
        onSizeChanged(width, height, offsetX, offsetY);
        
		if (listener != null) {
			listener.onProgressChanged(this, progress, false);
		}
    }
}
