/*
 * Drives the Headlines and Detail activities under LegacyHttpRunner, against the shared server and
 * the waitFor helper from TestBreakingNews. Every test builds Headlines through the headlines
 * helper, which waits until the list adapter holds rows, so each assertion that follows sees a
 * loaded first page. The tests then act on views, option menus, dialogs and broadcasts. They check
 * preferences, started intents, push state, the ad controller's fields and recorded analytics. One
 * test stops the shared server, and two tests read the AdController and ActiveUseTracker
 * singletons directly, so results depend on that shared state.
 */
package com.soltazo;

import static com.soltazo.TestBreakingNews.server;
import static com.soltazo.TestBreakingNews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.talmetec.SharedAnalytics;
import com.urbanairship.UAirship;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The older reader, started as the host starts it.
 */
@RunWith(LegacyHttpRunner.class)
public class LegacyReaderTest {

    /**
     * Finds the headline list by its id. Callers cast its adapter's rows to NewsItem and read
     * fields such as content and tags.
     */
    private static ListView list(Headlines headlines) {
        return (ListView) headlines.findViewById(R.id.breakingNewsListView);
    }

    /**
     * Builds Headlines from the given intent and runs the full lifecycle with setup. It then waits
     * until the list adapter reports a count above zero, so no caller sees the list before its
     * first page has arrived.
     */
    private static Headlines headlines(Intent intent) throws Exception {
        final Headlines headlines = Robolectric.buildActivity(Headlines.class, intent).setup().get();
        waitFor(() -> list(headlines).getAdapter().getCount() > 0);
        return headlines;
    }

