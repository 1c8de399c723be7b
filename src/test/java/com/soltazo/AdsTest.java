package com.soltazo;

import static com.soltazo.TestBreakingNews.server;
import static com.soltazo.TestBreakingNews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltazo.ads.AdCache;
import com.soltazo.ads.AdConfig;
import com.soltazo.ads.AdController;
import com.soltazo.ads.FetchTextAds;
import com.soltazo.items.AdFeedItem;
import com.soltazo.items.AdItem;
import com.soltazo.items.FeedItem;
import com.soltazo.items.NowItem;
import com.soltazo.tabnavigation.TabHeadlines;
import com.soltazo.tabviewadapters.BreakingNewsTabViewAdapter;

import java.io.FileReader;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ads from the stand-in server's ad paths, and the server settings they follow.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String BANNER_AD = "/ad?key=3&site=31400&zone=70211";

    private static TabHeadlines headlines(TabMainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof TabHeadlines)
                return (TabHeadlines) fragment;
        throw new AssertionError("no Headlines tab");
    }

    /** How many requests the server has had whose path and query start so. */
    private static int asked(String start) {
        int count = 0;
        for (String request : server.getRequests())
            if (request.startsWith(start))
                count++;
        return count;
    }

    /** Waits for the image and then for its slot, which shows on one of the feed's timed checks. */
    private static void waitForSlot(View root, int slotId, int imageId) throws Exception {
        final View slot = root.findViewById(slotId);
        final ImageView image = (ImageView) root.findViewById(imageId);
        waitFor(() -> image.getDrawable() != null);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return slot.getVisibility() == View.VISIBLE;
        });
    }

    private static Intent opened() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theServersSettingsAreFetchedOnceAndApplied() throws Exception {
        ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class).setup();
        final BNSettingsService service = ((BreakingNews) controller.get().getApplication()).getSettingsService();
        waitFor(() -> service.settings != null && AdConfig.getInstance().isEnabled());

        assertSame(service.settings, service.adSettings);
        assertTrue(service.adSettings.isShowAds());
        assertEquals("https://" + server.getHost() + "/ad/impression?site=31400&c=", service.adSettings.getImpressionUrl());
        assertEquals(120, PreferenceManager.getDefaultSharedPreferences(controller.get()).getLong("location_update_time", 0));
        assertEquals(3, AdConfig.getInstance().getSettingRate());
        assertTrue(AdConfig.getInstance().isTopAdEnabled());
        // Back in the app within five minutes, the settings are not stale: nothing is asked again.
        int asked = asked("/api/v1/settings/android/");
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        assertEquals(asked, asked("/api/v1/settings/android/"));
    }

    @Test
    public void theBannerOfTheZoneListShowsAtTheTopAndATapOpensIt() throws Exception {
        TabHeadlines headlines = headlines(Robolectric.buildActivity(TabMainActivity.class).setup().get());
        waitForSlot(headlines.getView(), R.id.top_ad, R.id.top_ad_image);
        assertTrue(asked(BANNER_AD) > 0);
        // The zone list's other location is not a banner.
        assertEquals(0, asked("/ad?key=3&site=31400&zone=70212"));

        headlines.getView().findViewById(R.id.top_ad_image).performClick();
        Intent view = opened();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.harborbank.example/savings", view.getDataString());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void onATabletInLandscapeTheShowcaseAdShowsAtTheBottom() throws Exception {
        TabHeadlines headlines = headlines(Robolectric.buildActivity(TabMainActivity.class).setup().get());
        waitForSlot(headlines.getView(), R.id.bottom_ad, R.id.bottom_ad_image);
        assertEquals(View.GONE, headlines.getView().findViewById(R.id.top_ad).getVisibility());

        headlines.getView().findViewById(R.id.bottom_ad_image).performClick();
        assertEquals("https://www.harborbank.example/loans", opened().getDataString());
    }

    @Test
    public void aZoneWithoutAnAdLeavesTheSlotEmptyAndTheRefreshGoesOn() throws Exception {
        server.removeAd("31400", "70211");
        TabHeadlines headlines = headlines(Robolectric.buildActivity(TabMainActivity.class).setup().get());
        waitFor(() -> asked(BANNER_AD) > 0);
        // The refresh timer's next call fetches the zone list again.
        waitFor(() -> {
            AdController.getInstance().refreshTopAds();
            return asked("/ad_feed.xml") >= 2;
        });
        assertNull(((ImageView) headlines.getView().findViewById(R.id.top_ad_image)).getDrawable());
    }

    @Test
    public void screenOffPausesTheBannerRefreshAndUserPresentResumesIt() throws Exception {
        TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        final ImageView image = (ImageView) headlines(activity).getView().findViewById(R.id.top_ad_image);
        waitFor(() -> image.getDrawable() != null);

        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertFalse(ActiveUseTrackingActivity.active);
        final int asked = asked("/ad_feed.xml");
        // The refresh timer finds the app not in use and fetches nothing.
        AdController.getInstance().refreshTopAds();
        Thread.sleep(300);
        assertEquals(asked, asked("/ad_feed.xml"));

        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        waitFor(() -> asked("/ad_feed.xml") > asked);
        assertTrue(ActiveUseTrackingActivity.active);
    }

    @Test
    public void inFeedAdsGoIntoTheFeedAndShowingAndTappingOneIsTracked() throws Exception {
        for (int i = 1; i <= 5; i++)
            server.addItem(story(5000 + i));
        final TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        final TabHeadlines headlines = headlines(activity);
        final BNSettingsService service = ((BreakingNews) activity.getApplication()).getSettingsService();
        // Ads that an earlier start of the app resolved on its own server are taken again after a
        // second.
        server.getSettings().addProperty("refresh_interval", 1);
        service.fetchSettings(false);
        final AdCache cache = AdCache.getInstance();
        waitFor(() -> service.adSettings != null && service.adSettings.getRefreshInterval() == 1
                && unresolved(cache.getAd(0, activity, null)) && unresolved(cache.getAd(1, activity, null)));
        headlines.onFeedRefresh();
        waitFor(() -> rows(headlines).indexOf('A') != rows(headlines).lastIndexOf('A'));
        // ad_interval 8: the first ad takes the eighth story's place; max_ad_count 3: the next
        // takes the place of the fourth story after it.
        // A text ad (T) that an earlier test cached may also show; it is not an in-feed ad.
        assertTrue(rows(headlines), rows(headlines).replace("T", "").startsWith("SSSSSSSASSSA"));

        final RecyclerView list = headlines.getRecyclerView();
        // The feed may still move (the subhead comes back), so the ad's row is looked up again.
        waitFor(() -> {
            list.scrollToPosition(positionOf(headlines, 'A'));
            return asked("/ad/impression?site=31400&c=") > 0 && asked("/ad/forecast?site=31400&c=") > 0
                    && list.findViewHolderForAdapterPosition(positionOf(headlines, 'A')) != null;
        });
        list.findViewHolderForAdapterPosition(positionOf(headlines, 'A')).itemView.findViewById(R.id.thumbnailText).performClick();
        Intent web = opened();
        assertEquals(BNWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.harborbank.example/open", web.getDataString());
        // The click goes to the click URL that an impression answered, with the ad's own URL.
        waitFor(() -> asked("/ad/click?") == 1);
        String click = null;
        for (String request : server.getRequests())
            if (request.startsWith("/ad/click?"))
                click = request;
        assertTrue(click, click.endsWith("&url=https://www.harborbank.example/open"));
        String impression = click.substring(click.indexOf("impression=") + 11, click.indexOf('&'));
        assertTrue(server.getRequests().contains("/ad/impression?site=31400&c=" + impression));
    }

    @Test
    public void theFrequencyCapOfTheSettingsHoldsAdsBack() throws Exception {
        server.getSettings().addProperty("cap_enabled", true);
        server.getSettings().addProperty("cap_limit", 2);
        server.getSettings().addProperty("cap_window", 300);
        final BreakingNews app = (BreakingNews) RuntimeEnvironment.getApplication();
        final BNSettingsService service = app.getSettingsService();
        service.fetchSettings(false);
        final AdCache cache = AdCache.getInstance();
        waitFor(() -> service.adSettings != null && service.adSettings.isCapEnabled() && cache.getAd(0, app, null) != null);

        cache.recordImpression(cache.getAd(0, app, null), app);
        // One ad a window...
        assertNull(cache.getAd(1, app, null));
        Thread.sleep(350);
        assertNotNull(cache.getAd(1, app, null));
        cache.recordImpression(cache.getAd(1, app, null), app);
        Thread.sleep(350);
        // ...and two in all: then none until the cooldown ends.
        assertNull(cache.getAd(0, app, null));
    }

    @Test
    public void textAdsShowInTheFeedOfTheirVerticalAndATapOpensThem() throws Exception {
        ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class).setup();
        final TabHeadlines headlines = headlines(controller.get());
        waitFor(() -> asked("/ad?key=3&site=31400&zone=70222") == 1 && AdConfig.getInstance().isEnabled()
                && FetchTextAds.getCachedAd("{\"slug\":\"economy\"}") != null);
        assertNull(FetchTextAds.getCachedAd("{\"slug\":\"transit\"}"));
        // Back in the app the feed shows text ads, as the settings say (text_ad_show).
        controller.pause().resume();
        headlines.onFeedRefresh();
        waitFor(() -> rows(headlines).contains("T"));
        // After the page's third story.
        assertTrue(rows(headlines), rows(headlines).startsWith("SSST"));
        final RecyclerView list = headlines.getRecyclerView();
        // The feed may still move (the subhead comes back), so the row is looked up until it holds.
        waitFor(() -> {
            list.scrollToPosition(positionOf(headlines, 'T'));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(positionOf(headlines, 'T'));
            return holder != null && holder.itemView.findViewById(R.id.adBody) != null;
        });
        View row = list.findViewHolderForAdapterPosition(positionOf(headlines, 'T')).itemView;
        assertEquals("Ledger Pro: your books, in order", ((TextView) row.findViewById(R.id.adBody)).getText().toString());

        row.findViewById(R.id.adLayout).performClick();
        assertEquals("https://www.ledgerpro.example/", opened().getDataString());
    }

    /** A story like the server's item 1004, with another id, date and link. */
    private static JsonObject story(int id) throws Exception {
        JsonObject item = new JsonParser().parse(new FileReader("stubs/server/data/items.json"))
                .getAsJsonArray().get(3).getAsJsonObject();
        item.addProperty("id", id);
        item.addProperty("date", "2026-12-15T11:0" + (id % 10) + ":00");
        item.addProperty("resource_uri", "/api/v1/item/" + id + "/");
        item.addProperty("url", "https://www.news.example/" + id);
        return item;
    }

    private static boolean unresolved(AdFeedItem ad) {
        return ad != null && ad.getImpressionUrl() == null;
    }

    /** The row of a feed item: S a story, A an in-feed ad, T a text ad, - any other. */
    private static char row(FeedItem item) {
        return item instanceof NowItem ? 'S' : item instanceof AdFeedItem ? 'A' : item instanceof AdItem ? 'T' : '-';
    }

    /** The Headlines feed's stories and ads, top to bottom (as in row), other rows left out. */
    private static String rows(TabHeadlines headlines) {
        BreakingNewsTabViewAdapter adapter = (BreakingNewsTabViewAdapter) headlines.getRecyclerView().getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++)
            if (row(adapter.getItem(i)) != '-')
                rows.append(row(adapter.getItem(i)));
        return rows.toString();
    }

    /** The adapter position of the feed's first row of a kind. */
    private static int positionOf(TabHeadlines headlines, char kind) {
        BreakingNewsTabViewAdapter adapter = (BreakingNewsTabViewAdapter) headlines.getRecyclerView().getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++)
            if (row(adapter.getItem(i)) == kind)
                return i;
        throw new AssertionError("no row " + kind);
    }
}
