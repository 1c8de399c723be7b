/*
 * Ties a TabHost to a ViewPager through TabsAdapter and shows the toolbar's custom view only while
 * page 3 is selected. Intents, both the launch intent and any later one from onNewIntent, pass
 * through openExtras, which either opens an item in SubActivityView or switches to tab 2 with a
 * banner that hides after five seconds. A video panel above the tabs records its state in
 * videoPlaying and in the live_video_playing_id preference, and turning to landscape during
 * playback hands the stream to VideoActivity. The preference listener, local broadcast receiver
 * and Google API client set up in onCreate are released in onDestroy, and each resume pushes tip
 * categories to the watch while wearSyncEnabled is true.
 */
package com.soltazo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.soltazo.items.TippingItem;
import com.soltazo.tabnavigation.TabHeadlines;
import com.soltazo.tabnavigation.TabWatchlist;
import com.soltazo.tabviewadapters.TabsAdapter;
import com.soltazo.util.CustomFonts;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher: the five tabs (Headlines, Whoa, Nearby, Watchlist, Settings) in a ViewPager under
 * a TabHost, the Headlines tab's live-video panel, the location banner, and the items that
 * notifications, widgets and the Edge panel send it to.
 */
public class TabMainActivity extends TabBaseActivity {
    /**
     * Replaced on every playVideo call and anchored to that call's video view.
     */
    MediaController mediaController;
    View locationBanner;
    View rootContainer;
    /**
     * Set true when openExtras shows the location banner after a map selection.
     */
    boolean bannerVisible = false;
    /**
     * Nothing in this class sets it true; onResume sends tips to the watch only when it is.
     */
    boolean wearSyncEnabled = false;
    /**
     * Built and connected in onCreate, used by SendTipsToWearAsyncTask for putDataItem, and
     * disconnected in onDestroy.
     */
    GoogleApiClient apiClient;

