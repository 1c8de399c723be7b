/*
 * Shows popular items in a RecyclerView on top of BaseTabFeed. loadPopular, started in onCreate
 * and on refresh, enqueues a Retrofit request with popularCallback. onPopularLoaded merges a
 * PopularModel's items and media into the shared feedItems list without duplicates, sorts it by
 * the checked radio button and redraws whoaAdapter. The sort choice persists in the
 * "hot_tab_sorting" preference. When the layout has whoa_panel_container, a TrendingTopicsPanel
 * child tagged "whoa" is put there on resume and refresh and removed on save, and listeners on
 * three topic preference files live from onResume to onStop.
 */
package com.soltazo.tabnavigation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.soltazo.BreakingNews;
import com.soltazo.Global;
import com.soltazo.Network;
import com.soltazo.R;
import com.soltazo.SubActivityView;
import com.soltazo.TabMainActivity;
import com.soltazo.items.PopularItem;
import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.retrofitPOJO.PopularModel;
import com.soltazo.service.TrendingService.NewTrendingTopicsAvailableEvent;
import com.soltazo.tabviewadapters.WhoaViewAdapter;
import com.soltazo.util.CustomFonts;
import com.soltazo.util.DomainHelper;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;

import retrofit2.Callback;

public class TabWhoa
extends BaseTabFeed {
    WhoaViewAdapter whoaAdapter;
    private RadioGroup sortGroup;
    private SharedPreferences prefs;
    /**
     * True when the inflated layout has whoa_panel_container; every trending-panel step checks it.
     */
    private boolean panelAttached = false;
    /**
     * Set from setUserVisibleHint; onPopularLoaded shows the no-items banner only while it is
     * true.
     */
    boolean isVisibleToUser = false;
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener(this);
    private Callback<PopularModel> popularCallback = new PopularCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // Runs once per instance because the fragment is retained; prefs is assigned first since
        // loadPopular reads it.
        loadPopular();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_whoa, null);
        recyclerView = (RecyclerView) rootView.findViewWithTag(listTag);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        topAdImage = (ImageView) rootView.findViewById(R.id.top_ad_image);
        bottomAdImage = (ImageView) rootView.findViewById(R.id.bottom_ad_image);
        RadioButton whoasButton = (RadioButton) rootView.findViewById(R.id.whoas_button);
        whoasButton.setTypeface(CustomFonts.regularTypeface);
        RadioButton dateButton = (RadioButton) rootView.findViewById(R.id.date_button);
        dateButton.setTypeface(CustomFonts.regularTypeface);
        // A missing preference ("not_set") counts as sort by whoas; an unrecognised value checks
        // neither button.
        if (isSortByWhoas()) {
            whoasButton.setChecked(true);
        } else if (isSortByDate()) {
            dateButton.setChecked(true);
        }
        sortGroup = (RadioGroup)rootView.findViewById(R.id.sorting_radio);
        // The listener is attached after the initial check, so that setChecked does not trigger
        // it.
        sortGroup.setOnCheckedChangeListener(new SortRadioListener(this));
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rebuilds the options menu now that this fragment contributes to it through
        // setHasOptionsMenu.
        android.support.v4.app.ActivityCompat.invalidateOptionsMenu(getActivity());

        // The adapter shares feedItems with BaseTabFeed, so later adds and sorts show once
        // notifyDataSetChanged runs.
        whoaAdapter = new WhoaViewAdapter(getActivity(), this, feedItems);
        recyclerView.setAdapter(whoaAdapter);
        panelAttached = TrendingTopicsPanel.hasWhoaPanel(rootView);
        // Analytics
        Global.analytics.trackScreen("Whoa Screen");
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // When the panel is present it is removed before state is saved; onResume puts a new one
        // in place.
        if (isAdded() && panelAttached) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction tx = fm.beginTransaction();
            if (fm.findFragmentByTag("whoa") != null) {
                tx.remove(fm.findFragmentByTag("whoa"));
                tx.commit();
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        getActivity().getSharedPreferences("mutedTopics", 0).registerOnSharedPreferenceChangeListener(prefsListener);
        getActivity().getSharedPreferences("alertTopics", 0).registerOnSharedPreferenceChangeListener(prefsListener);
        getActivity().getSharedPreferences("favoritedTopics", 0).registerOnSharedPreferenceChangeListener(prefsListener);
        // Replaces the trending panel with a new instance on every resume.
        if (panelAttached) {
            onUserVisibilityChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        unregisterPrefListeners();
    }

    private void unregisterPrefListeners() {
        getActivity().getSharedPreferences("mutedTopics", 0).unregisterOnSharedPreferenceChangeListener(prefsListener);
        getActivity().getSharedPreferences("alertTopics", 0).unregisterOnSharedPreferenceChangeListener(prefsListener);
        getActivity().getSharedPreferences("favoritedTopics", 0).unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

    private void loadPopular(){
        // Without a connection it reports false to the activity and sends no request.
        if (Network.hasAnyConnection(getActivity()))
            setLoadingState(true);
        else {
            setLoadingState(false);
            return;
        }
        String url;
        // The ad unit is appended as a query only when show_nearby_pings is exactly "false" and
        // getAdUnitId is non-null. The "not_set" default gives the bare URL, for example domain +
        // "/api/v1/popular/1/".
        if (prefs.getString("show_nearby_pings", "not_set").equals("false") && getAdUnitId() != null) {
            url = DomainHelper.getDomain(getActivity()) + "/api/v1/popular/1/?" + getAdUnitId();
        } else {
            url = DomainHelper.getDomain(getActivity()) + "/api/v1/popular/1/";
        }

        ((BreakingNews) getActivity().getApplicationContext()).getRetrofitInterface().fetchPopularUrl(url).enqueue(popularCallback);
    }

    /**
     * The flag goes unchanged to TabMainActivity.setOffline, so the host activity must be a
     * TabMainActivity; loadPopular passes true when connected.
     */
    protected void setLoadingState(Boolean loadingState){
        if(getActivity() != null)
            ((TabMainActivity)getActivity()).setOffline(loadingState);
    }

    public void onPopularLoaded(PopularModel model) {
        // Results arriving after the fragment is detached are dropped.
        if (isAdded()){
            List<NewsObject> items = model.getItems();
            List<NewsObject> media = model.getMedia();
            // Empty means both lists are null or have no entries; that case shows the no-items
            // banner instead.
            if((items != null && items.size() > 0) || (media != null && media.size() > 0)) {
                if (items != null){
                    // Items go before media, and containsItem skips entries already in feedItems,
                    // so a repeated load adds only new ones.
                    for (int i = 0; i < items.size(); i++){
                        NewsObject item = items.get(i);
                        PopularItem localPopItem = new PopularItem(item);
                        if(!containsItem(localPopItem))
                            feedItems.add(localPopItem);
                    }
                }
                if(media != null) {
                    for (int j = 0; j < media.size(); j++){
                        NewsObject item = media.get(j);
                        PopularItem localMedItem = new PopularItem(item);
                        if(!containsItem(localMedItem))
                            feedItems.add(localMedItem);
                    }
                }
                // With neither button checked the list keeps arrival order.
                int sortIndex = sortGroup.getCheckedRadioButtonId();
                if (sortIndex == R.id.whoas_button){
                    sortByHot();
                } else if (sortIndex == R.id.date_button) {
                    sortByDate();
                }

                // fillAdSlots runs only with auto refresh on, while markAdPositions runs on every
                // load that has entries.
                if (isAutoRefreshEnabled()) {
                    fillAdSlots();
                }
                markAdPositions();
                whoaAdapter.notifyDataSetChanged();
            } else {
                setLoadingState(false);
                if (getActivity() != null && isVisibleToUser) {
                    showConnectivityBanner(getResources().getString(R.string.banner_no_items),
                            getResources().getColor(2131689819));
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onFeedRefresh() {
        // The list is scrolled up and emptied before the new request, so stale rows are not shown
        // while loading.
        recyclerView.scrollToPosition(0);

        whoaAdapter.clearItems();
        whoaAdapter.notifyDataSetChanged();
        loadPopular();
        
        if (panelAttached) {
            // Replace the trending panel
            refreshTrendingPanel();

            // The removal is committed first, and then a fresh panel replaces it with instant set.
            onUserVisibilityChanged(true);
        }
    }
    @Override
    public void openItemView() {
        // Opens the full popular list, page 1, in SubActivityView with item id 0;
        // FLAG_ACTIVITY_NEW_TASK is set on the intent.
        if ((TabMainActivity) getActivity() != null) {
            android.content.Intent intent = new Intent(getActivity(), SubActivityView.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("ITEM_ID", 0);
            intent.putExtra("ITEM_NAME", getString(R.string.title_section2));
            intent.putExtra("ITEM_URL",DomainHelper.getDomain(getActivity()) + "/api/v1/popular/" + 1 + "/");
            intent.putExtra("ITEM_TYPE",getResources().getString(R.string.token_whoas));
            startActivity(intent);
        }
    }

    /**
     * Builds a new panel on each call. With instant false, the four-argument setupPanel receives
     * that false as animateOnLoad, while the three-argument form leaves the panel's default.
     */
    @Override
    public void onUserVisibilityChanged(boolean instant) {

        // Add the fragment
        FragmentManager fm = getChildFragmentManager();
        TrendingTopicsPanel fragment = new TrendingTopicsPanel();
        if (instant) {
            fragment.setupPanel(getActivity(), rootView, this);
        } else {
            fragment.setupPanel(getActivity(), rootView, this, instant);
        }
        // replace drops any panel already in the container, and the "whoa" tag lets
        // newStatsAvailable and refreshTrendingPanel find it.
        fm.beginTransaction().replace(R.id.whoa_panel_container, fragment, "whoa").commit();
    }

    @Subscribe
    public void newStatsAvailable(NewTrendingTopicsAvailableEvent event) {
        // Forwards the trending-topics event to the current panel so it reloads its rows.
        if (panelAttached) {
            TrendingTopicsPanel fragment = ((TrendingTopicsPanel) getChildFragmentManager().findFragmentByTag("whoa"));
            fragment.loadTrendingItems();
        }
    }

    // Remove the trending panel fragment if it is present
    public void refreshTrendingPanel() {
        // Only the fragment is removed; whoa_panel_container stays in the layout.
        if (panelAttached) {
            FragmentManager fm = getChildFragmentManager();
            if (fm != null && fm.findFragmentByTag("whoa") != null) {
                FragmentTransaction tx = fm.beginTransaction();
                tx.remove(fm.findFragmentByTag("whoa"));
                tx.commit();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // When visible and already resumed, onResume re-adds the panel and listeners. In every
        // other case, including visible but not yet resumed, the banner is hidden.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else {
            hideConnectivityBanner();
        }
    }

    final void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    final void sortByHot() {
        // Both sorts reorder feedItems in place; the caller notifies the adapter.
        Collections.sort(feedItems, new ScoreComparator(this));
    }

    final void sortByDate() {
        Collections.sort(feedItems, new DateComparator(this));
    }

    private String getSortingPreference() {
        return prefs.getString("hot_tab_sorting", "not_set");
    }

    private boolean isSortByWhoas() {
        String sortSetting = getSortingPreference();
        // Comparison ignores case, so "byWhoas" and "BYWHOAS" both match.
        return sortSetting.equalsIgnoreCase("bywhoas") || sortSetting.equalsIgnoreCase("not_set");
    }

    private boolean isSortByDate() {
        return getSortingPreference().equalsIgnoreCase("bydate");
    }

    void saveSortingPreference(String sortby) {
        // apply writes in the background without returning a result.
        prefs.edit().putString("hot_tab_sorting", sortby).apply();
    }
}
