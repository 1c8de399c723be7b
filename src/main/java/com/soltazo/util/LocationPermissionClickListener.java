/*
 * OK-button handler for the location rationale dialog. It requests coarse location with the given
 * request code, then closes the dialog.
 */
package com.soltazo.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.view.View;

final class LocationPermissionClickListener implements View.OnClickListener {
    final Context context;
    final int requestCode;
    final Dialog dialog;

    LocationPermissionClickListener(Context context, int requestCode, Dialog dialog) {
        this.context = context;
        this.requestCode = requestCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With a non-Activity context no permission is requested, but the dialog is still
        // dismissed.
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null)
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, requestCode);

        // Runs after the request call, so the dialog closes in both cases.
        dialog.dismiss();
    }
}
