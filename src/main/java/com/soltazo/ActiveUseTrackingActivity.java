package com.soltazo;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity that tracks whether the app is "active" (in the foreground) or inactive.
 *
 */
public class ActiveUseTrackingActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Public static Boolean
     * if true, assume app is being actively used
     * if false, assume it is being used passively.
     */
    public static Boolean active = true;

    /**
     * List of listeners users of this class can register to get notified when
     * the user active state changes.
     */
    static List<ActiveListenerInterface> listeners = new ArrayList<>();

    /**
     * The function to use to register your ActiveListenerInterface
     * @param paramListener listener to register
     */
    public static void addListener (ActiveListenerInterface paramListener) {
        // The list is static, so a registered listener stays referenced for the life of the
        // process. Nothing in this class removes listeners, and adding the same listener twice
        // stores it twice.
        listeners.add(paramListener);
    }

    /**
     * Broadcast receiver for user present event
     */
    BroadcastReceiver userPresentReceiver;

    /**
     * Broadcast receiver for screen off events
     */
    BroadcastReceiver screenOffReceiver;

    /**
     * Register userPresentReceiver and screenOffReceiver
     * @param savedInstanceState See standard Android docs
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each activity instance registers its own pair of receivers. onDestroy unregisters these
        // exact objects, so the fields must not be reassigned in between.
        userPresentReceiver = new ActiveUseReceiver(this);
        screenOffReceiver = new ActiveUseEndReceiver(this);
        registerReceiver(userPresentReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        super.onCreate(savedInstanceState);
    }

    /**
     * Set active to false when app is sent to background
     */
    @Override
    public void onPause() {
        // One static flag is shared by every subclass. onPause and onStop clear it, onStart and
        // onResume set it, so the last lifecycle callback to run decides its value.
        active = false;
        super.onPause();
    }

    /**
     * Set active to true when app returns to foreground
     */
    @Override
    public void onResume() {
        active = true;
        super.onResume();
    }

    /**
     * Set active to true when app is shown again
     */
    @Override
    public void onStart() {
        active = true;
        super.onStart();
    }

    /**
     * Set active to false when app is no longer shown
     */
    @Override
    public void onStop() {
        active = false;
        super.onStop();
    }

    /**
     * Unregister our receivers.
     */
    @Override
    public void onDestroy() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onCreate having registered both receivers.
        unregisterReceiver(userPresentReceiver);
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

}
