/*
 * Builds the custom permission popups from one shared layout. Each method fills in the heading,
 * message and two buttons, sets fonts from CustomFonts and attaches the click listeners. The
 * location variant gives OK a LocationPermissionClickListener that requests the permission; the
 * generic variant uses other listeners for both buttons. The CustomFonts typefaces are set only by
 * CustomFonts.init.
 */
package com.soltazo.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.soltazo.R;

public class PermissionsHelper {
    /**
     * The context must be an Activity, since it is cast to one before showing; any other context
     * throws ClassCastException.
     */
    public static void showLocationPermissionDialog(Context context, int requestCode) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_layout);

        TextView heading = (TextView) dialog.findViewById(R.id.popup_heading);
        heading.setText(R.string.permissions_not_supported_title);
        heading.setTypeface(CustomFonts.boldTypeface);

        TextView text = (TextView) dialog.findViewById(R.id.popup_text);
        text.setText(R.string.permissions_not_supported_message);
        text.setTypeface(CustomFonts.regularTypeface);

        Button okButton = (Button) dialog.findViewById(R.id.popup_ok);
        okButton.setTypeface(CustomFonts.regularTypeface);
        okButton.setOnClickListener(new LocationPermissionClickListener(context, requestCode, dialog));

        Button cancelButton = (Button) dialog.findViewById(R.id.popup_cancel);
        cancelButton.setTypeface(CustomFonts.regularTypeface);
        cancelButton.setOnClickListener(new DismissDialogListener(dialog));

        // Clears the window background so only the popup layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Skips showing when the activity is finishing; the dialog is then built but never shown.
        if (!((Activity) context).isFinishing())
            dialog.show();
    }

    /**
     * Same popup with the rationale texts; permission is passed to the OK listener. Unlike the
     * location variant, it shows the dialog with no finishing check.
     */
    public static void showPermissionDialog(final Context context, final int permission) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.popup_layout);

        TextView heading = (TextView) dialog.findViewById(R.id.popup_heading);
        heading.setText(R.string.permission_rationale_title);
        heading.setTypeface(CustomFonts.boldTypeface);

        TextView text = (TextView) dialog.findViewById(R.id.popup_text);
        text.setText(R.string.permission_rationale_message);
        text.setTypeface(CustomFonts.regularTypeface);

        Button okButton = (Button) dialog.findViewById(R.id.popup_ok);
        okButton.setTypeface(CustomFonts.regularTypeface);
        okButton.setOnClickListener(new LocationPermissionListener(context, permission, dialog));

        Button cancelButton = (Button) dialog.findViewById(R.id.popup_cancel);
        cancelButton.setTypeface(CustomFonts.regularTypeface);
        cancelButton.setOnClickListener(new CancelDialogListener(dialog));

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
}
