// Stand-in for Urban Airship Android SDK 8.x: com.urbanairship.push.notifications.NotificationFactory,
// the base class of the factory that turns a push message into a notification.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import com.urbanairship.push.PushMessage;

/**
 * Installed with PushManager.setNotificationFactory; PushManager asks it for the id and the
 * notification of each push it delivers. A null notification means none is posted.
 */
public abstract class NotificationFactory {

    public NotificationFactory(Context context) {
    }

    public abstract Notification createNotification(PushMessage message, int notificationId);

    public abstract int getNextId(PushMessage message);
}
