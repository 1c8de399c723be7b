/*
 * Shows the headlines news feed in a RecyclerView and keeps it current from a JSON API through
 * Retrofit. onCreate and onFeedRefresh load the first page. The scroll listener asks for newer
 * items at the top and the next page at the bottom. Timers on one Handler refresh the feed and the
 * live videos while the tab is resumed. Every loader writes into the shared feedItems list, which
 * the HeadlinesViewAdapter also reads, and each change ends with notifyDataSetChanged. Muted items
 * are left out of the list and counted in loadCount and topicIds, which the footer reports and
 * openItemData hands on.
 */
package com.soltazo.tabnavigation;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltazo.BreakingNews;
import com.soltazo.Global;
import com.soltazo.Network;
import com.soltazo.R;
import com.soltazo.SharedPreferenceCheck;
import com.soltazo.SubActivityView;
import com.soltazo.TabMainActivity;
import com.soltazo.ads.AdCache;
import com.soltazo.ads.AdConfig;
import com.soltazo.controls.RetrofitInterface;
import com.soltazo.items.AdFeedItem;
import com.soltazo.items.AdItem;
import com.soltazo.items.FeedItem;
import com.soltazo.items.FooterItem;
import com.soltazo.items.LiveVideoItem;
import com.soltazo.items.NowItem;
import com.soltazo.items.SubheadItem;
import com.soltazo.retrofitPOJO.EditorModel;
import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.tabviewadapters.HeadlinesViewAdapter;
import com.soltazo.util.DomainHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Feed state lives in fields of a retained instance, so a configuration change keeps the loaded
 * list and the page counters instead of reloading.
 */
@SuppressLint("InflateParams")
public class TabHeadlines extends BaseTabFeed {
    private String baseUrl;
    String domainUrl;
    HeadlinesViewAdapter adapter;
    private String liveVideoSetting;
    /**
     * Sort order of the live video playing elsewhere, read from the "live_video_playing_id"
     * preference; 0 or less means none, and that video is kept out of the feed.
     */
    private int playingLiveVideoId;
    /**
     * Set when loadFeedFromDate starts, so restoreSubheadAfterDelay can hold the "new items"
     * subhead for a minimum time; stays null until the first such load.
     */
    private Date lastLoadTime = null;
    private Handler delayHandler = null;
    /**
     * 0 keeps an incoming item and 1 marks it muted; every loader resets it before classifying
     * each item.
     */
    private int newItemState = 0;
    /**
     * pageCount counts next-page loads since the last first-page load. adLimit caps how many of
     * those the scroll listener starts on its own; it starts from the ad_frequency resource and
     * can be replaced by the AdConfig rate.
     */
    int pageCount = 0, adLimit;
    SubheadItem subhead = null;
    String previousSubheadText = null;
    FooterItem footer;
    Handler handler = new Handler();
    int feedOffset = 0;
    /**
     * Live videos from the latest fetch; restoreLiveVideo and reinsertLiveVideo use it to decide
     * which live items belong in the feed.
     */
    private ArrayList<FeedItem> liveVideoItems = new ArrayList<FeedItem>();
    SharedPreferences prefs;
    /**
     * pauseTime and screenOffOnPause are recorded in onPause and read in onResume, to refresh only
     * after a pause longer than two minutes that did not come from the screen turning off.
     */
    private Date pauseTime = null;
    private boolean screenOffOnPause = false;
    /**
     * Mirrors the last setUserVisibleHint value and gates prefChangeListener.
     */
    boolean isVisible = false;
    /**
     * Set once in onActivityCreated from the inflated layout; every trending-panel step checks it
     * first.
     */
    private boolean trendingPanelShown = false;
    private Retrofit retrofit = null;
    private RetrofitInterface api = null;

