/*
 * Click handler whose only action is to dismiss the dialog it was built with; no listener is told
 * of the result.
 */
package com.soltazo.customviews;

import android.app.Dialog;
import android.view.View;

class CustomPopupsCancelListener implements View.OnClickListener
{
	final CustomPopups popups;
	final Dialog dialog;

	CustomPopupsCancelListener(CustomPopups popups, Dialog dialog)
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