    @Test
    public void headlinesAskAboutPushThenListAndPageTheFeed() throws Exception {
        final Headlines headlines = headlines(new Intent());
        // The first start shows the push question. Accepting it writes the string true under push
        // in the activity's own preferences; mode 0 is private.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Get an alert when a big story breaks?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "true".equals(headlines.getPreferences(0).getString("push", null)));

        final ListView list = list(headlines);
        // The first page has 10 rows. Once the last row is selected, the next page loads and the
        // count reaches 15, so that page adds 5 rows.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("Winter Storm Aria closes schools across Lakeside as snowfall passes 30 cm",
                ((NewsItem) list.getAdapter().getItem(0)).get("content"));
        // The selection is set again each time the condition runs. The last row is therefore
        // selected once more after each check, until the count reaches 15.
        waitFor(() -> {
            list.setSelection(list.getAdapter().getCount() - 1);
            return list.getAdapter().getCount() == 15;
        });
    }

    @Test
    public void aRefreshOrPageThatFailsGivesBackTheRefreshButton() throws Exception {
        final Headlines headlines = headlines(new Intent());
        final Button refresh = (Button) headlines.findViewById(R.id.refreshButton);
        // Stopping the shared server makes the refresh request fail. The button is hidden while
        // the request runs and becomes visible again when it fails.
        server.stop();
        refresh.performClick();
        assertEquals(View.GONE, refresh.getVisibility());
        waitFor(() -> refresh.getVisibility() == View.VISIBLE);

        // Scrolled to the end, the next page fails as well, once.
        list(headlines).setSelection(9);
        // Nothing signals a page load that never happens, so the test lets a fixed second pass.
        // Only then does it check that the failed next page left the button visible.
        final long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(View.VISIBLE, refresh.getVisibility());
    }

    @Test
    public void aTagShowsOnlyItsStories() throws Exception {
        // The tag extra filters the list, so every row's tags array must contain Harbor City. With
        // this data that leaves 4 rows.
        ListView list = list(headlines(new Intent().putExtra("tag", "Harbor City")));
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            assertTrue(((NewsItem) list.getAdapter().getItem(i)).getArray("tags").toString().contains("Harbor City"));
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void theNotificationsItemTurnsPushOffAndOn() throws Exception {
        Headlines headlines = headlines(new Intent());
        // RoboMenu lets the test call the options-menu callbacks directly. Item 0 of item 1's
        // submenu is the push toggle, and it starts checked.
        Menu menu = new RoboMenu(headlines);
        headlines.onCreateOptionsMenu(menu);
        headlines.onPrepareOptionsMenu(menu);
        MenuItem enable = menu.getItem(1).getSubMenu().getItem(0);
        assertTrue(enable.isChecked());

        // Each selection flips the check mark. The first writes false to the push preference and
        // turns Airship push off; the second turns push back on. onPrepareOptionsMenu then reads
        // that state back into the check mark.
        headlines.onOptionsItemSelected(enable);
        assertFalse(enable.isChecked());
        assertEquals("false", headlines.getPreferences(0).getString("push", null));
        assertFalse(UAirship.shared().getPushManager().isPushEnabled());
        headlines.onOptionsItemSelected(enable);
        assertTrue(UAirship.shared().getPushManager().isPushEnabled());
        headlines.onPrepareOptionsMenu(menu);
        assertTrue(enable.isChecked());
    }

    @Test
    public void aRowOpensDetailWhoseTagOpensHeadlines() throws Exception {
        Headlines headlines = headlines(new Intent());
        ListView list = list(headlines);
        // Clicking position 1 starts Detail. Detail is then built from that same intent, so it
        // shows the row's headline and the score text.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = shadowOf(headlines).getNextStartedActivity();
        assertEquals(Detail.class.getName(), open.getComponent().getClassName());

        Detail detail = Robolectric.buildActivity(Detail.class, open).setup().get();
        assertEquals("Harbor City council approves new ferry terminal after two-year review",
                ((TextView) detail.findViewById(R.id.detailHeadline)).getText().toString());
        assertEquals("score 37", ((TextView) detail.findViewById(R.id.detailScore)).getText().toString());
        // The first child of the tag layout is a button for the item's first tag. Its click starts
        // an activity with that tag as the tag extra, the same extra aTagShowsOnlyItsStories
        // passes to Headlines.
        Button tag = (Button) ((android.view.ViewGroup) detail.findViewById(R.id.tag_layout)).getChildAt(0);
        tag.performClick();
        assertEquals("Harbor City", shadowOf(detail).getNextStartedActivity().getStringExtra("tag"));
    }

    @Test
    public void theBannerShowsTheZonesAdAndOpensIt() throws Exception {
        Headlines headlines = headlines(new Intent());
        final ImageView ad = (ImageView) headlines.findViewById(R.id.adView);
        assertEquals("41210", GlobalVals.site_zone[0]);
        // The banner is ready once both its drawable and its click listener are set. By then the
        // server has recorded exactly one ad track.
        waitFor(() -> ad.getDrawable() != null && ad.hasOnClickListeners());
        assertEquals(1, server.getAdTracks().size());
        ad.performClick();
        // The click's view intent is started on the application, so it is read from the
        // application's shadow rather than the activity's.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://shop.example/winter-boots", view.getDataString());
        // refreshTime is a private field, so it is read through reflection on the controller's
        // singleton instance.
        Field refreshTime = AdController.class.getDeclaredField("refreshTime");
        refreshTime.setAccessible(true);
        assertEquals(45, refreshTime.getInt(AdController.getInstance()));

        // With the screen off, no refresh runs.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The screen-off broadcast clears the tracker's isActive flag. While it is false, a direct
        // refreshAd call leaves refreshingAd false, so no refresh starts.
        waitFor(() -> !ActiveUseTracker.getInstance().isActive);
        AdController.getInstance().refreshAd();
        assertFalse(AdController.getInstance().refreshingAd);
    }

    @Test
    public void analyticsRecordThePagesAndEvents() throws Exception {
        Headlines headlines = headlines(new Intent());
        Menu menu = new RoboMenu(headlines);
        headlines.onCreateOptionsMenu(menu);
        // Item 0 of the options menu is selected and onStop is called directly. After that, the
        // tracker's dispatched hits include the headlines page view, and the shared tracker's
        // record includes the refresh event.
        headlines.onOptionsItemSelected(menu.getItem(0));
        headlines.onStop();
        assertTrue(GoogleAnalyticsTracker.getInstance().getDispatchedHits().contains("page /breaking headlines"));
        assertTrue(SharedAnalytics.omtracker.getTracked().toString().contains("user event: refreshed headlines"));
    }
}
