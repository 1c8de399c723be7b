package com.briravan.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.briravan.sdk.Logger;
import com.soltazo.util.DomainHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the pending signals to the signal server. Started by the heartbeat alarm, it reports and
 * sets the next heartbeat. The reporting interval doubles after each failed report, up to a day,
 * and is back at fifteen minutes after a success.
 */
public class ReportingService extends Service {
    private static final long INTERVAL = 15 * 60 * 1000L;
    private static final long MAX_INTERVAL = 24 * 60 * 60 * 1000L;
    private static final ExecutorService uploads = Executors.newSingleThreadExecutor();
    static final Object lock = new Object();
    static Date lastReportDate;
    static Date startTime;
    private static long interval = INTERVAL;

    static Date getLastReportDate() {
        return lastReportDate;
    }

    static long getInterval() {
        return interval;
    }

    static void backOff() {
        interval = Math.min(interval * 2, MAX_INTERVAL);
    }

    static void resetInterval() {
        interval = INTERVAL;
    }

    static String formatDate(Date date) {
        synchronized (BriraVanDatabase.dateTimeFormat) {
            return BriraVanDatabase.dateTimeFormat.format(date);
        }
    }

    static Date parseDate(String date) throws ParseException {
        synchronized (BriraVanDatabase.dateTimeFormat) {
            return BriraVanDatabase.dateTimeFormat.parse(date);
        }
    }

    /**
     * Uploads the pending signals, oldest first, with the stored credentials, on a worker thread.
     */
    static void reportPending(Context context) {
        try {
            BriraVanDatabase db = BriraVanDatabase.getInstance(context);
            ServerConfig config = new ServerConfig();
            config.signalUrl = DomainHelper.getDomain(context) + "/";
            config.appKey = db.getSetting("app_key");
            config.sdkKey = db.getSetting("sdk_key");
            config.userId = db.getSetting("user_id");
            JSONArray pending = SignalDatabase.getInstance(context).getPending();
            List<JSONObject> sorted = new ArrayList<>();
            for (int i = 0; i < pending.length(); i++)
                sorted.add(pending.getJSONObject(i));
            Collections.sort(sorted, new RecordedAtComparator());
            uploads.execute(new SignalUploader(config, UUID.randomUUID().toString(), context.getApplicationContext(),
                    new Date(), new JSONArray(sorted)));
        } catch (Exception e) {
            Logger.logError("Could not read the pending signals", e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        reportPending(this);
        try {
            SchedulingHelper.scheduleHeartbeat(this, getInterval());
        } catch (ParseException e) {
            Logger.logError("Could not schedule the heartbeat", e);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
