/*
 * Drives the app's home-screen widgets and Edge panels under Robolectric the way their hosts
 * would. It creates widgets through ShadowAppWidgetManager, delivers the panel broadcasts by hand,
 * clicks views and fires the scheduled alarms. Whatever services that work starts, runServices
 * then runs through a single HomeWidgetService. Items come from the server shared with
 * TestBreakingNews, which tests edit or stop before a widget fetches, and waitFor polls for
 * background loads. The helpers read back what the host shows: texts, the selected dot, laid-out
 * list rows, the item an intent opens and a refresh alarm.
 */
package com.soltazo;

import static com.soltazo.TestBreakingNews.server;
import static com.soltazo.TestBreakingNews.utc;
import static com.soltazo.TestBreakingNews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soltazo.items.NowItem;
import com.soltazo.widget.HomeWidgetService;
import com.soltazo.widget.ListHomeWidget;
import com.soltazo.widget.ShortHomeWidget;
import com.soltazo.widget.TallHomeWidget;
import com.soltazo.widget.edge.EdgeListAdapterProvider;
import com.soltazo.widget.edge.EdgeTipAdapterProvider;
import com.samsung.android.cocktailbar.CocktailBarManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home-screen widgets (tall, short and list) on Robolectric's widget host, and the Edge news
 * and tip panels on the Edge host stand-in, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Robolectric's widget host: createWidget binds a provider and inflates its layout, and
     * getViewFor returns the views last applied for that widget id, which every assertion reads.
     */
    private final ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * Read by alarm() to find the data and label refresh alarms the widgets schedule.
     */
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    /**
     * JUnit builds a new WidgetTest for each test, so this is null at the start of every test
     * until runServices sees its first started service.
     */
    private ServiceController<HomeWidgetService> widgetService;

    /** A new process: no items or list factories of an earlier test; each update shows the widget anew. */
    @Before
    public void newHost() {
        ReflectionHelpers.setStaticField(HomeWidgetService.class, "cachedItems", new ArrayList<NowItem>());
        ReflectionHelpers.<Map<?, ?>>getStaticField(RemoteViewsService.class, "sRemoteViewFactories").clear();
        home.setAlwaysRecreateViewsDuringUpdate(true);
        // The region symbol that the footer, the list flag and the Edge header show below; one
        // test later switches it to LK.
        prefs.edit().putString("region_symbol", "HC").commit();
    }

    /** Runs the services the app has started, HomeWidgetService staying one instance. */
    private void runServices() {
        Intent intent;
        // getNextStartedService removes each intent it returns. The loop therefore ends only once
        // nothing new has been started, including services started by the commands it runs.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (widgetService == null)
                widgetService = Robolectric.buildService(HomeWidgetService.class, intent).create();
            // No start flags, and start id 1 for every command.
            widgetService.withIntent(intent).startCommand(0, 1);
        }
    }

    private void tap(int widget, int viewId) {
        // The click acts on the widget's current views. Idling the main looper lets the work the
        // click posted run before the services it started are run.
        home.getViewFor(widget).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
    }

    private String text(int widget, int viewId) {
        return text(home.getViewFor(widget), viewId);
    }

    private static String text(View view, int viewId) {
        return ((TextView) view.findViewById(viewId)).getText().toString();
    }

    private int selectedDot(int widget) {
        int[] dots = {R.id.dot_0, R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4};
        for (int i = 0; i < dots.length; i++) {
            ImageView dot = home.getViewFor(widget).findViewById(dots[i]);
            // The shadow records which drawable resource an image came from, so the selected dot
            // is found by resource id rather than by its pixels.
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.dot_selected)
                return i;
        }
        // No dot drawn as selected.
        return -1;
    }

    /** The rows a list shows, once the host has laid it out. */
    private static List<View> rows(AdapterView<?> list) {
        // Idling lets the adapter work posted by the host finish before the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // A list makes its row views only during measure and layout. At 480 by 4000 px every row
        // these tests check gets a child, e.g. all nine Edge rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        // Only laid-out children count, so the size is what fits in the 4000 px, not the adapter's
        // count.
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(list.getChildAt(i));
        return rows;
    }

    /** The item that TabMainActivity opens when started with this intent. */
    private static int openedItem(Intent intent) {
        // setup() takes the activity through create, start and resume, where it handles the widget
        // intent and starts the item screen. The id is read from that next started activity, and
        // is 0 if the extra is missing.
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, intent).setup().get();
        return shadowOf(main).getNextStartedActivity().getIntExtra("ITEM_ID", 0);
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        // The data and label alarms are both scheduled, so the action of each one's saved intent
        // tells them apart; null if none matches.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
                return alarm;
        return null;
    }

    @Test
    public void homeWidgetsShowTheLatestItemAndStepThroughTheItems() throws Exception {
        // Muted topics live in their own preferences file, keyed by topic name.
        app.getSharedPreferences("mutedTopics", 0).edit().putInt("Lakeside", 1).commit();
        int tall = home.createWidget(TallHomeWidget.class, R.layout.tall_home_widget);
        int small = home.createWidget(ShortHomeWidget.class, R.layout.short_home_widget);
        // Creating the widgets starts HomeWidgetService, which fetches in the background, hence
        // the waitFor on the source line.
        runServices();
        waitFor(() -> text(tall, R.id.source).equals("www.harbordaily.example"));
        // 1001 is about Lakeside, muted: 1002 is the latest item shown.
        assertEquals("Harbor City council approves new ferry terminal after two-year review", text(tall, R.id.headline));
        assertEquals(text(tall, R.id.headline), text(small, R.id.headline));
        // A relative age such as digits plus a lowercase unit and a trailing space.
        assertTrue(text(tall, R.id.time).matches("\\d+[a-z]+ "));
        TextView headline = home.getViewFor(tall).findViewById(R.id.headline);
        assertEquals(app.getResources().getColor(R.color.tabularSentiment3v), headline.getCurrentTextColor());
        assertEquals("HC", text(tall, R.id.footer_text));
        assertEquals(0, selectedDot(tall));

        // Both widgets share the position: a step taken on one shows the same item on the other.
        tap(tall, R.id.forwardArrow);
        assertEquals("Photos: flooded streets in Harbor City after overnight rain", text(tall, R.id.headline));
        assertEquals(text(tall, R.id.headline), text(small, R.id.headline));
        assertEquals(1, selectedDot(tall));
        // Back steps taken on the short widget move the tall widget's dots too.
        tap(small, R.id.backArrow);
        tap(small, R.id.backArrow);
        assertEquals(3, selectedDot(tall));
        assertEquals("www.headlines.example", text(tall, R.id.source));

        // The click starts TabMainActivity, and openedItem replays that intent to see which item
        // it opens: 1005, the item at dot 3.
        tap(tall, R.id.widget_container);
        assertEquals(1005, openedItem(shadowOf(app).getNextStartedActivity()));
        // The header opens the main screen with its own action instead of an item.
        tap(small, R.id.header_container);
        Intent header = shadowOf(app).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), header.getComponent().getClassName());
        assertEquals("com.soltazo.HomeWidget.WIDGET_ACTION_HEADER", header.getAction());

        // Data refreshes every 10 minutes (600000 ms) and labels every minute (60000 ms).
        assertEquals(600000, alarm("com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_DATA").getIntervalMs());
        assertEquals(60000, alarm("com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_LABELS").getIntervalMs());
    }

    @Test
    public void listWidgetShowsTheItemsAndARowOpensItsItem() throws Exception {
        int widget = home.createWidget(ListHomeWidget.class, R.layout.list_home_widget);
        // The rows come from the list's remote adapter, which exists only once rows() has laid the
        // list out.
        List<View> rows = rows(home.getViewFor(widget).findViewById(R.id.fullWidgetNewsList));
        assertEquals(5, rows.size());
        // Nothing is muted in this test, so 1001 leads the list.
        assertEquals("Winter Storm Aria closes schools across Lakeside as snowfall passes 30 cm", text(rows.get(0), R.id.item_title));
        assertEquals("www.lakesidegazette.example", text(rows.get(0), R.id.item_subtitle));
        assertTrue(text(rows.get(0), R.id.item_date).matches("\\d+[a-z]+ "));
        assertEquals(app.getResources().getColor(R.color.twPurple), ((TextView) rows.get(0).findViewById(R.id.item_title)).getCurrentTextColor());
        assertEquals("HC", text(widget, R.id.item_domain_flag));
        assertEquals("Latest Headlines", text(widget, R.id.fullWidgetHeader_Title));

        AdapterView<?> list = home.getViewFor(widget).findViewById(R.id.fullWidgetNewsList);
        // Clicking row 1 fires that row's fill-in intent, which opens the second item, 1002.
        list.performItemClick(rows.get(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1002, openedItem(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void listWidgetUpdateButtonReloadsAndTheHeaderTellsOfANetworkError() throws Exception {
        int widget = home.createWidget(ListHomeWidget.class, R.layout.list_home_widget);
        // Laying the list out first makes it load once, so the reload after the tap can be told
        // apart.
        rows(home.getViewFor(widget).findViewById(R.id.fullWidgetNewsList));
        assertEquals(View.VISIBLE, home.getViewFor(widget).findViewById(R.id.fullWidgetHeader_UpdateButton).getVisibility());
        // The server now has a newer item, which the list can only show after a reload.
        addLatestItem("Ferry service resumes");
        tap(widget, R.id.fullWidgetHeader_UpdateButton);
        List<View> rows = rows(home.getViewFor(widget).findViewById(R.id.fullWidgetNewsList));
        assertEquals("Ferry service resumes", text(rows.get(0), R.id.item_title));

        // With the server stopped, the next fetch fails. rows() is called once more so that the
        // reload runs before the header is read.
        server.stop();
        tap(widget, R.id.fullWidgetHeader_UpdateButton);
        rows(home.getViewFor(widget).findViewById(R.id.fullWidgetNewsList));
        assertEquals("Network error", text(widget, R.id.fullWidgetHeader_Title));
        assertEquals(View.VISIBLE, home.getViewFor(widget).findViewById(R.id.fullWidgetHeader_ErrorIcon).getVisibility());
        assertEquals(View.GONE, home.getViewFor(widget).findViewById(R.id.fullWidgetHeader_UpdateButton).getVisibility());
    }

    /**
     * The Edge host shows a panel: its update broadcast for the cocktail id, which the host sends
     * to that panel's provider alone.
     */
    private View showPanel(Class<?> provider, int cocktailId) {
        Intent update = new Intent("com.samsung.android.cocktail.action.COCKTAIL_UPDATE").putExtra("cocktailIds", new int[]{cocktailId});
        // Each matching receiver is called directly, not through sendBroadcast, so the filter by
        // provider class can apply.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(update))
            if (provider.isInstance(receiver))
                receiver.onReceive(app, update);
        shadowOf(Looper.getMainLooper()).idle();
        // The view the provider last set for this cocktail id is read only after idling, once the
        // provider's posted update has reached the host.
        return CocktailBarManager.getInstance(app).getCocktailView(cocktailId);
    }

    /** The news panel, cocktail id 7. */
    private AdapterView<?> showEdgePanel() {
        return showPanel(EdgeListAdapterProvider.class, 7).findViewById(R.id.ListEdgeListView);
    }

    @Test
    public void edgePanelShowsTheNewsWithImagesAndARowOpensItsItem() throws Exception {
        // 1001, the latest, an hour old on any day of the run.
        server.getItem(1001).addProperty("date", utc(System.currentTimeMillis() - 3600000));
        AdapterView<?> list = showEdgePanel();
        List<View> rows = rows(list);
        // The ten latest, less 1009: its topic Transit is muted by default.
        assertEquals(9, rows.size());
        // The excerpt joins the content, two spaces and the age in upper case, unlike the
        // lowercase age on the home widgets.
        assertTrue(text(rows.get(0), R.id.ListEdgeExcerpt).matches("Winter Storm Aria closes schools .* 30 cm  \\d+[A-Z]+ "));
        assertEquals("HC", text(CocktailBarManager.getInstance(app).getCocktailView(7), R.id.ListEdgeHeaderText));
        // 1003 has a photo: the placeholder, then the server's 120x80 picture once the loader has it.
        waitFor(() -> {
            Drawable photo = ((ImageView) rows(list).get(2).findViewById(R.id.widget_image)).getDrawable();
            // Each pass lays the list out again so the row is rebound; it ends once the bitmap is
            // the server's 80 px tall picture rather than the placeholder.
            return ((BitmapDrawable) photo).getBitmap().getHeight() == 80;
        });
        // 1001 has no photo, so its media view is removed from the row.
        assertEquals(View.GONE, rows(list).get(0).findViewById(R.id.ListMedia).getVisibility());

        list.performItemClick(rows(list).get(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1002, openedItem(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void edgePanelShowsTheAgeOfAnItemMonthsOldInCapitals() throws Exception {
        // 1001 about three months old, every other item a year old: 1001 is the latest on any day of the run.
        for (int id = 1002; id <= 1063; id++)
            if (server.getItem(id) != null)
                server.getItem(id).addProperty("date", utc(System.currentTimeMillis() - 365 * 86400000L));
        // Ninety days back shows as 3MO, the age in months.
        server.getItem(1001).addProperty("date", utc(System.currentTimeMillis() - 90 * 86400000L));
        List<View> rows = rows(showEdgePanel());
        // The excerpt is given as the failure message, so a mismatch shows the actual text.
        assertTrue(text(rows.get(0), R.id.ListEdgeExcerpt), text(rows.get(0), R.id.ListEdgeExcerpt).matches("Winter Storm Aria .* 30 cm  3MO "));
    }

    @Test
    public void edgeTipPanelShowsTheTipCategoriesAndATapSendsThatCategorysTip() throws Exception {
        // Cocktail id 8 is the tip panel's; its list holds one row per tip category.
        AdapterView<?> list = showPanel(EdgeTipAdapterProvider.class, 8).findViewById(R.id.EdgeTipListView);
        List<View> rows = rows(list);
        assertEquals(6, rows.size());
        int size = app.getResources().getDimensionPixelSize(R.dimen.tipIconSize);
        Intent fillIn = null;
        for (int i = 0; i < 6; i++) {
            ImageView glyph = rows.get(i).findViewById(R.id.EdgeTipItemIntentImg);
            assertEquals(size, ((BitmapDrawable) glyph.getDrawable()).getBitmap().getWidth());
            // The fill-in intent a row carries is stored on the view as a tag under the
            // framework's internal fillInIntent id. mFillIntent is read from that tag's object by
            // reflection.
            fillIn = ReflectionHelpers.getField(rows.get(i).findViewById(R.id.EdgeTipItemLayout).getTag(com.android.internal.R.id.fillInIntent), "mFillIntent");
            // Category ids run 1 to 6 in row order, so the last pass leaves row 5's intent for the
            // checks below.
            assertEquals(i + 1, fillIn.getIntExtra("com.soltazo.widget.edge.TIP_ITEM_ID", 0));
        }
        assertEquals("severe weather", fillIn.getStringExtra("com.soltazo.widget.edge.TIP_ITEM_NAME"));
        assertEquals("/api/v1/ping_categories/6/", fillIn.getStringExtra("com.soltazo.widget.edge.TIP_ITEM_URI"));

        // With location permission, a tapped category sends its tip from here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.75);
        here.setLongitude(-73.99);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Row 5 is category 6; its tip goes to the server as a ping that carries the GPS
        // provider's last known location.
        list.performItemClick(rows.get(5), 5, 5);
        waitFor(() -> server.getPings().size() == 1);
        // The category goes out as a JSON array of id strings.
        assertEquals("[\"6\"]", server.getPings().get(0).body.get("category").toString());
        assertEquals("40.75", server.getPings().get(0).body.get("latitude").getAsString());
    }

    private static void addLatestItem(String content) {
        JsonObject item = new JsonObject();
        // Id 1100 with a fixed date later than the other items, so it becomes the latest item once
        // fetched; an empty topic list gives it no topic that could be muted.
        item.addProperty("id", 1100);
        item.addProperty("date", "2026-12-15T11:00:00");
        item.addProperty("content", content);
        item.addProperty("importance", 1);
        item.add("topics", new JsonArray());
        server.addItem(item);
    }

    @Test
    public void edgePanelFetchesWhenShownAfterARegionChangeButNotWithinFiveMinutes() throws Exception {
        AdapterView<?> list = showEdgePanel();
        rows(list);
        addLatestItem("Ferry service resumes");
        Intent shown = new Intent("com.samsung.android.cocktail.action.COCKTAIL_VISIBILITY_CHANGED")
                .putExtra("cocktailId", 7).putExtra("cocktailVisibility", 1);
        // Shown again right after the first load, within five minutes, so nothing is fetched and
        // the old first row stays.
        app.sendBroadcast(shown);
        assertTrue(text(rows(list).get(0), R.id.ListEdgeExcerpt).startsWith("Winter Storm Aria"));

        prefs.edit().putString("region_symbol", "LK").commit();
        // After a region change, showing the panel fetches even within the five minutes, so the
        // new item leads and the header takes the new symbol.
        app.sendBroadcast(shown);
        assertTrue(text(rows(list).get(0), R.id.ListEdgeExcerpt).startsWith("Ferry service resumes"));
        assertEquals("LK", text(CocktailBarManager.getInstance(app).getCocktailView(7), R.id.ListEdgeHeaderText));
    }

    @Test
    public void homeWidgetAlarmsComeBackAfterABootAndWaitLongerInBatterySaver() {
        // The setting is stored as the string "true".
        prefs.edit().putString("battery_saver_mode", "true").commit();
        home.createWidget(ShortHomeWidget.class, R.layout.short_home_widget);
        // Cancels what creating the widget scheduled, so the alarms found below can only come from
        // the boot broadcast.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
            alarmManager.cancel(alarm.operation);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // In battery saver the data alarm waits 20 minutes, twice the usual 10, while labels still
        // refresh each minute.
        assertEquals(1200000, alarm("com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_DATA").getIntervalMs());
        assertEquals(60000, alarm("com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_LABELS").getIntervalMs());
    }

    @Test
    public void homeWidgetDataAlarmFetchesAgainAndTellsOfANetworkError() throws Exception {
        int tall = home.createWidget(TallHomeWidget.class, R.layout.tall_home_widget);
        runServices();
        waitFor(() -> text(tall, R.id.headline).startsWith("Winter Storm Aria"));
        addLatestItem("Ferry service resumes");
        // Fires the alarm's pending intent as AlarmManager would; the service it starts is then
        // run by runServices.
        alarm("com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_DATA").operation.send();
        runServices();
        waitFor(() -> text(tall, R.id.headline).equals("Ferry service resumes"));

        server.stop();
        alarm("com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_DATA").operation.send();
        runServices();
        // On the tall widget a failed fetch shows as the headline text.
        waitFor(() -> text(tall, R.id.headline).equals("Network error"));
    }
}
