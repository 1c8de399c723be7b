/*
 * Records opt-out from nearby alerts: it logs an analytics event, stores "false" under
 * "geo_alerts" and calls LocationUpdate.removeLocation, then closes the dialog, mirroring the
 * preference and location steps of NearbyOptInListener.
 */
package com.soltazo.customviews;

import android.app.Dialog;
import android.view.View;

import com.soltazo.AnalyticsHelper;
import com.soltazo.LocationUpdate;

class NearbyOptOutListener implements View.OnClickListener
{
	final CustomPopups popups;
	final Dialog dialog;

	NearbyOptOutListener(CustomPopups popups, Dialog dialog)
	{
		this.popups = popups;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		AnalyticsHelper.trackEvent("OOB_NearbyAlerts_OptOut", popups.context);
		popups.preferences.edit().putString("geo_alerts", "false").apply(); //save in the preferences
		new LocationUpdate(popups.context).removeLocation();
		dialog.dismiss();
	}
}
