/*
 * Turns an auth result into a status for the owning AuthSubmitListener's ResponseListener: any
 * non-null response reports "submitted" and null reports "failed".
 */
package com.soltazo.customviews;

import com.soltazo.controls.AuthListener;

class AuthResultListener implements AuthListener
{
	final AuthSubmitListener owner;

	AuthResultListener(AuthSubmitListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onAuthResult(String response)
	{
		if (response != null)
		{
			owner.listener.onResponse("submitted");
		}
		else
		{
			owner.listener.onResponse("failed");
		}
	}
}
