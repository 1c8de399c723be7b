package com.soltazo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide flag for whether the user is looking at the app. Screen off makes it inactive, and
 * unlocking (user present) makes it active again.
 */
public class ActiveUseTracker {

    /**
     * Starts true so the first ad refresh runs before any broadcast arrives.
     */
    public Boolean isActive = true;
    
    /**
     * Singleton holder, created lazily on first access
     */
    private static class ActiveUseTrackerHolder
    {
        public final static ActiveUseTracker INSTANCE = new ActiveUseTracker();
    }
    public static ActiveUseTracker getInstance() {
        return ActiveUseTrackerHolder.INSTANCE;
    }
    // prevent outside classes from modifying the singleton
    private ActiveUseTracker() {}
    
    private List<ActiveListenerInterface> listeners = new ArrayList<ActiveListenerInterface>();


    /**
     * must be called at least once upon init of class in order to register the receivers
     * @param c context, for example, "this" calling class
     */
    public void register(Context c) {
        // this fires when screen is unlocked
        IntentFilter userPresenceFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        // Each call to register adds another pair of receivers, so calling it twice makes
        // listeners fire twice per broadcast.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // notify listeners that the app became active
                isActive = true;
                for(ActiveListenerInterface ali: listeners){
                    ali.onActive();
                }
            }
        };
        c.registerReceiver(receiver, userPresenceFilter);

        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        BroadcastReceiver receiver2 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //"app is dormant"
                isActive = false;
                for(ActiveListenerInterface ali: listeners){
                    ali.onInactive();
                }
            }
        };
        c.registerReceiver(receiver2, screenOffFilter);
    }

    /**
     * this method should be called by activities' onResume and onPause methods. if this isn't called,
     * the otherwise-missed broadcasts will still let objects waiting for notification be notified when the user actually comes back to the app.
     * @param tf that activity's current guess as to your active state
     */
    public void suggestActive(Boolean tf){
        // Only sets the flag. Listeners are not notified, so nothing is refreshed from here.
        isActive = tf;
    }


    // only one listener is kept at a time
    public void addListenerForActiveState(ActiveListenerInterface i) {
        // A later caller silently replaces the earlier listener. Detail.onResume replaces the one
        // AdController installs in its constructor.
        listeners.clear();
        listeners.add(i);
    }

}
