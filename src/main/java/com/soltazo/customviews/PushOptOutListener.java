/*
 * Records opt-out from push alerts. It logs an analytics event, writes "false" to "gcm_push" and
 * false to "push_notification" in one editor applied together, and turns push off in Urban Airship
 * before closing the dialog; no tags are changed.
 */
package com.soltazo.customviews;

import android.app.Dialog;
import android.view.View;

import com.soltazo.AnalyticsHelper;
import com.urbanairship.UAirship;

class PushOptOutListener implements View.OnClickListener
{
	final CustomPopups popups;
	final Dialog dialog;

	PushOptOutListener(CustomPopups popups, Dialog dialog)
	{
		this.popups = popups;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		AnalyticsHelper.trackEvent("OOB_PushAlerts_OptOut", popups.context);
		popups.preferences.edit()
				.putString("gcm_push", "false")
				.putBoolean("push_notification", false)
				.apply(); //save the value in preferences

		UAirship.shared().getPushManager().setPushEnabled(false); //disable push in Urban Airship.
		dialog.dismiss(); //close the modal
	}
}
