package com.briravan.sdk.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.briravan.sdk.Logger;

import java.io.File;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Snapshot of device state taken at construction. Storage, locale and connectivity are each held
 * as a JSON string.
 */
public class DeviceInfo {

    private final String tag = getClass().getSimpleName();

    String androidIdKey = "android_id";
    String model = Build.MODEL;
    String manufacturer = Build.MANUFACTURER;
    String platform = "ANDROID";
    String internalStorageInfo;
    String externalStorageInfo;
    String localeInfo;
    String connectivityInfo;
    Date createdAt;



    DeviceInfo(Context context){
        internalStorageInfo = buildStorageInfo(StorageType.INTERNAL_STORAGE);
        externalStorageInfo = buildStorageInfo(StorageType.EXTERNAL_STORAGE);
        // buildLocaleInfo and buildConnectivityInfo catch every exception and return what they
        // collected. buildStorageInfo creates StatFs before its try, so an exception there
        // propagates out of the constructor.
        localeInfo = buildLocaleInfo();
        connectivityInfo = buildConnectivityInfo(context);
        createdAt = new Date();
    }

    private String buildStorageInfo(StorageType storageType) {
        JSONObject document = new JSONObject();

        StatFs stat = null;
        {
            switch (storageType) {

            case INTERNAL_STORAGE: {
                // Internal figures come from the file system holding
                // Environment.getDataDirectory().
                File path = Environment.getDataDirectory();
                stat = new StatFs(path.getAbsolutePath());
            }
            break;

            case EXTERNAL_STORAGE: {
                File path = Environment.getExternalStorageDirectory();
                stat = new StatFs(path.getAbsolutePath());
            }
            break;
            default:
                // Reached only for a StorageType with no case, and gives "{}".
                return document.toString();
            }
        }

        try {
            // The Long getters exist from API 18. On older versions blockSize is a long, so each
            // product is computed in long: 4096 × 1,000,000 blocks is 4,096,000,000, which is past
            // the int range.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize = stat.getBlockSizeLong();
                document.put("totalSize", blockSize * stat.getBlockCountLong());
                document.put("availableSize", stat.getAvailableBlocksLong() * blockSize);
                document.put("freeSize", stat.getFreeBlocksLong() * blockSize);

            } else {
                long blockSize = stat.getBlockSize();
                document.put("totalSize", blockSize * stat.getBlockCount());
                document.put("availableSize", stat.getAvailableBlocks() * blockSize);
                document.put("freeSize", stat.getFreeBlocks() * blockSize);
            }

        } catch (JSONException jse) {
            Logger.logError("Unable to convert storageInfo to JSON", jse);
        } catch (Exception e) {
            Logger.logError("Error retrieving storage info", e);
        }
        // After a failure, the document keeps the keys put before it.
        return document.toString();
    }

    private String buildLocaleInfo() {
        JSONObject document = new JSONObject();

        try {

            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // A display name in the default locale, not a zone ID.
            String timeZone = TimeZone.getDefault().getDisplayName();
            // Empty values are left out rather than stored as empty strings.
            if (!TextUtils.isEmpty(language)) {
                document.put("language", language);
            }

            if (!TextUtils.isEmpty(country)) {
                document.put("country", country);
            }

            if (!TextUtils.isEmpty(timeZone)) {
                document.put("timeZone", timeZone);
            }

        } catch (JSONException jse) {
            Logger.logError("Unable to convert localeInfo to JSON", jse);
        } catch (Exception e) {
            Logger.logError("Error retrieving locale info", e);
        }
        return document.toString();
    }


    private String buildConnectivityInfo(Context context) {
        JSONObject document = new JSONObject();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String networkOperator = telephonyManager.getNetworkOperatorName();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null where Wi-Fi is unsupported. The resulting exception is
            // caught, and because networkOperator is put after this line, the document stays
            // empty.
            boolean wifiConnected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();

            if (!TextUtils.isEmpty(networkOperator)) {
                document.put("networkOperator", networkOperator);
            }

            document.put("wifiConnected", wifiConnected);
        } catch (JSONException jse) {
            Logger.logError("Unable to convert connectivityInfo to JSON", jse);
        } catch (Exception e) {
            Logger.logError("Error retrieving connectivity info", e);
        }
        return document.toString();
    }

}