    /**
     * Primary footer action: loads the next page the same way the scroll listener does. Once
     * pageCount reaches adLimit, this is the only way to get more pages.
     */
    View.OnClickListener footerRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadFeedPage(2);
        }
    };

    /**
     * Secondary footer action: opens the items that were held back as muted.
     */
    View.OnClickListener footerLoadListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openItemData();
        }
    };

    /**
     * Reschedules itself on every run, even when the fragment is detached, so the chain stops only
     * when onPause or setUserVisibleHint removes it from the handler.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                onFeedRefresh();
            }
            // Battery saver doubles the interval from 120000 ms (2 minutes) to 240000 ms (4
            // minutes).
            if (isBatterySaverMode()) {
                handler.postDelayed(this, 240000L);
            } else {
                handler.postDelayed(this, 120000L);
            }
        }
    };

    /**
     * Same self-rescheduling pattern as refreshRunnable, at 125 s or 250 s under battery saver,
     * for the live-video list only.
     */
    private Runnable liveVideoRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                loadLiveVideo();
            }
            if (isBatterySaverMode()) {
                handler.postDelayed(this, 250000L);
            } else {
                handler.postDelayed(this, 125000L);
            }
        }
    };

    /**
     * Any change to the muted, alert or favorited topic preferences reloads the feed, but only
     * while the tab is visible, also while another screen covers it. The listener is registered
     * in onResume and unregistered in onDestroyView.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
            if (isVisible) {
                onFeedRefresh();
            }
        }
    };

    /**
     * For a successful body, the results go to prependNewItems. Both success and failure then
     * restore the subhead, so the "new items" text is reverted whatever the outcome.
     */
    private Callback<JSONModel> feedCallback = new Callback<JSONModel>() {
        @Override
        public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
            if (response.body() != null) {
                prependNewItems(response.body().getResults());
            }
            restoreSubheadAfterDelay();
        }

        @Override
        public void onFailure(Call<JSONModel> call, Throwable t) {
            restoreSubheadAfterDelay();
        }
    };

    /**
     * Passes live-video results to addLiveVideos, which clears the loading flag itself; the other
     * paths clear it here.
     */
    private Callback<JSONModel> liveVideoCallback = new Callback<JSONModel>() {
        @Override
        public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
            if (response.body() != null) {
                addLiveVideos(response.body().getResults());
            } else {
                setLoading(false);
            }
        }

        @Override
        public void onFailure(Call<JSONModel> call, Throwable t) {
            setLoading(false);
        }
    };

    /**
     * Passes a page and its sweeper object to appendFeedItems; an empty body or a failure only
     * clears the loading flag.
     */
    private Callback<JSONModel> pageCallback = new Callback<JSONModel>() {
        @Override
        public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
            if (response.body() != null) {
                appendFeedItems(response.body().getResults(), response.body().getSweeper());
            } else {
                setLoading(false);
            }
        }

        @Override
        public void onFailure(Call<JSONModel> call, Throwable t) {
            setLoading(false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default cap for automatic next-page loads; loadOlderItems may replace it with the
        // AdConfig rate.
        adLimit = getResources().getInteger(R.integer.ad_frequency);
        setHasOptionsMenu(true);
        setRetainInstance(true);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // baseUrl builds the local Retrofit client, while domainUrl, which also takes prefs,
        // prefixes every feed URL. onResume re-reads domainUrl and swaps api for the application's
        // interface.
        baseUrl = DomainHelper.getDomain(getContext());
        domainUrl = DomainHelper.getDomain(prefs, getContext());
        retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
        api = retrofit.create(RetrofitInterface.class);
        delayHandler = new Handler();
        addSubhead2();
        footer = new FooterItem();
        String refreshString = prefs.getString("refresh_on_launch", "not_set");
        // Ads may arrive before or after the adapter exists, which onActivityCreated creates; the
        // null check covers the earlier case.
        AdCache.getInstance().refreshAds(getActivity(), new AdCache.AdLoadInterface() {
            @Override
            public void onAdsLoaded() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // With refresh on launch enabled or never set, the feed starts fresh. Otherwise, if
        // onDestroy saved a restore point, two requests rebuild the feed around it: page type 3
        // fetches items dated at or before the point, and loadFeedFromDate fetches the ones after
        // it.
        if (refreshString.equals("not_set") || refreshString.equals("true")) {
            loadFeedPage(0);
        } else {
            String restoreDate = prefs.getString("restore_point", "not_set");
            if (restoreDate.equals("not_set")) {
                loadFeedPage(0);
            } else {
                loadFeedPage(3);
                loadFeedFromDate(restoreDate);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.activity_news, container, false);
        // The list is looked up by the base class's listTag rather than by an id.
        recyclerView = (RecyclerView)rootView.findViewWithTag(listTag);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        topAdImage = (ImageView)rootView.findViewById(R.id.top_ad_image);
        bottomAdImage = (ImageView)rootView.findViewById(R.id.bottom_ad_image);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preferenceCheck = new SharedPreferenceCheck(getActivity());
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        }
        liveVideoSetting = prefs.getString("show_live_video", "not_set");
        playingLiveVideoId = prefs.getInt("live_video_playing_id", 0);
        // The adapter and this fragment share the same feedItems list, so every insert or removal
        // here must be followed by a notify call.
        adapter = new HeadlinesViewAdapter(getActivity(), this, feedItems);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerviewScrollListener(this));
        // Decides once, from the inflated layout, whether the trending-topics panel exists for
        // this tab.
        trendingPanelShown = TrendingTopicsPanel.hasTopPanel(rootView);
        Global.tracker.trackScreen(getResources().getString(R.string.ga_category_android_onscreen));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Removes the panel child fragment before state is saved; onUserVisibilityChanged creates
        // a fresh one when it is needed again.
        if (isAdded() && trendingPanelShown) {
            android.support.v4.app.FragmentManager fm = getChildFragmentManager();
            android.support.v4.app.FragmentTransaction trans = fm.beginTransaction();
            if (fm.findFragmentByTag("headlines") != null) {
                trans.remove(fm.findFragmentByTag("headlines"));
                trans.commit();
            }
        }
    }

    @Override
    public void onResume() {
        long runnableTime;
        domainUrl = DomainHelper.getDomain(prefs, getContext());
        // The app's API client follows a region chosen in the Settings tab.
        api = ((BreakingNews) getActivity().getApplicationContext()).getRetrofitInterface();
        // Feed refresh timer: 2 minutes, or 4 under battery saver. setUserVisibleHint removes
        // pending runnables before calling this method again, so the timers are not posted twice.
        runnableTime = isBatterySaverMode() ? 240000L : 120000L;
        handler.postDelayed(refreshRunnable, runnableTime);
        super.onResume();
        // The same listener is registered on all three topic stores; unregisterTopicListeners must
        // undo each one.
        getActivity().getSharedPreferences("mutedTopics", Context.MODE_PRIVATE).
                registerOnSharedPreferenceChangeListener(prefChangeListener);
        getActivity().getSharedPreferences("alertTopics", Context.MODE_PRIVATE).
                registerOnSharedPreferenceChangeListener(prefChangeListener);
        getActivity().getSharedPreferences("favoritedTopics", Context.MODE_PRIVATE).
                registerOnSharedPreferenceChangeListener(prefChangeListener);
        String refreshOnLaunchState = "false";
        boolean refreshNow = false;
        if (prefs != null) {
            liveVideoSetting = prefs.getString("show_live_video", "not_set");
            playingLiveVideoId = prefs.getInt("live_video_playing_id", 0);
            refreshOnLaunchState = prefs.getString("refresh_on_launch", "not_set");
            // "refresh_now_stream" is a one-shot request: it is read and then removed, so it
            // forces only a single refresh.
            refreshNow = prefs.getBoolean("refresh_now_stream", false);
            if (prefs.contains("refresh_now_stream")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("refresh_now_stream").apply();
            }
        }
        // With live video switched off, existing live items are removed and its timer is not
        // posted.
        if (liveVideoSetting.equals("false")) {
            clearLiveVideos();
        } else {
            runnableTime = isBatterySaverMode() ? 250000L : 125000L;
            handler.postDelayed(liveVideoRunnable, runnableTime);
        }
        boolean resumeRefresh = false;
        if (pauseTime != null) {
            // Example: a pause at 10:00:00 and a resume at 10:02:30 gives 150000 ms, which is over
            // 120000, so resumeRefresh is true.
            if (new Date().getTime() - pauseTime.getTime() > 120000L) {
                resumeRefresh = true;
            }
        }
        // Because && binds tighter than ||, refreshNow alone triggers a refresh; the other terms
        // only count together when refreshNow is false.
        if (refreshNow || topAdLoading && resumeRefresh && !screenOffOnPause && !bottomAdLoading &&
                (refreshOnLaunchState.equals("not_set") || refreshOnLaunchState.equals("true"))) {
            onFeedRefresh();
        } else {
            updateFooter();
        }
        if (trendingPanelShown) {
            onUserVisibilityChanged(false);
        }
    }

    @Override
    public void onPause() {
        // Stops both timer chains so nothing refreshes while paused; onResume posts them again.
        handler.removeCallbacks(liveVideoRunnable);
        handler.removeCallbacks(refreshRunnable);
        pauseTime = new Date();
        screenOffOnPause = isScreenOff();
        super.onPause();
    }

    /**
     * Uses isInteractive from API 20 and the older isScreenOn below it.
     */
    @TargetApi(20)
    private boolean isScreenOff() {
        PowerManager pm = (PowerManager)getActivity().getSystemService(Context.POWER_SERVICE);
        //noinspection deprecation
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) ? !pm.isInteractive() : !pm.isScreenOn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String restoreDate = null;
        // Saves a restore point only when the list shows something: position 0 defers to
        // findNowItemIndex, and a later position uses that row's headline when it is a NowItem, or
        // else the item at index 1. The headline string becomes the date filter of the next
        // launch's requests.
        int currentFirst = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if (currentFirst == 0) {
            int nowLoc = findNowItemIndex(currentFirst);
            if (nowLoc >= 0) {
                restoreDate = feedItems.get(nowLoc).getHeadline();
            }
        } else if (currentFirst > 0 && feedItems.size() > 1) {
            if (feedItems.get(currentFirst) instanceof NowItem) {
                restoreDate = feedItems.get(((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition()).getHeadline();
            } else {
                restoreDate = feedItems.get(1).getHeadline();
            }
        }
        if (restoreDate != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("restore_point", restoreDate);
            editor.apply();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterTopicListeners();
    }

    /**
     * Must mirror the three registrations in onResume; it is called from onDestroyView.
     */
    private void unregisterTopicListeners() {
        getActivity().getSharedPreferences("mutedTopics", Context.MODE_PRIVATE).
                unregisterOnSharedPreferenceChangeListener(prefChangeListener);
        getActivity().getSharedPreferences("alertTopics", Context.MODE_PRIVATE).
                unregisterOnSharedPreferenceChangeListener(prefChangeListener);
        getActivity().getSharedPreferences("favoritedTopics", Context.MODE_PRIVATE).
                unregisterOnSharedPreferenceChangeListener(prefChangeListener);
    }

    /**
     * Refresh-style load of an arbitrary URL; it needs a connection and a non-empty URL, and every
     * other path just clears the loading state.
     */
    private void loadFeed(String urlString) {
        if (Network.hasAnyConnection(getActivity())) {
            setLoading(true);
            if (urlString != null && urlString.length() > 0) {
                // If showing nearby pings is not allowed, append the ad unit id
                String showNearbyPingsState = prefs.getString("show_nearby_pings", "not_set");
                if (showNearbyPingsState.equals("false") && getAdUnitId() != null) {
                    urlString += "&" + getAdUnitId();
                }
                api.fetchJsonUrl(urlString).enqueue(new TabHeadlinesFeedRefreshCallback(this));
            } else {
                setLoading(false);
            }
        } else {
            setLoading(false);
        }
    }

    /**
     * Precondition: newsItems is not empty, because item 0 is read before any check. Items go in
     * after the leading run of subheads and live videos, but only when the newest incoming item
     * sorts above the current first item and the feed holds more than one entry.
     */
    public void prependNewItems(List<NewsObject> newsItems) {
        setLoading(false);
        int addIdx = 0;
        boolean foundFeedItem = false;
        for (FeedItem feedItem : feedItems) {
            // addIdx counts the leading subhead and live-video rows. Example: [Subhead, Live, Now,
            // …] gives addIdx 2.
            if (feedItem instanceof SubheadItem || feedItem instanceof LiveVideoItem) {
                ++addIdx;
            } else {
                foundFeedItem = true;
                break;
            }
        }
        // With only subheads and live videos in the feed, new items go to the top
        if (!foundFeedItem) {
            addIdx = 0;
        }
        NowItem newLatest = new NowItem(newsItems.get(0));
        if (feedItems.size() > 1 && newLatest.getSortOrder() > feedItems.get(0).getSortOrder()) {
            int count = 0;
            // Walks the results from last to first while addIdx moves forward, so the feed ends
            // with them in reverse order. Example: results [A, B, C] at addIdx 1 give C at 1, B at
            // 2 and A at 3. With loadFeedFromDate's ascending date order, the newest item ends up
            // on top.
            for (int i = newsItems.size() - 1; i >= 0; i--) {
                newItemState = 0;
                NowItem newItem = new NowItem(newsItems.get(i));
                if (!containsItem(newItem)) {
                    // An alert or favourite match wins over a mute, so a muted topic that is also
                    // favourited is still shown.
                    if (preferenceCheck.matchesAlertOrFavorite(newItem)) {
                        newItemState = 0;
                    } else if (preferenceCheck.isMutedItem(newItem)) {
                        newItemState = 1;
                    }
                    if (newItemState == 0) {
                        if (feedItems.size() > addIdx) {
                            feedItems.add(addIdx, newItem);
                        } else {
                            feedItems.add(newItem);
                        }
                        ++addIdx;
                        ++count;
                    } else {
                        // Muted items are not shown, but they are counted for the footer label and
                        // their sort orders are kept for openItemData.
                        ++loadCount;
                        topicIds.add(newItem.getSortOrder());
                    }
                }
            }
            // The first NowItem's headline becomes the tertiary key.
            for (FeedItem feedItem : feedItems) {
                if (feedItem instanceof NowItem) {
                    setTertiaryKey(feedItem.getHeadline());
                    break;
                }
            }
            if (isAutoRefreshEnabled()) {
                // count includes the ad rows added by fillAdSlots, so the scroll correction below
                // covers them too.
                count += fillAdSlots();
            }
            markAdPositions();
            // Keeps the reader on the same row: it records the first visible position and its
            // pixel offset, then scrolls down by the number of inserted rows. Example: viewing row
            // 4 at top −30 after 3 inserts scrolls to row 7 at −30.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int top = 0;
            View view = recyclerView.getChildAt(0);
            if (view != null) {
                top = view.getTop();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            linearLayoutManager.scrollToPositionWithOffset(firstVisiblePosition + count, top);
        }
    }

    /**
     * Reloads or clears live videos to match the current "show_live_video" preference; it runs
     * after each appended page and on refresh.
     */
    private void updateLiveVideoState() {
        // Don't refresh live videos unless they're changed to 'active' or unset
        liveVideoSetting = prefs.getString("show_live_video", "not_set");
        if (liveVideoSetting.equalsIgnoreCase("not_set") || liveVideoSetting.equalsIgnoreCase("true")) {
            if (Network.hasAnyConnection(getActivity())) {
                loadLiveVideo();
            }
        } else {
            clearLiveVideos();
        }
    }

    final void loadLiveVideo() {
        if (Network.hasAnyConnection(getActivity())) {
            setLoading(true);
            // An unset preference counts as enabled here too.
            boolean liveVideoActive = liveVideoSetting.equalsIgnoreCase("not_set") || liveVideoSetting.equalsIgnoreCase("true");
            if (liveVideoActive) {
                api.fetchLiveVideos().enqueue(new TabHeadlinesCallback(this));
            } else {
                setLoading(false);
                clearLiveVideos();
            }
        } else {
            setLoading(false);
        }
    }

    /**
     * Adds live videos at the top, in fetch order, skipping the one playing elsewhere. A video
     * qualifies only when the feed has more than one item and its sort order beats the item at the
     * current insert index. Videos already held in liveVideoItems are not inserted again, but they
     * still count in itemList.
     */
    public void addLiveVideos(List<NewsObject> liveVideos) {
        setLoading(false);
        newItemState = 0;
        List<FeedItem> itemList = new ArrayList<FeedItem>();
        int idx = 0;
        for (int i = 0; i < liveVideos.size(); ++i) {
            newItemState = 0;
            LiveVideoItem liveVideoItem = new LiveVideoItem(liveVideos.get(i));
            if (playingLiveVideoId <= 0 ||
                    liveVideoItem.getSortOrder() != playingLiveVideoId) {
                if (liveVideoItem.getLiveVideo() != null) {
                    if (feedItems.size() > 1 && liveVideoItem.getSortOrder() > feedItems.get(idx).getSortOrder()) {
                        if (preferenceCheck.matchesAlertOrFavorite(liveVideoItem)) {
                            newItemState = 0;
                        } else if (preferenceCheck.isMutedItem(liveVideoItem)) {
                            newItemState = 1;
                        }
                        if (newItemState == 0) {
                            if (feedItems.size() > idx) {
                                if (!liveVideoItems.contains(liveVideoItem)) {
                                    feedItems.add(idx, liveVideoItem);
                                    liveVideoItems.add(liveVideoItem);
                                }
                                itemList.add(liveVideoItem);
                            } else {
                                if (!liveVideoItems.contains(liveVideoItem)) {
                                    feedItems.add(liveVideoItem);
                                    liveVideoItems.add(liveVideoItem);
                                }
                                itemList.add(liveVideoItem);
                            }
                            ++idx;
                        } else {
                            ++loadCount;
                            topicIds.add(liveVideoItem.getSortOrder());
                        }
                    }
                }
            }
        }
        // If nothing qualified, itemList copies the current set, so the comparison below sees no
        // change and nothing is replaced.
        if (itemList.size() == 0) {
            itemList = new ArrayList<FeedItem>(liveVideoItems);
        }
        // When the qualifying set changed size, it becomes the new liveVideoItems, and
        // restoreLiveVideo brings the feed's live rows in line with it.
        if (liveVideoItems.size() != itemList.size()) {
            liveVideoItems.clear();
            liveVideoItems = new ArrayList<FeedItem>(itemList);
            restoreLiveVideo();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the "new items" subhead up for at least 750 ms after loadFeedFromDate began, polling
     * every 50 ms. Example: a response after 300 ms waits about nine more polls before restoring.
     * Without lastLoadTime it restores at once.
     */
    final void restoreSubheadAfterDelay() {
        if (lastLoadTime != null) {
            if (System.currentTimeMillis() - lastLoadTime.getTime() > 750L) {
                setLoading(false);
                restoreSubhead();
            } else {
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            restoreSubheadAfterDelay();
                        }
                    }
                }, 50L);
            }
        } else {
            setLoading(false);
            restoreSubhead();
        }
    }

    /**
     * Fetches items newer than dateString in ascending date order. It records lastLoadTime and
     * swaps the subhead text before sending the request; the response goes through
     * TabHeadlinesFeedRefreshCallback.
     */
    void loadFeedFromDate(String dateString) {
        if (Network.hasAnyConnection(getActivity())) {
            setLoading(true);
            if (dateString != null && dateString.length() > 0) {
                lastLoadTime = new Date();
                updateSubheadText();
                String urlString = String.format(domainUrl + "/api/v1/item/?date__gt=%s&order_by=date", dateString);
                // If showing nearby pings is not allowed, append the ad unit id
                String showNearbyPingsState = prefs.getString("show_nearby_pings", "not_set");
                if (showNearbyPingsState.equals("false") && getAdUnitId() != null) {
                    urlString += "&" + getAdUnitId();
                }
                api.fetchJsonUrl(urlString).enqueue(new TabHeadlinesFeedRefreshCallback(this));
            } else {
                setLoading(false);
            }
        } else {
            setLoading(false);
        }
    }

    /**
     * Prepares the item returned by SubheadItem.getInstance(), passing the feed text and white
     * colours to setStartIndex and setEndIndex, and hides it until fetchSubheadData places it. It
     * does nothing when offline.
     */
    private void addSubhead2() {
        if (Network.hasAnyConnection(getActivity())) {
            subhead = SubheadItem.getInstance();
            subhead.setStartIndex(getResources().getColor(R.color.feed_text));
            subhead.setEndIndex(getResources().getColor(R.color.white));
            subhead.setVisible(false);
            fetchSubheadData(subhead);
        }
    }

    private void updateSubheadText() {
        String newSubheadText = getResources().getString(R.string.subhead_new_items);

        // Saves the old text only when it differs from the "new items" text, so repeated loads
        // never overwrite the saved text with the temporary one.
        if (subhead != null && subhead.getHeaderText() != null && !subhead.getHeaderText().equals(newSubheadText)) {
            previousSubheadText = subhead.getHeaderText();
            subhead.setHeaderText(newSubheadText);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Puts the saved text back; without saved text it requests the subhead again instead.
     */
    private void restoreSubhead() {
        if (subhead != null) {
            if (previousSubheadText != null) {
                subhead.setHeaderText(previousSubheadText);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                fetchSubheadData(subhead);
            }
        }
    }

    /**
     * Any response, whatever its body, puts the subhead at index 0, once only; a failure leaves
     * the list unchanged.
     */
    private void fetchSubheadData(final SubheadItem item) {
        if (Network.hasAnyConnection(getActivity())) {
            api.fetchEditorOnDuty().enqueue(new Callback<EditorModel>() {
                @Override
                public void onResponse(Call<EditorModel> call, Response<EditorModel> response) {
                    if (!feedItems.contains(item)) {
                        feedItems.add(0, item);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<EditorModel> call, Throwable t) {
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void loadFeedPage(int pageType) {
        if (Network.hasAnyConnection(getActivity())) {
            setLoading(true);
            String urlString = null;
            String addonSymbol = "&";
            // 0 is a fresh first page and resets the muted counters and pageCount. 1 uses the
            // default key as the whole URL. 2 appends the stored next-page key to the domain and
            // counts the page. 3 fetches items at or before the saved restore point. Any other
            // type leaves the URL null.
            switch (pageType) {
                case 0:
                    urlString = domainUrl + "/api/v1/item/";
                    loadCount = 0;
                    topicIds.clear();
                    // The first-page URL has no query yet, so the ad unit id is joined with "?"
                    // instead of "&".
                    addonSymbol = "?";
                    pageCount = 0;
                    break;
                case 1:
                    urlString = getDefaultKey();
                    break;
                case 2:
                    urlString = domainUrl + getFeedKey();
                    ++pageCount;
                    break;
                case 3:
                    String restoreDate = prefs.getString("restore_point", "not_set");
                    String urlFormat = domainUrl + "/api/v1/item/?date__lte=%s";
                    urlString = String.format(urlFormat, restoreDate);
                    break;
                default:
                    break;
            }
            // If showing nearby pings is not allowed, append the ad unit id
            String showNearbyPingsState = prefs.getString("show_nearby_pings", "not_set");
            if (showNearbyPingsState.equals("false") && getAdUnitId() != null) {
                urlString += addonSymbol + getAdUnitId();
            }
            // A null URL ends the load without a request.
            if (urlString != null) {
                api.fetchJsonUrl(urlString).enqueue(new TabHeadlinesFeedCallback(this));
            } else {
                setLoading(false);
            }
        } else {
            setLoading(false);
        }
    }

    /**
     * New items go after the leading run of news, ad, subhead and live rows, that is, before a
     * trailing footer. Duplicates are skipped through containsItem, and muted items are counted
     * instead of shown.
     */
    void appendFeedItems(List<NewsObject> newsItems, JSONObject adSweeper) {
        setLoading(false);
        int addIdx = 0;
        for (FeedItem feedItem : feedItems) {
            if (feedItem instanceof NowItem || feedItem instanceof AdItem ||
                    feedItem instanceof AdFeedItem || feedItem instanceof SubheadItem ||
                    feedItem instanceof LiveVideoItem) {
                ++addIdx;
            } else {
                break;
            }
        }
        int adCount = 0;
        for (NewsObject newsObject : newsItems) {
            newItemState = 0;
            NowItem newItem = new NowItem(newsObject);
            if (!containsItem(newItem)) {
                if (preferenceCheck.matchesAlertOrFavorite(newItem)) {
                    newItemState = 0;
                } else if (preferenceCheck.isMutedItem(newItem)) {
                    newItemState = 1;
                }
                if (newItemState == 0) {
                    if (feedItems.size() > addIdx) {
                        feedItems.add(addIdx, newItem);
                    } else {
                        feedItems.add(newItem);
                    }
                    ++addIdx;
                    // While the top ad is shown, one AdItem from the sweeper goes in after the
                    // third kept item: adCount is 0, 1 and then 2 on that item, and it only ever
                    // grows, so at most one goes in per page.
                    if (topAdShown) {
                        if (adCount == 2 && adSweeper != null) {
                            feedItems.add(addIdx, new AdItem(adSweeper));
                            ++addIdx;
                        }
                        ++adCount;
                    }
                } else {
                    ++loadCount;
                    topicIds.add(newItem.getSortOrder());
                }
            }
        }
        for (FeedItem feedItem : feedItems) {
            if (feedItem instanceof NowItem) {
                setTertiaryKey(feedItem.getHeadline());
                break;
            }
        }
        if (isAutoRefreshEnabled()) {
            fillAdSlots();
        }
        markAdPositions();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Live videos are refreshed after each page, and may be inserted above the new items.
        updateLiveVideoState();
        setLoading(false);
        // The shared footer is appended once, as the last row; loadOlderItems relies on it sitting
        // at the end.
        if (feedItems.size() > 0 && !(feedItems.get(feedItems.size() - 1) instanceof FooterItem)) {
            feedItems.add(footer);
        }
        updateFooter();
    }

    /**
     * The loading flag is stored in topicsLoaded, which loadOlderItems checks to avoid overlapping
     * page loads, and is also passed to the activity's setOffline.
     */
    protected void setLoading(Boolean isLoading) {
        if (isLoading) {
            topicsLoaded = true;
        } else {
            topicsLoaded = false;
        }
        if (getActivity() != null) {
            TabMainActivity main = (TabMainActivity)getActivity();
            main.setOffline(isLoading);
        }
    }

    @Override
    public void openItemView() {
        TabMainActivity activity = (TabMainActivity)getActivity();
        if (activity != null) {
            Intent itemIntent = new Intent(getActivity(), SubActivityView.class);
            itemIntent.putExtra("ITEM_ID", 0);
            itemIntent.putExtra("ITEM_NAME", getString(R.string.headlines_name));
            itemIntent.putExtra("ITEM_TYPE", getResources().getString(R.string.android_item_type_news));
            itemIntent.putExtra("ITEM_URL", DomainHelper.getDomain(getContext()) + "/api/v1/item/");
            startActivity(itemIntent);
        }
    }

    /**
     * Hands the sort orders of the held-back muted items, joined by joinTopicIds, to
     * SubActivityView as topic data.
     */
    public void openItemData() {
        TabMainActivity activity = (TabMainActivity)getActivity();
        if (activity != null) {
            Intent itemIntent = new Intent(getActivity(), SubActivityView.class);
            itemIntent.putExtra("ITEM_ID", 0);
            itemIntent.putExtra("ITEM_DATA", joinTopicIds());
            itemIntent.putExtra("ITEM_TYPE", getResources().getString(R.string.android_item_type_topics));
            startActivity(itemIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFeedRefresh() {
        recyclerView.smoothScrollBy(0, 0);
        if (prefs != null) {
            liveVideoSetting = prefs.getString("show_live_video", "not_set");
            playingLiveVideoId = prefs.getInt("live_video_playing_id", 0);
        }
        if (trendingPanelShown) {
            removeTrendingPanel();
            onUserVisibilityChanged(true);
        }
        feedOffset = 0;
        if (adapter != null) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
        setFeedKey((String)null);
        setTertiaryKey((String)null);
        updateLiveVideoState();
        addSubhead2();
        loadFeedPage(0);
        hideFooter();
    }

    /**
     * The removal index equals the matched item's position, because every earlier row increments
     * position. Only the first match is removed. The playing-id preference is then deleted with a
     * synchronous commit.
     */
    public void removeLiveVideo() {
        playingLiveVideoId = prefs.getInt("live_video_playing_id", 0);
        if (playingLiveVideoId > 0) {
            if (feedItems.size() > 1 && feedItems.get(1) != null) {
                int position = 0;
                for (FeedItem item : feedItems) {
                    if (item instanceof LiveVideoItem) {
                        int currentId = item.getSortOrder();
                        if (currentId != playingLiveVideoId) {
                            ++position;
                        } else {
                            feedItems.remove(position);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.remove("live_video_playing_id");
                            editor.commit();
                            break;
                        }
                    } else {
                        ++position;
                    }
                }
            }
        }
    }

    /**
     * First removes at most one live row that is no longer in liveVideoItems. It then puts back
     * the playing video if it is missing from the feed.
     */
    public void restoreLiveVideo() {
        if (feedItems.size() > 1 && feedItems.get(1) != null) {
            int position = 0;
            for (FeedItem item : feedItems) {
                if (item instanceof LiveVideoItem) {
                    if (liveVideoItems.contains(item)) {
                        ++position;
                    } else {
                        feedItems.remove(position);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                } else {
                    ++position;
                }
            }
        }
        int insertLoc = -1;
        // loc grows for every earlier entry, so when one entry matches, insertLoc equals its index
        // and that entry goes back into the feed at that same position.
        for (int i = 0, loc = 0; i < liveVideoItems.size(); ++i) {
            int currentId = liveVideoItems.get(i).getSortOrder();
            if (playingLiveVideoId != currentId) {
                ++loc;
            } else {
                if (feedItems.contains(liveVideoItems.get(i))) {
                    ++loc;
                } else {
                    insertLoc = loc;
                }
            }
        }
        if (insertLoc > -1) {
            feedItems.add(insertLoc, liveVideoItems.get(insertLoc));
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void clearLiveVideos() {
        boolean removed = false;
        liveVideoItems.clear();
        if (feedItems.size() > 1 && feedItems.get(1) != null) {
            // An Iterator is used so rows can be removed during the walk without a
            // ConcurrentModificationException.
            Iterator<FeedItem> iterator = feedItems.iterator();
            while (iterator.hasNext()){
                FeedItem item = iterator.next();
                if (item instanceof LiveVideoItem) {
                    iterator.remove();
                    removed = true;
                }
            }
            if (removed && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Puts a live video back after its popover closes, placed by sort order among the feed's live
     * rows. Example: live rows 30 and 20 with id 25 give loc 1. A row with an equal id marks it as
     * already present and sets loc to -1, so nothing is inserted.
     */
    public void reinsertLiveVideo(int popoverVideoId) {
        int loc = 0;
        for (int i = 0; i < liveVideoItems.size(); ++i) {
            int currentId = liveVideoItems.get(i).getSortOrder();
            if (popoverVideoId == currentId) {
                if (feedItems.size() > 1 && feedItems.get(1) != null) {
                    for (FeedItem item : feedItems) {
                        if (item instanceof LiveVideoItem) {
                            int feedItemId = item.getSortOrder();
                            if (feedItemId > popoverVideoId) {
                                ++loc;
                            } else if (feedItemId == popoverVideoId) {
                                loc = -1;
                            } else {
                                break;
                            }
                        }
                    }
                }
                if (loc > -1) {
                    feedItems.add(loc, liveVideoItems.get(i));
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
    }

    /**
     * Each call builds a new panel fragment and replaces whatever is in the frame under the tag
     * "headlines", committing even after state was saved.
     */
    @Override
    public void onUserVisibilityChanged(boolean isVisible) {
        android.support.v4.app.FragmentManager fm = getChildFragmentManager();
        if (TrendingTopicsPanel.hasTopPanel(rootView)) {
            TrendingTopicsPanel newFragment = new TrendingTopicsPanel();
            if (isVisible) {
                newFragment.setupPanel(getActivity(), rootView, this);
            } else {
                newFragment.setupPanel(getActivity(), rootView, this, isVisible);
            }
            fm.beginTransaction().replace(R.id.topics_fragment_frame, newFragment, "headlines").commitAllowingStateLoss();
        }
    }

    public void removeTrendingPanel() {
        System.out.println("-------remove HEADLINES trending panel-----");
        if (trendingPanelShown) {
            android.support.v4.app.FragmentManager fm = getChildFragmentManager();
            if (fm != null && fm.findFragmentByTag("headlines") != null) {
                android.support.v4.app.FragmentTransaction trans = fm.beginTransaction();
                trans.remove(fm.findFragmentByTag("headlines"));
                // Also runs while another screen covers the tab, after its state was saved.
                trans.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        this.isVisible = isVisible;
        // Removing the pending runnables first keeps onResume from posting a second copy of each
        // timer chain.
        if (isVisible && isResumed()) {
            handler.removeCallbacks(refreshRunnable);
            handler.removeCallbacks(liveVideoRunnable);
            onResume();
        } else {
            hideConnectivityBanner();
        }
    }

    /**
     * A feed key equal to the text "null" means no more pages, which gives a disabled "none"
     * button. Any other key enables load-more. A null key with rows on screen is treated like
     * "null".
     */
    protected void updateFooter() {
        footer.setPrimaryClickListener(footerRetryListener);
        footer.setSecondaryClickListener(footerLoadListener);
        if (isAdded()) {
            String nextUrlString = getFeedKey();
            if (nextUrlString != null) {
                if (nextUrlString.equals("null")) {
                    footer.setPadding(0);
                    footer.setButtonText(getString(R.string.load_button_none));
                    footer.setEnabled(false);
                    footer.setIconRes(R.drawable.spinner);
                } else {
                    footer.setPadding(0);
                    footer.setButtonText(getString(R.string.load_button_more_text));
                    footer.setEnabled(true);
                    footer.setIconRes(R.drawable.load_more);
                }
            } else if (recyclerView.getChildCount() > 0) {
                footer.setPadding(0);
                footer.setButtonText(getString(R.string.load_button_none));
                footer.setEnabled(false);
                footer.setIconRes(R.drawable.spinner);
            }

            // The footer stays visible only when items were held back; its label is the plural
            // count, for example 3 for three muted items.
            if (loadCount > 0) {
                footer.setLabel(getResources().getQuantityString(R.plurals.feed_footer_num_load, loadCount, loadCount));
                footer.setVisibility(View.VISIBLE);
            } else {
                footer.setVisibility(View.GONE);
            }
        }
        adapter.notifyDataSetChanged();
    }

    protected void hideFooter() {
        footer.setPadding(View.GONE);
        if (footer.getVisibility() == View.VISIBLE) {
            footer.setVisibility(View.GONE);
        }
    }

    /**
     * The atTop and skipNextTopLoad flags belong to each listener instance; one listener is
     * attached per created view.
     */
    public class RecyclerviewScrollListener extends RecyclerView.OnScrollListener {
        final TabHeadlines headlines;
        boolean atTop = true;
        boolean skipNextTopLoad = true;

        public RecyclerviewScrollListener(TabHeadlines headlines) {
            this.headlines = headlines;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // The first time the list reaches the top is skipped, because it comes from the
                // initial layout. Every later reach of the top loads newer items, and reaching the
                // bottom loads the next page.
                if (!recyclerView.canScrollVertically(-1)) {
                    // Set skipNextTopLoad to false to prevent top load detection on initial refresh
                    if (skipNextTopLoad) {
                        skipNextTopLoad = false;
                    } else {
                        loadNewerItems();
                    }
                    atTop = true;
                } else if (!recyclerView.canScrollVertically(1)) {
                    loadOlderItems();
                } else if (dy > 0) {
                    atTop = false;
                }
            }
        }

        public void loadNewerItems() {
            // insertLoc counts every live and subhead row in the list. With those rows at the top,
            // it lands on the first news item, whose headline becomes the lower date bound.
            if (headlines.feedItems.size() > 1 && headlines.feedItems.get(1) != null) {
                int insertLoc = 0;
                for (FeedItem item : headlines.feedItems) {
                    if (item instanceof LiveVideoItem || item instanceof SubheadItem) {
                        ++insertLoc;
                    }
                }
                String lastHeadline = headlines.feedItems.get(insertLoc).getHeadline();
                if (lastHeadline != null) {
                    Global.tracker.trackEvent(headlines.getResources().getString(R.string.ga_category_android_onscreen),
                            headlines.getResources().getString(R.string.ga_action_scroll_up), "", 1);
                    headlines.loadFeedFromDate(lastHeadline);
                }
            }
        }

        public void loadOlderItems() {
            // Only pages while the footer is last, no load is running and a next-page key exists.
            // Example: with adLimit 3, pageCount values 0, 1 and 2 load pages automatically; at 3
            // the footer becomes a manual load-more button.
            FeedItem tailItem = headlines.feedItems.get(headlines.feedItems.size() - 1);
            if (tailItem instanceof FooterItem) {
                FooterItem tailFooter = (FooterItem)tailItem;
                if (!headlines.topicsLoaded && headlines.getFeedKey() != null) {
                    if (AdConfig.getInstance().enabled) {
                        headlines.adLimit = AdConfig.getInstance().getSettingRate();
                    }
                    if (headlines.pageCount < headlines.adLimit) {
                        headlines.loadFeedPage(2);
                        tailFooter.setButtonText(headlines.getString(R.string.load_button_loading_text));
                        tailFooter.setEnabled(false);
                        headlines.adapter.notifyDataSetChanged();
                    } else {
                        tailFooter.setButtonText(headlines.getString(R.string.load_button_more_text));
                        tailFooter.setEnabled(true);
                        headlines.adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Also loads newer items when scrolling settles at the top, since atTop stays true
            // until a downward scroll clears it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && atTop) {
                loadNewerItems();
            }
        }
    }
}
