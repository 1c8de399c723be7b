/*
 * Shows a paged feed of muted items in a sub-activity, fetched from an item-set URL built from the
 * fragment's argument. onActivityCreated connects an adapter over feedItems4 and a scroll
 * listener, then startLoad sends the first request through loadPage. appendItems turns fetched
 * objects into rows, keeps only those that preferenceCheck reports as muted, moves the shared
 * footer row to the end and refreshes it through updateFooter. topicsLoaded, pageIndex and
 * pageLimit are shared with the scroll listener, which asks for follow-up pages (flag 2) while
 * pageIndex is below pageLimit. Preference listeners are registered in onStart and removed in
 * onStop.
 */
package com.soltazo.tabnavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltazo.BreakingNews;
import com.soltazo.Network;
import com.soltazo.R;
import com.soltazo.SharedPreferenceCheck;
import com.soltazo.SubActivityView;
import com.soltazo.items.FeedItem;
import com.soltazo.items.FooterItem;
import com.soltazo.items.NowItem;
import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.tabviewadapters.FragmentViewAdapter;
import com.soltazo.util.DomainHelper;
import com.soltazo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class SubFragmentMutedItemsView extends BaseTabFeed {
    private Context context; // necessary for checking network
    private String topicTitle;
    private String itemSetUrl;
    /**
     * Number of follow-up pages the scroll listener may fetch on its own. It starts from a
     * resource integer in onCreate and is replaced by the ad config's setting rate on each bottom
     * reach while ads are enabled.
     */
    int pageLimit;

    /**
     * One footer row is reused for every load. appendItems removes this same instance and adds it
     * again, so it stays the last row.
     */
    FooterItem footer;
    FragmentViewAdapter adapter;
    /**
     * Every loadPage call sets this, and only onFeedRefresh clears it. While it is true, startLoad
     * does nothing, so a repeat initial load needs a refresh first.
     */
    boolean loading = false;
    private int matchesFilter = 0;
    /**
     * Counts follow-up pages since the last initial load. A flag 0 load resets it to 0, and a flag
     * 2 load raises it only when a next link exists.
     */
    int pageIndex = 0;
    /**
     * This list is handed to the adapter, and the scroll listener reads its last element to find
     * the footer.
     */
    ArrayList<FeedItem> feedItems4 = new ArrayList<>();

    /**
     * One listener instance is registered on three preference files. The same object must be
     * passed when unregistering in onStop, or it stays registered.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new MutedItemsPrefsListener(this);

    /**
     * Every fetch that loadPage enqueues uses this one callback.
     */
    private Callback<JSONModel> feedCallback = new MutedItemsCallback(this);

    public View.OnClickListener onFooterClick = new MutedItemsRetryClickListener(this);

    public View.OnClickListener onFooterRetry = new MutedItemsNoOpClickListener(this);

    /**
     * These static forwarders let other package classes reach appendItems and loadPage. The scroll
     * listener uses requestPage.
     */
    static void deliverItems(SubFragmentMutedItemsView view, List<NewsObject> items) {
        view.appendItems(items);
    }

    static void requestPage(SubFragmentMutedItemsView view, int flag) {
        view.loadPage(flag);
    }

    /**
     * The argument string is stored under ARG_ITEM_DATA and becomes the last path segment of
     * itemSetUrl in onCreate.
     */
    public static SubFragmentMutedItemsView newInstance(String setItems) {
        Bundle b = new Bundle();
        b.putString("ARG_ITEM_DATA", setItems);
        SubFragmentMutedItemsView fragment = new SubFragmentMutedItemsView();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Default page limit, used until the scroll listener applies the ad-config rate.
        pageLimit = getResources().getInteger(R.integer.view_volume_breaker);

        footer = new FooterItem();


        Bundle b = getArguments();
        topicTitle = getResources().getString(R.string.title_muted_topics);
        // For an argument of 42, the URL is the domain followed by /api/v1/item/set/42/.
        itemSetUrl = DomainHelper.getDomain(getActivity()) + "/api/v1/item/set/" + b.getString("ARG_ITEM_DATA") + "/";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.view_layout_news_view, null);
        // The list is found by the base class's listTag rather than by an id.
        recyclerView = (RecyclerView) rootView.findViewWithTag(listTag);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        topAdImage = (ImageView) rootView.findViewById(R.id.adImageTop);
        bottomAdImage = (ImageView) rootView.findViewById(R.id.adImageBottom);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        android.support.v4.app.ActivityCompat.invalidateOptionsMenu(getActivity());

        context = getActivity();
        preferenceCheck = new SharedPreferenceCheck(getActivity());

        // -1 goes in the item-id position because this feed is not built around a single item.
        adapter = new FragmentViewAdapter(getActivity(), this, -1, topicTitle, feedItems4);
        recyclerView.setAdapter(adapter);

        // The listener holds this fragment and reads feedItems4, pageIndex, pageLimit,
        // topicsLoaded and adapter directly.
        recyclerView.addOnScrollListener(new SubFragmentMutedItemsView$RecyclerviewScrollListener(this));

        if(topicTitle != null && itemSetUrl != null) {
            Utils.showTitleInSubActivity(topicTitle.toUpperCase(), getActivity());
            startLoad();
        }
    }

    void setTitle(String title) {
        topicTitle = title;
    }

    /**
     * topicsLoaded serves as the in-flight flag: it is true while a request is pending, which
     * stops the scroll listener from asking for another page. The cast requires the host activity
     * to be a SubActivityView.
     */
    protected void setLoading(Boolean on) {
        topicsLoaded = on ? true : false;

        // Show indeterminate progress in action bar
        if(getActivity() != null) {
            SubActivityView a = (SubActivityView)getActivity();
            a.setOffline(on);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // listen for muted item changes
        getActivity().getSharedPreferences("mutedTopics", 0).registerOnSharedPreferenceChangeListener(prefsListener);

        // listen for alert changes
        getActivity().getSharedPreferences("alertTopics", 0).registerOnSharedPreferenceChangeListener(prefsListener);

        // listen for favorite changes
        getActivity().getSharedPreferences("favoritedTopics", 0).registerOnSharedPreferenceChangeListener(prefsListener);

        // On each start the footer is refreshed. It becomes visible only once the page limit has
        // been reached, the same rule appendItems uses.
        updateFooter((pageIndex >= pageLimit) ? true : false);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterPrefs();
    }

    /**
     * getActivity() is dereferenced here, so this must run while the fragment is still attached.
     */
    private void unregisterPrefs() {
        // stop listening for muted item changes
        getActivity().getSharedPreferences("mutedTopics", 0).unregisterOnSharedPreferenceChangeListener(prefsListener);

        // stop listening for alert changes
        getActivity().getSharedPreferences("alertTopics", 0).unregisterOnSharedPreferenceChangeListener(prefsListener);

        // stop listening for favorite changes
        getActivity().getSharedPreferences("favoritedTopics", 0).unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

    /**
     * Sends the initial load (flag 0) unless a load has already been started since the last
     * refresh.
     */
    private void startLoad() {
        if (!loading) {
            loadPage(0);
            onItemsLoaded();
        }
    }

    /**
     * The flag picks the URL. 0 restarts at itemSetUrl and resets pageIndex. 1 uses the default
     * key. 2 follows the secondary key as the next page and counts that page. Any other value has
     * no URL. With no URL, the footer reads no more and loading ends. With no connection, only the
     * loading state is cleared and the footer text is left as it was.
     */
    void loadPage(int flag) {
        loading = true;
        String uri;

        // check for network connection
        if (Network.hasAnyConnection(context)) {
            setLoading(true);
            switch (flag) {
                case 0:
                    uri = itemSetUrl;
                    pageIndex = 0;
                    break;
                case 1:
                    uri = getDefaultKey();
                    break;
                case 2:
                    final String nextUrl = getSecondaryKey();
                    // A next link that arrives as the literal string null, in any letter case, is
                    // treated the same as a missing link.
                    if ((nextUrl == null) || (nextUrl.equalsIgnoreCase("null"))) {
                        uri = null;
                    } else {
                        // The next link is a path, so the domain is put in front of it to form a
                        // full URL.
                        uri = DomainHelper.getDomain(getActivity()) + nextUrl;
                        pageIndex++;
                    }
                    break;
                default:
                    uri = null;
                    break;
            }
            if (uri != null) {
                // The footer shows retrieving and is disabled while the request is pending, so a
                // tap cannot start a second load.
                footer.setButtonText(getString(R.string.footer_retrieving));
                footer.setEnabled(false);
                adapter.notifyDataSetChanged();

                ((BreakingNews) getActivity().getApplicationContext())
                        .getRetrofitInterface()
                        .fetchJsonUrl(uri)
                        .enqueue(feedCallback);

           } else {
                footer.setButtonText(getString(R.string.footer_no_more));
                footer.setEnabled(false);
                adapter.notifyDataSetChanged();

                setLoading(false);
            }
        } else {
            // no network connection
            setLoading(false);
        }
    }

    /**
     * The first object's headline becomes the tertiary key whether or not that item passes the
     * filter. Only items reported as muted are added and counted in loadCount. For example, a page
     * of 10 objects with 3 muted ones adds 3 rows and raises loadCount by 3.
     */
    void appendItems(List<NewsObject> objects) {
        boolean initialLoad = false;

        for (int i = 0; i < objects.size(); i++) {
            matchesFilter = 0;

            NewsObject no = objects.get(i);
            NowItem item = new NowItem(no);

            if (i == 0) {
                setTertiaryKey(item.getHeadline());
            }

            // only muted items are added
            if(preferenceCheck.isMutedItem(item)) {
                matchesFilter = 1;
            }

            if (matchesFilter == 1) {
                feedItems4.add(item);
                loadCount++;
            }
        }

        // Remove old footer
        if (adapter != null) {
            // The footer is taken out before the list is refreshed so that it ends up after the
            // new rows rather than above them.
            if (feedItems4.contains(footer)) {
                feedItems4.remove(footer);
            }

            adapter.notifyDataSetChanged();
        }

        // Loading ends here, which lets the scroll listener request the next page.
        setLoading(false);

        // Add new footer
        if (feedItems4.size() > 0) {
            if (!(feedItems4.get(feedItems4.size() - 1) instanceof FooterItem)) {
                feedItems4.add(footer);
            }
        }

        // initialLoad is false at this point, so the footer is shown only once pageIndex reaches
        // pageLimit. For example, with a limit of 3 it appears after the third follow-up page,
        // which is also when automatic loading stops.
        updateFooter((pageIndex >= pageLimit) ? true : initialLoad);
    }

    private void onItemsLoaded() {
    }

    /**
     * Passes 0 as the map view's item id, together with this feed's title and set URL.
     */
    @Override
    public void openItemView() {

        if (getActivity() != null) {
            // Use fragment manager to swap in the map view.
            showFragment(SubFragmentMapView.newInstance(0, topicTitle, itemSetUrl));
        }
    }

    /**
     * Replaces the container's content and puts the transaction on the back stack, so Back returns
     * to this feed.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        fm.beginTransaction()
                .replace(R.id.container, fragment, "mContent")
                .addToBackStack((String) null)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clearing loading lets startLoad run again, and that flag 0 load resets pageIndex. The footer
     * is hidden until the new data arrives.
     */
    @Override
    public void onFeedRefresh() {
        if (recyclerView != null) {
            recyclerView.smoothScrollBy(0, 0);
        }

        loading = false;
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        startLoad();
        updateFooterVisibility();
    }

    /**
     * The text and enabled state follow the secondary key: a real next link means more, and the
     * literal null or no key means no more. Visibility is decided separately. The footer is shown
     * with a plural label for loadCount only when showFooter is true and at least one item has
     * been loaded.
     */
    protected void updateFooter(boolean showFooter) {
        // Reset the clicks
        footer.setPrimaryClickListener(onFooterClick);
        footer.setSecondaryClickListener(onFooterRetry);

        if (isAdded()) {
            final String nextUrl = getSecondaryKey();
            if (nextUrl != null) {
                if (nextUrl.equals("null")) {
                    footer.setPadding(0);
                    footer.setButtonText(getString(R.string.footer_no_more));
                    footer.setEnabled(false);
                    footer.setIconRes(R.drawable.ic_sentiment_dissatisfied_blue_24dp);
                } else {
                    footer.setPadding(0);
                    footer.setButtonText(getString(R.string.footer_more));
                    footer.setEnabled(true);
                    footer.setIconRes(R.drawable.ic_sentiment_satisfied_blue_24dp);
                }
            } else {
                if (footer != null) {
                    footer.setPadding(0);
                    footer.setButtonText(getString(R.string.footer_no_more));
                    footer.setEnabled(false);
                    footer.setIconRes(R.drawable.ic_sentiment_dissatisfied_blue_24dp);
                }
            }

            if (loadCount > 0 && showFooter) {
                footer.setLabel(getResources().getQuantityString(R.plurals.footer_pingrefresh, loadCount, loadCount));
                footer.setVisibility(View.VISIBLE);
            } else {
                footer.setVisibility(View.GONE);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the footer's padding to 8 and hides it if it is showing, so a stale count label is not
     * visible during a reload.
     */
    protected void updateFooterVisibility() {
        footer.setPadding(8);
        if (footer.getVisibility() == View.VISIBLE) {
            footer.setVisibility(View.GONE);
        }
    }
}
