/*
 * Builds every Airship notification for the app under one fixed id, so each push replaces the one
 * shown before. buildNotification first reads the sound, vibrate, quiet-time, single-alert and LED
 * settings into instance fields. It records the push text in the static alertTexts map (key "s")
 * or topicPushes map (key "t") and in the six-entry recentAlerts queue, then picks a builder. That
 * is the silent builder in quiet time, the simple one when there is no bundle, the grouped one
 * when two or more items are stored and grouping is allowed, and otherwise a single notification
 * with Share and Whoa! actions. The static collections persist across pushes until clearAlerts or
 * clearTopics empties them.
 */
package com.soltazo;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat.BigTextStyle;
import android.support.v4.app.NotificationCompat.Builder;
import android.support.v4.app.NotificationCompat.InboxStyle;
import android.support.v4.app.NotificationCompat.WearableExtender;
import android.support.v4.app.NotificationManagerCompat;

import com.soltazo.util.TimeStampedTopicPush;
import com.urbanairship.push.PushMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.TreeMap;

/**
 * Factory class to handle generating notifications for pushes received from Airship
 */
@TargetApi(16)
public class BNNotificationFactory extends com.urbanairship.push.notifications.NotificationFactory {
    /**
     * Map to store content of received alerts with their IDs so we can show them later
     */
    public static TreeMap<Long, String> alertTexts = new TreeMap<>();

    /**
     * Map to store content of received topic pushes with their IDs so we can show them later
     */
    public static TreeMap<Long, TimeStampedTopicPush> topicPushes = new TreeMap<>();

    /**
     * Queue of most recent alerts and topic push IDs so we can sort them properly in our groups
     */
    private static Queue<AlertID> recentAlerts = new LinkedList<>();

    /**
     * These fields, ledEnabled included, are refreshed on each buildNotification call. ledEnabled
     * starts true and is off only while led_light is "false".
     */
    private boolean soundEnabled;
    private boolean vibrateEnabled;
    /**
     * True while the current time lies in the local quiet-time window; it selects the silent
     * builder.
     */
    private boolean quietTime;
    /**
     * Raw show_single_alert preference: "not_set" or "false" allow grouping, and any other value
     * forces a single notification.
     */
    private String showSingleAlert;
    private String ledLight;
    /**
     * Holds the "s" value of the current push as text, or "None" for a topic push; isIntKey guards
     * each parse of it.
     */
    private String notificationId = null;
    private boolean ledEnabled = true;

    private Context context;
    /**
     * Rebuilt for each notification with request code 0 and FLAG_UPDATE_CURRENT. Each build
     * therefore reuses one pending intent per action and updates its extras, including those
     * behind a notification already on screen.
     */
    PendingIntent whoaPendingIntent, openPendingIntent, deletePendingIntent;

