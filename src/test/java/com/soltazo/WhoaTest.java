/*
 * Drives TabMainActivity under Robolectric against the shared test server. It checks the Whoa
 * tab's popular list and sort choice across restarts, the connectivity banner after a restore, a
 * whoa and its removal on one row, and the trending panels hosted by several tabs. Helpers start
 * the app with coarse location granted and the network provider on, switch tabs by clicking the
 * tab widget, and find tab fragments by type. Other helpers read the ids shown in the popular list
 * or in a trending panel and return empty lists until the views exist, so waitFor can poll them.
 * Global.userLocation is static and one test sets it, so an @After hook clears it.
 */
package com.soltazo;

import static com.soltazo.TestBreakingNews.server;
import static com.soltazo.TestBreakingNews.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soltazo.items.FeedItem;
import com.soltazo.items.PopularItem;
import com.soltazo.tabnavigation.TabHeadlines;
import com.soltazo.tabnavigation.TabNearby;
import com.soltazo.tabnavigation.TabProfile;
import com.soltazo.tabnavigation.TabWhoa;
import com.soltazo.tabviewadapters.AdapterViewHolderStruct;
import com.soltazo.tabviewadapters.BreakingNewsTabViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The Whoa tab, a whoa on a row and the trending panel, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class WhoaTest {

    /** The app on a device with location on and allowed, so the Nearby tab stays itself. */
    private static ActivityController<TabMainActivity> start() {
        // Permission and provider are set before setup, so the activity finds location available
        // from its first lifecycle call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService("location"))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return Robolectric.buildActivity(TabMainActivity.class).setup();
    }

    /**
     * Clicks the tab view at the given index as a user would; index 1 opens TabWhoa and index 4
     * opens TabProfile.
     */
    private static void tapTab(TabMainActivity activity, int tab) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(tab).performClick();
    }

    /**
     * Returns the first attached fragment of the type; the AssertionError makes a missing tab fail
     * with its class name instead of a later null dereference.
     */
    private static <T extends Fragment> T tab(TabMainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static TabWhoa whoaTab(TabMainActivity activity) {
        tapTab(activity, 1);
        return tab(activity, TabWhoa.class);
    }

    /** The ids of the popular items on the Whoa tab, top to bottom. */
    private static List<Integer> popular(TabWhoa whoa) {
        // A missing adapter gives an empty list, so callers can poll before data loads; rows that
        // are not PopularItem are skipped, and each item's sort order serves as its id.
        BreakingNewsTabViewAdapter adapter = (BreakingNewsTabViewAdapter) whoa.getRecyclerView().getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++)
            if (adapter.getItem(i) instanceof PopularItem)
                ids.add(adapter.getItem(i).getSortOrder());
        return ids;
    }

    /** The topic ids in a tab's trending panel. */
    private static List<Integer> topics(Fragment host, String tag) {
        // An absent panel, panel view, list or adapter yields an empty list instead of an
        // exception, so waitFor can poll while the panel is built.
        Fragment panel = host.getChildFragmentManager().findFragmentByTag(tag);
        List<Integer> ids = new ArrayList<>();
        RecyclerView list = panel == null || panel.getView() == null ? null
                : (RecyclerView) panel.getView().findViewWithTag("trending_list_tag");
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++)
            ids.add(((BreakingNewsTabViewAdapter) list.getAdapter()).getItem(i).getSortOrder());
        return ids;
    }

    /**
     * Builds an "arc" topic whose current and last trend ranks are equal; rank 2 puts topic 9
     * second, giving [3, 9, 5, 6].
     */
    private static JsonObject arc(int id, String name, int rank) {
        JsonObject topic = new JsonObject();
        topic.addProperty("id", id);
        topic.addProperty("name", name);
        topic.addProperty("kind", "arc");
        topic.addProperty("trend_rank_current", rank);
        topic.addProperty("trend_rank_last", rank);
        return topic;
    }

    /** The banner last put up, as its message and colour. */
    private static String banner(TabMainActivity activity) {
        // The newest banner is the container's last child; with no child, getChildAt(-1) gives
        // null and the result is "". Otherwise the result is the message, a space and the
        // background colour as ARGB hex, for example "Network error ffffa000".
        ViewGroup bars = (ViewGroup) activity.findViewById(R.id.conectivity_container);
        View bar = bars.getChildAt(bars.getChildCount() - 1);
        return bar == null ? "" : ((TextView) bar.findViewById(R.id.connectivity_message)).getText() + " "
                + Integer.toHexString(((ColorDrawable) bar.getBackground()).getColor());
    }

    @After
    public void forgetLocation() {
        // Static state outlives the test, so it is cleared to keep the next test from seeing this
        // location.
        Global.userLocation = null;
    }

    @Test
    public void popularItemsSortByWhoasOrDateAndTheChoiceIsKept() throws Exception {
        ActivityController<TabMainActivity> app = start();
        final TabWhoa whoa = whoaTab(app.get());
        waitFor(() -> popular(whoa).size() == 3);
        // By whoas the order is 1001, 1006, 1003; by date it is 1001, 1003, 1006, and the choice
        // is stored as "bydate".
        assertEquals(asList(1001, 1006, 1003), popular(whoa));
        whoa.getView().findViewById(R.id.date_button).performClick();
        assertEquals(asList(1001, 1003, 1006), popular(whoa));
        assertEquals("bydate", PreferenceManager.getDefaultSharedPreferences(app.get()).getString("hot_tab_sorting", null));

        // Full teardown and a fresh start show the choice comes back from preferences and checks
        // the date button.
        app.pause().stop().destroy();
        final TabWhoa again = whoaTab(start().get());
        waitFor(() -> popular(again).size() == 3);
        assertTrue(((RadioButton) again.getView().findViewById(R.id.date_button)).isChecked());
        assertEquals(asList(1001, 1003, 1006), popular(again));
        // Switching back to whoas restores the first order.
        again.getView().findViewById(R.id.whoas_button).performClick();
        assertEquals(asList(1001, 1006, 1003), popular(again));
    }

    /** The app as the system brings it back, killed in the background while on the Whoa tab. */
    private static TabMainActivity restoredOnTheWhoaTab() {
        ActivityController<TabMainActivity> app = start();
        whoaTab(app.get());
        Bundle state = new Bundle();
        // The saved bundle and setup(state) rebuild the activity as the system does after killing
        // it in the background.
        app.pause().saveInstanceState(state).stop().destroy();
        return Robolectric.buildActivity(TabMainActivity.class).setup(state).get();
    }

    @Test
    public void anEmptyAnswerShowsTheAmberBannerAndAnErrorTheRedOne() throws Exception {
        // With no popular items the server's answer is empty; stopping the server afterwards makes
        // the request fail, and the two banners must differ in colour.
        server.clearPopular();
        final TabMainActivity activity = restoredOnTheWhoaTab();
        waitFor(() -> banner(activity).equals("Network error ffffa000"));
        server.stop();
        final TabMainActivity again = restoredOnTheWhoaTab();
        waitFor(() -> banner(again).equals("Network error ffb00020"));
    }

    @Test
    public void aWhoaIsCountedByTheServerAndTakenBack() throws Exception {
        Location here = new Location("network");
        here.setLatitude(41.88);
        here.setLongitude(-87.63);
        // Sets a known user location directly instead of going through the location manager.
        Global.userLocation = here;
        // One text/plain ACTION_SEND target is registered so that the share chooser has an app to
        // offer.
        ResolveInfo messages = new ResolveInfo();
        messages.activityInfo = new ActivityInfo();
        messages.activityInfo.packageName = "com.example.messages";
        messages.activityInfo.name = "com.example.messages.Share";
        messages.nonLocalizedLabel = "Messages";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messages);
        final TabMainActivity activity = start().get();
        final TabWhoa whoa = whoaTab(activity);
        waitFor(() -> popular(whoa).size() == 3);
        final AdapterViewHolderStruct row = ((BreakingNewsTabViewAdapter.PermalinkViewHolder)
                whoa.getRecyclerView().findViewHolderForAdapterPosition(0)).views;
        String url = ((BreakingNewsTabViewAdapter) whoa.getRecyclerView().getAdapter()).getItem(0).getUrl();

        // In this row the dateText view sends a whoa: item 1001 goes to 185 on the server, the row
        // shows "185\nWHOA!", and the item's URL is kept in the "woedItems" preferences.
        row.dateText.performClick();
        waitFor(() -> server.getWhoaCount(1001) == 185);
        waitFor(() -> row.shareText.getText().toString().equals("185\nWHOA!"));
        assertTrue(activity.getSharedPreferences("woedItems", 0).contains(url));

        // infoLayout opens a chooser whose wrapped send intent carries the item's short link.
        row.infoLayout.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("hdl.example/i1001"));
        assertEquals(View.VISIBLE, row.nearbyLayout.getVisibility());
        // nearbyLayout must be visible and opens TippingActivity.
        row.nearbyLayout.performClick();
        assertEquals(TippingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // authorText takes the whoa back: the count drops to 184 and the URL leaves "woedItems".
        row.authorText.performClick();
        waitFor(() -> server.getWhoaCount(1001) == 184);
        assertFalse(activity.getSharedPreferences("woedItems", 0).contains(url));
    }

    @Test
    public void theTrendingPanelsListTheHotTopicsAndOpenOne() throws Exception {
        final TabMainActivity activity = start().get();
        final TabWhoa whoa = whoaTab(activity);
        final Fragment headlines = tab(activity, TabHeadlines.class);
        final Fragment nearby = tab(activity, TabNearby.class);
        // Both the Whoa and Headlines panels start with topics 3, 5 and 6 from the server.
        waitFor(() -> topics(whoa, "whoa").equals(asList(3, 5, 6)));
        assertEquals(asList(3, 5, 6), topics(headlines, "headlines"));

        // After a topic with rank 2 is added and topics are fetched once more, all three panels
        // show [3, 9, 5, 6], since each one follows the same trending service.
        server.addTopic(arc(9, "Harbor Bridge", 2));
        ((BreakingNews) activity.getApplication()).getTrendingService().fetchTrendingTopics();
        waitFor(() -> topics(whoa, "whoa").equals(asList(3, 9, 5, 6)));
        assertEquals(asList(3, 9, 5, 6), topics(headlines, "headlines"));
        assertEquals(asList(3, 9, 5, 6), topics(nearby, "nearby"));

        RecyclerView list = (RecyclerView) whoa.getChildFragmentManager().findFragmentByTag("whoa").getView().findViewWithTag("trending_list_tag");
        // Tapping the first topic, id 3, opens SubActivityView on the item API filtered by that
        // topic.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.trending_arc_layout).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubActivityView.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://" + server.getHost() + "/api/v1/item/?topics=3", opened.getStringExtra("ITEM_URL"));

        // The profile tab, reached by tapping index 4, must show the same four topics in its own
        // panel.
        tapTab(activity, 4);
        final Fragment settings = tab(activity, TabProfile.class);
        waitFor(() -> topics(settings, "profile").equals(asList(3, 9, 5, 6)));
    }

    @Test
    public void showingTheTabAgainNeitherDuplicatesTopicsNorRegistersTwice() throws Exception {
        ActivityController<TabMainActivity> app = start();
        final TabWhoa whoa = whoaTab(app.get());
        waitFor(() -> topics(whoa, "whoa").size() == 3);
        // A pause and resume plus leaving and reopening the tab must not leave the panel with
        // repeated rows or a second listener.
        app.pause().resume();
        tapTab(app.get(), 0);
        whoaTab(app.get());

        server.addTopic(arc(9, "Harbor Bridge", 2));
        ((BreakingNews) app.get().getApplication()).getTrendingService().fetchTrendingTopics();
        // Exact equality after one refetch fails if any topic shows up twice.
        waitFor(() -> topics(whoa, "whoa").equals(asList(3, 9, 5, 6)));
    }
}
