package com.briravan.sdk.service;

import static com.soltazo.TestBreakingNews.server;
import static com.soltazo.TestBreakingNews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.briravan.sdk.b.Setting;
import com.google.gson.JsonObject;
import com.soltazo.stub.StandInServer;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The signals SDK against the stand-in server's signal path.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalsSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BriraVanDatabase db;

    @Before
    public void setUp() {
        db = BriraVanDatabase.getInstance(app);
        ReportingService.lastReportDate = null;
        ReportingService.resetInterval();
    }

    private StandInServer.Received report(int count) throws Exception {
        waitFor(() -> server.getSignalReports().size() >= count);
        return server.getSignalReports().get(count - 1);
    }

    /** The README's example: the caller configures the SDK and starts its two services. */
    @Test
    public void theReadmesExampleCollectsAndReportsWithTheConfiguredCredentials() throws Exception {
        assertTrue(ConfigUpdater.setConfiguration(app, "app-key", "sdk-key", "user-7"));
        app.startService(new Intent(app, CollectionService.class));
        app.startService(new Intent(app, SchedulingHelper.class));

        // The host runs them: collection, then the scheduling run once the signals are in.
        ServiceController<CollectionService> collection = Robolectric.buildService(CollectionService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> db.getPendingSummary().equals("pending deviceInfo=1 installedApps=1"));
        Intent scheduling = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(SchedulingHelper.class, scheduling).create().get().onHandleIntent(scheduling);
        collection.destroy();

        StandInServer.Received report = report(1);
        assertEquals("app-key", report.body.get("token").getAsString());
        assertEquals("sdk-key", report.body.get("deviceId").getAsString());
        assertEquals("user-7", report.body.get("userId").getAsString());
        assertEquals("0.1.0", report.headers.getFirst("Accept-Version"));
        assertNotNull(report.headers.getFirst("X-Request-Id"));
        assertTrue(report.body.getAsJsonObject("timezone").has("utcOffsetHours"));
        JsonObject signal = report.body.getAsJsonArray("signals").get(0).getAsJsonObject();
        assertEquals("deviceInfo", signal.get("type").getAsString());
    }

    @Test
    public void aReportMarksItsSignalsAndAFailureBacksOff() throws Exception {
        CollectionService service = Robolectric.setupService(CollectionService.class);
        service.collectInstalledApps();
        long interval = ReportingService.getInterval();

        // Without credentials the server refuses the report: the interval doubles, nothing is marked.
        ReportingService.reportPending(app);
        waitFor(() -> ReportingService.getInterval() == 2 * interval);
        assertEquals("pending installedApps=1", db.getPendingSummary());

        ConfigUpdater.setConfiguration(app, "app-key", "sdk-key", null);
        ReportingService.lastReportDate = null;
        ReportingService.reportPending(app);
        assertFalse(report(1).body.has("userId"));
        waitFor(() -> ReportingService.getInterval() == interval);
        assertEquals("pending", db.getPendingSummary());
        assertNotNull(db.getHeartbeatTime());
    }

    @Test
    public void schedulingFollowsTheActivityRules() throws Exception {
        ConfigUpdater.setConfiguration(app, "app-key", "sdk-key", null);
        db.getWritableDatabase().execSQL("INSERT INTO activities (type, travelling, recorded_at) VALUES (?, ?, ?)",
                new Object[]{"STILL", 0, ReportingService.formatDate(new java.util.Date(0))});
        db.getWritableDatabase().execSQL("INSERT INTO activities (type, travelling, recorded_at) VALUES (?, ?, ?)",
                new Object[]{"IN_VEHICLE", 1, ReportingService.formatDate(new java.util.Date())});
        db.getWritableDatabase().execSQL("INSERT INTO activity_rules (kind, name, value, flag) VALUES (?, ?, ?, ?)",
                new Object[]{"start", "IN_VEHICLE", 1200, 0});

        SchedulingHelper.scheduleReporting(app, true);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Application.ALARM_SERVICE);
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(SchedulingHelper.class.getName(), alarm.getComponent().getClassName());
        assertTrue(alarm.getBooleanExtra("travelling", false));
        Setting rule = (Setting) alarm.getSerializableExtra("activity");
        assertEquals("IN_VEHICLE", rule.name);

        // The alarm's intent, handled: its rule names the latest activity, so it reports.
        Robolectric.buildIntentService(SchedulingHelper.class, alarm).create().get().onHandleIntent(alarm);
        assertEquals("app-key", report(1).body.get("token").getAsString());
    }

    @Test
    public void collectionRecordsOnlyWhileOn() throws Exception {
        CollectionService service = Robolectric.setupService(CollectionService.class);
        Future[] futures = {new FutureTask<Void>(() -> null)};
        new CollectionStatusTask(service).run();
        new DeviceInfoTask(service, futures).run();
        assertEquals("pending", db.getPendingSummary());
        assertTrue(futures[0].isCancelled());

        ConfigUpdater.setConfiguration(app, "app-key", "sdk-key", null);
        new CollectionStatusTask(service).run();
        new DeviceInfoTask(service, new Future[1]).run();
        new InstalledAppsTask(service, new Future[1]).run();
        assertEquals("pending deviceInfo=1 installedApps=1", db.getPendingSummary());
    }
}
