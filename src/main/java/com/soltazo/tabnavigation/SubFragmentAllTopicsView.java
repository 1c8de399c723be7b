/*
 * Shows a paged news feed in a RecyclerView, fetching JSON pages through the application's
 * Retrofit interface and turning each NewsObject into feed rows, with an optional ad row, a
 * permalink header group and a trailing footer row. newInstance packs the arguments, onCreate
 * reads them and the API, and onActivityCreated builds the adapter over the shared feedItems2
 * list, hands any stacked topic pushes to a topic request and starts the first load. populateItems
 * merges a page into feedItems2, interleaves pushes by timestamp for the "stack" type and
 * re-appends the footer. The scroll listener requests further pages when the footer is reached,
 * capped by pageCount against adFrequency.
 */
package com.soltazo.tabnavigation;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltazo.BNNotificationFactory;
import com.soltazo.BreakingNews;
import com.soltazo.Network;
import com.soltazo.R;
import com.soltazo.SharedPreferenceCheck;
import com.soltazo.SubActivityView;
import com.soltazo.ads.AdConfig;
import com.soltazo.controls.RetrofitInterface;
import com.soltazo.items.AdItem;
import com.soltazo.items.FeedItem;
import com.soltazo.items.FooterItem;
import com.soltazo.items.NowItem;
import com.soltazo.items.PermalinkItem;
import com.soltazo.items.TopicGroupItem;
import com.soltazo.items.TopicItem;
import com.soltazo.items.TopicPushItem;
import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.retrofitPOJO.TopicModel;
import com.soltazo.tabviewadapters.FragmentViewAdapter;
import com.soltazo.util.DomainHelper;
import com.soltazo.util.TimeStampedTopicPush;
import com.soltazo.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONObject;

import retrofit2.Callback;

/**
 * Holds all feed state; the listener objects below receive this instance so they can read and
 * change it.
 */
public class SubFragmentAllTopicsView extends BaseTabFeed {

    /**
     * First page address, used by loadPage(0) and passed on to the map view.
     */
    private String uri;
    private String type;
    /**
     * Semicolon-separated list from the arguments, split into nextUris in onActivityCreated.
     */
    private String nextUri;
    List nextUris;

    /**
     * Read from an integer resource in onCreate and possibly replaced by the AdConfig setting
     * rate; the scroll listener uses it as the number of next pages it may load on its own.
     */
    int adFrequency;

    /**
     * Stays -1 in this class; passed to the adapter and the map view.
     */
    private int sectionId = -1;
    String title;
    FooterItem footerItem;

    /**
     * Ensures the permalink header is built from the first item only once per refresh;
     * onFeedRefresh resets it.
     */
    boolean permalinkHandled = false;
    /**
     * Set true by loadPage and cleared only by onFeedRefresh, so refreshFeed starts page 0 at most
     * once until the next refresh.
     */
    boolean loading = false;
    private int skipCount = 0;

    /**
     * Counts next pages loaded since page 0: reset by loadPage(0), incremented for each page-2
     * call that has a feed key, left alone by page 1.
     */
    int pageCount = 0;

    FragmentViewAdapter adapter;
    /**
     * The single list backing the adapter; every change here needs adapter.notifyDataSetChanged()
     * to show, and it is final so the adapter's reference stays valid.
     */
    final ArrayList<FeedItem> feedItems2 = new ArrayList<>();

    /**
     * Keyed by push id; the TreeMap iterates ids in ascending order, which fixes both the topic
     * set URL and the order pushes are inserted.
     */
    TreeMap<Long, TimeStampedTopicPush> stackPushes = new TreeMap<>();

    private RetrofitInterface api = null;

    // ==== listener objects
    SharedPreferences.OnSharedPreferenceChangeListener prefListener = new PreferenceChangeListener2(this);
    private Callback<JSONModel> feedCallback = new NewsFeedCallback(this);
    private Callback<TopicModel> topicPushCallback = new TopicPushCallback(this);
    public View.OnClickListener footerClickListener = new ReloadClickListener(this);
    public View.OnClickListener footerSecondaryClickListener = new AllTopicsOpenItemClickListener(this);

    // ----------------------------  Lifecycle -----------------------------------------

