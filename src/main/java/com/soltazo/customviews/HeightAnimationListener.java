/*
 * Follows one height animation for TopicImageController. On start it marks the controller as
 * animating; on end it sets the view's layout height to the target, records whether the view is
 * now expanded and clears the animating flag, so the next tap can start a new animation.
 */
package com.soltazo.customviews;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

class HeightAnimationListener implements Animation.AnimationListener
{
	final TopicImageController owner;
	final View view;
	final int height;
	final boolean expand;

	HeightAnimationListener(TopicImageController owner, View view, int height, boolean expand)
	{
		this.owner = owner;
		this.view = view;
		this.height = height;
		this.expand = expand;
	}

	@Override public void onAnimationStart(Animation animation)
	{
		owner.animating = true;
	}

	@Override public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		owner.expanded = expand;
		owner.animating = false;
	}
}
