/*
 * Reacts to the tipping-done popup that TippingRowClickListener opens, and reaches the adapter
 * through that listener. Acceptance with the flag set only closes the current activity. Dismissal
 * either opens the tipping note screen and closes this one, or records that no tip is being added
 * and closes.
 */
package com.soltazo.tabviewadapters;

import android.app.Activity;
import android.content.Intent;

import com.soltazo.R;
import com.soltazo.TippingNote;
import com.soltazo.controls.PopupDoneListener;

class TippingPopupDoneListener implements PopupDoneListener {

    final TippingRowClickListener rowListener; //Reference to list click listener

    //constructor
    TippingPopupDoneListener(TippingRowClickListener tippingRowClickListener) {
        rowListener = tippingRowClickListener;
    }

    @Override
    public void onPopupAccepted(boolean include_location) {
        // The adapter's context is cast to Activity, so this listener needs an activity context.
        if (include_location) { //Close this screen
            ((Activity)rowListener.adapter.context).finish();
        }
    }

    @Override
    public void onPopupDismissed(boolean include_location) {
        if (include_location) { //Open the tipping note screen
            // adding_tip is written true here and false in the other branch, so each dismissal
            // leaves the flag matching the path taken.
            rowListener.adapter.prefs.edit().putBoolean("adding_tip", true).apply();
            Intent tippingIntent = new Intent(rowListener.adapter.context, TippingNote.class);
            tippingIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            rowListener.adapter.context.startActivity(tippingIntent);
            ((Activity)rowListener.adapter.context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_in_left);
            ((Activity)rowListener.adapter.context).finish();
        } else { //Close this screen
            rowListener.adapter.prefs.edit().putBoolean("adding_tip", false).apply();
            ((Activity)rowListener.adapter.context).finish();
        }
    }

}
