package com.soltazo;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.soltazo.ads.FetchTextAds;
import com.soltazo.controls.RetrofitInterface;
import com.soltazo.service.TippingService;
import com.soltazo.service.TrendingService;
import com.soltazo.util.CustomFonts;
import com.soltazo.util.DomainHelper;
import com.squareup.otto.Bus;
import com.urbanairship.UAirship;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: one instance of each service, the API client for the current region, the event
 * bus, and whether one of the app's screens is in front.
 */
public class BreakingNews extends Application {
    private static BreakingNews instance;
    private static boolean activityVisible;

    boolean expired = false;
    private BNSettingsService settingsService;
    private TippingService tippingService;
    private TrendingService trendingService;
    private final Bus bus = new Bus();
    private RetrofitInterface api;
    private String apiDomain;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Global.deviceModel = Build.MODEL;
        Global.deviceOs = Build.VERSION.RELEASE;
        Global.deviceName = Build.DEVICE;
        Global.deviceType = isTablet(this) ? "tablet" : "phone";
        try {
            Global.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Global.logError("No package info: " + e.getMessage());
        }
        CustomFonts.init(this);
        UAirship.shared().getPushManager().setNotificationFactory(new BNNotificationFactory(this));
        settingsService = new BNSettingsService(this);
        tippingService = new TippingService(this);
        trendingService = new TrendingService(this, bus);
        settingsService.refreshIfStale(false);
        tippingService.startFetching();
        new FetchTextAds().execute();
    }

    public static BreakingNews getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The bottom ad slot is shown on tablets in landscape.
     */
    public static boolean isBottomAdSupported(Context context) {
        return isTablet(context) && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTrendingAvailable(Context context) {
        return Network.hasAnyConnection(context);
    }

    /**
     * Also fetches the server's settings again when they have gone stale.
     */
    public void activityResumed() {
        activityVisible = true;
        settingsService.refreshIfStale(false);
    }

    public void activityPaused() {
        activityVisible = false;
    }

    public boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * The API client of the region chosen in the region_domain setting, made again when it changes.
     */
    public RetrofitInterface getRetrofitInterface() {
        String domain = DomainHelper.getDomain(this);
        if (api == null || !domain.equals(apiDomain)) {
            api = new Retrofit.Builder().baseUrl(domain)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(RetrofitInterface.class);
            apiDomain = domain;
        }
        return api;
    }

    public BNSettingsService getSettingsService() {
        return settingsService;
    }

    public TippingService getTippingService() {
        return tippingService;
    }

    public TrendingService getTrendingService() {
        return trendingService;
    }

    public Bus getBus() {
        return bus;
    }
}
