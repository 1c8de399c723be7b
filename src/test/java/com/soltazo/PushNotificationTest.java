/*
 * Delivers pushes through PushManager.deliverPush and reads back the notification
 * BNNotificationFactory posts under id 9000000. Its content, action and delete intents are then
 * fired, as a user would fire them. A fired intent goes through PendingIntent.send with the main
 * looper idled, and the started activity is read from the application's shadow. TabMainActivity
 * can then be built from that intent to see which item screen it opens. Alerts build up in the
 * factory across pushes, so a single alert shows with Share and Whoa, while several collapse into
 * one inbox. String preferences set before a push change the sound, the lights and the grouping.
 */
package com.soltazo;

import static com.soltazo.TestBreakingNews.server;
import static com.soltazo.TestBreakingNews.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pushes given to the Urban Airship stand-in: the notification BNNotificationFactory builds, its
 * tap, Share, Whoa and dismissal, and the channel and tags that the app registers.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * Item 1001's story URL. It is the key saved in woedItems after a Whoa, and it ends the share
     * text.
     */
    private static final String STORY_URL = "https://www.lakesidegazette.example/2026/12/15/storm-closes-schools";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Taken from the UAirship singleton once for each test instance.
     */
    private final PushManager pushManager = UAirship.shared().getPushManager();

    /** The factory keeps its alerts in static maps, which outlive one test's application. */
    @Before
    public void startWithNoAlerts() {
        BNNotificationFactory.clearAlerts();
        BNNotificationFactory.clearTopics();
    }

    /** A push for item id from the push service; the notification shown afterwards, or null. */
    private Notification push(long id, String alert) {
        // The item id goes under the key s as a decimal string, so an id beyond int range still
        // fits in the bundle. Idling the main looper lets posting finish before notification
        // 9000000 is read; null means none was shown.
        Bundle bundle = new Bundle();
        bundle.putString("s", String.valueOf(id));
        bundle.putString(PushMessage.EXTRA_ALERT, alert);
        PushManager.deliverPush(new PushMessage(bundle));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9000000);
    }

    /** The user taps a notification or one of its actions. */
    private Intent tap(PendingIntent intent) throws Exception {
        // Sending fires the pending intent, and idling runs whatever it reaches. The application's
        // shadow then returns the activity that was started, or null.
        intent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The screen that TabMainActivity opens when started with this intent. */
    private static Intent opened(Intent intent) {
        // setup runs the full lifecycle, so the intent's extras are acted on before the next
        // started activity is read.
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, intent).setup().get();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String title(Notification notification) {
        // Reads EXTRA_TITLE and fails with a NullPointerException if the notification has no
        // title.
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void aSingleAlertShowsWithShareAndWhoa() {
        Notification notification = push(1001, "Storm closes schools");
        assertEquals("Breaking News", title(notification));
        assertEquals("Storm closes schools", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Share", notification.actions[0].title);
        assertEquals(" Whoa!", notification.actions[1].title);
        assertEquals(Uri.parse("android.resource://com.soltazo/" + R.raw.breakingnewsalertsound), notification.sound);
        assertTrue((notification.flags & Notification.FLAG_SHOW_LIGHTS) != 0);
        // The vibrate pattern waits 100 ms, then vibrates for 1000 ms.
        assertArrayEquals(new long[]{100, 1000}, notification.vibrate);
    }

    @Test
    public void severalAlertsShareOneInboxOfTheNewestSix() {
        Notification notification = null;
        // Seven pushes, ids 1001 to 1007. The title counts all 7 and there are no actions. The
        // inbox keeps 6 lines, newest first, so Alert 7 down to Alert 2; Alert 1 drops off.
        for (int i = 1; i <= 7; i++)
            notification = push(1000 + i, "Alert " + i);
        assertEquals("7 new alerts", title(notification));
        assertNull(notification.actions);
        CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals(6, lines.length);
        assertEquals("Alert 7", lines[0].toString());
        assertEquals("Alert 2", lines[5].toString());
    }

    @Test
    public void soundLightAndSingleAlertSettingsChangeTheNotification() {
        // Preference values are strings, even for flags. A ringtone URI replaces the raw sound,
        // and led_light false clears FLAG_SHOW_LIGHTS.
        prefs.edit().putString("ringtone", "content://media/internal/audio/media/7").putString("led_light", "false").commit();
        Notification notification = push(1001, "First");
        assertEquals(Uri.parse("content://media/internal/audio/media/7"), notification.sound);
        assertEquals(0, notification.flags & Notification.FLAG_SHOW_LIGHTS);

        // With no ringtone and custom_sound_alert false, the sound falls back to the system
        // default notification URI. show_single_alert true keeps the single layout with two
        // actions, although this is the second alert.
        prefs.edit().remove("ringtone").putString("custom_sound_alert", "false").putString("show_single_alert", "true")
                .putString("led_light", "true").commit();
        notification = push(1002, "Second");
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), notification.sound);
        assertTrue((notification.flags & Notification.FLAG_SHOW_LIGHTS) != 0);
        assertEquals("Breaking News", title(notification));
        assertEquals(2, notification.actions.length);
    }

    @Test
    public void inQuietTimeNoNotificationShows() {
        long now = System.currentTimeMillis();
        // The quiet interval runs from 3600000 ms, one hour, before now to one hour after, so it
        // contains the push time and nothing is posted.
        pushManager.setQuietTimeInterval(new Date(now - 3600000), new Date(now + 3600000));
        pushManager.setQuietTimeEnabled(true);
        assertNull(push(1001, "Storm closes schools"));
        // Airship's own quiet time is moved into the app's setting.
        assertEquals("set", prefs.getString("quiet_time", null));
        assertFalse(pushManager.isQuietTimeEnabled());
    }

    @Test
    public void anAlertKeyBeyondIntRangeStillShowsWithShareAndWhoa() throws Exception {
        // 3000000000 is larger than Integer.MAX_VALUE, 2147483647, yet the notification keeps both
        // actions. The intent the Share action starts carries no pushKey extra.
        Notification notification = push(3000000000L, "Storm closes schools");
        assertEquals("Breaking News", title(notification));
        assertEquals(2, notification.actions.length);
        assertFalse(tap(notification.actions[0].actionIntent).hasExtra("pushKey"));
    }

    @Test
    public void tappingTheNotificationOpensThePushedItem() throws Exception {
        // The content intent opens TabMainActivity with 1001 under the NOTIFICATION_ID string key.
        // That activity then opens SubActivityView as a push item with ITEM_ID 1001 and ITEM_SHARE
        // false.
        Intent main = tap(push(1001, "Storm closes schools").contentIntent);
        assertEquals(1001, main.getIntExtra(app.getString(R.string.NOTIFICATION_ID), 0));
        Intent item = opened(main);
        assertEquals(SubActivityView.class.getName(), item.getComponent().getClassName());
        assertEquals("push", item.getStringExtra("ITEM_TYPE"));
        assertEquals(1001, item.getIntExtra("ITEM_ID", 0));
        assertEquals("false", item.getStringExtra("ITEM_SHARE"));
    }

    @Test
    public void whoaSendsTheWhoaAndKeepsTheItem() throws Exception {
        // Action 1 is Whoa. The server's whoa count for 1001 must reach 185, and STORY_URL must be
        // saved in woedItems.
        tap(push(1001, "Storm closes schools").actions[1].actionIntent);
        waitFor(() -> server.getWhoaCount(1001) == 185);
        waitFor(() -> app.getSharedPreferences("woedItems", 0).contains(STORY_URL));
    }

    @Test
    public void shareOpensTheChooserForThePushedItem() throws Exception {
        // Registers one text/plain ACTION_SEND handler, so the share intent resolves and a chooser
        // can be started.
        ResolveInfo messages = new ResolveInfo();
        messages.activityInfo = new android.content.pm.ActivityInfo();
        messages.activityInfo.packageName = "com.example.mms";
        messages.activityInfo.name = "com.example.mms.Compose";
        messages.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messages);

        // Action 0 is Share and sets ITEM_SHARE to true. The chooser wraps a send intent whose
        // text is the headline, a space and the story URL.
        Intent item = opened(tap(push(1001, "Storm closes schools").actions[0].actionIntent));
        assertEquals("true", item.getStringExtra("ITEM_SHARE"));
        // Started, not laid out: the share comes with the item's answer, before the rows are drawn.
        final SubActivityView screen = Robolectric.buildActivity(SubActivityView.class, item).create().start().resume().get();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Winter Storm Aria closes schools across Lakeside as snowfall passes 30 cm " + STORY_URL,
                target.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void afterADismissalTheNextAlertStartsAfresh() throws Exception {
        // Two pushes group into 2 new alerts. Firing the delete intent, as a dismissal does,
        // starts a new group, so the third push shows alone with both actions.
        push(1001, "First");
        Notification grouped = push(1002, "Second");
        assertEquals("2 new alerts", title(grouped));
        tap(grouped.deleteIntent);
        Notification next = push(1003, "Third");
        assertEquals("Breaking News", title(next));
        assertEquals(2, next.actions.length);
    }

    @Test
    public void aChannelUpdateRegistersTheChannelAndTheTags() throws Exception {
        // The app starts and APID is removed from preferences. Writing 2 for Lakeside in
        // alertTopics leads to a channel update that stores the push manager's channel id under
        // APID again. The tags then include topic-2, matching the value written, and
        // app-version-3.
        Robolectric.buildActivity(TabMainActivity.class).setup();
        prefs.edit().remove("APID").commit();
        // Alerts for a topic change the tags, and the new registration comes back as a channel update.
        app.getSharedPreferences("alertTopics", 0).edit().putInt("Lakeside", 2).commit();
        waitFor(() -> pushManager.getChannelId().equals(prefs.getString("APID", null)));
        assertTrue(pushManager.getTags().contains("topic-2"));
        assertTrue(pushManager.getTags().contains("app-version-3"));
    }
}
