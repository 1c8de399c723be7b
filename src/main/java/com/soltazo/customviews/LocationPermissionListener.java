/*
 * Handles a click in a popup for a TippingItem. Without fine location permission it either shows
 * the app's explanation dialog or asks the system for the permission, both with request code 6,
 * and closes the popup without calling the done listener. With permission it starts BNAuth for the
 * item's id and summary, closes the popup and then notifies the done listener.
 */
package com.soltazo.customviews;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.soltazo.controls.BNAuth;
import com.soltazo.controls.PopupDoneListener;
import com.soltazo.items.TippingItem;
import com.soltazo.util.PermissionsHelper;

class LocationPermissionListener implements View.OnClickListener
{
	final CustomPopups popups;
	final Dialog dialog;
	final TippingItem item;
	final CheckBox checkBox;
	final PopupDoneListener doneListener;

	LocationPermissionListener(CustomPopups popups, Dialog dialog, TippingItem item, CheckBox checkBox, PopupDoneListener doneListener)
	{
		this.popups = popups;
		this.dialog = dialog;
		this.item = item;
		this.checkBox = checkBox;
		this.doneListener = doneListener;
	}

	@Override
	public void onClick(View v)
	{
		if (ContextCompat.checkSelfPermission(popups.context, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED)
		{
			// Both permission calls need an Activity; any other context only logs an error, and
			// the dialog is still dismissed below.
			if (popups.context instanceof Activity)
			{
				if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) popups.context,
						Manifest.permission.ACCESS_FINE_LOCATION))
				{
					//the user already denied the permission once, explain it to them
					PermissionsHelper.showPermissionDialog(popups.context, 6);
				}
				else
				{
					// No explanation needed; ask for the permission.
					ActivityCompat.requestPermissions((Activity) popups.context,
							new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
							6);
				}
			}
			else
			{
				Log.e("CustomPopups", "Failed to get activity from context");
			}
			dialog.dismiss();
		}
		else
		{
			//permission granted, so auth and let them use the feature.
			new BNAuth(popups.context, item.getId(), item.getSummary());
			dialog.dismiss();
			// A checked box goes to onPopupDismissed, which therefore always receives true here;
			// an unchecked box is reported as onPopupAccepted(true).
			if (checkBox.isChecked())
			{
				doneListener.onPopupDismissed(checkBox.isChecked());
			}
			else
			{
				doneListener.onPopupAccepted(true);
			}
		}
	}
}
