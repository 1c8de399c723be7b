/*
 * Click handler that calls finish() on the FullScreenMedia instance it was created for, whichever
 * view was clicked.
 */
package com.soltazo.customviews;

import android.view.View;

class FullScreenCloseListener implements View.OnClickListener
{
	final FullScreenMedia media;

	FullScreenCloseListener(FullScreenMedia media)
	{
		this.media = media;
	}

	@Override
	public void onClick(View view)
	{
		media.finish();
	}
}