    /**
     * Device/OS specific notification builder factory
     *
     * @param context Context application context
     */
    public BNNotificationFactory(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getNextId(PushMessage message) {
        // Every push gets the same id, so a new notification replaces the previous one and
        // clearAlerts can cancel it by that number.
        return 9000000;
    }

    @Override
    public Notification createNotification(PushMessage message, int notificationId) {
        // Pushes with a rich message id also go through buildNotification, so they are recorded
        // in alertTexts, topicPushes or recentAlerts like any other push.
        return buildNotification(message, notificationId);
    }

    /**
     * Settings and ids are stored in fields before any builder runs, because the builders read
     * soundEnabled, vibrateEnabled, ledEnabled, quietTime and notificationId from the fields
     * instead of taking them as arguments.
     */
    public Notification buildNotification(PushMessage message, int pushId) {
        Notification notification;
        String alert = message.getAlert();
        soundEnabled = com.urbanairship.UAirship.shared().getPushManager().isSoundEnabled();
        vibrateEnabled = com.urbanairship.UAirship.shared().getPushManager().isVibrateEnabled();
        quietTime = isQuietTime();

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        showSingleAlert = sharedPrefs.getString("show_single_alert", "not_set");
        ledLight = sharedPrefs.getString("led_light", "not_set");
        ledEnabled = !ledLight.equals("false");

        Bundle bundle = message.getPushBundle();

        if (bundle != null) {
            if (bundle.containsKey("s")) {
                String alertKey = bundle.getString("s");
                setNotificationId(alertKey);
                // Keys must parse as long or parseLong throws. A key that is already stored is
                // ignored, so a resent alert keeps its first text and its place in recentAlerts.
                if (!alertTexts.containsKey(Long.parseLong(alertKey))) {
                    alertTexts.put(Long.parseLong(alertKey), alert);

                    // recentAlerts holds at most six ids. At six, the oldest is dropped before the
                    // new one is added, so the seventh push evicts the first. alertTexts and
                    // topicPushes are not trimmed here.
                    if (recentAlerts != null && recentAlerts.size() == 6) {
                        recentAlerts.poll();
                    }

                    recentAlerts.add(new AlertID(this, Long.parseLong(alertKey),
                            AlertItemType.ITEM));
                }
            }
            if (bundle.containsKey("t")) {
                String alertKey = bundle.getString("t");
                // Topic pushes set the id to "None", so no integer extras are attached. When a
                // bundle has both keys, this branch runs second and its "None" wins.
                setNotificationId("None");
                if (!topicPushes.containsKey(Long.parseLong(alertKey))) {
                    topicPushes.put(Long.parseLong(alertKey), new TimeStampedTopicPush(alert));

                    if (recentAlerts != null && recentAlerts.size() == 6) {
                        recentAlerts.poll();
                    }

                    recentAlerts.add(new AlertID(this, Long.parseLong(alertKey),
                            AlertItemType.TOPIC));
                }
            }

            Intent deleteIntent = new Intent(Intent.ACTION_MAIN);
            deleteIntent.setAction("com.soltazo.NOTIFICATION_DELETE_ACTION");
            // notificationId now holds the value set from this bundle.
            if (isIntKey(notificationId)) {
                deleteIntent.putExtra("com.soltazo.notificationId", Integer.parseInt
                        (notificationId));
            }

            // FLAG_UPDATE_CURRENT replaces the extras of the existing request-code-0 intent.
            deletePendingIntent = PendingIntent.getBroadcast(context, 0, deleteIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            if (!quietTime) {
                // Grouping needs at least two stored items in total: two alerts, two topics, or
                // one of each. With one alert and one topic the grouped builder runs; with one
                // alert and no topics the single action notification is built.
                if (showSingleAlert.equals("not_set") || showSingleAlert.equals("false")) {
                    if ((alertTexts.size() > 1 || topicPushes.size() > 1) || (alertTexts.size()
                            > 0 && topicPushes.size() > 0)) {
                        notification = buildGroupedNotification(message, pushId);
                    } else {
                        notification = buildActionNotification(alert);
                    }
                } else {
                    // Any show_single_alert value besides "not_set" and "false" gives one
                    // notification for the latest push only.
                    notification = buildActionNotification(alert);
                }
            } else {
                // Quiet time takes precedence over grouping and single-alert mode.
                notification = buildSilentNotification(alert);
            }
        } else {
            // Without a bundle nothing is recorded, and the simple builder adds no actions or
            // delete intent.
            if (!quietTime) {
                notification = buildSimpleNotification(alert);
            } else {
                notification = buildSilentNotification(alert);
            }
        }

        return notification;
    }


    /**
     * On Android M and later no notification object is built and null is returned. Older versions
     * get a bare auto-cancel notification whose defaults are set to 0, so no default sound,
     * vibration or lights apply.
     */
    private Notification buildSilentNotification(String alert) {
        Notification notification;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notification = null;
        } else {
            Builder notificationBuilder = new Builder(context);
            notificationBuilder.setAutoCancel(true);
            notification = notificationBuilder.build();
            notification.defaults = 0;
        }

        return notification;
    }


    private Notification buildSimpleNotification(String alert) {
        Notification rtnNotification;

        Builder notificationBuilder = new Builder(context);
        notificationBuilder.setContentTitle((CharSequence) "Breaking News").setContentText(alert)
                .setSmallIcon(R.drawable.newslogo)
                .setAutoCancel(true).setTicker(alert).setStyle(new BigTextStyle().bigText(alert));

        if (ledEnabled) {
            // White light, on for 1000 ms and off for 300 ms.
            notificationBuilder.setLights(Color.WHITE, 1000, 300);
        }

        if (soundEnabled) {
            if (this.context != null) {
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
                String customSound = sharedPrefs.getString("custom_sound_alert", "not_set");
                String selectedRingtone = sharedPrefs.getString("ringtone", "not_set");
                // Sound precedence: a chosen ringtone URI wins. Otherwise a custom_sound_alert of
                // "true" or unset selects the bundled breakingnewsalertsound resource, and any
                // other value uses the system default notification sound.
                if (!selectedRingtone.equalsIgnoreCase("not_set")) {
                    notificationBuilder.setSound(Uri.parse(selectedRingtone));
                } else if (customSound.equalsIgnoreCase("true") || customSound.equalsIgnoreCase
                        ("not_set")) {
                    notificationBuilder.setSound(Uri.parse("android.resource://"
                            + this.context.getPackageName() + "/" + R.raw
                            .breakingnewsalertsound));
                } else {
                    notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                }
            } else {
                notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            }
        }
        // Pattern: wait 100 ms, then vibrate for 1000 ms.
        if (vibrateEnabled && !quietTime) {
            notificationBuilder.setVibrate(new long[]{100, 1000});
        }

        rtnNotification = notificationBuilder.build();

        return rtnNotification;
    }

    /**
     * Builds one notification for the latest push with Share and Whoa! actions; both carry the
     * current alert id as pushKey when it parses as an int.
     */
    private Notification buildActionNotification(String alert) {
        Notification rtnNotification;

        // notificationId was set by buildNotification from this push's bundle. A "None" or
        // non-numeric value leaves both action intents without extras.
        notificationId = getNotificationId();

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setClass(com.urbanairship.UAirship.getApplicationContext(), TabMainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (isIntKey(notificationId)) {
            // The key is passed as an int here. An alert key that fit in a long above but exceeds
            // int range adds no extras.
            i.putExtra("pushKey", Integer.parseInt(notificationId));
            i.putExtra("shareIt", true);
        }

        openPendingIntent = PendingIntent.getActivity(this.context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent whoaIntent = new Intent();
        whoaIntent.setAction("com.soltazo.WHOA_ACTION");
        if (isIntKey(notificationId)) {
            whoaIntent.putExtra("pushKey", Integer.parseInt(notificationId));
        }

        // Whoa! sends a broadcast with action com.soltazo.WHOA_ACTION instead of opening an
        // activity.
        whoaPendingIntent = PendingIntent.getBroadcast(context, 0, whoaIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Builder notificationBuilder = new Builder(context);
        notificationBuilder.setContentTitle((CharSequence) "Breaking News").setContentText(alert)
                .setSmallIcon(R.drawable.newslogo)
                .setAutoCancel(true).setTicker(alert).setDeleteIntent(deletePendingIntent).setStyle(new BigTextStyle()
                .bigText(alert)).addAction(2130837705, "Share", openPendingIntent)
                .addAction(R.drawable.ic_share_whoa_white, " Whoa!", whoaPendingIntent);

        if (ledEnabled) {
            notificationBuilder.setLights(Color.WHITE, 1000, 300);
        }

        if (soundEnabled) {
            if (this.context != null) {
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
                String customSound = sharedPrefs.getString("custom_sound_alert", "not_set");
                String selectedRingtone = sharedPrefs.getString("ringtone", "not_set");
                // Same sound precedence as the simple builder, except that the fallback is
                // RingtoneManager.getDefaultUri(2), the notification sound type.
                if (!selectedRingtone.equalsIgnoreCase("not_set")) {
                    notificationBuilder.setSound(Uri.parse(selectedRingtone));
                } else if (customSound.equalsIgnoreCase("true") || customSound.equalsIgnoreCase
                        ("not_set")) {
                    notificationBuilder.setSound(Uri.parse("android.resource://"
                            + this.context.getPackageName() + "/" + R.raw.breakingnewsalertsound));
                } else {
                    notificationBuilder.setSound(RingtoneManager.getDefaultUri(2));
                }
            } else {
                notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            }
        }
        // Vibration here checks only vibrateEnabled; this builder is reached only when quietTime
        // is false.
        if (vibrateEnabled) {
            notificationBuilder.setVibrate(new long[]{100, 1000});
        }

        rtnNotification = notificationBuilder.build();

        return rtnNotification;
    }

    /**
     * Summarises all stored alerts and topic pushes in one notification. The title counts all of
     * them, wearable pages show each alert text, and the inbox lines list the most recent items,
     * at most six.
     */
    private Notification buildGroupedNotification(PushMessage message, int id) {
        Notification rtnNotification;

        com.urbanairship.UAirship.shared();
        Resources res = com.urbanairship.UAirship.getApplicationContext().getResources();
        int numMessages = alertTexts.size() + topicPushes.size();
        // The count selects the plural form and also fills the format argument; for example, 3
        // alerts and 1 topic give numMessages 4.
        String contentTitle = res.getQuantityString(R.plurals.msg_count, numMessages,
                numMessages);

        List<Notification> notificationsList = new ArrayList<>();

        // Pages come only from alertTexts, in ascending key order because it is a TreeMap; topic
        // pushes get no page.
        for (String str : alertTexts.values()) {
            BigTextStyle notificationStyle = new BigTextStyle();
            notificationStyle.setBigContentTitle("Breaking News").bigText(str);
            notificationsList.add(new Builder(this.context).setStyle(notificationStyle).build());
        }

        Builder notificationBuilder = new Builder(this.context);

        // The content text is the newest push's alert, while the title counts every stored item.
        notificationBuilder.setContentTitle((CharSequence) contentTitle).setContentText(message.getAlert())
                .setSmallIcon(R.drawable.newslogo)
                .setAutoCancel(true).setTicker(message.getAlert()).setDeleteIntent(deletePendingIntent)
                .setNumber(numMessages).extend(new WearableExtender()
                        .addPages(notificationsList));

        if (ledEnabled) {
            notificationBuilder.setLights(Color.WHITE, 1000, 300);
        }

        if (soundEnabled) {
            if (this.context != null) {
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
                String customSound = sharedPrefs.getString("custom_sound_alert", "not_set");
                String selectedRingtone = sharedPrefs.getString("ringtone", "not_set");
                if (!selectedRingtone.equalsIgnoreCase("not_set")) {
                    notificationBuilder.setSound(Uri.parse(selectedRingtone));
                } else if (customSound.equalsIgnoreCase("true") || customSound.equalsIgnoreCase
                        ("not_set")) {
                    notificationBuilder.setSound(Uri.parse("android.resource://"
                            + this.context.getPackageName() + "/" + R.raw.breakingnewsalertsound));
                } else {
                    notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                }
            } else {
                notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            }
        }

        if (vibrateEnabled) {
            notificationBuilder.setVibrate(new long[]{100, 1000});
        }

         InboxStyle inboxStyle = new InboxStyle();
        // The style is attached before its lines are added. This works because the builder keeps
        // the same InboxStyle object and reads its lines only at build().
        inboxStyle.setBigContentTitle("Breaking news notifications:");
        notificationBuilder.setStyle(inboxStyle);
        // newest entries first
        if (recentAlerts != null) {
            // Walks the queue from tail to head, so the newest id comes first: with ids queued A,
            // B, C the lines read C, B, A. toArray copies the queue on each pass.
            for (int i = recentAlerts.size(); i > 0; i--) {
                AlertID realId = (AlertID) recentAlerts.toArray()[i - 1];

                if (realId != null) {
                    if (realId.type == AlertItemType.ITEM) {
                        inboxStyle.addLine(alertTexts.get(realId.alertId));
                    } else if (realId.type == AlertItemType.TOPIC) {
                        TimeStampedTopicPush topicPush = topicPushes.get(realId.alertId);
                        // Topic entries can outlive their text, because clearTopics empties
                        // topicPushes but leaves recentAlerts; a missing push is skipped.
                        if (topicPush != null) {
                            inboxStyle.addLine(topicPush.key);
                        }
                    }
                }
            }
        }

        rtnNotification = notificationBuilder.build();

        return rtnNotification;
    }

    /**
     * Returns true only when the local quiet_time preference is "set" and the current time falls
     * inside the interval.
     */
    private boolean isQuietTime() {
        boolean rtnBool = false;

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // An Airship quiet-time setting is moved over: the library's own quiet time is switched
        // off and quiet_time is stored as "set", so from then on the stored preference decides.
        boolean airshipQuietTimeSet = com.urbanairship.UAirship.shared().getPushManager().isQuietTimeEnabled();
        String localQuietTimeSet;
        //move an Airship quiet time setting over to the local preference
        if (airshipQuietTimeSet) {
            //turn off Airship's own quiet time
            com.urbanairship.UAirship.shared().getPushManager().setQuietTimeEnabled(false);
            //set up local preference tracker
            sharedPrefs.edit().putString("quiet_time", "set").apply();
            localQuietTimeSet = "set";
        } else {
            localQuietTimeSet = sharedPrefs.getString("quiet_time", "not_set");
        }

        //this is using our quiet time set in our local preferences
        if (localQuietTimeSet.equalsIgnoreCase("set")) {
            // The interval still comes from the push manager; null or fewer than two dates means
            // not quiet.
            Date[] quiteHours = com.urbanairship.UAirship.shared().getPushManager().getQuietTimeInterval();

            if (quiteHours != null && quiteHours.length > 1) {
                //set up for our check
                Calendar nowDate = Calendar.getInstance();
                int today = nowDate.get(Calendar.DAY_OF_YEAR);

                Calendar start = Calendar.getInstance();
                start.setTime(quiteHours[0]);
                // Only the time of day of each bound matters: both are moved onto today's day of
                // year before they are compared with now.
                start.set(Calendar.DAY_OF_YEAR, today);

                Calendar end = Calendar.getInstance();
                end.setTime(quiteHours[1]);
                end.set(Calendar.DAY_OF_YEAR, today);

                //check our dates
                if (end.after(start)) {
                    // End after start means the window lies within one day, and now must be
                    // strictly between the two bounds.
                    if (nowDate.after(start) && nowDate.before(end)) {
                        rtnBool = true;
                    }
                } else {
                    // Otherwise the window crosses midnight. For 22:00 to 07:00, both 23:00 (after
                    // start) and 06:00 (before end) count as quiet.
                    if (nowDate.after(start) || nowDate.before(end)) {
                        rtnBool = true;
                    }
                }
            }
        }

        return rtnBool;
    }

    private void setNotificationId(String id) {
        notificationId = id;
    }

    private String getNotificationId() {
        return notificationId;
    }

    /**
     * Returns false for null, for "None" in any case, for non-numeric text and for numbers outside
     * int range such as "2147483648". It guards every Integer.parseInt of notificationId.
     */
    private static boolean isIntKey(String id) {
        if (id == null || id.equalsIgnoreCase("None")) {
            return false;
        }
        try {
            Integer.parseInt(id);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Empties the alert map and the whole recent queue, topic ids included, and cancels the
     * notification under the fixed id. topicPushes is kept, so a following push can still be
     * grouped with old topics.
     */
    public static void clearAlerts() {
        alertTexts.clear();
        recentAlerts.clear();
        com.urbanairship.UAirship.shared();
        NotificationManagerCompat manager = NotificationManagerCompat.from(com.urbanairship.UAirship.getApplicationContext());
        manager.cancel(9000000);
    }

    /**
     * Only the topic texts are dropped; their ids stay in recentAlerts until clearAlerts runs.
     */
    public static void clearTopics() {
        topicPushes.clear();
    }
}
