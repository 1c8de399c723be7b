/*
 * Records opt-out from emerging alerts by logging an analytics event and writing "false" to the
 * "new-arc-push" preference before closing the dialog; unlike opt-in, it changes no push tags.
 */
package com.soltazo.customviews;

import android.app.Dialog;
import android.view.View;

import com.soltazo.AnalyticsHelper;

class EmergingAlertsOptOutListener implements View.OnClickListener
{
	final CustomPopups popups;
	final Dialog dialog;

	EmergingAlertsOptOutListener(CustomPopups popups, Dialog dialog)
	{
		this.popups = popups;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		AnalyticsHelper.trackEvent("OOB_EmergingAlerts_OptOut", popups.context);
		popups.preferences.edit().putString("new-arc-push", "false").apply(); //save in the preferences
		dialog.dismiss();
	}
}
