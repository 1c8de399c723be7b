/*
 * Derives the API base address and region details from the region values saved in
 * SharedPreferences. The region_domain preference drives the address, region_symbol and
 * region_name supply the display data, and resetRegion writes all three back to the "All" region
 * values.
 */
package com.soltazo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.soltazo.R;

public class DomainHelper {
    public static String getDomain(Context context) {
        return getDomain(PreferenceManager.getDefaultSharedPreferences(context), context);
    }

    public static String getDomain(SharedPreferences prefs, Context context) {
        if (context == null)
            return null;

        String defaultRegion = context.getString(R.string.default_region_domain);
        String domain = context.getString(R.string.site_name);

        if (prefs != null) {
            domain = "https://api.headlines.example";

            try {
                String savedDomain = prefs.getString("region_domain", defaultRegion);
                // The domain that resetRegion stores for "All" is not used as an address; it maps
                // to the default region domain.
                if (savedDomain.equalsIgnoreCase("www.headlines.example"))
                    savedDomain = defaultRegion;
                domain = String.format("https://%s", savedDomain);
            } catch (Exception ignored) {}
        }

        return domain;
    }

    public static String getRegionSymbol(Context context) {
        return getRegionSymbol(PreferenceManager.getDefaultSharedPreferences(context), context);
    }

    public static String getRegionSymbol(SharedPreferences prefs, Context context) {
        if (context == null)
            return null;

        String defaultRegion = context.getString(R.string.default_region_domain);
        String region = null;
        // A symbol is returned only when a specific region is saved; for the "All" domain the
        // result is null even though resetRegion stores a symbol.
        if (!prefs.getString("region_domain", defaultRegion).equalsIgnoreCase("www.headlines.example"))
            region = prefs.getString("region_symbol", null);

        return region;
    }

    public static String getRegionName(SharedPreferences prefs, Context context) {
        if (context == null || prefs == null)
            return null;

        return prefs.getString("region_name", "All");
    }

    public static void resetRegion(SharedPreferences prefs) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("region_domain", "www.headlines.example");
        // The symbol is a single code point encoded as a Java string, a surrogate pair if it lies
        // beyond the BMP.
        edit.putString("region_symbol", new StringBuilder().appendCodePoint(0x1F680).toString());
        edit.putString("region_name", "All");
        edit.apply();
    }
}
