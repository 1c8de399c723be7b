/*
 * Click handler that asks for fine location permission and then closes the dialog it belongs to.
 */
package com.soltazo.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.view.View;

final class LocationPermissionListener implements View.OnClickListener {
    final Context context;
    final Dialog dialog;
    final int permissionRequestCode;

    LocationPermissionListener(Context context, int requestCode, Dialog dialog) {
        this.context = context;
        this.permissionRequestCode = requestCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The permission request needs an Activity; with any other context no prompt appears, but
        // the dialog is still dismissed below.
        Activity activity = this.context instanceof Activity ? (Activity) this.context : null;
        if (activity != null) {
            // The answer reaches that activity's permission result callback under
            // permissionRequestCode, so the code given to the constructor is the one the activity
            // sees.
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, this.permissionRequestCode);
        }
        this.dialog.dismiss();
    }
}
