/*
 * Exercises the tipping screen opened from the main activity: its category rows and dialogs, the
 * category search, sending a tip with the last known location, the location permission request, an
 * added note and a submitted link. Each step runs against the test application's server, and the
 * test reads back what reached it through getPings, getNotes and getSubmittedLinks. Most helpers
 * work by row title: titles builds the rows as the adapter renders them, tap clicks a view inside
 * the matching row and returns the dialog that opens, and sendTip confirms a category and waits
 * for the server's reply. Results are checked in shared preferences and in the snackbar text.
 */
package com.soltazo;

import static com.soltazo.TestBreakingNews.server;
import static com.soltazo.TestBreakingNews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soltazo.stub.StandInServer.Received;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Tipping from the app's start: the tip categories, a tip with the location, a note on it and a
 * submitted link, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TippingTest {
    /**
     * The six tip categories in the order the list shows them; the list then ends with the RECENT
     * TIPS and SUBMIT A TIP rows.
     */
    private static final List<String> CATEGORIES = Arrays.asList("AIRCRAFT INCIDENT", "POLICE ACTIVITY",
            "TRAIN INCIDENT", "HAZARD", "FIRE", "SEVERE WEATHER");

    /**
     * JUnit builds a new instance for each test, so each test gets its own main activity, fully
     * set up, before its body runs; snackbars from a tip sent with no note appear on this
     * activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();

    /** The tipping screen, opened by the intent that the Settings row and the tip icons send. */
    private TippingActivity openTipping() throws Exception {
        // FLAG_ACTIVITY_NEW_TASK is set because the tipping screen is started from the main
        // activity in a task of its own.
        Intent intent = new Intent(main, TippingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final TippingActivity tipping = Robolectric.buildActivity(TippingActivity.class, intent).setup().get();
        // The categories arrive after setup; more than two rows means at least one category is
        // listed besides the two rows that every search keeps.
        waitFor(() -> titles(tipping).size() > 2);
        return tipping;
    }

    /** The rows' titles as shown, top to bottom. */
    private static List<String> titles(TippingActivity tipping) {
        // Each row is rendered fresh through getView with no recycled view, so the titles are read
        // even for rows that are off screen.
        ListView list = tipping.getListView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Category rows carry tac_news_title, and the other rows carry feed_subhead_title; the
            // check picks whichever of the two this row has.
            TextView title = (TextView) row.findViewById(row.findViewById(R.id.tac_news_title) != null ? R.id.tac_news_title : R.id.feed_subhead_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Taps the row (or its label icon) titled so, and gives the dialog it opens. */
    private static Dialog tap(TippingActivity tipping, String title, int view) {
        ListView list = tipping.getListView();
        // indexOf returns -1 for an unknown title, and getView then fails, so a misspelt title
        // stops the test here.
        int position = titles(tipping).indexOf(title);
        list.getAdapter().getView(position, null, list).findViewById(view).performClick();
        // Returns the most recently shown dialog, so the click must open one; otherwise this
        // returns whatever dialog was shown before.
        return ShadowDialog.getLatestDialog();
    }

    private void grantLocation() {
        // Grants fine location to the application and sets a GPS last known location of 40.75,
        // -73.99, dated now; the tip's latitude and longitude assertions expect these exact
        // values.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.75);
        here.setLongitude(-73.99);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Sends a tip of that category, with a note when asked; gives the screen the app opens next. */
    private Intent sendTip(TippingActivity tipping, String category, boolean addNote) throws Exception {
        // The popup_setup_station_geo_alerts checkbox in the done dialog decides whether a note
        // screen follows the tip.
        Dialog done = tap(tipping, category, R.id.tac_source_row);
        ((CheckBox) done.findViewById(R.id.popup_setup_station_geo_alerts)).setChecked(addNote);
        done.findViewById(R.id.popup_tipping_done_ok).performClick();
        // The app stores the ping URI from the server's reply under tip_ping_uri_response; once it
        // is there the request is over, and any follow-up screen has been started.
        waitFor(() -> pref("tip_ping_uri_response") != null);
        // Returns null when no activity was started, which is what a tip sent without a note is
        // expected to give.
        return shadowOf(tipping).getNextStartedActivity();
    }

    private String pref(String key) {
        // Reads the default shared preferences and gives null for a key that was never written.
        return PreferenceManager.getDefaultSharedPreferences(app).getString(key, null);
    }

    private static String snackbar(final Activity activity) throws Exception {
        // The snackbar's text view is added to the activity's views only after the request
        // completes, so its presence is polled before its text is read.
        waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    /**
     * Checks the rows' order and the dialog behind each row. It also checks that the info panel
     * stays hidden once dismissed, even on a newly opened tipping screen.
     */
    @Test
    public void listsTheCategoriesUnderTheInfoPanelAndTheirRowsOpenDialogs() throws Exception {
        TippingActivity tipping = openTipping();
        List<String> rows = new ArrayList<>(CATEGORIES);
        rows.addAll(Arrays.asList("RECENT TIPS", "SUBMIT A TIP"));
        assertEquals(rows, titles(tipping));

        Dialog done = tap(tipping, "FIRE", R.id.tac_source_row);
        assertNotNull(done.findViewById(R.id.popup_tipping_done_ok));
        done.dismiss();
        // Tapping the label icon opens the category's description instead of the send dialog.
        Dialog info = tap(tipping, "FIRE", R.id.tac_label_text);
        assertEquals("Building fire or wildfire", ((TextView) info.findViewById(R.id.popup_setup_station_text)).getText().toString());
        info.dismiss();
        assertNotNull(tap(tipping, "SUBMIT A TIP", R.id.tac_source_row).findViewById(R.id.popup_feedback_user_input));

        View panel = tipping.findViewById(R.id.info_pane);
        assertEquals(View.VISIBLE, panel.getVisibility());
        tipping.findViewById(R.id.dismiss_info).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // The dismissal has to outlive the activity, so a second tipping screen opens with the
        // panel already gone.
        assertEquals(View.GONE, openTipping().findViewById(R.id.info_pane).getVisibility());
    }

    /**
     * A category stays listed only if every word matches its name or one of its aliases, ignoring
     * case. The RECENT TIPS and SUBMIT A TIP rows are never filtered out.
     */
    @Test
    public void searchKeepsCategoriesMatchingEveryWordByNameOrAliasAndTheOtherRows() throws Exception {
        TippingActivity tipping = openTipping();
        EditText search = (EditText) tipping.findViewById(R.id.search_tips);
        search.setText("rail");
        assertEquals(Arrays.asList("TRAIN INCIDENT", "RECENT TIPS", "SUBMIT A TIP"), titles(tipping));
        search.setText("FIRE smoke");
        assertEquals(Arrays.asList("FIRE", "RECENT TIPS", "SUBMIT A TIP"), titles(tipping));
        // "fire flood" removes every category, since no category matches both words.
        search.setText("fire flood");
        assertEquals(Arrays.asList("RECENT TIPS", "SUBMIT A TIP"), titles(tipping));
        search.setText("");
        // An empty query brings back all eight rows: the six categories and the two fixed rows.
        assertEquals(8, titles(tipping).size());
    }

    /**
     * Sends TRAIN INCIDENT without a note and checks the first ping the server received: its body
     * coordinates, its category, and its headers.
     */
    @Test
    public void aTipGoesOutSignedWithTheLocationAndCategory() throws Exception {
        grantLocation();
        TippingActivity tipping = openTipping();
        // No note was asked for, so no activity is started and the tipping screen finishes.
        assertEquals(null, sendTip(tipping, "TRAIN INCIDENT", false));
        assertTrue(tipping.isFinishing());

        Received ping = server.getPings().get(0);
        assertEquals("40.75", ping.body.get("latitude").getAsString());
        assertEquals("-73.99", ping.body.get("longitude").getAsString());
        // The category is sent as a JSON array holding one string id, so the assertion compares
        // the array's JSON text.
        assertEquals("[\"3\"]", ping.body.get("category").toString());
        // The stored URI is the first ping's resource URI as the server returned it.
        assertEquals("/api/v1/ping/1/", pref("tip_ping_uri_response"));
        String deviceId = app.getSharedPreferences("device_id", 0).getString("device_id", null);
        // The Authorization header begins with bn-device android:, then the device id from the
        // device_id preferences, then a colon; what follows is not checked.
        assertTrue(ping.headers.getFirst("Authorization").startsWith("bn-device android:" + deviceId + ":"));
        assertEquals(Build.MODEL, ping.headers.getFirst("User-Agent"));
        assertEquals("UA_ID:" + UAirship.shared().getPushManager().getChannelId(), ping.headers.getFirst("From"));
        // The confirmation appears on the main activity, because the tipping screen has already
        // finished.
        assertEquals("Tip sent", snackbar(main));
    }

    /**
     * With no location permission, confirming a tip makes the activity request it; the result is
     * then delivered by hand with the same request code.
     */
    @Test
    public void withoutLocationPermissionTheAppAsksAndARefusalSendsNothing() throws Exception {
        TippingActivity refused = openTipping();
        tap(refused, "HAZARD", R.id.tac_source_row).findViewById(R.id.popup_tipping_done_ok).performClick();
        // The result passed to onRequestPermissionsResult must carry the request code the activity
        // asked with, which is read back here.
        assertEquals(6, shadowOf(refused).getLastRequestedPermission().requestCode);
        refused.onRequestPermissionsResult(6, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied permission closes the screen without a ping; this is confirmed later when
        // exactly one ping arrives in total.
        assertTrue(refused.isFinishing());

        TippingActivity granted = openTipping();
        tap(granted, "POLICE ACTIVITY", R.id.tac_source_row).findViewById(R.id.popup_tipping_done_ok).performClick();
        // The permission and the location are set before the granted result is delivered, so the
        // tip sent then can read them.
        grantLocation();
        granted.onRequestPermissionsResult(6, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> server.getPings().size() == 1);
        assertEquals("[\"2\"]", server.getPings().get(0).body.get("category").toString());
    }

    @Test
    public void aNoteCountsDownAndIsAddedToTheSentTip() throws Exception {
        grantLocation();
        Intent noteScreen = sendTip(openTipping(), "FIRE", true);
        TippingNote note = Robolectric.buildActivity(TippingNote.class, noteScreen).setup().get();
        TextView counter = (TextView) note.findViewById(R.id.tip_counter);
        // The counter starts at the note's 250 characters and subtracts the text typed; "Smoke
        // over the station" is 22 characters, so it shows 250 - 22 = 228.
        assertEquals("250", counter.getText().toString());
        ((EditText) note.findViewById(R.id.tip_content)).setText("Smoke over the station");
        assertEquals("228", counter.getText().toString());

        note.findViewById(R.id.submit_note).performClick();
        // The note goes to the server as a request of its own, and the server folds it into the
        // ping it already holds, which is why the note is read from getPings.
        waitFor(() -> server.getNotes().size() == 1);
        assertEquals("Smoke over the station", server.getPings().get(0).body.get("note").getAsString());
        assertEquals("Tip sent", snackbar(main));
    }

    /**
     * A cancelled dialog must send nothing, an empty field must keep submit disabled, and a typed
     * link must be sent once with its url.
     */
    @Test
    public void aLinkIsSubmittedAndCancelSendsNothing() throws Exception {
        TippingActivity tipping = openTipping();
        Dialog cancelled = tap(tipping, "SUBMIT A TIP", R.id.tac_source_row);
        ((EditText) cancelled.findViewById(R.id.popup_feedback_user_input)).setText("https://www.news.example/a");
        cancelled.findViewById(R.id.popup_feedback_cancel_button).performClick();

        Dialog feedback = tap(tipping, "SUBMIT A TIP", R.id.tac_source_row);
        View submit = feedback.findViewById(R.id.popup_feedback_ok_button);
        assertFalse(submit.isEnabled());
        ((EditText) feedback.findViewById(R.id.popup_feedback_user_input)).setText("https://www.news.example/fire");
        submit.performClick();
        assertEquals("Tip sent", snackbar(tipping));
        // Exactly one link proves that the cancelled dialog sent nothing.
        assertEquals(1, server.getSubmittedLinks().size());
        assertEquals("https://www.news.example/fire", server.getSubmittedLinks().get(0).body.get("url").getAsString());
    }

    @Test
    public void aNoteOrLinkTheServerRefusesShowsFailed() throws Exception {
        // A note for a tip the server does not hold.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("tip_ping_uri_response", "/api/v1/ping/9/").commit();
        // Built without an intent, the note screen falls back on the stored ping URI, which was
        // set to a ping the server does not hold, so the server refuses the note.
        TippingNote note = Robolectric.buildActivity(TippingNote.class).setup().get();
        ((EditText) note.findViewById(R.id.tip_content)).setText("Still burning");
        note.findViewById(R.id.submit_note).performClick();
        assertEquals("Tip could not be sent", snackbar(main));

        TippingActivity tipping = openTipping();
        Dialog feedback = tap(tipping, "SUBMIT A TIP", R.id.tac_source_row);
        ((EditText) feedback.findViewById(R.id.popup_feedback_user_input)).setText("not a link");
        feedback.findViewById(R.id.popup_feedback_ok_button).performClick();
        // Text that is not a link gives the failure snackbar, and nothing is recorded on the
        // server.
        assertEquals("Tip could not be sent", snackbar(tipping));
        assertTrue(server.getSubmittedLinks().isEmpty());
    }
}
