/*
 * Records opt-in to emerging alerts. It logs an analytics event, stores "true" under the
 * "new-arc-push" preference, adds the same name to the shared seenItems tag set and sends the
 * whole set to Urban Airship, then closes the dialog.
 */
package com.soltazo.customviews;

import android.app.Dialog;
import android.view.View;

import com.soltazo.AnalyticsHelper;
import com.urbanairship.UAirship;

class EmergingAlertsOptInListener implements View.OnClickListener
{
	final CustomPopups popups;
	final Dialog dialog;

	EmergingAlertsOptInListener(CustomPopups popups, Dialog dialog)
	{
		this.popups = popups;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		AnalyticsHelper.trackEvent("OOB_EmergingAlerts_OptIn", popups.context);
		popups.preferences.edit().putString("new-arc-push", "true").apply(); //save in the preferences
		popups.seenItems.add("new-arc-push"); //add the tag
		UAirship.shared().getPushManager().setTags(popups.seenItems); //store the tags through Urban Airship
		dialog.dismiss();
	}
}
