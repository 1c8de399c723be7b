/*
 * Click handler whose single action is closing the dialog passed to its constructor, with no
 * result reported.
 */
package com.soltazo.customviews;

import android.app.Dialog;
import android.view.View;

class CustomPopupsDismissListener implements View.OnClickListener
{
	final CustomPopups popups;
	final Dialog dialog;

	CustomPopupsDismissListener(CustomPopups popups, Dialog dialog)
	{
		this.popups = popups;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
