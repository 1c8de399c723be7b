package com.soltazo.tabnavigation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides the connectivity banner down into place.
 *
 */
public class BaseTabFeed$ConnectivityAnimation extends Animation {
	private final int targetOffset;
	private final View bannerView;
	private boolean layoutDone = false;
    final BaseTabFeed owner;

	public BaseTabFeed$ConnectivityAnimation(BaseTabFeed owner, View bannerView, int durationMillis, int offset) {
		this.owner = owner;
        this.bannerView = bannerView;
		setDuration(durationMillis);
		targetOffset = offset;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		int newOffset;

		// Frames before the end translate the banner by targetOffset × time. The final frame
		// instead zeroes the top margin once, so the layout replaces the translation.
		if (interpolatedTime < 1.0f) {
			newOffset = (int) (targetOffset * interpolatedTime);

			t.getMatrix().setTranslate(0, newOffset);

			bannerView.requestLayout();
		} else {
			if (!layoutDone) { 
				ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams)bannerView.getLayoutParams());
		        layoutParams.topMargin = 0;
		        
		        bannerView.requestLayout();
		        layoutDone = true;
			}
		}
	}
}
