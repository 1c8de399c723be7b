/*
 * Click handler for the topic info popup that does nothing but dismiss the dialog it was given.
 */
package com.soltazo.customviews;

import android.app.Dialog;
import android.view.View;

class TopicInfoCloseListener implements View.OnClickListener
{
	final TopicInfoPopup popup;
	final Dialog dialog;

	TopicInfoCloseListener(TopicInfoPopup popup, Dialog dialog)
	{
		this.popup = popup;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
