/*
 * Handles Airship push and channel callbacks. Channel creation and channel updates are logged and
 * both rebroadcast as the same local ACTION_UPDATE_CHANNEL intent through LocalBroadcastManager.
 * Registration failures and received, posted and dismissed pushes are only logged. Tapping a
 * notification body launches TabMainActivity with the numeric alert id from bundle key "s" and the
 * topic id from key "t" as extras. Action-button taps are logged and left to the library.
 */
package com.soltazo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.urbanairship.push.PushMessage;

/**
 * Airship callback handler that logs channel and notification events and opens the app
 * when an alert notification is tapped.
 */
public class BNAirshipReceiver extends com.urbanairship.AirshipReceiver {
    /**
     * Both fields are overwritten on each notification open, so they hold only the most recently
     * opened push; no other method here reads them.
     */
    private Bundle extras;
    private String alertId = null;

    // channel created
    @Override
    protected void onChannelCreated(Context context, String channelId) {
        Log.i("BNAirshipReceiver", "Channel created. Channel Id:" + channelId + ".");
        // Creation and update send the identical intent, so a local receiver sees both events the
        // same way.
        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_UPDATE_CHANNEL"));
    }

    // channel updated
    @Override
    protected void onChannelUpdated(Context context, String channelId) {
        Log.i("BNAirshipReceiver", "Channel updated. Channel Id:" + channelId + ".");
        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_UPDATE_CHANNEL"));
    }

    // channel registration failed
    @Override
    protected void onChannelRegistrationFailed(Context context) {
        Log.i("BNAirshipReceiver", "Channel registration failed.");
    }

    // push received
    @Override
    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
        Log.i("BNAirshipReceiver", "Received push message. Alert: " + message.getAlert()
                + ". posted notification: " + notificationPosted);
    }

    // notification posted
    @Override
    protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {
        Log.i("BNAirshipReceiver", "Notification posted. Alert: " + notificationInfo.getMessage().getAlert()
                + ". NotificationId: " + notificationInfo.getNotificationId());
    }

    // notification opened: launch the main activity with the alert and topic ids
    @Override
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        Log.i("BNAirshipReceiver", "Notification opened. Alert: " + notificationInfo.getMessage().getAlert()
                + ". NotificationId: " + notificationInfo.getNotificationId());

        extras = notificationInfo.getMessage().getPushBundle();
        // A missing key or the literal "None" in any case adds no extra. Any other non-numeric
        // value makes Integer.parseInt throw NumberFormatException.
        alertId = extras.getString("s");

        Intent i = new Intent(Intent.ACTION_MAIN);
        com.urbanairship.UAirship.shared();
        i.setClass(com.urbanairship.UAirship.getApplicationContext(), TabMainActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP reuses
        // a running TabMainActivity by finishing the activities above it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (alertId != null && !alertId.equalsIgnoreCase("None")) {
            // Extra names come from string resources, so the receiving activity has to read the
            // same R.string keys to find the ids.
            i.putExtra(context.getResources().getString(R.string.NOTIFICATION_ID), Integer.parseInt(alertId));
        }
        String topicId = extras.getString("t");
        if (topicId != null && !topicId.equalsIgnoreCase("None")) {
            i.putExtra(context.getResources().getString(R.string.NOTIFICATION_TOPIC_ID), Integer.parseInt(topicId));
        }

        // Logs one Alert Opened event per open, before the activity is started.
        Global.tracker.trackEvent("PushNotification", "Alert Opened", "", 1);

        com.urbanairship.UAirship.shared();
        com.urbanairship.UAirship.getApplicationContext().startActivity(i);
        // Returning true reports the open as handled here, so the library does not launch an
        // activity of its own.
        return true;
    }

    // notification action button opened
    @Override
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo,
                        ActionButtonInfo notificationAction) {
        Log.i("BNAirshipReceiver", "Notification action button opened. Button ID: "
                + notificationAction.getButtonId() + ". NotificationId: " + notificationInfo.getNotificationId());

        // Returning false leaves the button to the library's default handling.
        return false;
    }

    // notification dismissed
    @Override
    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
        Log.i("BNAirshipReceiver", "Notification dismissed. Alert: "
                + notificationInfo.getMessage().getAlert() + ". Notification ID: " + notificationInfo.getNotificationId());
    }
}
