package com.soltazo;

import static com.soltazo.TestBreakingNews.server;
import static com.soltazo.TestBreakingNews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.soltazo.widget.HomeWidgetService;
import com.soltazo.widget.ListHomeWidget;
import com.soltazo.widget.ShortHomeWidget;
import com.soltazo.widget.TallHomeWidget;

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
    private final ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private ServiceController<HomeWidgetService> widgetService;

    /** A new process: no list factories of an earlier test; each update shows the widget anew. */
    @Before
    public void newHost() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(RemoteViewsService.class, "sRemoteViewFactories").clear();
        home.setAlwaysRecreateViewsDuringUpdate(true);
        prefs.edit().putString("region_symbol", "HC").commit();
    }

    /** Runs the services the app has started, HomeWidgetService staying one instance. */
    private void runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (widgetService == null)
                widgetService = Robolectric.buildService(HomeWidgetService.class, intent).create();
            widgetService.withIntent(intent).startCommand(0, 1);
        }
    }

    private void tap(int widget, int viewId) {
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
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.dot_selected)
                return i;
        }
        return -1;
    }

    /** The rows a list shows, once the host has laid it out. */
    private static List<View> rows(AdapterView<?> list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(list.getChildAt(i));
        return rows;
    }

    /** The item that TabMainActivity opens when started with this intent. */
    private static int openedItem(Intent intent) {
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, intent).setup().get();
        return shadowOf(main).getNextStartedActivity().getIntExtra("ITEM_ID", 0);
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
                return alarm;
        return null;
    }

    @Test
    public void homeWidgetsShowTheLatestItemAndStepThroughTheItems() throws Exception {
        app.getSharedPreferences("mutedTopics", 0).edit().putInt("Lakeside", 1).commit();
        int tall = home.createWidget(TallHomeWidget.class, R.layout.tall_home_widget);
        int small = home.createWidget(ShortHomeWidget.class, R.layout.short_home_widget);
        runServices();
        waitFor(() -> text(tall, R.id.source).equals("www.harbordaily.example"));
        // 1001 is about Lakeside, muted: 1002 is the latest item shown.
        assertEquals("Harbor City council approves new ferry terminal after two-year review", text(tall, R.id.headline));
        assertEquals(text(tall, R.id.headline), text(small, R.id.headline));
        assertTrue(text(tall, R.id.time).matches("\\d+[a-z]+ "));
        TextView headline = home.getViewFor(tall).findViewById(R.id.headline);
        assertEquals(app.getResources().getColor(R.color.tabularSentiment3v), headline.getCurrentTextColor());
        assertEquals("HC", text(tall, R.id.footer_text));
        assertEquals(0, selectedDot(tall));

        tap(tall, R.id.forwardArrow);
        assertEquals("Photos: flooded streets in Harbor City after overnight rain", text(tall, R.id.headline));
        assertEquals(text(tall, R.id.headline), text(small, R.id.headline));
        assertEquals(1, selectedDot(tall));
        tap(small, R.id.backArrow);
        tap(small, R.id.backArrow);
        assertEquals(3, selectedDot(tall));
        assertEquals("", text(tall, R.id.source));

        tap(tall, R.id.widget_container);
        assertEquals(1005, openedItem(shadowOf(app).getNextStartedActivity()));
        tap(small, R.id.header_container);
        Intent header = shadowOf(app).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), header.getComponent().getClassName());
        assertEquals("com.soltazo.HomeWidget.WIDGET_ACTION_HEADER", header.getAction());

        assertEquals(600000, alarm("com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_DATA").getIntervalMs());
        assertEquals(60000, alarm("com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_LABELS").getIntervalMs());
    }
}
