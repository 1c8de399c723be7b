/*
 * Drives the Settings tab and the Help screens under Robolectric, checking that each control shows
 * and writes the state kept in the default shared preferences and the push manager, that rows the
 * server turns off are hidden, and that rows start the expected intents. Each test starts the main
 * activity afresh through openSettings, which selects the tab, runs the main looper for a second
 * and then keeps the tab fragment's view in settings. The box and click helpers act on that view,
 * so openSettings must run before them. The shared server and waitFor come from TestBreakingNews,
 * and anything that depends on server data is polled with waitFor rather than asserted once.
 */
package com.soltazo;

import static com.soltazo.TestBreakingNews.server;
import static com.soltazo.TestBreakingNews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.soltazo.items.LiveVideoItem;
import com.soltazo.items.NowItem;
import com.soltazo.tabnavigation.TabHeadlines;
import com.soltazo.tabnavigation.TabProfile;
import com.soltazo.tabviewadapters.BreakingNewsTabViewAdapter;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The Settings tab and Help, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
    /**
     * These are the stores the settings screen reads and writes, so tests seed them before
     * openSettings and read them back after clicks.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private final PushManager push = UAirship.shared().getPushManager();
    /**
     * Both are null until openSettings runs.
     */
    private TabMainActivity activity;
    private View settings;

    /** Starts the app and opens the Settings tab. */
    private void openSettings() {
        // setup() takes the activity through create, start, resume and visible, so the tab host
        // and its fragments exist before a tab is selected.
        activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // Tab index 4 is the Settings tab; the fragment's view is looked up only after settle,
        // once the selection has been handled on the looper.
        activity.selectTab(4);
        settle();
        settings = fragment(TabProfile.class).getView();
    }

    /**
     * Returns the first attached fragment of the given class; throwing an AssertionError that
     * names the class makes a missing tab fail here rather than as a later NullPointerException.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A second on the main looper: the tab's scroll ends, and the rows' one-second click guard passes. */
    private static void settle() {
        // idleFor moves the paused main looper's clock forward by 1000 ms and runs every task due
        // in that time, including delayed posts, which a plain idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /**
     * findViewById returns null for an id that is not in the settings view, and the cast fails if
     * the view is not a CheckBox.
     */
    private CheckBox box(int id) {
        return (CheckBox) settings.findViewById(id);
    }

    /**
     * Settling after every click keeps consecutive clicks in one test at least a second apart and
     * runs the handler's posted work before the test asserts.
     */
    private void click(int id) {
        settings.findViewById(id).performClick();
        settle();
    }

    /**
     * Removes and returns the next recorded launch, so successive calls read successive intents in
     * the order they were started.
     */
    private ShadowActivity.IntentForResult nextStarted() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Reads only the rows the ListView has laid out as children, not the whole adapter; each row
     * must hold a TextView with id text1.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.text1)).getText().toString());
        return rows;
    }

    @Test
    public void settingsShowTheirStoredStateAndTickingStoresIt() {
        // Battery saver and image autoload are stored as the strings "true" and "false", while the
        // mute flag is a real boolean, so each is written in the type the screen reads; commit()
        // writes synchronously, before the tab opens.
        prefs.edit().putString("battery_saver_mode", "true").putString("autoload_images", "false")
                .putBoolean("mute_trump_alert", true).commit();
        // Vibrate state lives in the push manager, not in the preferences.
        push.setVibrateEnabled(false);
        openSettings();
        assertTrue(box(R.id.battery_saver_checkbox).isChecked());
        assertFalse(box(R.id.autoload_images_checkbox).isChecked());
        assertTrue(box(R.id.push_mute_trump_alert_checkbox).isChecked());
        assertFalse(box(R.id.push_vibrate_checkbox).isChecked());
        // Nothing seeded major stories, yet it shows ticked, so an unset key reads as on.
        assertTrue(box(R.id.push_major_stories_checkbox).isChecked());

        // Each click flips one box, and the test then checks the store behind it.
        click(R.id.push_vibrate_checkbox);
        assertTrue(push.isVibrateEnabled());
        click(R.id.autoload_images_checkbox);
        assertEquals("true", prefs.getString("autoload_images", null));
        // Ticking new arc push both stores "true" and adds the push tag of the same name.
        click(R.id.new_arc_push_checkbox);
        assertEquals("true", prefs.getString("new-arc-push", null));
        assertTrue(push.getTags().contains("new-arc-push"));
        // Unticking major stories writes "false" under a different key, editor_selection, and
        // drops the editor-push tag.
        click(R.id.push_major_stories_checkbox);
        assertEquals("false", prefs.getString("editor_selection", null));
        assertFalse(push.getTags().contains("editor-push"));
        click(R.id.push_mute_trump_alert_checkbox);
        // Passing true as the default makes a missing key fail the check, so the key must have
        // been written as false.
        assertFalse(prefs.getBoolean("mute_trump_alert", true));
        assertFalse(push.getTags().contains("mute-alerts"));
    }

    @Test
    public void soundOffDisablesItsOptionsAndPushOffAllAlertOptions() {
        openSettings();
        // Sound off disables only its own dependent options, custom sound and ringtone; sound
        // itself stays enabled so it can be turned back on.
        click(R.id.push_sound_checkbox);
        assertFalse(push.isSoundEnabled());
        assertFalse(box(R.id.push_custom_sound_checkbox).isEnabled());
        assertFalse(box(R.id.push_ringtone_checkbox).isEnabled());
        assertTrue(box(R.id.push_sound_checkbox).isEnabled());
        assertTrue(box(R.id.push_light_checkbox).isEnabled());

        // Push off disables every alert option listed, while refresh on launch, which is not a
        // push option, stays enabled.
        click(R.id.push_alerts_checkbox);
        assertFalse(push.isPushEnabled());
        for (int id : new int[]{R.id.push_sound_checkbox, R.id.push_vibrate_checkbox, R.id.push_major_stories_checkbox,
                R.id.push_light_checkbox, R.id.push_quiet_time_checkbox, R.id.new_arc_push_checkbox})
            assertFalse(box(id).isEnabled());
        assertTrue(box(R.id.refresh_on_launch_checkbox).isEnabled());
        // Turning push back on re-enables the group; major stories is checked as a sample.
        click(R.id.push_alerts_checkbox);
        assertTrue(push.isPushEnabled());
        assertTrue(box(R.id.push_major_stories_checkbox).isEnabled());
    }

    @Test
    public void settingsTheServerTurnsOffAreHidden() throws Exception {
        // The application's settings service loads settings from the server at start; waiting for
        // that first load makes the properties added below arrive through the explicit fetch.
        final BNSettingsService service = ((BreakingNews) RuntimeEnvironment.getApplication()).getSettingsService();
        waitFor(() -> service.settings != null);
        server.getSettings().addProperty("user_tips_enabled", false);
        server.getSettings().addProperty("region_selection_enabled", false);
        server.getSettings().addProperty("mute_trump_alert_available", false);
        service.fetchSettings(false);
        // Only user tips is polled: all three properties come in the same response, so once it
        // reads false the others have arrived too.
        waitFor(() -> !service.settings.isUserTipsEnabled());
        openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.user_tips_row).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.competizione_row).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.push_mute_trump_alert_row).getVisibility());
        // Live video has no property turned off, so its row stays visible as a control.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.live_video_row).getVisibility());
    }

    @Test
    public void quietTimeRowsOpenTheirOwnPickersAndSetTheInterval() {
        openSettings();
        // Ticking quiet time stores the string "set", not a boolean.
        click(R.id.push_quiet_time_checkbox);
        assertEquals("set", prefs.getString("quiet_time", null));

        // Each time row opens its own picker and closes the other's container.
        click(R.id.start_time_profile_action);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.start_time_picker_container).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.end_time_picker_container).getVisibility());
        ((TimePicker) settings.findViewById(R.id.start_time_picker)).setHour(22);
        ((TimePicker) settings.findViewById(R.id.start_time_picker)).setMinute(30);

        click(R.id.end_time_profile_action);
        assertEquals(View.GONE, settings.findViewById(R.id.start_time_picker_container).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.end_time_picker_container).getVisibility());
        ((TimePicker) settings.findViewById(R.id.end_time_picker)).setHour(6);
        ((TimePicker) settings.findViewById(R.id.end_time_picker)).setMinute(15);

        // The labels are shown in 12-hour form with a zero-padded hour.
        assertEquals("10:30 PM", ((TextView) settings.findViewById(R.id.start_time_profile_action_message)).getText().toString());
        assertEquals("06:15 AM", ((TextView) settings.findViewById(R.id.end_time_profile_action_message)).getText().toString());
        Date[] interval = push.getQuietTimeInterval();
        Calendar start = Calendar.getInstance();
        start.setTime(interval[0]);
        Calendar end = Calendar.getInstance();
        end.setTime(interval[1]);
        // Comparing minutes since midnight ignores the date part of the interval's Date values: 22
        // * 60 + 30 = 1350 for the start, 6 * 60 + 15 = 375 for the end.
        assertEquals(22 * 60 + 30, start.get(Calendar.HOUR_OF_DAY) * 60 + start.get(Calendar.MINUTE));
        assertEquals(6 * 60 + 15, end.get(Calendar.HOUR_OF_DAY) * 60 + end.get(Calendar.MINUTE));
    }

    @Test
    public void thePickedRingtoneIsStoredAndUntickingResetsIt() {
        openSettings();
        // Ticking ringtone starts the system ringtone picker for a result instead of changing a
        // preference directly.
        click(R.id.push_ringtone_checkbox);
        ShadowActivity.IntentForResult picker = nextStarted();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        // receiveResult hands the activity the picker's result as if the user had chosen this URI.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        assertEquals(sound.toString(), prefs.getString("ringtone", null));
        // A picked ringtone unticks custom sound and stores "false" for it, so the two sound
        // choices exclude each other.
        assertFalse(box(R.id.push_custom_sound_checkbox).isChecked());
        assertEquals("false", prefs.getString("custom_sound_alert", null));

        click(R.id.push_ringtone_checkbox);
        // Unticking stores the marker string "not_set" instead of removing the key.
        assertEquals("not_set", prefs.getString("ringtone", null));
    }

    @Test
    public void choosingARegionReloadsHeadlinesFromIt() throws Exception {
        openSettings();
        final Spinner spinner = (Spinner) settings.findViewById(R.id.region_spinner);
        // The spinner gets its adapter only once the regions have come from the server.
        waitFor(() -> spinner.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++)
            names.add(spinner.getItemAtPosition(i).toString());
        assertEquals(List.of("All", "Harbor City", "Lakeside"), names);

        // Position 2 is the third entry, Lakeside.
        spinner.setSelection(2);
        settle();
        assertEquals("Lakeside", prefs.getString("region_name", null));
        assertEquals("🌊", prefs.getString("region_symbol", null));
        // The region's domain is a local address with a port, and it differs from the main
        // server's host, so the region's headlines come from another server.
        assertTrue(prefs.getString("region_domain", "").startsWith("127.0.0.1:"));
        assertFalse(prefs.getString("region_domain", "").equals(server.getHost()));

        // Tab index 0 is Headlines.
        activity.selectTab(0);
        settle();
        // The Lakeside site's stories: 1009 has a topic muted by default, and there is no live video.
        final BreakingNewsTabViewAdapter feed = (BreakingNewsTabViewAdapter) fragment(TabHeadlines.class).getRecyclerView().getAdapter();
        // Only story and live-video rows are counted; the poll lasts until the feed has reloaded
        // from the region's server.
        waitFor(() -> {
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < feed.getItemCount(); i++)
                if (feed.getItem(i) instanceof NowItem || feed.getItem(i) instanceof LiveVideoItem)
                    ids.add(feed.getItem(i).getSortOrder());
            return ids.equals(List.of(1001));
        });
    }

    @Test
    public void theRowsSendTheirIntents() {
        openSettings();
        // The bug report mail intent arrives wrapped in EXTRA_INTENT of the started intent, as a
        // chooser carries it, so it is unwrapped first.
        click(R.id.send_bug_report);
        Intent mail = nextStarted().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@acmewire.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The mail body carries the push channel id, which lets a report be matched to the
        // device's push registration.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("APID: " + push.getChannelId()));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version: 3.3.1\n"));

        // Privacy opens in the app's own web view, at a path on the main server's host.
        click(R.id.privacy_row);
        Intent privacy = nextStarted().intent;
        assertEquals(BNWebView.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://" + server.getHost() + "/privacy/mobile-apps/", privacy.getDataString());

        // Rating goes through the market URI scheme with the app's package id.
        click(R.id.rate_this_app_row);
        assertEquals("market://details?id=com.soltazo", nextStarted().intent.getDataString());

        click(R.id.share_this_app_row);
        // Sharing is wrapped in a chooser intent too, and its text is the app's tagline string.
        Intent share = nextStarted().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.title_activity_tagline_screen), share.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.tipping_row);
        assertEquals(TippingActivity.class.getName(), nextStarted().intent.getComponent().getClassName());
    }

    @Test
    public void helpOpensSectionsArticlesAndStepsBack() throws Exception {
        openSettings();
        click(R.id.help_row);
        // Robolectric records the help intent without launching it, so the test builds
        // HelpSectionActivity from that intent.
        HelpSectionActivity help = Robolectric.buildActivity(HelpSectionActivity.class, nextStarted().intent).setup().get();
        final ListView list = (ListView) help.findViewById(R.id.help_section_listview);
        TextView title = (TextView) help.findViewById(R.id.toolbarTitle);
        // Sections come from the server, so the test waits for all three rows.
        waitFor(() -> rows(list).equals(List.of("Getting started", "Alerts", "Tips")));

        // Position 1 is the second row, "Alerts"; the laid-out child at that position is passed as
        // the clicked view.
        list.performItemClick(list.getChildAt(1), 1, 0);
        settle();
        assertEquals("Alerts", title.getText().toString());
        assertEquals(List.of("Turning alerts on or off", "Quiet time"), rows(list));
        // Clicking the second article, "Quiet time", shows its body as the list's first row.
        list.performItemClick(list.getChildAt(1), 1, 0);
        settle();
        assertEquals("Set quiet hours in Settings to silence alerts overnight.", rows(list).get(0).trim());

        // Back steps up one level at a time: first from the article to the section, then to the
        // section list with the screen's default title.
        help.onBackPressed();
        settle();
        assertEquals("Alerts", title.getText().toString());
        assertEquals(List.of("Turning alerts on or off", "Quiet time"), rows(list));
        help.onBackPressed();
        settle();
        assertEquals(activity.getString(R.string.help_section_actionbar_title), title.getText().toString());
        assertEquals(3, rows(list).size());
    }

    @Test
    public void aFailedHelpLoadEndsTheLoadingState() throws Exception {
        // With the server stopped the help load fails; the spinner must still go away and the list
        // stay visible, so a failed load does not leave the screen loading.
        server.stop();
        HelpSectionActivity help = Robolectric.buildActivity(HelpSectionActivity.class).setup().get();
        final View spinner = help.findViewById(R.id.progress_spinner);
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, help.findViewById(R.id.help_section_listview).getVisibility());
    }
}
