/*
 * A fragment tab that shows a feed of news items near the user's stored coordinates. Location is
 * read from the network provider and written to default preferences; onActivityCreated, onResume
 * and onFeedRefresh read it back. loadSettingsAndFeed picks up the region and filter settings,
 * buildFeedUrl composes the near-query, and loadFeedPage sends requests whose responses go to
 * callback objects. Those responses return through insertItemsWithAd, prependNewItems and
 * addLiveVideos, which all edit the shared feedItems list that the adapter displays. A scroll
 * listener drives paging: reaching the top fetches newer items by date, and reaching the bottom
 * loads the next page until maxPages is reached.
 */
package com.soltazo.tabnavigation;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltazo.BNSettingsService;
import com.soltazo.BreakingNews;
import com.soltazo.Global;
import com.soltazo.LocationUpdate;
import com.soltazo.Network;
import com.soltazo.R;
import com.soltazo.SharedPreferenceCheck;
import com.soltazo.SubActivityView;
import com.soltazo.TabBaseActivity;
import com.soltazo.ads.AdConfig;
import com.soltazo.controls.RetrofitInterface;
import com.soltazo.items.AdItem;
import com.soltazo.items.FeedItem;
import com.soltazo.items.FooterItem;
import com.soltazo.items.LiveVideoItem;
import com.soltazo.items.NowItem;
import com.soltazo.items.PingItem;
import com.soltazo.items.SubheadItem;
import com.soltazo.model.BNSettings;
import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.retrofitPOJO.SettingsModel;
import com.soltazo.service.TrendingService;
import com.soltazo.tabviewadapters.NearbyViewAdapter;
import com.soltazo.util.CustomFonts;
import com.soltazo.util.CustomTypefaceSpan;
import com.soltazo.util.DomainHelper;
import com.soltazo.util.PermissionsHelper;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Retrofit;

public class TabNearby extends BaseTabFeed {
    /**
     * Built over the shared feedItems list in onActivityCreated, so every method that changes
     * feedItems must call notifyDataSetChanged afterwards.
     */
    NearbyViewAdapter adapter;

    private String title;
    private String feedUrl;
    private String userLatitude;
    private String userLongitude;
    /**
     * Region string taken from settings; buildFeedUrl appends it to the feed URL exactly as
     * stored, so it must already be in query-string form.
     */
    private String userRegion = null;
    String userRadius;
    private String apiBaseUrl;
    private String pingFilterParam;  // API query parameter to filter pings shown
    private String settingsQuery;
    private String showPingsPref;   // Settings value for showing pings

    private Boolean filterEnabled = false;              // Whether feed URLs get the ping or settings filter appended.
    /**
     * Scratch value for the insert loops: 0 means the topic is shown, and 1 means it is muted and
     * only counted in loadCount and topicIds.
     */
    private int itemDisposition = 0;

    /**
     * Cap on continuation pages loaded from the footer; it starts from the feed_page_max resource
     * and is replaced by the ad setting rate when AdConfig is enabled.
     */
    int maxPages;
    /**
     * Continuation pages loaded since the last fresh load; loadFeedPage mode 0 resets it and modes
     * 2 and 3 increment it.
     */
    int pageCount = 0;

    FooterItem footerItem;

    private boolean hasTrendingPanel = false;

    /**
     * Mirrors the last value passed to setUserVisibleHint; onResume uses it to decide whether to
     * show the loading state.
     */
    boolean visibleToUser = false;

    private boolean fakeLocation = false;   // Set by the fake_location preference; skips the location permission request.
    /**
     * Set by the not_user_location preference; when true, onCreate does no location setup at all.
     */
    private boolean notUserLocation = false;

    /**
     * Header row placed at index 0 by addSubhead3; addLiveVideos and loadNewerItems rely on that
     * position.
     */
    private SubheadItem subheadItem2;
    /**
     * In-memory cache of the settings region, so that after the first fetch, loadSettingsAndFeed
     * no longer calls fetchSettings.
     */
    private BNSettings settings;
    SharedPreferences prefs;
    private Retrofit retrofit = null;
    private RetrofitInterface feedApi = null;
    private Snackbar snackbar;
    ImageView trendingDownArrow, trendingUpArrow;

    SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new TabNearbyPreferenceListener(this);
    private Callback<JSONModel> feedCallback = new TabNearbyFeedCallback(this);
    public LocationListener locationListener = new LocationUpdateListener(this);
    private Callback<JSONModel> searchCallback = new NearbyCallback(this);
    public View.OnClickListener footerPrimaryListener = new NearbyRefreshClickListener(this);
    public View.OnClickListener footerSecondaryListener = new NearbyClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setRetainInstance keeps the fragment and these fields across configuration changes
        // instead of recreating them.
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        setRetainInstance(true);
        maxPages = getResources().getInteger(R.integer.feed_page_max);
        footerItem = new FooterItem();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Both flags are read before the location block below, because each one can skip part of
        // it.
        notUserLocation = prefs.getBoolean("not_user_location", false);
        fakeLocation = prefs.getBoolean("fake_location", false);
        feedApi = ((BreakingNews) getActivity().getApplicationContext()).getRetrofitInterface();

        // Starts location tracking, then either asks for coarse location permission or, if it is
        // already granted, fetches a network fix right away. Request code 1 is used both for the
        // rationale dialog and for the direct request.
        if (!notUserLocation) {
            LocationUpdate locationUpdate = new LocationUpdate(getActivity());
            locationUpdate.start();
            LocationManager locationManager = (LocationManager)
                    getActivity().getSystemService(Context.LOCATION_SERVICE);
            //  Request current location from network provider.
            List<String> providers = locationManager.getAllProviders();
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // With fake_location set, a missing permission is left as it is and no request
                    // is made.
                    if (!fakeLocation) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            PermissionsHelper.showPermissionDialog(getActivity(), 1);
                        } else {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                        }
                    }
                } else {
                    requestNetworkLocation();
                }
            }
        }
    }

    /**
     * Registers locationListener for network-provider updates with a zero minimum time and
     * distance, then saves the last known fix into the user_geo_latitude and user_geo_longitude
     * preferences as decimal strings. It does not reload the feed; later reads of those
     * preferences pick up the new values. Either fine or coarse permission is accepted here.
     */
    public void requestNetworkLocation() {
        LocationManager locationManager = (LocationManager)
                getActivity().getSystemService(Context.LOCATION_SERVICE);
        //  Request current location from network provider.
        List<String> providers = locationManager.getAllProviders();
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                Location lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                // getLastKnownLocation can return null when no fix is cached yet; in that case the
                // stored coordinates stay unchanged.
                if (lastLocation != null) {
                    String lat   = Double.toString(lastLocation.getLatitude());
                    String lng = Double.toString(lastLocation.getLongitude());
                    prefs.edit().putString("user_geo_latitude", lat)
                            .putString("user_geo_longitude", lng)
                            .apply();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.feed_view, container, false);

        // The list is found by the inherited listTag rather than by an id.
        recyclerView = (RecyclerView) rootView.findViewWithTag(listTag);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        trendingDownArrow = (ImageView) rootView.findViewById(R.id.btn_trending_down_arrow);
        trendingUpArrow = (ImageView) rootView.findViewById(R.id.btn_trending_up_arrow);

        // Tip info subhead setup
        LinearLayout tipView = (LinearLayout) rootView.findViewById(R.id.tip_info_subhead);
        View divider = rootView.findViewById(R.id.tip_info_subhead_divider);
        TextView btOk = (TextView) rootView.findViewById(R.id.bt_tip_info_ok);
        btOk.setTypeface(CustomFonts.iconTypeface);
        TextView text_subhead = (TextView)rootView.findViewById(R.id.tip_info_subhead_label);
        SpannableStringBuilder ssb = new SpannableStringBuilder(getActivity().getResources().getString(R.string.tip_info_subhead));
        int textAppearance;
        // Below API 12 the icon span gets the platform TextAppearance style; otherwise 0 is
        // passed, meaning no style.
        if (Build.VERSION.SDK_INT < 12) {
            textAppearance = android.R.style.TextAppearance;
        } else {
            textAppearance = 0;
        }
        // Gives the single character at index 14 of the tip string the icon typeface, and the next
        // span shrinks it to 70% size. Both spans use the fixed range 14 to 15, so they will only
        // land on the intended character if the tip text keeps that character at index 14.
        ssb.setSpan(new CustomTypefaceSpan(getContext(), CustomFonts.iconTypeface, textAppearance), 14, 15,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new RelativeSizeSpan(0.7f), 14, 15,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (text_subhead != null) {
            text_subhead.setText(ssb);
            text_subhead.setTypeface(CustomFonts.regularTypeface);
        }
        // The dismiss listener receives both the tip row and its divider so that it can act on
        // them together.
        btOk.setOnClickListener(new TabNearbyTipDismissListener(this, tipView, divider));

        // Show tip info subhead if user hasn't dismissed it yet.
        if (prefs.getBoolean("show_tip_info_subhead", true)) {
            tipView.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // "not_set" is the marker for a missing coordinate; buildFeedUrl and onFeedRefresh test
        // for this exact string.
        userLatitude = prefs.getString("user_geo_latitude", "not_set");
        userLongitude = prefs.getString("user_geo_longitude", "not_set");
        // The radius is kept as a string and placed in the URL as-is, with the unit fixed to
        // miles.
        userRadius = prefs.getString("user_geo_radius", "100");
        // Set feed parameters
        title = getActivity().getResources().getString(R.string.nearby_header);
        apiBaseUrl = DomainHelper.getDomain(getActivity());
        pingFilterParam = getActivity().getResources().getString(R.string.api_query_pings_filter);

        preferenceCheck = new SharedPreferenceCheck(getActivity());

        adapter = new NearbyViewAdapter(getActivity(), this, feedItems);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerviewScrollListener());
        settings = new BNSettings();
        // Checked once here; after this, the trending panel code only runs when the inflated
        // layout contains the middle panel.
        hasTrendingPanel = TrendingTopicsPanel.hasMiddlePanel(rootView);

        // Log that the user is on the Nearby screen.
        Global.tracker.trackScreen("NearbyScreen");
    }

    /**
     * Reads the filter flag and filter query from the app-wide settings service when it has
     * settings, then builds the feed from the cached region. If no region is cached, it starts an
     * asynchronous fetchSettings call with TabNearbySettingsCallback, so on that path no feed URL
     * is built here.
     */
    private void loadSettingsAndFeed() {
        BNSettingsService BNSettingsService = ((BreakingNews) getActivity().getApplicationContext()).getSettingsService();
        if (BNSettingsService != null &&
                BNSettingsService.settings != null) {
            filterEnabled = BNSettingsService.settings.isFilterEnabled();
            // A leading "&" is added so the query can be appended directly to a URL that already
            // has parameters.
            settingsQuery = "&" + BNSettingsService.settings.getFilterQuery();
        }
        if (settings.getRegion() != null) {
            userRegion = settings.getRegion();
            // The feed is only built while the fragment is visible, so tabs that are off screen do
            // not send requests.
            if (isVisible()) {
                buildFeedUrl();
            }
        } else {
            feedApi.fetchSettings().enqueue(new TabNearbySettingsCallback(this));
        }
    }

    /**
     * Handles a settings response. isAdded guards against a reply that arrives after the fragment
     * has been detached. A non-null region is stored both in the settings cache and in userRegion,
     * so the next loadSettingsAndFeed skips the network request.
     */
    void applyNearbySettings(SettingsModel body) {
        if (isAdded()) {
            if (body.getRegion() != null) {
                settings.setRegion(body.getRegion());
                userRegion = body.getRegion();
            }
            if (isVisible()) {
                buildFeedUrl();
            }
        }
    }

    /**
     * Builds the URL only when both coordinates are set. For example, latitude 40.7, longitude
     * -74.0 and radius 100 give apiBaseUrl + "/api/v1/item/?near=40.7,-74.0&unit=mi&radius=100",
     * followed by the region if there is one. It then adds the subhead and starts a fresh load;
     * without coordinates it just clears the loading state.
     */
    private void buildFeedUrl() {
        if (!userLatitude.equals("not_set") && !userLongitude.equals("not_set")) {
            feedUrl = apiBaseUrl + "/api/v1/item/?near=" + userLatitude +
                    "," + userLongitude + "&unit=mi&radius=" + userRadius;
            if (userRegion != null) {
                feedUrl += userRegion;
            }
            // The subhead must be in place before results arrive, because the insert methods count
            // leading subhead rows to decide where new items go.
            addSubhead3();
            loadFeedPage(0);
        } else {
            setLoading(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getChildFragmentManager().beginTransaction();
        if (isAdded() && hasTrendingPanel) {
        }
    }

    /**
     * Otto event handler: when new trending topics are published, it reloads the panel stored
     * under the "nearby" tag, which onUserVisibilityChanged creates.
     */
    @com.squareup.otto.Subscribe
    public void newStatsAvailable(TrendingService.NewTrendingTopicsAvailableEvent event) {
        if (hasTrendingPanel) {
            TrendingTopicsPanel trendingTopicsPanel=
                    (TrendingTopicsPanel) getChildFragmentManager().findFragmentByTag("nearby");
            trendingTopicsPanel.loadTrendingItems();
        }
    }

    @Override
    public void onResume() {
        // prefs is fetched again before super.onResume so that the registrations below and the
        // coordinate reads all use the current default preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        super.onResume();
        // Listens to the muted, alert and favorited topic stores plus the default preferences;
        // onStop removes all four registrations through unregisterPrefListeners.
        getActivity().getSharedPreferences("mutedTopics", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(prefsListener);
        getActivity().getSharedPreferences("alertTopics", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(prefsListener);
        getActivity().getSharedPreferences("favoritedTopics", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(prefsListener);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
        if (hasTrendingPanel) {
            onUserVisibilityChanged(false);
        }
        // The current field values serve as defaults, so a missing preference keeps the
        // coordinates already held instead of resetting them to "not_set".
        userLatitude = prefs.getString("user_geo_latitude", userLatitude);
        userLongitude = prefs.getString("user_geo_longitude", userLongitude);
        loadSettingsAndFeed();

        notUserLocation = prefs.getBoolean("not_user_location", false);
        // When not_user_location is set, and the tab is visible with coarse permission and an
        // enabled network provider, the loading state follows the visibility hint.
        if (notUserLocation && visibleToUser && hasCoarseLocationPermission() && isNetworkEnabled()) {
            setLoading(getUserVisibleHint());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterPrefListeners();
    }

    private void unregisterPrefListeners() {
        getActivity().getSharedPreferences("mutedTopics", Context.MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(prefsListener);
        getActivity().getSharedPreferences("alertTopics", Context.MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(prefsListener);
        getActivity().getSharedPreferences("favoritedTopics", Context.MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(prefsListener);
        // prefs is null-checked because it is only assigned in onCreate and onResume.
        if (prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        }
    }

    /**
     * Starts a feed request. Mode 0 is a fresh load from feedUrl that resets loadCount, topicIds
     * and pageCount. Mode 1 uses the default key. Modes 2 and 3 continue from the next-page key
     * relative to apiBaseUrl and increment pageCount. Without a connection it only clears the
     * loading state. The response goes to feedCallback.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void loadFeedPage(int mode) {
        String url = null;
        // Read on every call, so a change to show_nearby_pings takes effect on the next page that
        // loads.
        showPingsPref = prefs.getString("show_nearby_pings", "not_set");
        if (Network.hasAnyConnection(getActivity())) {
            setLoading(true);
            switch (mode) {
                case 0:
                    url = feedUrl;
                    loadCount = 0;
                    topicIds.clear();
                    pageCount = 0;
                    break;
                case 1:
                    url = getDefaultKey();
                    break;
                case 2:
                    url = apiBaseUrl + getFeedKey();   // Continue nearby
                    pageCount += 1;
                    break;
                case 3:
                    url = apiBaseUrl + getFeedKey();   // Continue topic IDs
                    pageCount +=1;
                    break;
            }
            if (filterEnabled) {
                // Show pings unless the user has turned them off, otherwise apply the settings query.
                if (showPingsPref.equals("not_set") || showPingsPref.equals("true")) {
                    url += pingFilterParam;
                } else {
                    url += settingsQuery;
                }
                // The filtered URL is written back to feedUrl, so openItemView and loadNewerItems
                // then build on the filtered form.
                feedUrl = url;
            }
            if (url != null) {
                feedApi.fetchJsonUrl(url).enqueue(feedCallback);
            }
        } else {
            setLoading(false);
        }
    }

    /**
     * topicsLoaded mirrors isLoading and works as the in-flight flag that loadMoreFooter checks
     * before it requests another page. The same value is passed to the host activity's setOffline.
     */
    protected void setLoading(Boolean isLoading) {
        if (isLoading) {
            topicsLoaded = true;
        } else {
            topicsLoaded = false;
        }
        if (getActivity() != null) {
            ((TabBaseActivity) getActivity()).setOffline(isLoading);
        }
    }

    /**
     * Merges a page of results into feedItems. pos starts after the leading run of topic, ad,
     * subhead and ping rows, and each new row goes in at pos, which is then incremented, so new
     * rows keep the response's order. Items already present are skipped, pings are always kept,
     * and muted topics are only counted. The method ends by adding the footer if it is missing and
     * refreshing it.
     */
    void insertItemsWithAd(List<NewsObject> feed, JSONObject adResponseObject) {
        setLoading(false);
        NewsObject item;
        FeedItem nearbyItem;
        int adPos = 0;

        AdItem adItem;
        // Insert before the first item that is not a topic, ping, ad or subhead.
        int pos = 0;
        Iterator<FeedItem> it = feedItems.iterator();
        while (it.hasNext()) {
            FeedItem feedItem = it.next();
            if ((feedItem instanceof NowItem) || (feedItem instanceof AdItem) ||
                    (feedItem instanceof SubheadItem) || (feedItem instanceof PingItem)) {
                pos++;
            } else {
                break;
            }
        }
        for (int i = 0; i < feed.size(); i++) {
            itemDisposition = 0;
            item = feed.get(i);
            // The headline of the first response element is passed to setTertiaryKey, but only
            // when that element is not already in the feed.
            if (item.getType().equals("ping")) {
                nearbyItem = new PingItem(item);
                if (!containsItem(nearbyItem)) {
                    if (i == 0) {
                        setTertiaryKey(((PingItem) nearbyItem).getHeadline());
                    }
                    if (feedItems.size() > pos) {
                        feedItems.add(pos, nearbyItem);
                    } else {
                        feedItems.add(nearbyItem);
                    }
                    pos++;
                }
            } else {
                nearbyItem = new NowItem(item);
                if (!containsItem(nearbyItem)) {
                    if (i == 0) {
                        setTertiaryKey(((NowItem) nearbyItem).getHeadline());
                    }

                    // An alert or favorite match takes precedence over a mute match; only topics
                    // that are muted and not favored are hidden.
                    if (preferenceCheck.matchesAlertOrFavorite((NowItem) nearbyItem)) {
                        // If an item matches both a muted and an alert or favorite, then add it.
                        itemDisposition = 0;
                    } else if (preferenceCheck.isMutedItem((NowItem) nearbyItem)) {
                        itemDisposition = 1;
                    }

                    if (itemDisposition == 0) {
                        if (feedItems.size() > pos) {
                            feedItems.add(pos, nearbyItem);
                        } else {
                            feedItems.add(nearbyItem);
                        }
                        pos++;

                        // If top ad is showing, then add an ad after the third topic.
                        if (topAdShown) {
                            // adPos counts kept topics, so the ad goes in right after the third
                            // one. For example, with kept topics T1, T2 and T3, adPos is 2 when T3
                            // is placed, and the ad takes the next slot. If adResponseObject is
                            // null, no ad is inserted.
                            if (adPos == 2 && adResponseObject != null) {
                                adItem = new AdItem(adResponseObject);
                                feedItems.add(pos, adItem);
                                pos++;
                            }
                            adPos++;
                        }
                    } else {
                        // A hidden topic raises the loaded-topic count shown on the footer, and
                        // its sort order is added to topicIds, which openPingDetail passes on.
                        loadCount++;
                        topicIds.add(((NowItem) nearbyItem).getSortOrder());
                    }
                }
            }
        }
        // Update the adapter and change the footer.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Only one footer is kept at the end; an empty list gets no footer.
        if (feedItems.size() > 0 && !(feedItems.get(feedItems.size()-1) instanceof FooterItem)) {
            feedItems.add(footerItem);
        }
        updateFooter();
    }

    @Override
    public void openItemView() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), SubActivityView.class);
            // ID 0 plus the feed type tells SubActivityView to show the whole feedUrl, including
            // any filter appended by loadFeedPage, rather than a single item.
            intent.putExtra("ITEM_ID", 0);
            intent.putExtra("ITEM_NAME", getString(R.string.title_activity_todays_topics));
            intent.putExtra("ITEM_URL", feedUrl);
            intent.putExtra("ITEM_TYPE", getResources().getString(R.string.exGlbTopicFeed));
            startActivity(intent);
        }
    }

    public void openPingDetail() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), SubActivityView.class);
            intent.putExtra("ITEM_ID", 0);
            // The extra carries joinTopicIds(), built from topicIds, which the insert methods fill
            // with the sort orders of muted topics.
            intent.putExtra("ITEM_DATA", joinTopicIds());
            intent.putExtra("ITEM_TYPE", getResources().getString(R.string.exGlbMultipleTopics));
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFeedRefresh() {
        // Coordinates are reread with "not_set" as the default, so a cleared preference blocks the
        // reload below.
        userLatitude = prefs.getString("user_geo_latitude", "not_set");
        userLongitude = prefs.getString("user_geo_longitude", "not_set");
        if (recyclerView != null) {
            recyclerView.smoothScrollBy(0, 0);
        }
        hideFooter();
        // The list is emptied before reloading, so the next load starts from a blank feed and
        // addSubhead3 adds the header again.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        // Reload trending items for middle panel.
        if (hasTrendingPanel) {
            // The old panel fragment is removed before a new one is created, and the new one is
            // set up with visible set to true.
            removeTrendingPanel();
            onUserVisibilityChanged(true);
        }
        // Reload only if the network provider is enabled or the location is faked, permission is granted and a latitude is set.
        if ( (isNetworkEnabled() || fakeLocation) && hasCoarseLocationPermission() &&
                !userLatitude.equals("not_set"))  {
            loadSettingsAndFeed();
        }
    }

    /**
     * Replaces the trending panel when the layout has a middle panel for it.
     *
     * @param visible whether the panel is set up without the extra visibility flag.
     */
    @Override
    public void onUserVisibilityChanged(boolean visible) {
        // Each call creates a new panel fragment and puts it into body_view under the "nearby"
        // tag, which removeTrendingPanel and newStatsAvailable look up. Nothing is done while the
        // activity is finishing.
        if (!getActivity().isFinishing()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            if (TrendingTopicsPanel.hasMiddlePanel(rootView)) {
                TrendingTopicsPanel trendingTopicsPanel = new TrendingTopicsPanel();
                if (visible) {
                    trendingTopicsPanel.setupPanel(getActivity(), rootView, this);
                } else {
                    trendingTopicsPanel.setupPanel(getActivity(), rootView, this, visible);
                }
                fragmentManager.beginTransaction().replace(R.id.body_view, trendingTopicsPanel, "nearby")
                        .commit();
            }
        }
    }

    public void removeTrendingPanel() {
        if (hasTrendingPanel && !getActivity().isFinishing()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            // The remove is skipped when no fragment has the tag, so calling this twice is
            // harmless.
            if (fragmentManager != null && fragmentManager.findFragmentByTag("nearby") != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(fragmentManager.findFragmentByTag("nearby"));
                ft.commit();
            }
        }
    }

    /**
     * The snackbar stays until its action is used or setUserVisibleHint dismisses it when the tab
     * is hidden. Its text and action labels are set to 14sp.
     */
    public void showLocationSnackbar(View view) {
        CharSequence text = getResources().getString(R.string.location_snackbar_text);
        final CharSequence action = getResources().getString(R.string.location_snackbar_action);

        snackbar = Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE)
                .setAction(action, new TabNearbyLocationClickListener(this));
        View snackbarView = snackbar.getView();
        TextView snackbarTextView = (TextView)snackbarView.findViewById(android.support.design.R.id.snackbar_text);
        TextView snackbarActionView = (TextView)snackbarView.findViewById(android.support.design.R.id.snackbar_action);
        snackbarTextView.setTextSize(14f);
        snackbarActionView.setTextSize(14f);
        snackbar.show();
    }

    /**
     * Like requestNetworkLocation, but without the provider check. It also clears
     * not_user_location so that the real location is used from now on, and it refreshes the feed
     * only when a last known fix exists.
     */
    public void updateLocation() {
        LocationManager locationManager = (LocationManager)
                getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            Location lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (lastLocation != null) {
                String lat = Double.toString(lastLocation.getLatitude());
                String lng = Double.toString(lastLocation.getLongitude());
                prefs.edit().putString("user_geo_latitude", lat)
                        .putString("user_geo_longitude", lng)
                        .putBoolean("not_user_location", false)
                        .apply();
                onFeedRefresh();
            }
        }
    }

    /**
     * Set a hint to the system about whether this tab is visible to the user.
     *  @param visible
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        visibleToUser = visible;
        // The pager may not call onResume when a tab becomes visible, so it is called here
        // directly; this reloads the coordinates and settings and builds the feed now that
        // isVisible can be true.
        if (visible && isResumed()) {
            onResume();
        } else {
            if (snackbar != null) {
                snackbar.dismiss();
            }
            hideConnectivityBanner();
        }
    }

    /**
     * Reports whether the network location provider is enabled in the system settings; permission
     * is not checked.
     */
    protected boolean isNetworkEnabled() {
        return ((LocationManager)
            getActivity().getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Only coarse permission is checked here, although the location requests also accept fine
     * permission.
     */
    protected boolean hasCoarseLocationPermission() {
        return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Used for newer-item queries. Results go to searchCallback rather than feedCallback, and an
     * empty query only clears the loading state.
     */
    private void fetchFeed(String queryString) {
        if (Network.hasAnyConnection(getActivity()) && queryString != null) {
            setLoading(true);
            if ((queryString != null) && (queryString.length() > 0)) {
                feedApi.fetchJsonUrl(queryString).enqueue(searchCallback);
            } else {
                setLoading(false);
            }
        } else {
            setLoading(false);
        }
    }

    /**
     * Puts the response's live videos at the top of the feed, below the subhead, skipping any
     * already shown.
     */
    public void addLiveVideos(List<NewsObject> liveVideos) {
        // The subhead sits at index 0 when present, so videos go just after it. Iterating
        // backwards while inserting at the same index keeps the list order: with [V1, V2], V2 is
        // inserted first and V1 lands before it, giving V1, V2.
        int pos = feedItems.contains(subheadItem2) ? 1 : 0;
        for (int i = liveVideos.size() - 1; i >= 0; i--) {
            LiveVideoItem liveVideoItem = new LiveVideoItem(liveVideos.get(i));
            if (!containsItem(liveVideoItem)) {
                feedItems.add(pos, liveVideoItem);
            }
        }
    }

    /**
     * Adds newer results above the existing topics. The response is walked from last to first, and
     * each row goes in at pos, which is then incremented. For example, a response [A, B, C] ends
     * up as C, B, A directly below the subheads. Muted topics are counted instead of shown, as in
     * insertItemsWithAd.
     */
    public void prependNewItems(List<NewsObject> feed) {
        setLoading(false);
        NewsObject item;
        FeedItem nearbyItem;

        // Insert below the subhead at the top.
        int pos = 0;
        loop:
        for (FeedItem feedItem: feedItems) {
            if (feedItem instanceof SubheadItem) {
                pos++;
            } else {
                break loop;
            }
        }
        // Prepend to the topic items.
        for (int i = feed.size()-1; i >= 0; i--) {
            itemDisposition = 0;
            item = feed.get(i);
            if (item.getType().equals("ping")) {
                nearbyItem = new PingItem(item);
                // Only add a ping item if it has a higher sort order than the first item in the feed.
                if (feedItems.size() > 1) {
                    if ((((PingItem) nearbyItem).getSortOrder() > feedItems.get(0).getSortOrder()) &&
                            !containsItem(nearbyItem)) {
                        // Because the loop runs backwards, i == 0 is the last element processed,
                        // and it is the one whose headline goes to setTertiaryKey.
                        if (i == 0) {
                            setTertiaryKey(((PingItem) nearbyItem).getHeadline());
                        }
                        if (feedItems.size() > pos) {
                            feedItems.add(pos, nearbyItem);
                        } else {
                            feedItems.add(nearbyItem);
                        }
                        pos++;
                    }
                }
            } else {
                nearbyItem = new NowItem(item);
                if (!containsItem(nearbyItem)) {
                    if (i == 0) {
                        setTertiaryKey(((NowItem) nearbyItem).getHeadline());
                    }

                    if (preferenceCheck.matchesAlertOrFavorite((NowItem) nearbyItem)) {
                        // If an item matches both a muted and an alert or favorite, then add it.
                        itemDisposition = 0;
                    } else if (preferenceCheck.isMutedItem((NowItem) nearbyItem)) {
                        itemDisposition = 1;
                    }

                    if (itemDisposition == 0) {
                        if (feedItems.size() > pos) {
                            feedItems.add(pos, nearbyItem);
                        } else {
                            feedItems.add(nearbyItem);
                        }
                        pos++;
                    } else {
                        loadCount++;
                        topicIds.add(((NowItem) nearbyItem).getSortOrder());
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the footer state from the next-page key. The literal string "null" means the end of the
     * feed and disables the button. Any other key enables Load more. A missing key shows the end
     * marker only when the list already has rows. The loaded-topic label shows only when some
     * topics were hidden.
     */
    protected void updateFooter() {
        footerItem.setPrimaryClickListener(footerPrimaryListener);
        footerItem.setSecondaryClickListener(footerSecondaryListener);
        if (isAdded()) {
            String newKey = getFeedKey();
            if (newKey != null) {
                if (newKey.equals("null")) {
                    footerItem.setPadding(0);
                    footerItem.setButtonText(getString(R.string.end_of_feed));
                    footerItem.setEnabled(false);
                    footerItem.setIconRes(R.drawable.ic_action_flag);
                } else {
                    footerItem.setPadding(0);
                    footerItem.setButtonText(getString(R.string.load_more));
                    footerItem.setEnabled(true);
                    footerItem.setIconRes(R.drawable.ic_action_refresh);
                }
            } else if (recyclerView.getChildCount() > 0) {
                // No next URL: show the end-of-feed footer.
                footerItem.setPadding(0);
                footerItem.setButtonText(getString(R.string.end_of_feed));
                footerItem.setEnabled(false);
                footerItem.setIconRes(R.drawable.ic_action_flag);
            }
            if (loadCount > 0) {
                footerItem.setLabel(getResources().getQuantityString(R.plurals.loaded_topic_count, loadCount, loadCount));
                footerItem.setVisibility(View.VISIBLE);
            } else {
                footerItem.setVisibility(View.GONE);
            }
        }
        adapter.notifyDataSetChanged();
    }

    protected void hideFooter() {
        // Resets padding to 8 before hiding; updateFooter sets it back to 0 when the footer is
        // shown again.
        footerItem.setPadding(8);
        if (footerItem.getVisibility() == View.VISIBLE) {
            footerItem.setVisibility(View.GONE);
        }
    }

    private void addSubhead3() {
        // Adds the subhead only once. On the first call subheadItem2 is still null, so the
        // contains check fails and a new header is created at index 0.
        if (isAdded() && !feedItems.contains(subheadItem2)) {
            subheadItem2 = new SubheadItem();
            // The two colour resources are passed to setStartIndex and setEndIndex as they stand.
            subheadItem2.setStartIndex(getResources().getColor(R.color.body_text_1));
            subheadItem2.setEndIndex(getResources().getColor(R.color.bn_highlight_text_1));
            subheadItem2.setVisible(false);
            subheadItem2.setHeaderText(getResources().getString(R.string.subhead_title_3));
            feedItems.add(0, subheadItem2);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////
    //  Listener Definitions
    ////////////////////////////////////////////////////////////////////////

    class RecyclerviewScrollListener extends RecyclerView.OnScrollListener {
        /**
         * atTop records whether the last scroll event ended at the top. topArmed swallows the
         * first top hit, so the initial layout pass does not trigger a newer-items fetch.
         */
        boolean atTop = true;
        boolean topArmed = true;
        @Override
        @TargetApi(14)
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically needs API 14. Reaching the top fetches newer items, reaching the
            // bottom tries the next page, and scrolling down clears atTop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (!recyclerView.canScrollVertically(-1)) {
                    if (topArmed) {
                        topArmed = false;
                    } else {
                        loadNewerItems();
                    }
                    atTop = true;
                } else if (!recyclerView.canScrollVertically(1)) {
                    loadMoreFooter();
                } else if (dy > 0) {
                    atTop = false;
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When the list comes to rest while at the top, a newer-items fetch is sent as well.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (atTop) {
                    loadNewerItems();
                }
            }
        }

        /**
         * Index 1 is read because the subhead occupies index 0, and that row's getHeadline value
         * is used as the date bound. The query adds date__gt and order_by=date to feedUrl, and
         * nothing is sent when the list has fewer than two rows or the value is null.
         */
        public void loadNewerItems() {
            String startDate = null;
            if (feedItems.size() > 1) {
                if (feedItems.get(1) != null) {
                    startDate = feedItems.get(1).getHeadline();    // Newest upload time
                    if (startDate != null) {
                        // Log loading newer topics while mixing with current items.
                        Global.tracker.trackEvent("NearbyScreen", getResources().getString(R.string.ga_action_scrollup), "", 1);
                        String queryString = feedUrl + String.format("&date__gt=%s&order_by=date", startDate);
                        fetchFeed(queryString);
                    }
                }
            }
        }

        /**
         * Pages only when the last row is the footer, no load is in flight and a next key exists.
         * For example, with maxPages 3, the checks at pageCount 0, 1 and 2 pass and load three
         * more pages; at pageCount 3 the footer returns to an enabled Load more button.
         */
        public void loadMoreFooter() {
            FeedItem feedItem = feedItems.get(feedItems.size()-1);
            if (feedItem instanceof FooterItem) {
                FooterItem currentFooter = (FooterItem) feedItem;
                // Point to the next URL from the JSON meta section if one exists.
                if (!topicsLoaded && (getFeedKey() != null)) {
                    if (AdConfig.getInstance().enabled) {
                        maxPages = AdConfig.getInstance().getSettingRate();
                    }
                    if (pageCount < maxPages) {
                        loadFeedPage(2);
                        currentFooter.setButtonText(TabNearby.this.getString(R.string.loading));
                        currentFooter.setEnabled(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        currentFooter.setButtonText(TabNearby.this.getString(R.string.load_more));
                        currentFooter.setEnabled(true);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