    public static SubFragmentAllTopicsView newInstance(String title, String uri, String type, String nextUri) {
        Bundle bundle = new Bundle();
        bundle.putString("ARG_ITEM_TITLE", title);
        bundle.putString("ARG_ITEM_URI", uri);
        bundle.putString("ARG_ITEM_TYPE", type);
        bundle.putString("ARG_NOTIFICATION_NEXT_URI", nextUri);
        SubFragmentAllTopicsView frag = new SubFragmentAllTopicsView();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        adFrequency = getResources().getInteger(2131623949);

        footerItem = new FooterItem();
        Bundle bundle = getArguments();
        this.title = bundle.getString("ARG_ITEM_TITLE");
        this.uri = bundle.getString("ARG_ITEM_URI");
        this.type = bundle.getString("ARG_ITEM_TYPE");
        this.nextUri = bundle.getString("ARG_NOTIFICATION_NEXT_URI");

        // The cast requires the application object to be BreakingNews; api must be set here before
        // any loadPage call.
        final BreakingNews app = (BreakingNews) getActivity().getApplicationContext();
        this.api = app.getRetrofitInterface();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // No parent is passed, so the view is not attached here; the returned view is attached by
        // the fragment manager.
        rootView = inflater.inflate(2130903136, null);

        recyclerView = (RecyclerView) rootView.findViewWithTag(listTag);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        bottomAdImage = (ImageView) rootView.findViewById(R.id.subBottomBox);
        topAdImage = (ImageView) rootView.findViewById(R.id.subTopBox);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Rebuilds the options menu now that setHasOptionsMenu was enabled in onCreate.
        android.support.v4.app.ActivityCompat.invalidateOptionsMenu(getActivity());

        preferenceCheck = new SharedPreferenceCheck(getActivity());

        adapter = new FragmentViewAdapter(getActivity(), this, this.sectionId,title, feedItems2);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerviewScrollListener(this));

        // For example "a;b" becomes the list [a, b]; a null or empty value leaves nextUris null.
        if (nextUri != null && !nextUri.isEmpty()){
            nextUris = new LinkedList<String>(Arrays.asList(nextUri.split(";")));
        }

        // Pushes are copied out of the static store before it is cleared, so later notifications
        // start from an empty store; clearing first would lose them. The topic request is only
        // sent when pushes were present.
        if (type != null && type.equals("stack")){

            // if there are pushes included with the post, prepare them now
            stackPushes.clear();

            // refresh push store
            if (BNNotificationFactory.topicPushes!= null && BNNotificationFactory.topicPushes.size() > 0){
                stackPushes.putAll(BNNotificationFactory.topicPushes);

                // clear the push store
                BNNotificationFactory.clearTopics();

                fetchStackTopics();
            }
        }

