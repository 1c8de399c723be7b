/*
 * Checks that the Application's start-up services finish their background work and expose its
 * results. Settings are fetched and written into the default shared preferences, trending topics
 * load on request and are posted on the app's bus, and tip categories load without being asked.
 * Each test polls with TestBreakingNews.waitFor until the asynchronous state appears, then asserts
 * on the values the server sends back.
 */
package com.soltazo;

import static com.soltazo.TestBreakingNews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.soltazo.items.FeedItem;
import com.soltazo.items.TippingItem;
import com.soltazo.service.TippingService;
import com.soltazo.service.TrendingService;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Application's own start jobs against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BreakingNewsTest {
    /**
     * Evaluated again for every test method, because JUnit builds a new instance of the class for
     * each one; the cast gives access to the app's services.
     */
    private final BreakingNews app = (BreakingNews) RuntimeEnvironment.getApplication();

    @Test
    public void startFetchesAndAppliesTheServerSettings() throws Exception {
        final BNSettingsService service = app.getSettingsService();
        // settings stays null until the fetch begun at start-up completes, so the interval and
        // preference checks below would fail if run before this wait.
        waitFor(() -> service.settings != null);
        assertEquals(30, service.getUpdateInterval());
        assertEquals(120, PreferenceManager.getDefaultSharedPreferences(app).getLong("location_update_time", 0));
        // Fetched a moment ago: a refresh now starts no new fetch.
        service.refreshIfStale(false);
        assertFalse(service.fetching);
    }

    @Test
    public void trendingTopicsLoadAndAreAnnounced() throws Exception {
        final List<Object> announced = new ArrayList<>();
        // The anonymous subscriber records every NewTrendingTopicsAvailableEvent posted on the
        // bus; it is registered before fetchIfEmpty so an event posted quickly is not missed.
        app.getBus().register(new Object() {
            @Subscribe
            public void onTopics(TrendingService.NewTrendingTopicsAvailableEvent event) {
                announced.add(event);
            }
        });
        TrendingService service = app.getTrendingService();
        // Nothing loads trending items at start, so getItems is null until fetchIfEmpty runs.
        assertNull(service.getItems());
        service.fetchIfEmpty();
        waitFor(() -> !announced.isEmpty());
        List<String> names = new ArrayList<>();
        for (FeedItem item : service.getItems())
            names.add(item.getTitle());
        // The titles are compared as one joined string, so both the items and their order must
        // match the server's reply.
        assertEquals("[Winter Storm Aria, State Elections, Ridge Wildfire]", names.toString());
    }

    @Test
    public void startLoadsTheTipCategories() throws Exception {
        final TippingService service = app.getTippingService();
        // No fetch is requested here: the categories load by themselves at start, and the loop
        // polls until the list is set.
        waitFor(() -> service.getItems() != null);
        List<TippingItem> items = service.getItems();
        assertEquals(6, items.size());
        assertEquals("Aircraft incident", items.get(0).getTitle());
        assertTrue(service.hasItems());
    }
}
