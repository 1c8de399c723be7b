package com.soltazo.customviews;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Static Handler which holds a WeakReference to the View that created it.
 */
class TimeAgoViewHandler extends Handler
{
	WeakReference<TimeAgoView> viewRef;

	TimeAgoViewHandler(TimeAgoView view)
	{
		viewRef = new WeakReference<TimeAgoView>(view);
	}

	@Override
	public void handleMessage(Message msg)
	{
		// The view may have been collected while the message was queued; in that case the message
		// is dropped.
		TimeAgoView view = viewRef.get();
		if (view != null)
			view.updateDescription(); //Update the TimeAgoView if a reference to it still exists.
	}
}