        // Without both a title and a uri no request is made and the list stays empty.
        if (title != null && uri != null){
            Utils.showTitleInSubActivity(title.toUpperCase(), getActivity());
            refreshFeed();
        }
    }

    /**
     * Mirrors val into topicsLoaded, which the scroll listener checks so it does not start another
     * page while one is pending, and passes it to the host's offline state; the host must be a
     * SubActivityView.
     */
    protected void setLoading(Boolean val) {
        if (val) {
            topicsLoaded = true;
        } else {
            topicsLoaded = false;
        }
        if (getActivity() != null) {
            ((SubActivityView) getActivity()).setOffline(val);
        }
    }

    /**
     * Registers on the three topic preference files so their changes reach
     * PreferenceChangeListener2, then refreshes the footer; onPause unregisters the same listener
     * from the same files.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().getSharedPreferences("mutedTopics", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(prefListener);
        getActivity().getSharedPreferences("alertTopics", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(prefListener);
        getActivity().getSharedPreferences("favoritedTopics", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(prefListener);
        updateFooter();
    }

    private void unregisterPreferenceListeners() {
        getActivity().getSharedPreferences("mutedTopics", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(prefListener);
        getActivity().getSharedPreferences("alertTopics", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(prefListener);
        getActivity().getSharedPreferences("favoritedTopics", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(prefListener);
    }


    @Override
    public void onPause() {
        super.onPause();
        unregisterPreferenceListeners();
    }

    // ------------------------- Recycler View & Adapter ------------
    private void refreshFeed() {
        // Guard against a second page-0 load while loading is still set.
        if (loading == false) {
            loadPage(0);
            onLoadComplete();
        }
    }

    // page: 0 = current uri, 1 = default key, 2 = next page
    void loadPage(int page) {
        loading = true;

        if (Network.hasAnyConnection(getActivity())){
            setLoading(true);

            String callURI = null;

            switch (page){
                case 0:
                    callURI = this.uri;
                    pageCount = 0;
                    break;
                case 1:
                    callURI = getDefaultKey();
                    break;
                case 2:
                    if (getFeedKey() != null && !getFeedKey().equalsIgnoreCase("null")){
                        callURI = DomainHelper.getDomain(getActivity()) + getFeedKey();
                        pageCount++;
                    }
                    break;
            }

            if (callURI != null){
                // The footer is disabled while a request is outstanding so it cannot queue further
                // loads.
                footerItem.setButtonText(getString(2131296582));
                footerItem.setEnabled(false);
                adapter.notifyDataSetChanged();

                if (!callURI.equalsIgnoreCase("NONE")){
                    // retrofit call
                    api.fetchJsonUrl(callURI).enqueue(feedCallback);
                }else{
                    populateItems(null,null);
                }

            }else{
                footerItem.setButtonText(getString(2131296496));
                footerItem.setEnabled(false);
                adapter.notifyDataSetChanged();

                setLoading(false);
            }

        }else{
            setLoading(false);
        }
    }

    // final methods take in post request and create the adapter
    void populateItems(List<NewsObject> newsItems, JSONObject adJSON){

        // index at which the ad is inserted
        final int AD_FREQ = 2;

        int counter = 0;
        setLoading(false);

        // if this page has a permalink, handle it
        if (permalinkHandled == false && type.equals("permalink") && newsItems != null && !newsItems.isEmpty()) {

            // add the topic name header to the view first
            PermalinkItem permalinkItem = new PermalinkItem(newsItems.get(0));
            feedItems2.add(permalinkItem);

            int importanceWeight = permalinkItem.getCommentCount();

            // add the TopicGroupItem to simulate a single grouped topic
            NewsObject convertObj = new NewsObject();
            convertObj.setImportanceWeight(importanceWeight);
            TopicGroupItem topicGroup = new TopicGroupItem(convertObj);
            for (int i = 0; i < permalinkItem.getTopicItems().size();i++){
                TopicItem handoverItem = (TopicItem) permalinkItem.getTopicItems().get(i);
                handoverItem.setCommentCount(importanceWeight);

                topicGroup.addTopic(handoverItem);
            }
            feedItems2.add(topicGroup);

            // set this flag to make sure we don't handle another permalink item in the uri
            permalinkHandled = true;

            // iterate through rest, starting from 1 since 0 was "used"
            for (int i = 1; i < newsItems.size(); i++) {

                skipCount = 0;
                NewsObject newsObj = newsItems.get(i);
                NowItem nowItem = new NowItem(newsObj);
                if (skipCount == 0){
                    feedItems2.add(nowItem);
                    if (topAdShown){
                        if (counter == AD_FREQ){
                            // if ad content, add it after this item
                            if (adJSON != null){
                                feedItems2.add(new AdItem(adJSON));
                            }
                        }
                        counter++;
                    }
                }
            }
        }else{
            for (int i = 0; newsItems != null && i < newsItems.size(); i++) {

                skipCount = 0;
                NewsObject newsObj = newsItems.get(i);
                NowItem nowItem = new NowItem(newsObj);

                // if the post doesn't contain, add the row item
                if (!containsItem(nowItem)) {
                    if (skipCount == 0){
                        feedItems2.add(nowItem);
                        if (topAdShown){
                            if (counter == AD_FREQ){
                                // if ad content, add it after this item
                                if (adJSON != null){
                                    feedItems2.add(new AdItem(adJSON));
                                }
                            }
                            counter++;
                        }
                    }
                }
            }

        }

        // Each push row is removed first so a later page does not show it twice, then reinserted.
        // The scan parses each row headline as a UTC timestamp and inserts before the first row
        // older than the push; rows with no headline or an unparseable one move the index past
        // themselves. Example: rows at 12:00 and 11:00 with a push at 11:30 give index 1; if no
        // row is older, the index equals the list size and the push goes last.
        if (type != null && type.equals("stack")){

            if (stackPushes.size() > 0){
                // insert topic pushes into view between appropriate feeditems (NowItems) based on their date_created
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                for(Map.Entry<Long, TimeStampedTopicPush> entry : stackPushes.entrySet()) {

                    if (entry.getValue().topicPush != null){
                        feedItems2.remove(entry.getValue().topicPush);
                    }

                    Date pushDate = entry.getValue().createdAt;
                    // Size is read per push because earlier insertions in this loop have grown the
                    // list.
                    int maxSize = feedItems2.size();
                    int insertIndex = 0;

                    for (int i = 0; i < maxSize; i++){

                        FeedItem currentItem = feedItems2.get(i);
                        if (currentItem.getHeadline() != null){

                            // get date of item on this index
                            Date itemDate = null;
                            try {
                                itemDate = dateFormat.parse(currentItem.getHeadline());

                            } catch (ParseException e) {
                                insertIndex = i +1;
                                e.printStackTrace();
                                continue;
                            }

                            // insert before the first item older than the push
                            if (itemDate.before(pushDate)){
                                insertIndex = i;
                                break;
                            }else{
                                insertIndex = i + 1;
                            }
                        }else{
                            insertIndex = i + 1;
                        }

                    }

                    // insert the topic into the view at the insertIndex
                    if (entry.getValue().topicPush == null){
                        entry.getValue().topicPush = new TopicPushItem();
                    }
                    entry.getValue().topicPush.setPushId(entry.getKey());
                    entry.getValue().topicPush.setPushMessage(entry.getValue().key);
                    entry.getValue().topicPush.setSentAt(entry.getValue().createdAt);
                    // The headline uses the same format as the parser, so later pushes compare
                    // against this row as well.
                    entry.getValue().topicPush.setHeadline( dateFormat.format(entry.getValue().createdAt));

                    feedItems2.add(insertIndex, entry.getValue().topicPush);
                }
            }
        }

        // remove any footer items from the main list array
        if (feedItems2.contains(footerItem)){
            feedItems2.remove(footerItem);
        }

        adapter.notifyDataSetChanged();
        setLoading(false);

        // if the list is not empty or more items can be loaded and the last item is not the footer, add the footer
        if ((feedItems2.size() > 0 || getFeedKey() != null) && (feedItems2.isEmpty() || ! (feedItems2.get(feedItems2.size()-1) instanceof FooterItem)) ) {
            feedItems2.add(footerItem);
        }
        updateFooter();
    }

    private void onLoadComplete() {

    }

    /**
     * Replaces this fragment with the map view for the same section, title and uri; the back stack
     * entry lets Back return to this feed.
     */
    @Override
    public void openItemView() {
        if (getActivity() != null) {
            Fragment frag = SubFragmentMapView.newInstance(this.sectionId, title, uri);
            replaceFragment(frag);
        }
    }

    /**
     * Requires an attached activity; callers check getActivity() first.
     */
    private void replaceFragment(Fragment newFrag) {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, newFrag,"mContent").addToBackStack((String) null).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Clears the adapter and resets loading and permalinkHandled so refreshFeed can load page 0
     * again and rebuild the permalink header, then hides the footer until the new page arrives.
     */
    @Override
    public void onFeedRefresh() {
        if (recyclerView != null){
            recyclerView.smoothScrollBy(0,0);
        }

        loading = false;
        adapter.clearItems();
        adapter.notifyDataSetChanged();

        permalinkHandled = false;

        refreshFeed();
        hideFooter();
    }

    // ====== helpers ======

    private void fetchStackTopics(){
        if (stackPushes != null && stackPushes.size() > 0){
            String url = DomainHelper.getDomain(getActivity()) + "/api/v1/topic/set/";
            Boolean firstItem = true;
            for(Map.Entry<Long, TimeStampedTopicPush> entry : stackPushes.entrySet()){

                if (firstItem == false){
                    url += ";";
                }
                firstItem = false;
                url += entry.getKey().toString();
            }
            url += "/";

            api.fetchTopicUrl(url).enqueue(topicPushCallback);
        }
    }

    /**
     * Chooses the footer state from the feed key: the text "null" gives the disabled end state,
     * any other key enables loading more, and no key gives the end state only once the list shows
     * children. Afterwards loadCount decides visibility, hiding the footer when it is zero
     * whatever was set before.
     */
    protected void updateFooter() {

        footerItem.setPrimaryClickListener(footerClickListener); // default all clicks to allow query more

        // set internal item onclick
        footerItem.setSecondaryClickListener(footerSecondaryClickListener);

        // getString and getResources need the fragment attached to an activity.
        if (isAdded()){

            String next = getFeedKey();
            if (next != null){
                if (next.equals("null")){
                    // no more
                    footerItem.setVisibility(View.VISIBLE);
                    footerItem.setButtonText(getString(2131296496));
                    footerItem.setEnabled(false);
                    footerItem.setIconRes(2130837675);
                }else{
                    // allow query more
                    footerItem.setVisibility(View.VISIBLE);
                    footerItem.setButtonText(getString(2131296581));
                    footerItem.setEnabled(true);
                    footerItem.setIconRes(2130837680);
                }
            }else{
                if (recyclerView.getChildCount() > 0){
                    // no more
                    footerItem.setVisibility(View.VISIBLE);
                    footerItem.setButtonText(getString(2131296496));
                    footerItem.setEnabled(false);
                    footerItem.setIconRes(2130837675);
                }
            }

            if (loadCount > 0){
                footerItem.setLabel(getResources().getQuantityString(2131361797, loadCount, loadCount));

                footerItem.setVisibility(View.VISIBLE);
            }else{
                footerItem.setVisibility(View.GONE);
            }
        }

        adapter.notifyDataSetChanged();
    }

    protected void hideFooter() {
        footerItem.setVisibility(View.GONE);

        if (footerItem.getVisibility() == 0){
            footerItem.setVisibility(View.GONE);
        }
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, which is why
     * arguments travel in the bundle from newInstance.
     */
    public SubFragmentAllTopicsView(){

    }

    // === inner classes

    public static class RecyclerviewScrollListener extends RecyclerView.OnScrollListener{

        /**
         * True at start and whenever the top is reached; cleared only by a downward scroll away
         * from both edges.
         */
        boolean atTop = true;
        final SubFragmentAllTopicsView owner;

        public RecyclerviewScrollListener(SubFragmentAllTopicsView owner){
            this.owner = owner;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // canScrollVertically is used only on API 14 or newer; older versions get no edge
            // handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                if (recyclerView.canScrollVertically(-1) == false){
                    onReachTop();
                    atTop = true;
                }else{
                    if (recyclerView.canScrollVertically(1) == false){
                        onReachBottom();
                    }else{
                        // neither at the top nor at the bottom
                        if (dy > 0){
                            atTop = false;
                        }
                    }
                }
            }
        }

        public void onReachTop(){

        }

        /**
         * Acts only when the last row is the footer. With no feed key the footer shows its end
         * state. Otherwise, when no load is pending and pageCount is below adFrequency, the next
         * page is requested; with adFrequency 3, pages load on their own until pageCount reaches
         * 3, after which the footer is enabled with its load-more text and further loading waits
         * on its click listener.
         */
        public void onReachBottom() {
            FeedItem lastItem = owner.feedItems2.get(owner.feedItems2.size() - 1);

            if (!(lastItem instanceof FooterItem)) {
                return;
            }

            FooterItem footerlastItem = (FooterItem)lastItem;

            if (owner.getFeedKey() == null) {
                footerlastItem.setButtonText(owner.getString(2131296496));
                footerlastItem.setEnabled(false);
                footerlastItem.setIconRes(2130837675);
                owner.adapter.notifyDataSetChanged();
                return;
            }

            if (!owner.topicsLoaded && owner.getFeedKey() != null) {
                if (AdConfig.getInstance().enabled){
                    // remote config overrides the page limit
                    owner.adFrequency = AdConfig.getInstance().getSettingRate();
                }

                if (owner.pageCount < owner.adFrequency){
                    owner.loadPage(2);
                    // topicsLoaded is true after loadPage only when a request was actually
                    // started, since a missing address or connection switches it back off.
                    if (owner.topicsLoaded){
                        footerlastItem.setButtonText(owner.getString(2131296582));
                        footerlastItem.setEnabled(false);
                        owner.adapter.notifyDataSetChanged();
                    }
                }else{
                    footerlastItem.setButtonText(owner.getString(2131296581));
                    footerlastItem.setEnabled(true);
                    owner.adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // A scroll that ends while still at the top reports the top edge again.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && atTop){
                onReachTop();
            }
        }
    }

}
