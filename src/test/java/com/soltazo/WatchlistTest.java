/*
 * Drives the Watchlist tab under Robolectric: the sectioned topic list built from the followed,
 * muted and alerted topic preferences and the server's hot and trending topics, the toolbar's
 * topic search with paging, long-press and follow dialogs, the alert limit's swap dialog, the
 * notifications-off banner, server-side renames, and the push tags. Topics live in the
 * favoritedTopics, mutedTopics and alertTopics preferences as name to topic id, and the tests seed
 * or read these directly. start() marks windows visible and pauses the Choreographer, and the
 * local waitFor then moves the clock 20 ms a round so that frames come only while the test waits;
 * the @After method undoes both for the next test. Rows are compared as "view type, space, name"
 * strings.
 */
package com.soltazo;

import static com.soltazo.TestBreakingNews.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltazo.tabnavigation.TabWatchlist;
import com.urbanairship.UAirship;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Watchlist tab: its topic list, the topic search in the toolbar, the follow dialogs, the
 * notifications banner, topic renames and the push tags.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistTest {

    /**
     * MODE_PRIVATE preferences of the application by name; the app reads and writes the topic maps
     * under these same names.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @After
    public void leaveWindowsAsRobolectricHasThem() {
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        ShadowChoreographer.setPaused(false);
    }

    /** Runs the main looper a frame at a time until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round moves the main looper's clock 20 ms, so the paused Choreographer delivers one
        // frame per round and list layouts and popups can settle.
        TestBreakingNews.waitFor(condition, 20);
    }

    /** The app on the Watchlist tab, once the server's hot topics are subscribed and listed. */
    private static TabMainActivity start() throws Exception {
        // As on a device, the activity's window is shown and has the focus (the search's drop-down
        // needs both).
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        // Frames come as the clock moves (see waitFor): the feed's ad slides in and lists fade their
        // scroll bars for as long as frames are drawn, which would keep the looper busy for ever.
        ShadowChoreographer.setPaused(true);
        // After setup, idling 20 ms lets the first frame run before window focus is given, and
        // focus is needed for the search's drop-down.
        ActivityController<TabMainActivity> start = Robolectric.buildActivity(TabMainActivity.class).setup();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        TabMainActivity activity = start.windowFocusChanged(true).get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        final TabWatchlist watchlist = watchlist(activity);
        // The trending header means the server's topics were listed, and at least three alerted
        // entries means the hot topics were subscribed; tests that count alerts rely on both.
        waitFor(() -> rows(watchlist).contains("3 TRENDING TOPICS") && prefs("alertTopics").getAll().size() >= 3);
        return activity;
    }

    /**
     * Returns the attached TabWatchlist fragment, or fails the test if there is none.
     */
    private static TabWatchlist watchlist(TabMainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof TabWatchlist)
                return (TabWatchlist) fragment;
        throw new AssertionError("no Watchlist tab");
    }

    /** The watchlist's rows as "type name". */
    private static List<String> rows(TabWatchlist watchlist) {
        // A null adapter, before the list is first built, gives an empty list instead of an error.
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = watchlist.getListAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            rows.add(adapter.getItemViewType(i) + " " + adapter.getItem(i));
        return rows;
    }

    /** The list's row at a position, scrolled into view. */
    private static View rowView(final ListView list, final int position) throws Exception {
        // Only rows that have been laid out are children of the ListView, so the row is selected
        // and frames are run until it is within the visible range.
        list.setSelection(position);
        waitFor(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        // Children are counted from the first visible position, so the position is offset by it.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static View watchlistRow(TabWatchlist watchlist, String row) throws Exception {
        return rowView(watchlist.getListView(), rows(watchlist).indexOf(row));
    }

    /** Opens the toolbar's search, types the text and returns the drop-down list of results. */
    private static ListView search(TabMainActivity activity, String text) throws Exception {
        // Clicking close_search_icon opens the search field in the toolbar.
        activity.findViewById(R.id.close_search_icon).performClick();
        final AutoCompleteTextView field = (AutoCompleteTextView) activity.findViewById(R.id.search_field);
        field.setText(text);
        // The popup shows only after the typed text has been filtered against the server's topics,
        // so its list is fetched only once it is showing.
        waitFor(() -> field.isPopupShowing());
        final ListView results = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Waits until the result rows have been laid out as children, so their views can be
        // clicked.
        waitFor(() -> results.getChildCount() > 0);
        return results;
    }

    private static View result(ListView results, String name) throws Exception {
        // Matches on the adapter's item, which is the topic name, and then scrolls that row into
        // view.
        for (int i = 0; i < results.getAdapter().getCount(); i++)
            if (results.getAdapter().getItem(i).equals(name))
                return rowView(results, i);
        throw new AssertionError("no result " + name);
    }

    @Test
    public void theTabListsTheTopicsAndARowOpensItsTopic() throws Exception {
        // Seeds one followed and one muted topic before the activity starts, so each appears under
        // its own header.
        prefs("favoritedTopics").edit().putInt("Economy", 4).commit();
        prefs("mutedTopics").edit().putInt("Transit", 7).commit();
        TabMainActivity activity = start();
        final TabWatchlist watchlist = watchlist(activity);

        List<String> rows = rows(watchlist);
        // The first five rows must be: the following header, Economy, the muted header, Transit,
        // and then the alerted header.
        assertEquals(Arrays.asList("3 FOLLOWING", "0 Economy", "3 MUTED TOPICS", "2 Transit",
                "3 ALERTED TOPICS"), rows.subList(0, 5));
        // The server's hot "arc" topics are alerted, its top topics are trending, once each.
        assertTrue(rows.containsAll(Arrays.asList("1 Winter Storm Aria", "1 State Elections", "1 Ridge Wildfire")));
        // Exactly eight trending rows follow the trending header, and it is the last section.
        assertEquals(8, rows.size() - rows.indexOf("3 TRENDING TOPICS") - 1);
        assertTrue(rows.indexOf("8 Lakeside") > rows.indexOf("3 TRENDING TOPICS"));
        // Four section headers in all: following, muted, alerted and trending.
        assertEquals(4, rows.stream().filter(row -> row.startsWith("3 ")).count());
        // A hot topic is stored in alertTopics under its topic id, and that id is checked here.
        assertEquals(3, prefs("alertTopics").getInt("Winter Storm Aria", 0));

        View economy = watchlistRow(watchlist, "0 Economy");
        // Clicking a followed topic opens SubActivityView with the topic's name. The URL is built
        // from the server host and the topic id stored in favoritedTopics, which is 4 for Economy.
        watchlist.getListView().performItemClick(economy, rows.indexOf("0 Economy"), 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubActivityView.class.getName(), opened.getComponent().getClassName());
        assertEquals("Economy", opened.getStringExtra("ITEM_NAME"));
        assertEquals("https://" + server.getHost() + "/api/v1/item/?topics=4", opened.getStringExtra("ITEM_URL"));

        // The mute toggle of a trending topic mutes it, and the list shows it among the muted.
        watchlistRow(watchlist, "8 Lakeside").findViewById(R.id.watchlist_clear_container).performClick();
        // Muting stores the trending topic's id under its name, which is 2 for Lakeside.
        assertEquals(2, prefs("mutedTopics").getInt("Lakeside", 0));
        // Index 6 is the first row beyond the muted section once Lakeside has joined it. The
        // section runs from the muted header at index 2 up to the alerted header.
        waitFor(() -> rows(watchlist).indexOf("2 Lakeside") > 0 && rows(watchlist).indexOf("2 Lakeside") < 6);
        // The bell of a followed topic asks for its alert.
        watchlistRow(watchlist, "0 Economy").findViewById(R.id.item_headline_container).performClick();
        waitFor(() -> prefs("alertTopics").getInt("Economy", 0) == 4);
    }

    /** A long press on a row of the watchlist, as the list reports it; returns the dialog it opens. */
    private static Dialog longPress(TabWatchlist watchlist, String row) throws Exception {
        ListView list = watchlist.getListView();
        int position = rows(watchlist).indexOf(row);
        // Calls the long-click listener directly, passing the row's view and its position as both
        // position and id, as the ListView would.
        list.getOnItemLongClickListener().onItemLongClick(list, watchlistRow(watchlist, row), position, position);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aLongPressRemovesAFollowedTopicOrUnmutesAMutedOne() throws Exception {
        prefs("favoritedTopics").edit().putInt("Economy", 4).commit();
        // Economy is both followed and alerted, so removing it must clear it from both maps.
        prefs("alertTopics").edit().putInt("Economy", 4).commit();
        prefs("mutedTopics").edit().putInt("Transit", 7).commit();
        final TabWatchlist watchlist = watchlist(start());

        Dialog dialog = longPress(watchlist, "0 Economy");
        // A followed row gives the remove dialog, and a muted row gives the unmute dialog. Both
        // confirm through the same remove_from_watchlist view.
        assertEquals("REMOVE FROM WATCHLIST?", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.remove_from_watchlist).performClick();
        assertFalse(prefs("favoritedTopics").contains("Economy"));
        assertFalse(prefs("alertTopics").contains("Economy"));

        dialog = longPress(watchlist, "2 Transit");
        assertEquals("UNMUTE THIS ITEM?", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.remove_from_watchlist).performClick();
        assertFalse(prefs("mutedTopics").contains("Transit"));
        // The list rebuilds after the preference changes, so both rows are polled until they are
        // gone.
        waitFor(() -> !rows(watchlist).contains("2 Transit") && !rows(watchlist).contains("0 Economy"));
    }

    @Test
    public void theSearchShowsTheServersTopicsPagesAndFollowsOrMutesThem() throws Exception {
        // Element 2 of the topics fixture is the template; deepCopy gives each added topic its own
        // object. resource_uri is removed so that the copies do not keep the template's URI.
        JsonObject storm = new JsonParser().parse(new FileReader("stubs/server/data/topics.json"))
                .getAsJsonArray().get(2).getAsJsonObject();
        for (int i = 0; i < 24; i++) {
            JsonObject topic = storm.deepCopy();
            topic.remove("resource_uri");
            topic.addProperty("id", 100 + i);
            topic.addProperty("name", "Storm " + i);
            topic.addProperty("kind", "subject");
            // item_count i makes Storm 23 the largest and Storm 0 the smallest of the copies, so
            // their order in the results is fixed.
            topic.addProperty("item_count", i);
            server.addTopic(topic);
        }
        TabMainActivity activity = start();
        final TabWatchlist watchlist = watchlist(activity);
        final ListView results = search(activity, "storm");
        final ListAdapter adapter = results.getAdapter();
        // Most items first, 20 a page, then the "more" row, which loads the next page when shown.
        assertEquals(21, adapter.getCount());
        assertEquals("Winter Storm Aria", adapter.getItem(0));
        assertEquals("Storm 5", adapter.getItem(19));
        assertEquals("More", adapter.getItem(20));
        // Scrolling the More row into view loads the second page: Storm 4 to Storm 0 replace More,
        // for 20 + 5 = 25 rows with Storm 0 last.
        rowView(results, 20);
        waitFor(() -> adapter.getCount() == 25);
        assertEquals("Storm 0", adapter.getItem(24));

        // The heart follows (and opens the follow dialog), the eye mutes; the watchlist shows both.
        result(results, "Storm 1").findViewById(R.id.topic_search_favorited).performClick();
        // Following stores the topic id under the name, so Storm 1 is stored as 101.
        assertEquals(101, prefs("favoritedTopics").getInt("Storm 1", 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.dismiss_follow_dialog).performClick();
        // Waits for the trending header as well, so the list has been fully rebuilt and not only
        // partly refreshed.
        waitFor(() -> rows(watchlist).contains("0 Storm 1") && rows(watchlist).contains("3 TRENDING TOPICS"));
        result(results, "Storm 0").findViewById(R.id.topic_search_muted).performClick();
        assertEquals(100, prefs("mutedTopics").getInt("Storm 0", 0));
        waitFor(() -> rows(watchlist).contains("2 Storm 0"));

        // Clearing the field ends the search.
        AutoCompleteTextView field = (AutoCompleteTextView) activity.findViewById(R.id.search_field);
        // The search_icon click clears the field and hides it, and close_search_icon shows again
        // to reopen the search.
        activity.findViewById(R.id.search_icon).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.INVISIBLE, field.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_search_icon).getVisibility());
    }

    @Test
    public void followingUnderTheAlertLimitAddsTheAlert() throws Exception {
        TabMainActivity activity = start();
        result(search(activity, "econ"), "Economy").findViewById(R.id.topic_search_favorited).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("\"Economy\" has been followed.", ((TextView) dialog.findViewById(R.id.subtitle_text)).getText().toString());
        dialog.findViewById(R.id.remove_from_watchlist).performClick();
        assertEquals(4, prefs("alertTopics").getInt("Economy", 0));
        assertEquals(4, prefs("favoritedTopics").getInt("Economy", 0));
    }

    @Test
    public void atTheAlertLimitTheSwapDialogSwapsTheChosenAlert() throws Exception {
        TabMainActivity activity = start();
        // The server's limit is 30 alerts: the three hot topics and 27 more.
        SharedPreferences.Editor alerts = prefs("alertTopics").edit();
        for (int i = 0; i < 27; i++)
            alerts.putInt("Topic " + i, 200 + i);
        alerts.commit();
        result(search(activity, "harbor"), "Harbor City").findViewById(R.id.topic_search_favorited).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        final ListView current = (ListView) dialog.findViewById(R.id.swap_dialog_list);
        // The swap dialog lists all 30 current alerts.
        assertEquals(30, current.getAdapter().getCount());
        TextView first = (TextView) rowView(current, 0).findViewById(R.id.swap_row_text);
        String swapped = first.getText().toString();
        // Clicking an alert's text swaps it out: the chosen topic loses its alert, Harbor City
        // gets one under id 1, and the count stays at 30.
        first.performClick();
        assertFalse(prefs("alertTopics").contains(swapped));
        assertEquals(1, prefs("alertTopics").getInt("Harbor City", 0));
        assertEquals(30, prefs("alertTopics").getAll().size());
    }

    @Test
    public void withAlertsAndNotificationsOffTheBannerSaysSo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the post_notification app-op to MODE_IGNORED for the app's uid, so notifications
        // count as turned off while an alert is stored.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode("android:post_notification",
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        prefs("alertTopics").edit().putInt("Economy", 4).commit();
        TabMainActivity activity = start();
        ViewGroup banners = (ViewGroup) activity.findViewById(R.id.notification_container);
        assertEquals(View.VISIBLE, banners.getVisibility());
        TextView text = (TextView) banners.getChildAt(0).findViewById(R.id.notif_banner_text);
        assertEquals(activity.getString(R.string.notif_offline), text.getText().toString());

        // Coming back to the app after a pause shows the one banner again, not a second one.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        final TabWatchlist watchlist = watchlist(activity);
        // The fragment resumes after the activity does, so the banner count is checked only once
        // the fragment is resumed.
        waitFor(() -> watchlist.isResumed());
        assertEquals(1, banners.getChildCount());
        assertEquals(View.VISIBLE, banners.getChildAt(0).getVisibility());
    }

    @Test
    public void topicsRenamedOnTheServerAreRenamedInThePrefs() throws Exception {
        // The seeded names differ from the server's names for ids 4 and 7, so start() has to
        // rename the keys while keeping the ids.
        prefs("favoritedTopics").edit().putInt("Economics", 4).commit();
        prefs("alertTopics").edit().putInt("Economics", 4).commit();
        prefs("mutedTopics").edit().putInt("Transit lines", 7).commit();
        final TabWatchlist watchlist = watchlist(start());
        waitFor(() -> rows(watchlist).contains("0 Economy") && rows(watchlist).contains("2 Transit"));
        // After the rename each map holds only the new name, with the same id.
        assertEquals(Collections.singletonMap("Economy", 4), prefs("favoritedTopics").getAll());
        assertEquals(Collections.singletonMap("Transit", 7), prefs("mutedTopics").getAll());
        assertEquals(4, prefs("alertTopics").getInt("Economy", 0));
        assertFalse(prefs("alertTopics").contains("Economics"));
    }

    @Test
    public void eachChangeRegistersThePushTagsAgain() throws Exception {
        prefs("favoritedTopics").edit().putInt("Economy", 4).commit();
        final TabWatchlist watchlist = watchlist(start());
        final Set<String> tags = UAirship.shared().getPushManager().getTags();
        // topic-3, topic-5 and topic-6 come from the server's hot topics, which are alerted at
        // start.
        assertTrue(tags.containsAll(Arrays.asList("topic-3", "topic-5", "topic-6")));
        assertFalse(tags.contains("topic-4"));

        // The bell toggles the alert, so the first click adds topic-4 and the second removes it;
        // both waits need the tags to be registered again.
        watchlistRow(watchlist, "0 Economy").findViewById(R.id.item_headline_container).performClick();
        waitFor(() -> UAirship.shared().getPushManager().getTags().contains("topic-4"));
        watchlistRow(watchlist, "0 Economy").findViewById(R.id.item_headline_container).performClick();
        waitFor(() -> !UAirship.shared().getPushManager().getTags().contains("topic-4"));
    }
}