    private TabsAdapter tabsAdapter;
    private TabHost tabHost;
    private FrameLayout videoContainer;
    private LinearLayout videoPanel;
    /**
     * Inflated on the first toggle and kept, so later toggles only flip the frame's visibility and
     * never rebuild the slider.
     */
    private LinearLayout radiusSliderPanel;
    private VideoView videoView;
    /**
     * The last values passed to playVideo; finishVideo opens the full-screen player only when both
     * are non-null.
     */
    private String videoTitle, videoUrl;
    /**
     * True from playVideo until stopVideo; onConfigurationChanged reads it to decide whether
     * landscape should go full screen.
     */
    private boolean videoPlaying = false;
    /**
     * Registered for ACTION_UPDATE_CHANNEL broadcasts in onCreate and unregistered in onDestroy.
     */
    private final TabRefreshReceiver refreshReceiver = new TabRefreshReceiver(this);
    /**
     * Kept in a field: SharedPreferences holds its listeners only weakly.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener tippingListener = new TippingPrefsListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setTypeface(CustomFonts.boldTypeface);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        // The adapter gets the host, the pager, the toolbar and its title view.
        tabsAdapter = new TabsAdapter(this, tabHost, (ViewPager) findViewById(R.id.pager), toolbar, titleView);
        ((ViewPager) findViewById(R.id.pager)).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The Watchlist tab puts its topic search in the toolbar while it is shown.
                getSupportActionBar().setDisplayShowCustomEnabled(position == 3);
                // getItem(3) is cast to TabWatchlist, so the adapter must keep that fragment type
                // in slot 3 or this cast throws.
                if (position == 3)
                    ((TabWatchlist) tabsAdapter.getItem(3)).setupActionBar(TabMainActivity.this,
                            (TextView) findViewById(R.id.watchlist_search_hint));
            }
        });

        // The container and the banner inside it are both made visible by openExtras.
        rootContainer = findViewById(R.id.location_banner_container);
        locationBanner = findViewById(R.id.location_banner);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);

        // Unregistered in onDestroy; the listener lives in a field so it stays reachable while
        // registered.
        preferences.registerOnSharedPreferenceChangeListener(tippingListener);
        // Uses the app-local broadcast manager, so only broadcasts sent inside the app reach the
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("ACTION_UPDATE_CHANNEL"));
        registerApid();

        apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        apiClient.connect();
        new Thread(new WearNodeCheckRunnable(this, new WearFlagCallback(this))).start();

        // Handles the launch intent; intents delivered to an existing instance arrive through
        // onNewIntent instead.
        openExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later getIntent calls would still return the launch intent.
        setIntent(intent);
        openExtras(intent);
    }

    /**
     * An item id from a notification, a widget or the Edge panel opens that item; a point chosen
     * on the map opens the Nearby tab with the location banner.
     */
    private void openExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null)
            return;
        // Lookup order is pushKey, then NOTIFICATION_ID, general_extra_item, intentItemReferenceId
        // and extra_sort_order, ending at 0. Bundle.getInt returns its default only when the key
        // is missing, so the first key present wins even if its value is 0. Example: no pushKey
        // and no NOTIFICATION_ID, with general_extra_item set to 42, gives 42.
        int itemId = extras.getInt("pushKey", extras.getInt(getString(R.string.NOTIFICATION_ID),
                extras.getInt(getString(R.string.general_extra_item), extras.getInt(getString(R.string.intentItemReferenceId),
                        extras.getInt(getString(R.string.extra_sort_order), 0)))));
        // Only a positive id opens an item; 0 or a negative value falls through to the map check.
        if (itemId > 0) {
            Intent item = new Intent(this, SubActivityView.class);
            item.putExtra("ITEM_ID", itemId);
            item.putExtra("ITEM_TYPE", "push");
            // The share flag travels as the string "true" or "false", not as a boolean extra.
            item.putExtra("ITEM_SHARE", String.valueOf(extras.getBoolean("shareIt", false)));
            startActivity(item);
        } else if (extras.getBoolean("from_mapview", false)) {
            // The adapter's Nearby override is set before tab 2 is selected.
            tabsAdapter.setNearbyOverride(true);
            selectTab(2);
            bannerVisible = true;
            rootContainer.setVisibility(View.VISIBLE);
            locationBanner.setVisibility(View.VISIBLE);
            // Hides the banner 5000 ms later on the inherited handler; hideLocationBanner runs the
            // same runnable immediately.
            handler.postDelayed(new HideBannerRunnable(this), 5000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settles slot 2 (TabNearby or ErrorFragment) now: swapped while the pager instantiates
        // it, its notifyDataSetChanged would end the pager's transaction under it.
        tabsAdapter.getItem(2);
        // A new AsyncTask is created on each resume, since an AsyncTask instance can run only
        // once.
        if (wearSyncEnabled)
            new SendTipsToWearAsyncTask().execute();
    }

    @Override
    public void onDestroy() {
        preferences.unregisterOnSharedPreferenceChangeListener(tippingListener);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        // Pairs with the connect call in onCreate; super.onDestroy runs last, after every
        // registration is undone.
        apiClient.disconnect();
        super.onDestroy();
    }

    /**
     * Keeps the push channel id, which tips and notes send as their From header, and registers
     * the push tags with it.
     */
    public void registerApid() {
        // With no channel id yet, the stored APID keeps its earlier value.
        String apid = UAirship.shared().getPushManager().getChannelId();
        if (apid != null)
            preferences.edit().putString("APID", apid).apply();
        // Tags are registered whether or not a channel id was found.
        new AlertTagsController().registerTags(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_tabs, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the range filter item is handled here; every other item, including home, goes to
        // the superclass.
        if (item.getItemId() == R.id.menu_item_rangefilter) {
            toggleRadiusSlider();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows or hides the radius slider under the toolbar. TabGeoRadiusSeekListener saves the radius
     * when the slider is let go, and the feeds follow the setting.
     */
    void toggleRadiusSlider() {
        FrameLayout sliderFrame = (FrameLayout) findViewById(R.id.slider_frame);
        if (radiusSliderPanel == null) {
            // The radius is kept as a string defaulting to "100"; Integer.parseInt below throws
            // NumberFormatException if the stored value is not an integer.
            String radius = preferences.getString("user_geo_radius", "100");
            // Inflated with attachToRoot false and added at the end of this branch, so it is added
            // to the frame only once.
            radiusSliderPanel = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.slider_panel, sliderFrame, false);
            ((TextView) radiusSliderPanel.findViewById(R.id.slider_panel_text)).setText(R.string.userGeoRadiusDialogTitle);
            TextView value = (TextView) radiusSliderPanel.findViewById(R.id.slider_panel_value);
            value.setText(radius);
            TextView unit = (TextView) radiusSliderPanel.findViewById(R.id.slider_panel_value_unit);
            // The unit text takes its plural form from the radius count, so a radius of 1 and a
            // radius of 100 can use different wording.
            unit.setText(getResources().getQuantityString(R.plurals.pref_location_distance_summary, Integer.parseInt(radius)));
            SeekBar slider = (SeekBar) radiusSliderPanel.findViewById(R.id.slider_panel_range);
            // Progress is the radius itself, so the SeekBar's maximum also caps the radius.
            slider.setProgress(Integer.parseInt(radius));
            slider.setOnSeekBarChangeListener(new TabGeoRadiusSeekListener(this, value, this, unit));
            sliderFrame.addView(radiusSliderPanel);
        }
        // Each call flips the frame between VISIBLE and GONE; the panel stays attached to the
        // frame.
        sliderFrame.setVisibility(sliderFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void selectTab(int position) {
        tabHost.setCurrentTab(position);
    }

    public void refreshCurrentFragment() {
        Fragment fragment = tabsAdapter.getCurrentFragment();
        if (fragment != null) {
            // Detaching and re-attaching in one transaction rebuilds the fragment's view; the
            // commit runs asynchronously, and nothing happens when the adapter has no current
            // fragment.
            getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
        }
    }

    /**
     * "submitted" or "failed": the result of sending a tip.
     */
    public void showSnackbar(String result) {
        // Any string other than "submitted" shows the failure message.
        Snackbar.make(findViewById(R.id.pager), result.equals("submitted")
                ? R.string.tip_sent : R.string.tip_failed, Snackbar.LENGTH_LONG).show();
    }

    public void hideLocationBanner() {
        new HideBannerRunnable(this).run();
    }

    /**
     * Plays a live video in the panel above the tabs; the Headlines row it came from is told when
     * it stops.
     */
    public void playVideo(Context context, String title, String url, Integer videoId) {
        videoTitle = title;
        videoUrl = url;
        // The panel is inflated with no parent and added to the container on the first call only;
        // later calls reuse it.
        if (videoPanel == null) {
            videoPanel = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.video_panel, null);
            videoContainer.addView(videoPanel);
        }
        videoView = (VideoView) videoPanel.findViewById(R.id.video_panel_video_view);
        TextView symbol = (TextView) videoPanel.findViewById(R.id.audio_delete_button_active);
        TextView text = (TextView) videoPanel.findViewById(R.id.video_panel_header_text);
        symbol.setText(R.string.x_symbol);
        symbol.setTypeface(CustomFonts.iconTypeface);
        text.setText(title);
        // The Headlines fragment in slot 0 and the videoId are passed to the error and click
        // listeners, so each can act on the row that started this video.
        Fragment headlines = tabsAdapter.getItem(0);

        // A new controller is made on every call from the supplied context, which need not be this
        // activity.
        mediaController = new MediaController(context);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new TabVideoPreparedListener(this));
        videoView.setOnErrorListener(new TabErrorListener(this, headlines, videoId));
        videoPanel.findViewById(R.id.video_panel_controller).setOnClickListener(new TabClickListener(this, headlines, videoId));
        videoPanel.setOnLongClickListener(new TabLongClickListener(this));
        videoContainer.setVisibility(View.VISIBLE);
        // Setting the URI starts preparing the stream; TabVideoPreparedListener is called once it
        // is ready.
        videoView.setVideoURI(Uri.parse(url));
        videoPlaying = true;
        // videoId is unboxed for putInt, so it must not be null here.
        preferences.edit().putInt("live_video_playing_id", videoId).apply();
    }

    public void stopVideo() {
        videoPlaying = false;
        preferences.edit().remove("live_video_playing_id").apply();
        // Before any playVideo call videoView is null, so only the flag and the preference are
        // cleared.
        if (videoView != null) {
            videoView.stopPlayback();
            videoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves the panel and plays the video full screen.
     */
    public void finishVideo() {
        stopVideo();
        // stopVideo leaves the title and URL set, so the last video played is opened full screen;
        // before any playVideo call nothing is started.
        if (videoTitle != null && videoUrl != null) {
            Intent player = new Intent(this, VideoActivity.class);
            player.putExtra(getString(R.string.video_url_extra_key), videoUrl);
            player.putExtra(getString(R.string.video_title_extra_key), videoTitle);
            startActivity(player);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This callback runs only for configuration changes the activity handles itself. Only a
        // switch to landscape during playback goes full screen; portrait changes leave the panel
        // alone.
        if (videoPlaying && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            finishVideo();
    }

    /**
     * Sends the tip categories to a connected watch as the data item that its WearUpdateService
     * reads.
     */
    class SendTipsToWearAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // A null list ends the task without sending anything to the watch.
            List<TippingItem> tips = BreakingNews.getInstance().getTippingService().getItems();
            if (tips == null)
                return null;
            // The watch's list keeps its first entry for its title row.
            ArrayList<String> ids = new ArrayList<>(Arrays.asList("0")), names = new ArrayList<>(Arrays.asList("title")),
                    symbols = new ArrayList<>(Arrays.asList("title"));
            // Each tip adds one entry to all three parallel lists at the same index, one place
            // after the title entry; two tips give lists of size 3, with the tips at indexes 1 and
            // 2.
            for (TippingItem tip : tips) {
                ids.add(String.valueOf(tip.getId()));
                names.add(tip.getTitle());
                symbols.add(tip.getSymbol());
            }
            // The path and the three keys are what the watch side reads, so renaming any of them
            // stops updates from arriving there.
            PutDataMapRequest request = PutDataMapRequest.create("/combreakingnewsWear/tipping");
            request.getDataMap().putStringArrayList("tip_ids", ids);
            request.getDataMap().putStringArrayList("tip_names", names);
            request.getDataMap().putStringArrayList("tip_symbols", symbols);
            // The result goes to WearSyncResultCallback asynchronously; doInBackground returns
            // without waiting for it.
            Wearable.DataApi.putDataItem(apiClient, request.asPutDataRequest())
                    .setResultCallback(new WearSyncResultCallback(this));
            return null;
        }
    }
}
