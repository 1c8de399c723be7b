package com.soltazo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltazo.util.Utils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Base class for top-level tab activities. Shows a bar when connectivity is lost and
 * handles screen tracking and analytics over the activity lifecycle. Its base tells the ads when
 * the app is in active use.
 */
public class TabBaseActivity extends ActiveUseTrackingActivity {

    /**
     * Created with the activity, so it posts to the looper of the thread that built it, the main
     * thread.
     */
    public final Handler handler = new Handler();
    protected boolean offline = false;
    protected LinearLayout connectivityBar = null;
    protected int offlineBarHeight;
    protected int toolbarHeight;
    protected SharedPreferences preferences;
    private FrameLayout barContainer = null;
    protected boolean inForeground = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Heights are stored in pixels. The 28 dp bar height is also the bar's starting negative
        // margin and its slide distance; at density 2.0 it is 56 px.
        offlineBarHeight = Utils.dpToPx(this, 28);
        toolbarHeight = Utils.dpToPx(this, 58);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    public void setOffline(boolean offline) {
        // The flag is stored before the menu is invalidated, so the menu sees the new value.
        this.offline = offline;
        supportInvalidateOptionsMenu();
    }

    /**
     * Displays the connectivity bar for the activity.
     *
     * @param color The background color for the bar.
     */
    protected void showConnectivityBar(int color) {

        // Container that holds the connectivity bar
        barContainer = (FrameLayout) findViewById(R.id.article_container);

        // Inflate the bar only when none exists yet.
        if (connectivityBar == null) {

            // Inflate the connectivity bar
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // No parent is given, so the root's XML layout params are dropped; the params are
            // supplied at addView below instead.
            connectivityBar = (LinearLayout) inflater.inflate(R.layout.connectivity_bar, null);
            connectivityBar.setBackgroundColor(color);

            // Set the font and color of the text
            TextView id = (TextView) connectivityBar.findViewById(R.id.connectivityText);
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Reg.otf");
            id.setTypeface(font);
            id.setText(getResources().getText(R.string.offline_notice));
            id.setTextColor(getResources().getColor(R.color.darkishgray));

            // Hide the dismiss button
            connectivityBar.findViewById(R.id.connectivityDismiss).setVisibility(TextView.GONE);
        }

        // If it already exists, remove it, so we can toggle it hidden and reattach it.
        else {
            // A view that still has a parent cannot be added again, so an existing bar is detached
            // before it is re-added below.
            barContainer.removeView(connectivityBar);
            barContainer.setVisibility(FrameLayout.GONE);
        }

        // Set the attachment of the notice to the head of the content screen, and open it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // A negative margin equal to the bar height starts the bar just above the container's top.
        // The animation then slides it down by the same distance.
        params.topMargin = -offlineBarHeight;
        barContainer.setVisibility(FrameLayout.VISIBLE);
        barContainer.addView(connectivityBar, params);
        connectivityBar.setVisibility(LinearLayout.VISIBLE);
        // 800 ms slide over offlineBarHeight pixels.
        TabBaseActivity.ConnectivityAnimation a = new TabBaseActivity.ConnectivityAnimation(
                this,
                connectivityBar,
                800,
                offlineBarHeight);
        connectivityBar.startAnimation(a);
    }

    /**
     * Hides the connectivity bar.
     */
    protected void hideConnectivityBar() {

        // Both references are cleared, so the next showConnectivityBar inflates a fresh bar.
        if (connectivityBar != null && barContainer != null) {
            connectivityBar.setVisibility(LinearLayout.GONE);
            barContainer.setVisibility(FrameLayout.GONE);
            connectivityBar = null;
            barContainer = null;
        }
    }

    /**
     * Posts a delayed update of the two menu items.
     */
    protected void postMenuUpdate(final MenuItem connect, final MenuItem disconnect) {
        // MenuVisibilityRunnable takes disconnect before connect, the reverse of this method's
        // parameter order.
        MenuVisibilityRunnable runnable = new MenuVisibilityRunnable(this, disconnect, connect);
        // The Handler binds to the calling thread's looper, so this must be called from a thread
        // that has one. The runnable runs 1600 ms later.
        Handler updateHandler = new Handler();
        updateHandler.postDelayed(runnable, 1600);
    }

    /**
     * Setup analytics tracking for an activity.
     *
     * @param a The activity to track.
     */
    public void trackScreen(final Activity a) {
        // Every activity passed in is reported under the same screen name.
        Global.analytics.trackScreen(a, "Headline Feed");
    }

    /**
     * Starts screen tracking and analytics sessions.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Taken from the application-wide visibility state before this activity has resumed;
        // onPause resets it to false.
        inForeground = BreakingNews.getInstance().isActivityVisible();
        trackScreen(this);
        com.urbanairship.UAirship.shared().getAnalytics().setEnabled(true);
        com.urbanairship.analytics.Analytics.activityStarted(this);
        com.flurry.android.FlurryAgent.setContinueSessionMillis(0L);
        com.flurry.android.FlurryAgent.onStartSession(this, "YOUR_ANALYTICS_API_KEY");
    }

    /**
     * Disable analytics tracking.
     */
    @Override
    public void onStop() {
        super.onStop();
        com.urbanairship.UAirship.shared().getAnalytics();
        com.urbanairship.analytics.Analytics.activityStopped(this);
        com.flurry.android.FlurryAgent.onEndSession(this);
    }

    /**
     * Enable and start listening to tracking events.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with activityPaused at the end of onPause.
        BreakingNews.getInstance().activityResumed();
        com.a.a.j.a();

        // The same API-level guard wraps the matching call in onPause, so the two calls stay
        // paired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            com.facebook.appevents.AppEventsLogger.activateApp(this);
        }
    }

    /**
     * Disable and stop listening to tracking events.
     */
    @Override
    public void onPause() {
        super.onPause();
        com.a.a.j.b();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            com.facebook.appevents.AppEventsLogger.deactivateApp(this);
        }
        inForeground = false;
        // Runs after inForeground is cleared, so both report this activity as no longer visible.
        BreakingNews.getInstance().activityPaused();
    }

    /**
     * Does nothing here; subclasses can override it.
     */
    public void onRefresh() {

    }

    /**
     * Slides the connectivity bar into view.
     */
    public static class ConnectivityAnimation extends Animation {

        final TabBaseActivity activity;
        private final View target;
        private final int distance;
        private boolean finished = false;

        /**
         * duration is in milliseconds; distance is in pixels.
         */
        public ConnectivityAnimation(TabBaseActivity a, View v, int duration, int distance) {
            activity = a;
            target = v;
            setDuration(duration);
            this.distance = distance;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            super.applyTransformation(interpolatedTime, t);

            // Before the end, the bar is shifted by the elapsed fraction of the distance. For example,
            // 56 px at 0.5 gives 28 px; the int cast truncates.
            if (interpolatedTime < 1.0f) {

                // Translate by the elapsed fraction of the distance
                t.getMatrix().setTranslate(0, (int) (distance * interpolatedTime));
                target.requestLayout();
            } else {
                // The guard makes the margin reset and layout request run once, even if the final
                // frame is applied again.
                if (!finished) {

                    // Clear the negative top margin once the animation has completed.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
                    // With the transform gone after the last frame, a zero margin leaves the bar where
                    // the slide ended.
                    params.topMargin = 0;
                    target.requestLayout();
                    finished = true;
                }
            }
        }
    }
}
