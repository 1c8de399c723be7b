/*
 * Keeps the image's color filter in step with the view's drawable state. It uses a ColorStateList
 * loaded from R.drawable.tint_selector at construction, and on each state change it looks up the
 * color for the current state and applies it as the filter.
 */
package com.soltazo.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soltazo.R;

public class TintableImageView extends ImageView {
	
	private ColorStateList tint;

	public TintableImageView(Context context) {
		super(context);
		loadTint(context);
	}
	
	public TintableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadTint(context);
	}
	
	public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadTint(context);
	}

	private void loadTint ( Context context) {
		tint = context.getResources()
		    .getColorStateList(R.drawable.tint_selector);
	}
	
	@Override
	protected void drawableStateChanged()
	{

	    super.drawableStateChanged();
	    // Only a stateful list needs to be applied again, since a list that is not stateful has
	    // one color.
	    if (tint != null && tint.isStateful())
	    {
	    	applyTint();
	    }
	}
	
	public void setColorFilter (ColorStateList tint) {
		this.tint = tint;
		// The new list also serves later state changes. 0 is the color used when no state matches.
		super.setColorFilter(tint.getColorForState(this.getDrawableState(), 0));
	}
	
	private void applyTint() {
		// This call resolves to the inherited int overload, not the ColorStateList one above, so
		// it does not recurse.
		setColorFilter(tint.getColorForState(getDrawableState(), 0));
	}
}
