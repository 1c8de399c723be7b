// Stand-in for Urban Airship Android SDK 8.x: com.urbanairship.push.PushManager, the push settings
// of this device's channel (push on/off, tags, sound, vibrate, quiet time) and the delivery of
// received pushes to the notification factory and the app's AirshipReceiver.
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.urbanairship.UAirship;
import com.urbanairship.push.notifications.NotificationFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Settings live in the SDK's SharedPreferences. There is no push service here: the channel is
 * registered locally (a new channel id on first start, reported to the receiver like the
 * service's answer), and a push reaches the device through deliverPush.
 */
public class PushManager {
    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.DISMISSED";
    public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
    public static final String EXTRA_PUSH_MESSAGE_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE";
    public static final String EXTRA_NOTIFICATION_BUTTON_ID = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_ID";
    public static final String EXTRA_ERROR = "com.urbanairship.push.EXTRA_ERROR";
    public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.EXTRA_CHANNEL_ID";
    public static final String EXTRA_CHANNEL_CREATE_REQUEST = "com.urbanairship.push.EXTRA_CHANNEL_CREATE_REQUEST";

    static final String PUSH_ENABLED_KEY = "com.urbanairship.push.PUSH_ENABLED";
    static final String SOUND_ENABLED_KEY = "com.urbanairship.push.SOUND_ENABLED";
    static final String VIBRATE_ENABLED_KEY = "com.urbanairship.push.VIBRATE_ENABLED";
    static final String QUIET_TIME_ENABLED_KEY = "com.urbanairship.push.QUIET_TIME_ENABLED";
    static final String QUIET_TIME_START_HOUR_KEY = "com.urbanairship.push.QuietTime.START_HOUR";
    static final String QUIET_TIME_START_MINUTE_KEY = "com.urbanairship.push.QuietTime.START_MINUTE";
    static final String QUIET_TIME_END_HOUR_KEY = "com.urbanairship.push.QuietTime.END_HOUR";
    static final String QUIET_TIME_END_MINUTE_KEY = "com.urbanairship.push.QuietTime.END_MINUTE";
    static final String CHANNEL_ID_KEY = "com.urbanairship.push.CHANNEL_ID";
    static final String TAGS_KEY = "com.urbanairship.push.TAGS";

    private final Context context;
    private final SharedPreferences prefs;
    private NotificationFactory notificationFactory;

    public PushManager(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
        if (getChannelId() == null) {
            updateRegistration();
        }
    }

    /**
     * Older SDK API (static) for switching push on: the same as setPushEnabled(true).
     */
    public static void enablePush() {
        UAirship.shared().getPushManager().setPushEnabled(true);
    }

    /**
     * Older SDK API (static) for switching push off: the same as setPushEnabled(false).
     */
    public static void disablePush() {
        UAirship.shared().getPushManager().setPushEnabled(false);
    }

    /**
     * Delivers a push to this device as if the push service had sent it: with push enabled, the
     * installed factory builds the notification, which is posted under the factory's id with the
     * receiver's "opened" and "dismissed" broadcasts as its content and delete intents (where the
     * factory set none); then the receiver gets the "received" broadcast, carrying the id when a
     * notification was posted. A push that arrives while push is disabled is dropped.
     */
    public static void deliverPush(PushMessage message) {
        PushManager manager = UAirship.shared().getPushManager();
        Context context = manager.context;
        if (!manager.isPushEnabled()) {
            return;
        }

        Intent received = new Intent(ACTION_PUSH_RECEIVED)
                .putExtra(EXTRA_PUSH_MESSAGE_BUNDLE, message.getPushBundle());
        NotificationFactory factory = manager.notificationFactory;
        if (factory != null) {
            int id = factory.getNextId(message);
            Notification notification = factory.createNotification(message, id);
            if (notification != null) {
                if (notification.contentIntent == null) {
                    notification.contentIntent = receiverPendingIntent(context, ACTION_NOTIFICATION_OPENED, message, id);
                }
                if (notification.deleteIntent == null) {
                    notification.deleteIntent = receiverPendingIntent(context, ACTION_NOTIFICATION_DISMISSED, message, id);
                }
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(id, notification);
                received.putExtra(EXTRA_NOTIFICATION_ID, id);
            }
        }
        context.sendBroadcast(toReceiver(context, received));
    }

    private static PendingIntent receiverPendingIntent(Context context, String action, PushMessage message, int id) {
        Intent intent = toReceiver(context, new Intent(action)
                .putExtra(EXTRA_PUSH_MESSAGE_BUNDLE, message.getPushBundle())
                .putExtra(EXTRA_NOTIFICATION_ID, id));
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The SDK's broadcasts go to the app's own receivers only: its package, with the package name
     * as category.
     */
    private static Intent toReceiver(Context context, Intent intent) {
        return intent.setPackage(context.getPackageName()).addCategory(context.getPackageName());
    }

    /**
     * Registers the channel: creates the channel id the first time, and tells the receiver that the
     * channel was created or updated.
     */
    private void updateRegistration() {
        String channelId = getChannelId();
        boolean create = channelId == null;
        if (create) {
            channelId = UUID.randomUUID().toString();
            prefs.edit().putString(CHANNEL_ID_KEY, channelId).apply();
        }
        context.sendBroadcast(toReceiver(context, new Intent(ACTION_CHANNEL_UPDATED)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_CHANNEL_CREATE_REQUEST, create)));
    }

    public void setNotificationFactory(NotificationFactory factory) {
        this.notificationFactory = factory;
    }

    public void setPushEnabled(boolean enabled) {
        if (enabled != isPushEnabled()) {
            prefs.edit().putBoolean(PUSH_ENABLED_KEY, enabled).apply();
            updateRegistration();
        }
    }

    public boolean isPushEnabled() {
        return prefs.getBoolean(PUSH_ENABLED_KEY, true);
    }

    public void setTags(Set<String> tags) {
        if (!tags.equals(getTags())) {
            prefs.edit().putStringSet(TAGS_KEY, new HashSet<>(tags)).apply();
            updateRegistration();
        }
    }

    public Set<String> getTags() {
        return new HashSet<>(prefs.getStringSet(TAGS_KEY, new HashSet<String>()));
    }

    public String getChannelId() {
        return prefs.getString(CHANNEL_ID_KEY, null);
    }

    /**
     * The GCM token. No push provider runs on this machine, so there is none, as on a device
     * without one.
     */
    public String getRegistrationToken() {
        return null;
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean(SOUND_ENABLED_KEY, true);
    }

    public void setSoundEnabled(boolean enabled) {
        prefs.edit().putBoolean(SOUND_ENABLED_KEY, enabled).apply();
    }

    public boolean isVibrateEnabled() {
        return prefs.getBoolean(VIBRATE_ENABLED_KEY, true);
    }

    public void setVibrateEnabled(boolean enabled) {
        prefs.edit().putBoolean(VIBRATE_ENABLED_KEY, enabled).apply();
    }

    public boolean isQuietTimeEnabled() {
        return prefs.getBoolean(QUIET_TIME_ENABLED_KEY, false);
    }

    public void setQuietTimeEnabled(boolean enabled) {
        prefs.edit().putBoolean(QUIET_TIME_ENABLED_KEY, enabled).apply();
    }

    /**
     * Keeps the time of day (hour and minute) of both ends.
     */
    public void setQuietTimeInterval(Date startTime, Date endTime) {
        Calendar start = Calendar.getInstance();
        start.setTime(startTime);
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        prefs.edit()
                .putInt(QUIET_TIME_START_HOUR_KEY, start.get(Calendar.HOUR_OF_DAY))
                .putInt(QUIET_TIME_START_MINUTE_KEY, start.get(Calendar.MINUTE))
                .putInt(QUIET_TIME_END_HOUR_KEY, end.get(Calendar.HOUR_OF_DAY))
                .putInt(QUIET_TIME_END_MINUTE_KEY, end.get(Calendar.MINUTE))
                .apply();
    }

    /**
     * The start and end of quiet time as times of today, or null when no interval was set.
     */
    public Date[] getQuietTimeInterval() {
        int startHour = prefs.getInt(QUIET_TIME_START_HOUR_KEY, -1);
        int endHour = prefs.getInt(QUIET_TIME_END_HOUR_KEY, -1);
        if (startHour == -1 || endHour == -1) {
            return null;
        }
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, startHour);
        start.set(Calendar.MINUTE, prefs.getInt(QUIET_TIME_START_MINUTE_KEY, 0));
        start.set(Calendar.SECOND, 0);
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, endHour);
        end.set(Calendar.MINUTE, prefs.getInt(QUIET_TIME_END_MINUTE_KEY, 0));
        end.set(Calendar.SECOND, 0);
        return new Date[]{start.getTime(), end.getTime()};
    }
}
