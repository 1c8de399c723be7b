/*
 * Click handler that only dismisses the dialog it holds; no preference or listener is touched.
 */
package com.soltazo.customviews;

import android.app.Dialog;
import android.view.View;

class CustomPopupsOkListener implements View.OnClickListener
{
	final CustomPopups popups;
	final Dialog dialog;

	CustomPopupsOkListener(CustomPopups popups, Dialog dialog)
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
