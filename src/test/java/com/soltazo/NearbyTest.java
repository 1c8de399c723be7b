/*
 * Exercises the Nearby tab of TabMainActivity, the radius sliders, and the map and ping screens
 * shown in SubActivityView, plus location updates switched on from the profile tab, all under
 * Robolectric with native graphics. Helpers prepare shadow location state, extra server items
 * copied from the items.json stub, and the server's offline_mode setting before any activity is
 * built, because the screens read them as they start. Feeds are compared by the sort orders of
 * their rows, with subheads and footers skipped, and maps by the snippets of their markers.
 * Default shared preferences carry the chosen point, radius and flags between screens, and a
 * static offline flag is reset after each test.
 */
package com.soltazo;

import static com.soltazo.TestBreakingNews.server;
import static com.soltazo.TestBreakingNews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltazo.items.FeedItem;
import com.soltazo.items.FooterItem;
import com.soltazo.items.PermalinkPingItem;
import com.soltazo.items.SubheadItem;
import com.soltazo.items.TopicGroupItem;
import com.soltazo.tabnavigation.ErrorFragment;
import com.soltazo.tabnavigation.SubFragmentMapView;
import com.soltazo.tabnavigation.SubFragmentNearbyPingsView;
import com.soltazo.tabnavigation.TabNearby;
import com.soltazo.tabnavigation.TabProfile;
import com.soltazo.tabviewadapters.BreakingNewsTabViewAdapter;
import com.urbanairship.UAirship;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Nearby tab, the radius setting, the map screen and location updates, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearbyTest {
    /**
     * Created for each test instance, so each test works with the application and default
     * preferences Robolectric provides for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @After
    public void noOfflineReading() {
        // offlineReadingAvailable is a static field and outlives the test's application. Resetting
        // it after each test keeps a value left by an offline-mode test out of the next test.
        Global.offlineReadingAvailable = false;
    }

    /** A device with location on, coarse permission granted and a network fix at lat,lng. */
    private void locateAt(double lat, double lng) {
        // Grants only coarse permission, enables only the network provider and sets the fix as
        // that provider's last known location. The app can then read a location as soon as it
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(lat, lng));
    }

    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The fix carries the current wall-clock time in milliseconds.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The app's start, with a tap on the Nearby tab. */
    private static TabMainActivity startOnNearby() {
        // Tab index 2 is Nearby. Clicking its tab view selects it the way a user's tap does.
        TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(TabMainActivity activity, Class<T> type) {
        // Returns the first top-level support fragment of the given type. Child fragments are not
        // searched, and finding no match fails the test with the type's simple name.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return (T) fragment;
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The ids of the items in a feed, top to bottom. */
    private static List<Integer> ids(RecyclerView list) {
        BreakingNewsTabViewAdapter adapter = (BreakingNewsTabViewAdapter) list.getAdapter();
        List<Integer> ids = new ArrayList<>();
        // Skips subhead and footer rows, so the list holds only sort orders. A row without one
        // adds null; on the ping screen that is the topic group row.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            FeedItem item = adapter.getItem(i);
            if (!(item instanceof SubheadItem) && !(item instanceof FooterItem))
                ids.add(item.getSortOrder());
        }
        return ids;
    }

    /** An item like the server's 1002 (in Harbor City), with another id and date. */
    private static JsonObject story(int id, String date) throws Exception {
        // The file is parsed afresh on each call, so later edits to the returned object, such as a
        // topic's latitude, change only that story. Element 1 of the array is copied, and id,
        // date, resource_uri and url are overwritten; topics and everything else stay as copied.
        JsonObject item = new JsonParser().parse(new FileReader("stubs/server/data/items.json"))
                .getAsJsonArray().get(1).getAsJsonObject();
        item.addProperty("id", id);
        item.addProperty("date", date);
        item.addProperty("resource_uri", "/api/v1/item/" + id + "/");
        item.addProperty("url", "https://www.harbordaily.example/" + id);
        return item;
    }

    /** A finger on a slider at x,y: put down, moved or lifted there. */
    private static void touch(View slider, float x, float y, int... actions) {
        // The main looper is idled first so layout has run and the slider has its size. All events
        // share one timestamp and go to the same x,y in the order given, with meta state 0.
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        for (int action : actions)
            slider.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The device's geocoder, which names every point Harbor City. */
    @Implements(Geocoder.class)
    public static class HarborCityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLocality("Harbor City");
            return Collections.singletonList(address);
        }
    }

    /** The server's settings applied at start, fetched again with offline_mode set as given. */
    private static void offlineMode(boolean offline) throws Exception {
        // The application is a BreakingNews. Waiting for non-null settings lets the start-up fetch
        // finish before the property changes.
        final BNSettingsService service = ((BreakingNews) RuntimeEnvironment.getApplication()).getSettingsService();
        waitFor(() -> service.settings != null);
        // Sets offline_mode on the server's settings object and calls fetchSettings(false) to
        // fetch again. The wait on fetching returns once that second fetch has ended.
        server.getSettings().addProperty("offline_mode", offline);
        service.fetchSettings(false);
        waitFor(() -> !service.fetching);
    }

    /** The nearby map, as the Nearby tab's offline-reading link opens it without permission. */
    private static SubActivityView openNearbyMap() throws Exception {
        // Offline mode is turned on before the tabs start. With no location permission the Nearby
        // tab then shows the error fragment, whose offline link is clickable.
        offlineMode(true);
        TabMainActivity tabs = startOnNearby();
        View link = find(tabs, ErrorFragment.class).getView().findViewById(R.id.read_offline_link);
        assertTrue(link.isClickable());
        link.performClick();
        // The link starts an activity through the tab activity. Building SubActivityView from that
        // intent with setup gives the map screen.
        return Robolectric.buildActivity(SubActivityView.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
    }

    private static Fragment content(SubActivityView activity) {
        // The current content fragment sits under the tag mContent. After an info-window click on
        // a ping it changes from the map to the ping list.
        return activity.getSupportFragmentManager().findFragmentByTag("mContent");
    }

    private static GoogleMap map(SubActivityView activity) {
        SupportMapFragment fragment = (SupportMapFragment) content(activity).getChildFragmentManager().findFragmentById(R.id.map);
        // getMapAsync delivers the map through a callback. Idling the main looper runs that
        // callback, so the array slot is filled before the return; if the callback had not run,
        // the result would be null.
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static Marker marker(GoogleMap map, String snippet) {
        // Returns the first marker whose snippet equals the text, or null. Because equals is
        // called on the given text, a marker with a null snippet never matches.
        for (Marker marker : map.getMarkers())
            if (snippet.equals(marker.getSnippet()))
                return marker;
        return null;
    }

    @Test
    public void withoutPermissionTheNearbyTabAsksForIt() throws Exception {
        offlineMode(false);
        // With offline mode off and no permission, starting on Nearby shows the error fragment and
        // requests location with request code 1.
        TabMainActivity activity = startOnNearby();
        ErrorFragment error = find(activity, ErrorFragment.class);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);

        // Another tap on the selected tab leaves the error page where it is.
        ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // A second tap keeps tab 2 current and the error fragment visible.
        assertEquals(2, ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertTrue(error.isVisible());

        // Allow with the permission still missing requests it again, now with code 4. Once the
        // permission is granted, the same button starts the location source settings for a result
        // instead.
        error.getView().findViewById(R.id.button_allow_location).performClick();
        assertEquals(4, shadow.getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        error.getView().findViewById(R.id.button_allow_location).performClick();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadow.getNextStartedActivityForResult().intent.getAction());

        // The server's settings make no offline reading available: the link says so and takes no tap.
        TextView offline = (TextView) error.getView().findViewById(R.id.read_offline_link);
        assertEquals(activity.getString(R.string.there_was_an_issue), offline.getText().toString());
        assertFalse(offline.isClickable());
    }

    @Test
    public void theNearbyTabShowsItemsNearTheFixPagesAndLoadsNewerOnes() throws Exception {
        // Adds 20 copies of item 1002 with ids 2000 to 2019, one minute apart. 2000, the oldest of
        // them, is not on the first page.
        for (int i = 0; i < 20; i++)
            server.addItem(story(2000 + i, String.format("2026-12-14T10:%02d:00", i)));
        locateAt(40.71, -74.0);
        TabNearby nearby = find(startOnNearby(), TabNearby.class);
        final RecyclerView list = nearby.getRecyclerView();
        // The first page: Harbor City's items, the ping and the live video; Lakeside's and
        // Mesa Valley's are farther than 100 miles.
        waitFor(() -> ids(list).containsAll(Arrays.asList(1002, 1003, 1005, 1012)));
        assertFalse(ids(list).contains(1001));
        assertFalse(ids(list).contains(2000));

        // Each check scrolls 3000 pixels further down and pulls in later pages, until 2000
        // appears.
        waitFor(() -> {
            list.scrollBy(0, 3000);
            return ids(list).contains(2000);
        });

        // Adds two items newer than all others. 3000 stays in Harbor City. 3001's first topic
        // moves to latitude 34.05, about 6.66 degrees or some 460 miles south of 40.71, beyond the
        // 100 mile range, so it must not appear.
        server.addItem(story(3000, "2026-12-15T12:00:00"));
        JsonObject far = story(3001, "2026-12-15T12:01:00");
        far.getAsJsonArray("topics").get(0).getAsJsonObject().addProperty("latitude", 34.05);
        server.addItem(far);
        waitFor(() -> {
            // Each check scrolls 5000 pixels up toward the top, where newer items load, until 3000
            // is at index 0.
            list.scrollBy(0, -5000);
            return ids(list).indexOf(3000) == 0;
        });
        assertFalse(ids(list).contains(3001));
    }

    @Test
    public void theTabsRadiusSliderSavesWithinItsBoundsAndTheNearbyFeedFollows() throws Exception {
        // Story 4000 sits exactly at the new fix, 0 miles away, while 1002 remains about 2.6 miles
        // off. Both show under the radius in use before the change.
        JsonObject here = story(4000, "2026-12-15T11:00:00");
        here.getAsJsonArray("topics").get(0).getAsJsonObject().addProperty("latitude", 40.75);
        here.getAsJsonArray("topics").get(0).getAsJsonObject().addProperty("longitude", -74.0);
        server.addItem(here);
        // About 2.6 miles north of Harbor City.
        locateAt(40.75, -74.0);
        TabMainActivity activity = startOnNearby();
        final RecyclerView list = find(activity, TabNearby.class).getRecyclerView();
        waitFor(() -> ids(list).containsAll(Arrays.asList(4000, 1002)));

        // Opens the range panel from the menu. A tap at x 0 is the slider's minimum, saved as 1.
        // With a 1 mile radius only 4000 stays, since 2.6 is more than 1.
        shadowOf(activity).clickMenuItem(R.id.menu_item_rangefilter);
        // The slider's left end is 0, which is saved as 1 mile.
        touch(activity.findViewById(R.id.slider_panel_range), 0, 1, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals("1", prefs.getString("user_geo_radius", null));
        waitFor(() -> ids(list).equals(Collections.singletonList(4000)));
    }

    @Test
    public void theTipSubheadsOkHidesItForGood() {
        // The tip subhead shows on the first start and its OK button hides it. A second start of
        // the tabs, sharing the same preferences, keeps it hidden, so the dismissal outlives the
        // activity.
        locateAt(40.71, -74.0);
        View tip = find(startOnNearby(), TabNearby.class).getView();
        assertEquals(View.VISIBLE, tip.findViewById(R.id.tip_info_subhead).getVisibility());
        tip.findViewById(R.id.bt_tip_info_ok).performClick();
        assertEquals(View.GONE, tip.findViewById(R.id.tip_info_subhead).getVisibility());

        View again = find(startOnNearby(), TabNearby.class).getView();
        assertEquals(View.GONE, again.findViewById(R.id.tip_info_subhead).getVisibility());
    }

    @Test
    @Config(shadows = HarborCityGeocoder.class)
    public void theMapShowsTheItemsAsMarkersAndAPingMarkerOpensThePing() throws Exception {
        // A point chosen on the map before, with no location permission.
        prefs.edit().putString("user_geo_latitude", "40.71").putString("user_geo_longitude", "-74.0")
                .putBoolean("fake_location", true).commit();
        // The saved point and fake_location are in place before the map screen opens.
        // openNearbyMap also turns offline mode on, and no location permission is granted.
        SubActivityView activity = openNearbyMap();
        assertTrue(content(activity) instanceof SubFragmentMapView);
        final GoogleMap map = map(activity);
        View slider = activity.findViewById(R.id.radius_seekbar);
        // Let go a twentieth of the way up: 10 miles.
        touch(slider, 1, slider.getHeight() * 0.951f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        assertEquals("10", prefs.getString("user_geo_radius", null));
        final String ping = "Police close Main Street in Harbor City for reported standoff";
        // The wait ends when there are exactly four markers and the ping's marker is found by its
        // body, used as the snippet.
        waitFor(() -> map.getMarkers().size() == 4 && marker(map, ping) != null);
        assertEquals("Harbor City", marker(map, ping).getTitle());
        // Its topic has no tip category: the marker shows the default symbol, U+2753.
        Bitmap icon = ReflectionHelpers.getField(ReflectionHelpers.getField(marker(map, ping), "icon"), "bitmap");
        assertTrue(icon.sameAs(((SubFragmentMapView) content(activity)).createTextBitmap("\u2753", 30f, Color.BLACK)));

        // Dragging to the top previews 200 miles: the camera zooms out.
        float zoom = map.getCameraPosition().zoom;
        // Only DOWN and MOVE are sent, so the touch is still in progress when the zoom is read.
        touch(slider, 1, 0, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE);
        assertTrue(map.getCameraPosition().zoom < zoom);

        // A long click adds a marker with the long_press_to_choose snippet. Its title names the
        // locality the shadow geocoder returns.
        map.longClick(new LatLng(40.72, -74.01));
        Marker chosen = marker(map, activity.getString(R.string.long_press_to_choose));
        assertEquals("See what's here near Harbor City", chosen.getTitle());

        // Clicking the ping's info window replaces the content with the ping list. Idling runs
        // that change before the cast.
        map.clickInfoWindow(marker(map, ping));
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = ((SubFragmentNearbyPingsView) content(activity)).getRecyclerView();
        // The ping, its topic, and the topic's feed up to the ping, where the ping is not repeated.
        waitFor(() -> ids(list).equals(Arrays.asList(1005, null, 1012)));
        // Row 0 is the permalink with the ping's body. Its preview URL is on the test server's
        // host, with the centre shown, zoom 15 and size 300x200. Row 1 is the topic group whose
        // first topic is Harbor City.
        BreakingNewsTabViewAdapter adapter = (BreakingNewsTabViewAdapter) list.getAdapter();
        PermalinkPingItem permalink = (PermalinkPingItem) adapter.getItem(0);
        assertEquals(ping, permalink.getBody());
        assertEquals("https://" + server.getHost() + "/maps/api/staticmap?center=40.7142,-74.0031&zoom=15&size=300x200&sensor=false",
                permalink.getMedia().getPreviewUrl());
        assertEquals("Harbor City", ((TopicGroupItem) adapter.getItem(1)).getTopics().get(0).getTitle());
    }

    @Test
    @Config(shadows = HarborCityGeocoder.class)
    public void seeWhatsHereOpensTheNearbyTabOnThatPoint() throws Exception {
        // There is no saved point and no permission here. A long click at 40.7128,-74.006 and a
        // click on its info window store that latitude as a string and set fake_location.
        SubActivityView activity = openNearbyMap();
        GoogleMap map = map(activity);
        map.longClick(new LatLng(40.7128, -74.006));
        map.clickInfoWindow(marker(map, activity.getString(R.string.long_press_to_choose)));
        assertEquals("40.7128", prefs.getString("user_geo_latitude", null));
        assertTrue(prefs.getBoolean("fake_location", false));

        // The map screen starts TabMainActivity with from_mapview set. Built from that intent, it
        // shows the location banner and loads the Nearby feed around the chosen point: the Harbor
        // City items, without 1001.
        Intent tabs = shadowOf(activity).getNextStartedActivity();
        assertTrue(tabs.getBooleanExtra("from_mapview", false));
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, tabs).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.location_banner).getVisibility());
        final RecyclerView list = find(main, TabNearby.class).getRecyclerView();
        waitFor(() -> ids(list).containsAll(Arrays.asList(1002, 1003, 1005, 1012)));
        assertFalse(ids(list).contains(1001));
    }

    @Test
    public void aPointTheGeocoderCannotNameOnlyAsksToReposition() throws Exception {
        // This test has no geocoder shadow, so the point gets no name. The only marker asks to
        // reposition and has an empty snippet.
        SubActivityView activity = openNearbyMap();
        GoogleMap map = map(activity);
        map.longClick(new LatLng(0, -30));
        Marker chosen = map.getMarkers().get(0);
        assertTrue(chosen.getTitle().startsWith(activity.getString(R.string.press_and_hold_to_reposition)));
        assertEquals("", chosen.getSnippet());
        // The pending started intent is noted before the click. The content is still the map
        // afterwards, and the same intent is still pending.
        Intent lastStarted = shadowOf(activity).peekNextStartedActivity();
        map.clickInfoWindow(chosen);
        assertTrue(content(activity) instanceof SubFragmentMapView);
        assertEquals(lastStarted, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void geoAlertsStartAndStopLocationUpdates() {
        locateAt(40.71, -74.0);
        // Tab 4 is the profile tab. Clicking its geo-alert box writes true to geo_alerts and
        // starts location updates.
        TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        CheckBox geoAlerts = (CheckBox) find(activity, TabProfile.class).getView().findViewById(R.id.push_geo_stories_checkbox);
        geoAlerts.performClick();
        assertEquals("true", prefs.getString("geo_alerts", null));

        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A simulated fix at 40.8,-73.9 is stored as strings for latitude and longitude and set as
        // Global.currentLocation. It is also recorded in Airship analytics, whose last recorded
        // location has longitude -73.9.
        shadowOf(manager).simulateLocation(fix(40.8, -73.9));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("40.8", prefs.getString("user_geo_latitude", null));
        assertEquals("-73.9", prefs.getString("user_geo_longitude", null));
        assertEquals(40.8, Global.currentLocation.getLatitude(), 0);
        List<Location> pushed = UAirship.shared().getAnalytics().getRecordedLocations();
        assertEquals(-73.9, pushed.get(pushed.size() - 1).getLongitude(), 0);

        // A second click writes false to geo_alerts. A later fix at 41.5,-73.0 leaves the stored
        // latitude at 40.8, so updates stop reaching the preferences.
        geoAlerts.performClick();
        assertEquals("false", prefs.getString("geo_alerts", null));
        shadowOf(manager).simulateLocation(fix(41.5, -73.0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("40.8", prefs.getString("user_geo_latitude", null));
    }
}
