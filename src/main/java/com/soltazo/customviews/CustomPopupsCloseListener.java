/*
 * Click handler that does nothing but dismiss its dialog; nothing is saved and no listener is
 * called.
 */
package com.soltazo.customviews;

import android.app.Dialog;
import android.view.View;

class CustomPopupsCloseListener implements View.OnClickListener
{
	final CustomPopups popups;
	final Dialog dialog;

	CustomPopupsCloseListener(CustomPopups popups, Dialog dialog)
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
