/*
 * Closes the dialog and then reports onPopupAccepted(false) to the PopupDoneListener, the negative
 * counterpart of the onPopupAccepted(true) call LocationPermissionListener makes once permission
 * is held.
 */
package com.soltazo.customviews;

import android.app.Dialog;
import android.view.View;

import com.soltazo.controls.PopupDoneListener;

class PopupCancelListener implements View.OnClickListener
{
	final CustomPopups popups;
	final Dialog dialog;
	final PopupDoneListener listener;

	PopupCancelListener(CustomPopups popups, Dialog dialog, PopupDoneListener listener)
	{
		this.popups = popups;
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
		listener.onPopupAccepted(false);
	}
}
