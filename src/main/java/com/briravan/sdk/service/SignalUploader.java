/*
 * Sends one JSON report of pending signals to the signal server and records the outcome. The whole
 * run holds ReportingService.lock, so uploads never overlap each other or other code that takes
 * that lock. It skips the upload if the last report was too recent. Otherwise it posts the app
 * key, device key, SDK version, optional user id, heartbeat time, time zone and the signals. On a
 * 2xx reply it marks each signal reported in SignalDatabase, saves the heartbeat and resets the
 * interval; any other reply or exception calls backOff instead.
 */
package com.briravan.sdk.service;

import android.content.Context;
import android.text.TextUtils;

import com.briravan.sdk.BuildKeys;
import com.briravan.sdk.Logger;

import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

final class SignalUploader implements Runnable {
    final ServerConfig config;
    final String requestId;
    final Context context;
    final Date reportDate;
    /**
     * Each element needs a string "type" and a long "ordinal", read only after a successful reply;
     * a missing key throws there, after the data was already sent, and ends in backOff.
     */
    final JSONArray signals;

    SignalUploader(ServerConfig config, String requestId, Context context, Date reportDate, JSONArray signals) {
        this.config = config;
        this.requestId = requestId;
        this.context = context;
        this.reportDate = reportDate;
        this.signals = signals;
    }

    @Override
    public void run() {
        synchronized (ReportingService.lock) {
            HttpURLConnection conn = null;
            try {
                Date lastReportDate = ReportingService.getLastReportDate();
                // A null last date means no earlier report, so the upload goes ahead; otherwise it
                // returns unless 60000 ms have passed by hasElapsedSince's test on the formatted
                // date.
                if (lastReportDate != null && ! TimeUtils.hasElapsedSince(60000L, ReportingService.formatDate(lastReportDate))) {
                    Logger.logDebug("Trying to send a report to the server, but we haven't waited long enough since the last comms. Exiting without sending");
                    return;
                }

                // Set before connecting, so it is updated even when the upload later fails or
                // throws.
                ReportingService.lastReportDate = new Date();

                // The path is appended with no separator, so signalUrl must end in a slash.
                URL url = new URL(config.signalUrl + "api/signals");
                conn = (HttpURLConnection) url.openConnection();

                conn.setDoInput(true);
                // With output enabled and no method set, HttpURLConnection sends the body as a
                // POST.
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("Accept-Version", "0.1.0");
                conn.setRequestProperty("Content-Type", "application/json");

                conn.setRequestProperty("X-Request-Id", requestId);

                conn.connect();

                Logger.logInfo("Connected to: " + config.signalUrl);

                JSONObject report = new JSONObject();
                report.put("token", config.appKey);
                report.put("deviceId", config.sdkKey);
                report.put("sdkVersion", context.getString(BuildKeys.versionName));
                if (!TextUtils.isEmpty(config.userId)) {
                    report.put("userId", config.userId);
                }

                String heartBeatTimeFormatted = ReportingService.formatDate(reportDate);
                report.put("heartbeat_time", heartBeatTimeFormatted);

                JSONObject timezone = new JSONObject();
                TimeZone tz = TimeZone.getDefault();
                // Adds DST savings only while daylight time is in effect now, e.g. raw 3600000
                // plus 3600000 savings gives 7200000 ms.
                int utcOffsetMillis = tz.inDaylightTime(new Date())? tz.getRawOffset() + tz.getDSTSavings() : tz.getRawOffset();
                // convert truncates, so a +5:30 zone (19800000 ms) is reported as 5 hours.
                long utcOffsetHours = TimeUnit.HOURS.convert(utcOffsetMillis, TimeUnit.MILLISECONDS);
                if (!TextUtils.isEmpty(tz.getID())) {
                    timezone.put("timeZoneId", tz.getID());
                }
                if (!TextUtils.isEmpty(tz.getDisplayName())) {
                    timezone.put("timeZoneName", tz.getDisplayName());
                }
                timezone.put("utcOffsetHours", utcOffsetHours);
                report.put("timezone", timezone);

                report.put("signals", signals);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(report.toString());
                wr.close();

                // Log the report without the token
                JSONObject loggedReport = new JSONObject(report.toString());
                // The copy is reparsed from the sent text, so removing the token leaves the
                // transmitted report unchanged.
                loggedReport.remove("token");
                Logger.logDebug("Sending JSON report: " + loggedReport.toString());

                // Blocks until the server replies; network failures surface here as exceptions.
                int returnCode = conn.getResponseCode();
                String returnMessage = conn.getResponseMessage();

                // Accepts 200 through 299 inclusive; redirects and errors back off.
                if (returnCode > 199 && returnCode < 300) {
                    Logger.logDebug("Success uploading payload. Should record");

                    // update reported signals as OK

                    SignalDatabase database = SignalDatabase.getInstance(context);

                    // Every signal in the batch gets the same reportDate as its reported time.
                    for (int i = 0; i < signals.length(); i++) {
                        JSONObject jso = signals.getJSONObject(i);
                        database.markReported(SignalNames.parseSignalType(jso.getString("type")), jso.getLong("ordinal"), reportDate);
                    }

                    database.saveHeartbeatTime(reportDate);

                    ReportingService.resetInterval();
                } else {
                    Logger.logDebug("Failed uploading payload. Return: " + returnCode + ", " + returnMessage);
                    ReportingService.backOff();
                }
            } catch (ConnectException e) {
                // Caught before the general handler only to log a distinct message; both paths
                // back off.
                Logger.logError("Connect Exception caused us to fail to report signal.", e);
                ReportingService.backOff();
            } catch (Exception e) {
                Logger.logError("General Exception caused us to fail to report signal", e);
                ReportingService.backOff();
            } finally {
                // conn is still null if building the URL or opening the connection threw.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached after success and after every failure, but not after the early throttle
            // return, which skips it.
            ReportingService.startTime = new Date();
        }
    }
}
