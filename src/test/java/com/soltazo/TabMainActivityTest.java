/*
 * Drives the main activity under Robolectric against the test application's StandInServer, which
 * is restarted for each test, and checks the tab bar, the Headlines feed's order, its paging, its
 * refresh, the muting of topics and the connection-error banner. Each test starts the activity
 * itself, finds the Headlines fragment, and polls with TestBreakingNews.waitFor while the main
 * looper runs, because the feed arrives from network requests after setup returns. Stories are
 * identified by their sort order, read straight from the feed adapter.
 */
package com.soltazo;

import static com.soltazo.TestBreakingNews.server;
import static com.soltazo.TestBreakingNews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltazo.items.FeedItem;
import com.soltazo.items.NowItem;
import com.soltazo.tabnavigation.TabHeadlines;
import com.soltazo.tabviewadapters.BreakingNewsTabViewAdapter;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the tab bar and the Headlines feed from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest {

    /**
     * setup() carries the activity through create, start and resume; by then
     * TestBreakingNews.onCreate has started the server and written its host into region_domain.
     */
    private TabMainActivity start() {
        return Robolectric.buildActivity(TabMainActivity.class).setup().get();
    }

    /**
     * Walks the support fragment manager's fragments and fails the test, rather than returning
     * null, when no TabHeadlines has been attached.
     */
    private static TabHeadlines headlines(TabMainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof TabHeadlines)
                return (TabHeadlines) fragment;
        throw new AssertionError("no Headlines tab");
    }

    /** The ids of the stories in the Headlines feed, top to bottom. */
    private static List<Integer> storyIds(TabHeadlines headlines) {
        // Reads the adapter's items, not the views, so rows that are off screen still count. Only
        // NowItem entries are kept, and any whose author is live_video is skipped so it cannot
        // shift the positions the tests check.
        BreakingNewsTabViewAdapter adapter = (BreakingNewsTabViewAdapter) headlines.getRecyclerView().getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            FeedItem item = adapter.getItem(i);
            if (item instanceof NowItem && !"live_video".equals(item.getAuthor()))
                ids.add(item.getSortOrder());
        }
        return ids;
    }

    /**
     * Polls until at least count stories are listed, then reads the list once more so that the
     * caller gets the current state and not the one seen inside the lambda.
     */
    private static List<Integer> waitForStories(final TabHeadlines headlines, final int count) throws Exception {
        waitFor(() -> storyIds(headlines).size() >= count);
        return storyIds(headlines);
    }

    /** A story like the server's item 1004, with another id and date. */
    private static JsonObject story(int id, String date) throws Exception {
        // Element 3 of the fixture array is the template; the file is reread on each call, so each
        // story is a separate JsonObject, and addProperty replaces the copied id, date, URI,
        // content and url.
        JsonObject item = new JsonParser().parse(new FileReader("stubs/server/data/items.json"))
                .getAsJsonArray().get(3).getAsJsonObject();
        item.addProperty("id", id);
        item.addProperty("date", date);
        item.addProperty("resource_uri", "/api/v1/item/" + id + "/");
        item.addProperty("content", "Story " + id);
        item.addProperty("url", "https://www.news.example/" + id);
        return item;
    }

    /**
     * The tab host and the pager must stay in step whether a tab is clicked or selectTab is
     * called.
     */
    @Test
    public void opensOnFiveTabsThatSwitch() {
        TabMainActivity activity = start();
        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(5, tabHost.getTabWidget().getTabCount());
        assertEquals(0, pager.getCurrentItem());

        // Clicking tab view 3 has to move both the tab host and the pager to page 3.
        tabHost.getTabWidget().getChildTabViewAt(3).performClick();
        assertEquals(3, tabHost.getCurrentTab());
        assertEquals(3, pager.getCurrentItem());
        activity.selectTab(1);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void headlinesShowTheServersStoriesNewestFirst() throws Exception {
        TabHeadlines headlines = headlines(start());
        // With at least 10 stories loaded, 1001 is expected on top, then 1002, and 1063 last.
        List<Integer> ids = waitForStories(headlines, 10);
        assertEquals(Integer.valueOf(1001), ids.get(0));
        assertEquals(Integer.valueOf(1002), ids.get(1));
        assertEquals(Integer.valueOf(1063), ids.get(ids.size() - 1));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Fifteen stories with ids 2000 to 2014, dated one minute apart (the %02d minute runs from
        // 00 to 14), all of which sort above the fixture's stories.
        for (int i = 0; i < 15; i++)
            server.addItem(story(2000 + i, String.format("2026-12-15T11:%02d:00", i)));
        final TabHeadlines headlines = headlines(start());
        // The first page: the 15 new stories and the next five.
        waitFor(() -> storyIds(headlines).contains(1004));
        // The first page stops before 1006, so 1011 can only show up once the next page has
        // loaded.
        assertFalse(storyIds(headlines).contains(1006));

        final RecyclerView list = headlines.getRecyclerView();
        // Each round scrolls another 2000 pixels and lets waitFor idle the looper, which repeats
        // until the end of the list comes into view and the next page is requested.
        waitFor(() -> {
            list.scrollBy(0, 2000);
            return storyIds(headlines).contains(1011);
        });
    }

    @Test
    public void aNewerStoryShowsAfterARefresh() throws Exception {
        TabHeadlines headlines = headlines(start());
        waitForStories(headlines, 10);
        // The story is added only after the first load, so the only way it can reach index 0 is
        // through onFeedRefresh.
        server.addItem(story(3000, "2026-12-15T12:00:00"));
        headlines.onFeedRefresh();
        waitFor(() -> storyIds(headlines).indexOf(3000) == 0);
    }

    @Test
    public void storiesOfAMutedTopicAreHidden() throws Exception {
        // Muted topics are stored by topic name in the mutedTopics preferences, and these are
        // written before the activity starts. The test expects stories 1004 and 1011 to be dropped
        // from the feed while 1003 stays.
        RuntimeEnvironment.getApplication().getSharedPreferences("mutedTopics", 0).edit().putInt("Economy", 5).commit();
        List<Integer> ids = waitForStories(headlines(start()), 8);
        assertFalse(ids.contains(1004));
        assertFalse(ids.contains(1011));
        assertTrue(ids.contains(1003));
    }

    @Test
    public void withTheServerDownTheErrorBannerShows() throws Exception {
        // The server is stopped before the activity starts, so the first feed request fails; the
        // banner is added as a child of conectivity_container, and the feed must stay empty.
        server.stop();
        TabMainActivity activity = start();
        final ViewGroup banner = (ViewGroup) activity.findViewById(R.id.conectivity_container);
        waitFor(() -> banner.getChildCount() > 0);
        TextView message = (TextView) banner.getChildAt(0).findViewById(R.id.connectivity_message);
        assertEquals(activity.getString(R.string.status_connection_error), message.getText().toString());
        assertTrue(storyIds(headlines(activity)).isEmpty());
    }
}
