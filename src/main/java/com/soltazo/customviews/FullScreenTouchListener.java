/*
 * Forwards every touch on the view to the FullScreenMedia's gesture detector and returns its
 * result, so the event counts as consumed only when the detector handles it.
 */
package com.soltazo.customviews;

import android.view.MotionEvent;
import android.view.View;

class FullScreenTouchListener implements View.OnTouchListener
{
	final FullScreenMedia media;

	FullScreenTouchListener(FullScreenMedia media)
	{
		this.media = media;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		return media.gestureDetector.onTouchEvent(motionEvent);
	}
}
