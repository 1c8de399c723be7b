/*
 * Opens SubActivityView detail screens the way the app opens them: by tapping rows in the main
 * activity's feeds, from notification, watchlist and deep-link intents, or from hand-built intents
 * with ITEM_* extras. Each test then checks which stories the screen lists, in what order, and how
 * its menu changes the favoritedTopics and mutedTopics preference files. The helpers find a
 * TextView by its text anywhere in a view tree, tap it or its nearest clickable ancestor, and read
 * the story ids of a BaseTabFeed's adapter. stories returns an empty list while the adapter is
 * unset, so waitFor can poll it from the moment a screen opens. The shared server supplies the
 * stories, and story() clones one entry of its items file so tests can add more.
 */
package com.soltazo;

import static com.soltazo.TestBreakingNews.server;
import static com.soltazo.TestBreakingNews.utc;
import static com.soltazo.TestBreakingNews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soltazo.items.FeedItem;
import com.soltazo.items.FooterItem;
import com.soltazo.items.NowItem;
import com.soltazo.items.PermalinkItem;
import com.soltazo.items.TopicGroupItem;
import com.soltazo.items.TopicPushItem;
import com.soltazo.tabnavigation.BaseTabFeed;
import com.soltazo.tabnavigation.TabHeadlines;
import com.soltazo.tabnavigation.TabWatchlist;
import com.soltazo.tabviewadapters.BreakingNewsTabViewAdapter;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The detail screens of SubActivityView, opened as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class SubActivityViewTest {

    /** The text view showing the given text, or null. */
    private static TextView text(View view, String text) {
        // Depth-first, children in index order, so when the text appears more than once the first
        // match in that order wins; the loop condition checks for a ViewGroup on every pass, so
        // leaf views end the search at once.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Taps the text, or the nearest view around it that takes taps. */
    private static void tap(View root, String text) {
        // The text must be on screen, and some view from it upward must have a click listener; the
        // walk stops at the first such view.
        View view = text(root, text);
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
    }

    /** The ids of the stories a feed shows, top to bottom. */
    private static List<Integer> stories(BaseTabFeed feed) {
        // The adapter is null until the feed has loaded, and the loop guard then yields an empty
        // list; only NowItem rows count, with getSortOrder read as the story id.
        BreakingNewsTabViewAdapter adapter = (BreakingNewsTabViewAdapter) feed.getRecyclerView().getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++)
            if (adapter.getItem(i) instanceof NowItem)
                ids.add(adapter.getItem(i).getSortOrder());
        return ids;
    }

    /**
     * The first attached Headlines fragment; throwing keeps a missing tab from becoming a later
     * NullPointerException.
     */
    private static TabHeadlines headlines(TabMainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof TabHeadlines)
                return (TabHeadlines) fragment;
        throw new AssertionError("no Headlines tab");
    }

    /** Taps the text in the Headlines feed and returns the intent the tap started. */
    private static Intent tapInHeadlines(TabMainActivity main, String text) throws Exception {
        // Waiting for the text lets the feed load first; the started intent is only recorded, so
        // it is returned for the test to launch.
        final RecyclerView list = headlines(main).getRecyclerView();
        waitFor(() -> text(list, text) != null);
        tap(list, text);
        return shadowOf(main).getNextStartedActivity();
    }

    private static BaseTabFeed screen(SubActivityView activity) {
        // Every screen type these tests open is read as a BaseTabFeed; another fragment type would
        // fail this cast.
        return (BaseTabFeed) activity.currentFragment();
    }

    /** A story like the server's item 1004 (topic Economy), with another id and date. */
    private static JsonObject story(int id, String date) throws Exception {
        // Takes the item at index 3 of the server's items file, the one the doc comment names; the
        // copy gets the new id and date, loses resource_uri and gets its own url built from the
        // id.
        JsonObject item = new JsonParser().parse(new FileReader("stubs/server/data/items.json"))
                .getAsJsonArray().get(3).getAsJsonObject();
        item.addProperty("id", id);
        item.addProperty("date", date);
        item.remove("resource_uri");
        item.addProperty("url", "https://www.news.example/" + id);
        return item;
    }

    private static SharedPreferences prefs(String name) {
        // Mode 0 is MODE_PRIVATE; these named files are separate from the default preferences.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    @Test
    public void aTopicLinkOpensTheTopicWhoseMenuFollowsMutesAndRefreshes() throws Exception {
        // The controller is kept so that the main activity can be stopped while the sub screen is
        // open and restarted afterwards, as happens when the user goes back.
        ActivityController<TabMainActivity> main = Robolectric.buildActivity(TabMainActivity.class).setup();
        Intent intent = tapInHeadlines(main.get(), "LAKESIDE");
        // The main activity is paused and stopped as the sub screen covers it.
        main.pause().stop();
        SubActivityView sub = Robolectric.buildActivity(SubActivityView.class, intent).setup().get();
        final BaseTabFeed topic = screen(sub);
        waitFor(() -> stories(topic).contains(1001));
        assertEquals("LAKESIDE", ((TextView) sub.findViewById(R.id.toolbar_title)).getText().toString());

        // The topic's menu acts once the topic itself has come in.
        waitFor(() -> {
            shadowOf(sub).clickMenuItem(R.id.menu_item_favorite);
            return prefs("favoritedTopics").contains("Lakeside");
        });
        // Following writes an int under the topic's name; a second click removes the key.
        assertEquals(2, prefs("favoritedTopics").getInt("Lakeside", 0));
        shadowOf(sub).clickMenuItem(R.id.menu_item_favorite);
        assertFalse(prefs("favoritedTopics").contains("Lakeside"));

        shadowOf(sub).clickMenuItem(R.id.menu_item_mute);
        // Muting writes the same value under mutedTopics.
        assertEquals(2, prefs("mutedTopics").getInt("Lakeside", 0));
        // After a refresh the muted topic's stories leave the feed and collapse into one "2 hidden
        // items" row.
        shadowOf(sub).clickMenuItem(R.id.action_refresh);
        waitFor(() -> text(topic.getRecyclerView(), "2 hidden items") != null);
        assertTrue(stories(topic).isEmpty());
        tap(topic.getRecyclerView(), "2 hidden items");
        // Tapping that row opens the muted-items screen, whose type is "muteditems".
        assertEquals("muteditems", shadowOf(sub).getNextStartedActivity().getStringExtra("ITEM_TYPE"));
        // Mute is turned off and then on again, so Lakeside is muted when the main activity
        // returns.
        shadowOf(sub).clickMenuItem(R.id.menu_item_mute);
        assertFalse(prefs("mutedTopics").contains("Lakeside"));
        shadowOf(sub).clickMenuItem(R.id.menu_item_mute);

        // After home, the restarted Headlines feed must drop 1001 and still show 1002, so the mute
        // set on the sub screen also applies there.
        shadowOf(sub).clickMenuItem(android.R.id.home);
        main.restart().start().resume();
        final TabHeadlines headlines = headlines(main.get());
        waitFor(() -> stories(headlines).contains(1002) && !stories(headlines).contains(1001));
    }

    @Test
    public void theHeadlinesHiddenItemsLinkOpensTheMutedItems() throws Exception {
        // Muting Economy collapses its stories into a hidden-items row.
        prefs("mutedTopics").edit().putInt("Economy", 4).commit();
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        final RecyclerView list = headlines(main).getRecyclerView();
        // The row sits far down the feed, and a RecyclerView binds only rows near the screen, so
        // each poll scrolls before searching.
        waitFor(() -> {
            list.scrollBy(0, 2000);
            return text(list, "3 hidden items") != null;
        });
        Intent intent = tapInHeadlines(main, "3 hidden items");
        SubActivityView sub = Robolectric.buildActivity(SubActivityView.class, intent).setup().get();
        final BaseTabFeed muted = screen(sub);
        waitFor(() -> stories(muted).size() == 3);
        // The three hidden stories are listed, in whatever order, on a screen titled MUTED TOPICS.
        assertTrue(stories(muted).containsAll(Arrays.asList(1004, 1009, 1011)));
        assertEquals("MUTED TOPICS", ((TextView) sub.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void theMutedItemsPageOnScrolling() throws Exception {
        prefs("mutedTopics").edit().putInt("Economy", 4).commit();
        // ITEM_DATA is a semicolon-separated id list: 1004 plus 24 added stories make 25 ids.
        StringBuilder ids = new StringBuilder("1004");
        for (int i = 0; i < 24; i++) {
            server.addItem(story(2000 + i, "2026-12-14T10:00:00"));
            ids.append(';').append(2000 + i);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivityView.class)
                .putExtra("ITEM_ID", 0).putExtra("ITEM_DATA", ids.toString()).putExtra("ITEM_TYPE", "muteditems");
        SubActivityView sub = Robolectric.buildActivity(SubActivityView.class, intent).setup().get();
        final BaseTabFeed muted = screen(sub);
        // The first load shows 20 stories; scrolling must load the remaining 5.
        waitFor(() -> stories(muted).size() == 20);
        waitFor(() -> {
            muted.getRecyclerView().scrollBy(0, 2000);
            return stories(muted).size() == 25;
        });
    }

    /**
     * Builds the intent from the three ITEM_* extras and takes the screen through setup.
     */
    private static SubActivityView open(String type, int id, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivityView.class)
                .putExtra("ITEM_ID", id).putExtra("ITEM_TYPE", type).putExtra("ITEM_DATA", data);
        return Robolectric.buildActivity(SubActivityView.class, intent).setup().get();
    }

    /**
     * Positions count every row kind, unlike stories, which counts only NowItem rows.
     */
    private static FeedItem row(BaseTabFeed feed, int position) {
        return ((BreakingNewsTabViewAdapter) feed.getRecyclerView().getAdapter()).getItem(position);
    }

    @Test
    public void anItemDeepLinkPinsTheStoryAboveItsTopicsFeed() throws Exception {
        JsonObject item = story(3000, "2026-12-15T11:00:00");
        // The slug matches the link's last path segment, so the deep link resolves to this added
        // story.
        item.addProperty("slug", "rates-held-again");
        server.addItem(item);
        SubActivityView sub = open("deeplink", 0, "https://www.headline.example/item/2026/12/15/rates-held-again");
        final BaseTabFeed deepLink = screen(sub);
        // Two stories are waited for; the pinned story is a PermalinkItem, which stories does not
        // count.
        waitFor(() -> stories(deepLink).size() == 2);
        // The topic is followed before the rows are checked.
        follow(sub, "Economy");
        assertTrue(row(deepLink, 0) instanceof PermalinkItem);
        assertEquals(3000, (int) row(deepLink, 0).getSortOrder());
        assertTrue(row(deepLink, 1) instanceof TopicGroupItem);
        assertEquals(Arrays.asList(1004, 1011), stories(deepLink));
        // The feed ends with a footer row.
        assertTrue(row(deepLink, deepLink.getRecyclerView().getAdapter().getItemCount() - 1) instanceof FooterItem);
    }

    @Test
    public void aTopicDeepLinkLeavesOutTheStoriesOfAMutedTopic() throws Exception {
        // With Transit muted, the topic link's feed shows only 1001.
        prefs("mutedTopics").edit().putInt("Transit", 7).commit();
        final BaseTabFeed deepLink = screen(open("deeplink", 0, "https://www.headline.example/topic/2"));
        waitFor(() -> !stories(deepLink).isEmpty());
        assertEquals(Arrays.asList(1001), stories(deepLink));
    }

    @Test
    public void aTopicDeepLinkByIdOrSlugShowsTheTopicsStories() throws Exception {
        SubActivityView sub = null;
        // Both link forms, a web path with a number and the app's own scheme with a slug, must
        // give the same two stories and title.
        for (String link : new String[]{"https://www.headline.example/topic/4", "breakingnews://topic/economy/"}) {
            sub = open("deeplink", 0, link);
            final BaseTabFeed deepLink = screen(sub);
            waitFor(() -> stories(deepLink).size() == 2);
            assertEquals(Arrays.asList(1004, 1011), stories(deepLink));
            assertEquals("ECONOMY", ((TextView) sub.findViewById(R.id.toolbar_title)).getText().toString());
        }
        // Opened without ITEM_NAME, the screen's menu labels its items by the topic's name.
        follow(sub, "Economy");
        // Rebuilding the menu and idling the looper makes the favorite item's title show the
        // follow just made.
        sub.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sub.getString(R.string.removeFavoriteMenu), ((Toolbar) sub.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_item_favorite).getTitle().toString());
    }

    /** Favorite in the screen's menu follows the topic and shows the follow dialog. */
    private static void follow(SubActivityView sub, String topic) {
        // Following must show a dialog and store the value 4 under the topic's name.
        shadowOf(sub).clickMenuItem(R.id.menu_item_favorite);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, prefs("favoritedTopics").getInt(topic, 0));
    }

    /** The SubActivityView that TabMainActivity opens for a notification of the item. */
    private static SubActivityView openNotified(int itemId) {
        // Started with NOTIFICATION_ID, the main activity starts a SubActivityView of type "push",
        // which the test then launches.
        Intent notified = new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class)
                .putExtra("NOTIFICATION_ID", itemId);
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, notified).setup().get();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("push", intent.getStringExtra("ITEM_TYPE"));
        return Robolectric.buildActivity(SubActivityView.class, intent).setup().get();
    }

    @Test
    public void aPushedItemShowsWithItsRelatedFeed() throws Exception {
        final BaseTabFeed pushed = screen(openNotified(1004));
        // The poll waits for the related feed, not just the pinned item.
        waitFor(() -> stories(pushed).contains(1011));
        assertTrue(row(pushed, 0) instanceof PermalinkItem);
        assertEquals(1004, (int) row(pushed, 0).getSortOrder());
        assertTrue(row(pushed, 1) instanceof TopicGroupItem);
        // The pushed story appears only as the pinned permalink, not again among the related
        // stories.
        assertEquals(Arrays.asList(1011), stories(pushed));
    }

    @Test
    public void aPushedItemTheServerDoesNotKnowSaysSoAndCloses() throws Exception {
        final SubActivityView sub = openNotified(9999);
        // Each poll moves the main looper on 5 seconds, so delayed work such as the toast and
        // finish() can run.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            return sub.isFinishing();
        });
        assertEquals("News item not found or was removed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWatchlistsAllFollowedRowListsTheFollowedTopicsStories() throws Exception {
        // Two topics are followed before the app starts, so the watchlist shows the all-followed
        // row.
        prefs("favoritedTopics").edit().putInt("Lakeside", 2).putInt("Economy", 4).commit();
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // Tab index 3 is the watchlist.
        main.selectTab(3);
        ListView list = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment instanceof TabWatchlist)
                list = ((TabWatchlist) fragment).getListView();
        int row = 0;
        // The row is found by its adapter item, not by position, so other watchlist rows before it
        // do not matter.
        while (!"All followed topics".equals(list.getAdapter().getItem(row)))
            row++;
        // performItemClick is given a null view and the position only.
        list.performItemClick(null, row, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("all", intent.getStringExtra("ITEM_TYPE"));
        SubActivityView sub = Robolectric.buildActivity(SubActivityView.class, intent).setup().get();
        final BaseTabFeed all = screen(sub);
        // The stories of both followed topics are merged into one list, in the order asserted
        // below.
        waitFor(() -> stories(all).size() == 4);
        assertEquals(Arrays.asList(1001, 1004, 1009, 1011), stories(all));
        assertEquals("FOLLOWING", ((TextView) sub.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void theMissedNotificationsPageInEveryPendingStory() throws Exception {
        // ITEM_URL loads the first 11 ids; notification_next_url holds the remaining ids, which
        // load on scrolling.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivityView.class).putExtra("ITEM_ID", 0)
                .putExtra("ITEM_NAME", "Missed Notifications").putExtra("ITEM_TYPE", "all")
                .putExtra("ITEM_URL", "https://" + server.getHost() + "/api/v1/item/set/1003;1005;1006;1007;1008;1010;1011;1012;1061;1062;1063/")
                .putExtra("notification_next_url", "1001;1002;1004;1009");
        final BaseTabFeed missed = screen(Robolectric.buildActivity(SubActivityView.class, intent).setup().get());
        waitFor(() -> stories(missed).size() == 11);
        waitFor(() -> {
            missed.getRecyclerView().scrollBy(0, 2000);
            return stories(missed).size() > 11;
        });
        // The later ids come after the first 11, in the order given.
        assertEquals(Arrays.asList(1001, 1002, 1004, 1009), stories(missed).subList(11, stories(missed).size()));
    }

    @Test
    public void aStackMergesTheTopicPushesIntoItsTopicsStoriesByDate() throws Exception {
        // One story is dated an hour (3600000 ms) after now and one an hour before, so the pushes,
        // received now, fall between them.
        server.addItem(story(5000, utc(System.currentTimeMillis() + 3600000)));
        server.addItem(story(5001, utc(System.currentTimeMillis() - 3600000)));
        for (String topic : new String[]{"2", "4"}) {
            Bundle push = new Bundle();
            push.putString("t", topic);
            push.putString(PushMessage.EXTRA_ALERT, "News on topic " + topic);
            // Each push names its topic in the "t" extra.
            PushManager.deliverPush(new PushMessage(push));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivityView.class).putExtra("ITEM_ID", 4)
                .putExtra("ITEM_NAME", "Economy").putExtra("ITEM_TYPE", "stack")
                .putExtra("ITEM_URL", "https://" + server.getHost() + "/api/v1/item/?topics__in=2,4");
        final BaseTabFeed stack = screen(Robolectric.buildActivity(SubActivityView.class, intent).setup().get());
        // Six stories: the four from the server plus 5000 and 5001.
        waitFor(() -> stories(stack).size() == 6);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < stack.getRecyclerView().getAdapter().getItemCount(); i++)
            rows.add(row(stack, i) instanceof TopicPushItem ? "push " + ((TopicPushItem) row(stack, i)).getPushId() : row(stack, i).getSortOrder());
        assertTrue(rows.containsAll(Arrays.asList(1001, 1004, 1009, 1011)));
        for (String push : new String[]{"push 2", "push 4"}) {
            // Each push sits below the newer story and above the older one, so the stack orders
            // pushes and stories by date.
            assertTrue(rows.indexOf(5000) < rows.indexOf(push));
            assertTrue(rows.indexOf(push) < rows.indexOf(5001));
        }
    }

    @Test
    public void offlineTheRedBarShowsAndHomeClosesTheScreen() throws Exception {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clearing wifi, mobile and the active network makes the device appear offline.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivityView.class).putExtra("ITEM_ID", 4)
                .putExtra("ITEM_NAME", "Economy").putExtra("ITEM_TYPE", "topic")
                .putExtra("ITEM_URL", "https://" + server.getHost() + "/api/v1/item/?topics=4");
        SubActivityView sub = Robolectric.buildActivity(SubActivityView.class, intent).setup().get();
        final ViewGroup container = (ViewGroup) sub.findViewById(R.id.container);
        waitFor(() -> text(container, sub.getString(R.string.connectivityBarOfflineText)) != null);
        // The bar is the parent of the offline text, and its background must be the red color.
        View bar = (View) text(container, sub.getString(R.string.connectivityBarOfflineText)).getParent();
        assertEquals(sub.getResources().getColor(R.color.red), ((ColorDrawable) bar.getBackground()).getColor());

        shadowOf(sub).clickMenuItem(android.R.id.home);
        // Home finishes the screen even when offline.
        assertTrue(sub.isFinishing());
    }
}
