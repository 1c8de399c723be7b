/*
 * Coordinates periodic refresh of the top and tablet ad image views, which are registered in
 * pairs. refreshTopAds and refreshTabletAds each start a background task only when no refresh of
 * that kind is in progress and ActiveUseTrackingActivity.active is set. scheduleRefresh arms a
 * one-shot daemon Timer that runs AdRefreshTimerTask. A listener registered with
 * ActiveUseTrackingActivity at construction receives this controller.
 */
package com.soltazo.ads;

import android.widget.ImageView;

import com.soltazo.ActiveUseTrackingActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;

public class AdController {
    AdController() {
        ActiveUseTrackingActivity.addListener(new AdControllerActiveListener(this));
    }

    public static AdController getInstance() {
        return AdControllerHolder.instance;
    }

    /**
     * -1 means unset; scheduleRefresh replaces it with 30 seconds the first time it runs.
     */
    private int refreshSeconds = -1;
    public Timer refreshTimer = new Timer("refresh ad timer", true);
    Boolean topAdLoading = false;
    Boolean tabletAdLoading = false;
    private ArrayList<ImageView> topImageViews = new ArrayList<ImageView>();
    private ArrayList<ImageView> tabletImageViews = new ArrayList<ImageView>();

    public void addImageViews(ImageView top, ImageView tablet) {
        topImageViews.add(top);
        tabletImageViews.add(tablet);
    }

    public ArrayList<ImageView> getTopImageViews() {
        return topImageViews;
    }

    public ArrayList<ImageView> getTabletImageViews() {
        return tabletImageViews;
    }

    /**
     * Refresh the top ads in a background task.
     */
    public synchronized void refreshTopAds() {
        if (!topAdLoading) {
            // The pending scheduled refresh is cancelled even when the activity is not active and
            // no task starts.
            refreshTimer.cancel();
            if(ActiveUseTrackingActivity.active) {
                topAdLoading = true;
                new RefreshAdTask(new BannerRefreshListener(this)).execute();
            }
        }
    }

    /**
     * Refresh the tablet's ads in a background task.
     */
    public void refreshTabletAds() {
        if (!tabletAdLoading) {
            refreshTimer.cancel();
            if(ActiveUseTrackingActivity.active) {
                tabletAdLoading = true;
                new RefreshAdTabletTask(new SecondRefreshListener(this)).execute();
            }
        }
    }

    public boolean isTopAdReady() {
        return RefreshAdTask.adDisplayed;
    }

    public boolean isTabletAdReady() {
        // This reads the flag that is set once a tablet view has a drawable or the image arrives.
        return RefreshAdTabletTask.isLoading;
    }

    public void scheduleRefresh() {
        Calendar cal = Calendar.getInstance();
        refreshTimer.cancel();
        if (refreshSeconds == -1) {
            refreshSeconds = 30;
        }
        // Fires half a second early: with the default 30 seconds the task runs 29,500 ms from now.
        cal.add(Calendar.MILLISECOND, (refreshSeconds * 1000) - 500);
        // A cancelled java.util.Timer cannot schedule new tasks, so a fresh daemon Timer is
        // created each time.
        refreshTimer = new Timer("refresh ad timer", true);
        refreshTimer.schedule(new AdRefreshTimerTask(this), cal.getTime());
    }
}
