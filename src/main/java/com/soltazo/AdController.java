package com.soltazo;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import com.soltazo.util.DomainHelper;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Singleton that refreshes the ad view and schedules the next refresh on a daemon timer.
 */
public class AdController {
    private ImageView adView;

    /**
     * -1 means the interval has not been fetched yet.
     */
    private int refreshTime = -1;//seconds
    public Timer t;
    public volatile Boolean refreshingAd;
    private ArrayList<ImageView> adViews;

    /**
    * Singleton holder, created lazily on first access
    */
    private static class AdControllerHolder
    {
        public final static AdController INSTANCE = new AdController();
    }
    public static AdController getInstance() {
        return AdControllerHolder.INSTANCE;
    }
    // prevent outside classes from modifying the singleton
    private AdController() {
        this.t = new Timer("refresh ad timer", true);
        this.refreshingAd = false;
        this.adViews = new ArrayList<ImageView>();

        // This listener stays in place only until another class registers its own, because
        // ActiveUseTracker keeps a single listener.
        ActiveUseTracker.getInstance().addListenerForActiveState(new ActiveListenerInterface() {
            @Override
            public void onActive() {
                // refresh ad
                AdController.getInstance().refreshAd();
            }
            @Override
            public void onInactive() {
                // nothin
            }
        });
    }
    
    public void getMoceanAdManifest() {
        // fetch the ad manifest; its Content text looks like "Mocean a: b: c".
        // the text after "Mocean " is split on ": " and kept in GlobalVals as the site zone.
        String mOcean_ad_manifest_uri = DomainHelper.getDomain(BreakingNews.getInstance()) + BreakingNews.getInstance().getString(R.string.mOcean_ad_manifest_uri);
        Document mOcean_manifest_xml = RestClient.connectAndGetXML(mOcean_ad_manifest_uri);
        // If the fetch fails, site_zone stays null, so Detail fetches it again on its next create.
        // For example, "Mocean a: b: c" becomes {"a", "b", "c"}.
        if (mOcean_manifest_xml != null) {
            // get the site-zone
            GlobalVals.site_zone = ((Element)(mOcean_manifest_xml.selectNodes("//DisplayAd/Content").get(0))).getText().replace("Mocean ", "").split(": ");
        }
    }

    public void addAdView(ImageView av) {
        // Only the most recent view is kept. adViews stays empty here.
        adView = av;
    }

    public synchronized void refreshAd() {
         if (refreshingAd)
             return;

         // The timer is cancelled even when inactive, so no stale refresh fires later. A cancelled
         // Timer cannot schedule again, so refreshHelper makes a new one.
         t.cancel();// cancel any waiting refresh timer, and refresh now
         if (! ActiveUseTracker.getInstance().isActive)
             return;

        // Set before the task starts so overlapping calls return early.
        refreshingAd = true;
        new RefreshAdTask(new RefreshInterface() {
            @Override
            public ArrayList<ImageView> getAdViews() {
                return AdController.this.adViews;
            }

            @Override
            public ImageView getAdView() {
                return AdController.this.adView;
            }

            @Override
            public void onError(Exception e) {
                // An error schedules nothing. The next refresh waits for the user to become active
                // again or for a resume.
                refreshingAd = false;
            }
            @Override
            public void onDoneRefreshing() {
                refreshingAd = false;
                if(ActiveUseTracker.getInstance().isActive){
                    refreshHelper();
                }
            }
        }).execute();
    }

    public synchronized void refreshHelper() {
        Calendar schedule = Calendar.getInstance();
        t.cancel();

        if (refreshTime == -1) { // update it if needed
            // Fetched once per process. A non-numeric reply makes parseInt throw. A reply of -1
            // falls back to 30 seconds.
            refreshTime = Integer.parseInt(RestClient.connectAndGetOneKV(DomainHelper.getDomain(BreakingNews.getInstance()) + BreakingNews.getInstance().getString(R.string.dictionary_uri), "refresh_interval"));
            if (refreshTime == -1) { //yep, it's STILL, negative 1
                refreshTime = 30;
            }
        }
        // Fires half a second early. For example, 30 s becomes 29,500 ms.
        schedule.add(Calendar.MILLISECOND, (refreshTime * 1000) - 500); // total refresh wait time in millis

        t = new Timer("refresh ad timer", true);
        t.schedule(new TimerTask() {
            public void run() {
                refreshAd();
            }
        }, schedule.getTime());
        // Also cleared here because Detail calls refreshHelper directly, without refreshAd.
        refreshingAd = false;
    }
}
