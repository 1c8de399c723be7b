/*
 * Sends the text typed into the dialog's input field as a token through BNAuth.updatePing and
 * closes the dialog right after that call. The outcome is reported later through
 * AuthResultListener, which forwards a status string to this object's listener.
 */
package com.soltazo.customviews;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.soltazo.controls.BNAuth;
import com.soltazo.controls.ResponseListener;

class AuthSubmitListener implements View.OnClickListener
{
	final CustomPopups popups;
	final EditText input;
	final ResponseListener listener;
	final Dialog dialog;

	AuthSubmitListener(CustomPopups popups, EditText input, ResponseListener listener, Dialog dialog)
	{
		this.popups = popups;
		this.input = input;
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		String token = input.getText().toString();
		new BNAuth(popups.context).updatePing(token, new AuthResultListener(this));
		dialog.dismiss();
	}
}
