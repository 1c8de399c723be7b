package com.soltazo.customviews;

import android.app.Dialog;
import android.view.View;

import com.soltazo.AnalyticsHelper;
import com.urbanairship.UAirship;

class PushOptInListener implements View.OnClickListener
{
	final CustomPopups popups;
	final Dialog dialog;


	PushOptInListener(CustomPopups popups, Dialog dialog)
	{
		this.popups = popups;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		AnalyticsHelper.trackEvent("OOB_PushAlerts_OptIn", popups.context);
		popups.preferences.edit()
				.putString("gcm_push", "true")
				.putBoolean("push_notification", true)
				.apply(); //save the value in preferences

		// Tags are added to seenItems before the whole set is stored; push is enabled before the
		// tags are sent.
		popups.seenItems.add("app-version-3"); //add the tags
		popups.seenItems.add("editor-push");

		UAirship.shared().getPushManager().setPushEnabled(true); //enable push in UA
		UAirship.shared().getPushManager().setTags(popups.seenItems); //store the tags through UA
		dialog.dismiss();
	}
}
