/*
 * Shows trending topics from the app's TrendingService in a RecyclerView, as a child fragment that
 * TabWhoa adds into its panel container. The host calls setupPanel before adding it. onCreateView
 * replaces the rootView it was given with a freshly inflated feed layout, keeps that layout's list
 * and ad views, and returns only the trending layout. onResume fetches the service and bus,
 * registers listeners and loads rows, and bus events reload them. onPause unregisters the bus and
 * drops pending callbacks, and onStop removes the preference listeners.
 */
package com.soltazo.tabnavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltazo.BreakingNews;
import com.soltazo.R;
import com.soltazo.items.FeedItem;
import com.soltazo.service.TrendingService;
import com.soltazo.service.TrendingService.NewTrendingTopicsAvailableEvent;
import com.soltazo.tabviewadapters.TrendingTopicsAdapter;
import com.soltazo.util.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class TrendingTopicsPanel extends BaseTabFeed {
    View trendingView;
    private RecyclerView trendingRecycler;
    TrendingTopicsAdapter trendingAdapter;
    TrendingService trendingService;

    ArrayList<FeedItem> trendingItems = new ArrayList<>();
    String listTag2 = "trending_list_tag";
    Bus bus;
    Fragment parentFragment;
    /**
     * Bound to the Looper of the thread that creates the fragment.
     */
    Handler handler = new Handler();
    final Runnable pendingRunnable = new RefreshRunnable(this);
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SettingsChangeListener(this);
    Boolean animateOnLoad = false;
    Context context;

    /**
     * Must be called before the fragment is added. context is used by onActivityCreated to build
     * the adapter and falls back to the activity when unset.
     */
    public void setupPanel(Context context, View rootView, Fragment parent, Boolean animateOnLoad) {
        this.context = context;
        this.rootView = rootView;
        parentFragment = parent;
        this.animateOnLoad = animateOnLoad;
    }

    /**
     * Same as the four-argument form but leaves animateOnLoad as it is.
     */
    public void setupPanel(Context context, View rootView, Fragment parent) {
        this.context = context;
        this.rootView = rootView;
        parentFragment = parent;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.tab_feed_list_view, null);
        recyclerView = (RecyclerView) rootView.findViewWithTag(listTag);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        topAdImage = (ImageView) rootView.findViewById(R.id.top_ad_image);
        bottomAdImage = (ImageView) rootView.findViewById(R.id.bottom_ad_image);

        // Inflated without a parent, so layout params come from the container it is added to.
        trendingView = inflater.inflate(R.layout.fragment_tab_trending_topics, null, false);
        trendingRecycler = (RecyclerView) trendingView.findViewWithTag(listTag2);
        trendingRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        return trendingView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        Utils.styleActionBarTitle(getActivity());
        trendingAdapter = new TrendingTopicsAdapter(context, this, trendingItems);
        trendingRecycler.setAdapter(trendingAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getSharedPreferences("mutedTopics", 0).registerOnSharedPreferenceChangeListener(prefsListener);
        getActivity().getSharedPreferences("alertTopics", 0).registerOnSharedPreferenceChangeListener(prefsListener);
        getActivity().getSharedPreferences("favoritedTopics", 0).registerOnSharedPreferenceChangeListener(prefsListener);
        // trendingService must be set before loadTrendingItems below, which dereferences it;
        // loadTrendingItems also needs trendingAdapter from onActivityCreated.
        trendingService = ((BreakingNews) getActivity().getApplicationContext()).getTrendingService();
        bus = ((BreakingNews) getActivity().getApplicationContext()).getBus();
        bus.register(this);
        loadTrendingItems();
    }

    @Subscribe
    public void newStatsAvailable(NewTrendingTopicsAvailableEvent event) {
        loadTrendingItems();
    }

    public void loadTrendingItems(){
        // With no topics, it asks the service to fetch, and the resulting event calls this method
        // again. The rows are replaced only when there are at least two topics.
        if(trendingService.hasTopics()){
            List<FeedItem> items = trendingService.getItems();
            // With exactly one topic the old rows stay, yet the adapter is still notified.
            if(items != null && items.size() > 1){
                trendingItems.clear();
                for(FeedItem item : items){
                    trendingItems.add(item);
                }
            }
            trendingAdapter.notifyDataSetChanged();
        } else {
            trendingService.fetchIfEmpty();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bus is released only when the host's view holds one of the panel containers.
        // Pending RefreshRunnable callbacks are always dropped.
        View host = getParentFragment().getView();
        // getParentFragment is non-null only for a nested fragment, so onPause requires the panel
        // to have been added through a parent's child fragment manager.
        if (hasTopPanel(host) || hasMiddlePanel(host) || hasWhoaPanel(host) || hasBottomPanel(host)) {
            bus.unregister(this);
        }
        handler.removeCallbacks(pendingRunnable);
    }

    public static boolean hasTopPanel(View rootView) {
        // A null root counts as having no panel; each of these checks looks up one container id in
        // the view tree.
        return rootView != null && rootView.findViewById(R.id.trending_top_panel) != null;
    }

    public static boolean hasMiddlePanel(View rootView) {
        return rootView != null && rootView.findViewById(R.id.middle_panel_container) != null;
    }

    public static boolean hasWhoaPanel(View rootView) {
        return rootView != null && rootView.findViewById(R.id.whoa_panel_container) != null;
    }

    public static boolean hasBottomPanel(View rootView) {
        return rootView != null && rootView.findViewById(R.id.trending_bottom_panel) != null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reset so that animateOnLoad is false whenever the panel starts again.
        animateOnLoad = false;
        unregisterPrefListeners();
    }

    private void unregisterPrefListeners() {
        getActivity().getSharedPreferences("mutedTopics", 0).unregisterOnSharedPreferenceChangeListener(prefsListener);
        getActivity().getSharedPreferences("alertTopics", 0).unregisterOnSharedPreferenceChangeListener(prefsListener);
        getActivity().getSharedPreferences("favoritedTopics", 0).unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    public void openItemView() {

    }

    @Override
    public void onFeedRefresh() {
        // Rows are cleared and redrawn empty before the service is asked again.
        trendingAdapter.clearItems();
        trendingAdapter.notifyDataSetChanged();
        loadTrendingItems();
    }
}
