/*
 * Records opt-in to nearby alerts. It logs an analytics event, stores "true" under "geo_alerts",
 * adds the "geo-push" tag to seenItems and sends the whole set to Urban Airship, then sends the
 * device location through LocationUpdate before closing the dialog.
 */
package com.soltazo.customviews;

import android.app.Dialog;
import android.view.View;

import com.soltazo.AnalyticsHelper;
import com.soltazo.LocationUpdate;
import com.urbanairship.UAirship;

class NearbyOptInListener implements View.OnClickListener
{
	final CustomPopups popups;
	final Dialog dialog;

	NearbyOptInListener(CustomPopups popups, Dialog dialog)
	{
		this.popups = popups;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		AnalyticsHelper.trackEvent("OOB_NearbyAlerts_OptIn", popups.context);
		popups.preferences.edit().putString("geo_alerts", "true").apply(); //save in the preferences
		popups.seenItems.add("geo-push"); //add the tag
		UAirship.shared().getPushManager().setTags(popups.seenItems); //store the tags through Urban Airship
		new LocationUpdate(popups.context).sendLocation();
		dialog.dismiss();
	}
}
