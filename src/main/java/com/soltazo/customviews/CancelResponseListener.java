/*
 * Closes the dialog, then passes "cancelled" to the ResponseListener, the same channel on which
 * AuthResultListener reports "submitted" or "failed".
 */
package com.soltazo.customviews;

import android.app.Dialog;
import android.view.View;

import com.soltazo.controls.ResponseListener;

class CancelResponseListener implements View.OnClickListener
{
	final CustomPopups popups;
	final Dialog dialog;
	final ResponseListener listener;

	CancelResponseListener(CustomPopups popups, Dialog dialog, ResponseListener listener)
	{
		this.popups = popups;
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
		listener.onResponse("cancelled");
	}
}
