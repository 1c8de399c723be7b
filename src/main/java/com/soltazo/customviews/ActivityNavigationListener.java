/*
 * Handles a click in a popup by first closing its dialog and then acting on the popup's context: a
 * TabMainActivity is switched to tab index 4, and a SubActivityView hides its tipping icon.
 */
package com.soltazo.customviews;

import android.app.Dialog;
import android.view.View;

import com.soltazo.SubActivityView;
import com.soltazo.TabMainActivity;

class ActivityNavigationListener implements View.OnClickListener
{
	final CustomPopups popups;
	final Dialog dialog;

	ActivityNavigationListener(CustomPopups popups, Dialog dialog)
	{
		this.popups = popups;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
		if (popups.context instanceof TabMainActivity)
		{
			TabMainActivity tabMainActivity = (TabMainActivity) popups.context;
			if (tabMainActivity != null)
			{
				tabMainActivity.selectTab(4);
			}
		}
		// This check is separate from the tab branch, so a context of both types gets both
		// actions.
		if(popups.context instanceof SubActivityView)
		{
			SubActivityView subActivityView = (SubActivityView) popups.context;
			if(subActivityView != null)
			{
				subActivityView.dismissTippingIcon();
			}
		}
	}
}
