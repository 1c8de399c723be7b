package com.briravan.sdk.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.briravan.sdk.b.Setting;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's store: its settings (credentials, collection switch, heartbeat time), the activities
 * recorded for the device (newest last), the activity rules and the signals (SignalDatabase).
 */
public class BriraVanDatabase extends SQLiteOpenHelper {
    static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
    private static BriraVanDatabase instance;

    static synchronized BriraVanDatabase getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new BriraVanDatabase(context.getApplicationContext());
        return instance;
    }

    private final Context context;

    private BriraVanDatabase(Context context) {
        super(context, "briravan.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE settings (name TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE activities (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, travelling INTEGER, recorded_at TEXT)");
        db.execSQL("CREATE TABLE activity_rules (kind TEXT, name TEXT, value INTEGER, flag INTEGER)");
        db.execSQL("CREATE TABLE signals (ordinal INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, data TEXT, recorded_at TEXT, reported_at TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    String getSetting(String name) {
        Cursor c = getReadableDatabase().rawQuery("SELECT value FROM settings WHERE name = ?", new String[]{name});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    void putSetting(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        getWritableDatabase().insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean updateAppCredentials(String appKey, String sdkKey, String userId) {
        putSetting("app_key", appKey);
        putSetting("sdk_key", sdkKey);
        putSetting("user_id", userId);
        return true;
    }

    /**
     * Collection runs only while the service's last status check switched it on.
     */
    static boolean isCollectionEnabled(CollectionService service) {
        return "true".equals(getInstance(service).getSetting("collection_enabled"));
    }

    private Cursor activity(int fromLast) {
        return getReadableDatabase().rawQuery("SELECT type, travelling, recorded_at FROM activities ORDER BY _id DESC LIMIT 1 OFFSET ?",
                new String[]{String.valueOf(fromLast)});
    }

    public String getLastActivityType() {
        Cursor c = activity(0);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public Boolean getLastIsTravelling() {
        Cursor c = activity(0);
        try {
            return c.moveToFirst() && !c.isNull(1) ? c.getInt(1) == 1 : null;
        } finally {
            c.close();
        }
    }

    public String getPreviousActivityType() {
        Cursor c = activity(1);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public Date getPreviousActivityTime() {
        Cursor c = activity(1);
        try {
            return c.moveToFirst() ? parse(c.getString(2)) : null;
        } finally {
            c.close();
        }
    }

    public ActivityConfig loadActivityConfiguration() {
        ActivityConfig config = new ActivityConfig();
        Cursor c = getReadableDatabase().rawQuery("SELECT kind, name, value, flag FROM activity_rules", null);
        try {
            while (c.moveToNext()) {
                Setting setting = new Setting(c.getString(1), c.getLong(2), c.getInt(3) == 1);
                if (c.getString(0).equals("start"))
                    config.activityStartRules.add(setting);
                else if (c.getString(0).equals("end"))
                    config.activityEndRules.add(setting);
                else
                    config.lastActivityRules.add(setting);
            }
        } finally {
            c.close();
        }
        return config;
    }

    public Date getHeartbeatTime() {
        return parse(getSetting("heartbeat_time"));
    }

    /**
     * The number of signals not yet reported, by type.
     */
    public String getPendingSummary() {
        StringBuilder summary = new StringBuilder("pending");
        Cursor c = getReadableDatabase().rawQuery("SELECT type, COUNT(*) FROM signals WHERE reported_at IS NULL GROUP BY type", null);
        try {
            while (c.moveToNext())
                summary.append(' ').append(c.getString(0)).append('=').append(c.getInt(1));
        } finally {
            c.close();
        }
        return summary.toString();
    }

    private static Date parse(String date) {
        try {
            if (date == null)
                return null;
            synchronized (dateTimeFormat) {
                return dateTimeFormat.parse(date);
            }
        } catch (ParseException e) {
            return null;
        }
    }
}
