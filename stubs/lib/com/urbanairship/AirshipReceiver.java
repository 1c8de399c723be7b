// Stand-in for Urban Airship Android SDK 8.x: com.urbanairship.AirshipReceiver, the broadcast
// receiver base class that turns the SDK's push and channel broadcasts into callbacks.
package com.urbanairship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

/**
 * Subclasses are registered in the manifest for the actions PushManager.ACTION_CHANNEL_UPDATED,
 * ACTION_PUSH_RECEIVED, ACTION_NOTIFICATION_OPENED and ACTION_NOTIFICATION_DISMISSED, with the
 * application's package as category.
 */
public class AirshipReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();
        int notificationId = intent.getIntExtra(PushManager.EXTRA_NOTIFICATION_ID, -1);
        if (PushManager.ACTION_CHANNEL_UPDATED.equals(action)) {
            if (intent.hasExtra(PushManager.EXTRA_ERROR)) {
                onChannelRegistrationFailed(context);
                return;
            }
            String channelId = intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID);
            if (channelId == null) {
                return;
            }
            if (intent.getBooleanExtra(PushManager.EXTRA_CHANNEL_CREATE_REQUEST, true)) {
                onChannelCreated(context, channelId);
            } else {
                onChannelUpdated(context, channelId);
            }
            return;
        }

        PushMessage message = PushMessage.fromIntent(intent);
        if (message == null) {
            return;
        }
        if (PushManager.ACTION_PUSH_RECEIVED.equals(action)) {
            boolean posted = intent.hasExtra(PushManager.EXTRA_NOTIFICATION_ID);
            onPushReceived(context, message, posted);
            if (posted) {
                onNotificationPosted(context, new NotificationInfo(message, notificationId));
            }
        } else if (PushManager.ACTION_NOTIFICATION_OPENED.equals(action)) {
            // onReceive ignores what onNotificationOpened returns in this stub, so opening a
            // notification never launches the app. In the SDK, a false return lets the receiver
            // start the application's launcher activity.
            NotificationInfo info = new NotificationInfo(message, notificationId);
            if (intent.hasExtra(PushManager.EXTRA_NOTIFICATION_BUTTON_ID)) {
                onNotificationOpened(context, info, new ActionButtonInfo(
                        intent.getStringExtra(PushManager.EXTRA_NOTIFICATION_BUTTON_ID)));
            } else {
                onNotificationOpened(context, info);
            }
        } else if (PushManager.ACTION_NOTIFICATION_DISMISSED.equals(action)) {
            onNotificationDismissed(context, new NotificationInfo(message, notificationId));
        }
    }

    protected void onChannelCreated(Context context, String channelId) {
    }

    protected void onChannelUpdated(Context context, String channelId) {
    }

    protected void onChannelRegistrationFailed(Context context) {
    }

    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
    }

    protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        return false;
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo,
                                           ActionButtonInfo actionButtonInfo) {
        return false;
    }

    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
    }

    /**
     * The push message of a posted notification and the id it was posted under.
     */
    public static class NotificationInfo {
        private final PushMessage message;
        private final int notificationId;

        NotificationInfo(PushMessage message, int notificationId) {
            this.message = message;
            this.notificationId = notificationId;
        }

        public PushMessage getMessage() {
            return message;
        }

        public int getNotificationId() {
            return notificationId;
        }
    }

    /**
     * The notification action button that was tapped.
     */
    public static class ActionButtonInfo {
        private final String buttonId;

        ActionButtonInfo(String buttonId) {
            this.buttonId = buttonId;
        }

        public String getButtonId() {
            return buttonId;
        }
    }
}
