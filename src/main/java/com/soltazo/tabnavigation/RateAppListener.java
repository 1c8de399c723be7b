package com.soltazo.tabnavigation;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.soltazo.AnalyticsHelper;
import com.soltazo.Global;

class RateAppListener extends TabClickListener {

    final TabProfile profile4;

    RateAppListener(TabProfile param) {
        super(param);
        this.profile4 = param;
    }

    @Override
    public void onClick(View view) {

        // super.onClick sets ignoreClick for a second tap within 1000 ms; the flag is reset here
        // so the next click is judged afresh.
        super.onClick(view);

        if (ignoreClick) {
            ignoreClick = false;
            return;
        }

        Global.tracker.sendEvent(
                "SettingsScreen", "Rate this app Clicked", "", 1);

        AnalyticsHelper.trackEvent("RateAppClicked", profile4.getActivity());

        boolean isAmazonDevice = Build.MANUFACTURER.equalsIgnoreCase("amazon");

        Application app = this.profile4.getActivity().getApplication();
        boolean fromAmazonMarket = false;

        // getInstallerPackageName returns null when no installer is recorded, which the null check
        // below allows for.
        String installer = app.getPackageManager().getInstallerPackageName(app.getPackageName());

        if (installer != null && installer.equalsIgnoreCase("com.amazon.venezia")) {
            fromAmazonMarket = true;
        }

        Uri marketUriData = null;
        if (isAmazonDevice || fromAmazonMarket) {
            marketUriData = Uri.parse("amzn://apps/android?p=" + this.profile4.getActivity().getPackageName());
        } else {
            marketUriData = Uri.parse("market://details?id=" + this.profile4.getActivity().getPackageName());
        }

        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUriData);

        // API level 21 is LOLLIPOP, where FLAG_ACTIVITY_NEW_DOCUMENT became available; older
        // versions use FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET in its place.
        if (Build.VERSION.SDK_INT >= 21) {

            marketIntent.addFlags(getMarketIntentFlags());

        } else {

            marketIntent.addFlags(getLegacyIntentFlags());
        }

        try {
            // The intent is started through the profile fragment rather than through its activity.
            this.profile4.startActivity(marketIntent);
        }
        catch (ActivityNotFoundException anfe) {
            // market not available, just launch browser to the page on the respective server
            Uri webUriData = null;
            // The web fallback uses the same store choice as the market intent.
            if (isAmazonDevice || fromAmazonMarket) {
                webUriData = Uri.parse("https://www.amazon.com/gp/mas/dl/android?p=" + this.profile4.getActivity().getPackageName());
            } else {

                webUriData = Uri.parse("https://play.google.com/store/apps/details?id=" + this.profile4.getActivity().getPackageName());
            }

            Intent webIntent = new Intent(Intent.ACTION_VIEW, webUriData);
            this.profile4.startActivity(webIntent);
        }
    }

    /**
     * The TargetApi annotation only limits lint checks, so callers must gate on SDK 21 themselves,
     * as onClick does.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private int getMarketIntentFlags() {
        return Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
    }

    private int getLegacyIntentFlags() {
        return Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
    }
}
