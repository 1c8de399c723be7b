package com.briravan.sdk.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The recorded signals, in BriraVanDatabase's signals table: each has its type, an ordinal, its
 * data and when it was recorded and reported.
 */
public class SignalDatabase {
    static final SimpleDateFormat dateTimeFormat = BriraVanDatabase.dateTimeFormat;
    private final BriraVanDatabase store;

    private SignalDatabase(BriraVanDatabase store) {
        this.store = store;
    }

    static SignalDatabase getInstance(Context context) {
        return new SignalDatabase(BriraVanDatabase.getInstance(context));
    }

    void record(SignalType type, JSONObject data) {
        ContentValues values = new ContentValues();
        values.put("type", SignalNames.toSignalName(type));
        values.put("data", data.toString());
        values.put("recorded_at", ReportingService.formatDate(new Date()));
        store.getWritableDatabase().insert("signals", null, values);
    }

    /**
     * The signals not yet reported, as the report sends them.
     */
    JSONArray getPending() throws JSONException {
        JSONArray pending = new JSONArray();
        Cursor c = store.getReadableDatabase().rawQuery(
                "SELECT type, ordinal, data, recorded_at FROM signals WHERE reported_at IS NULL", null);
        try {
            while (c.moveToNext()) {
                JSONObject signal = new JSONObject();
                signal.put("type", c.getString(0));
                signal.put("ordinal", c.getLong(1));
                signal.put("data", new JSONObject(c.getString(2)));
                signal.put("recordedAt", c.getString(3));
                pending.put(signal);
            }
        } finally {
            c.close();
        }
        return pending;
    }

    void markReported(SignalType type, long ordinal, Date reportDate) {
        ContentValues values = new ContentValues();
        values.put("reported_at", ReportingService.formatDate(reportDate));
        store.getWritableDatabase().update("signals", values, "type = ? AND ordinal = ?",
                new String[]{SignalNames.toSignalName(type), String.valueOf(ordinal)});
    }

    void saveHeartbeatTime(Date time) {
        store.putSetting("heartbeat_time", ReportingService.formatDate(time));
    }
}
