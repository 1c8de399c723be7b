package com.soltazo.tabnavigation;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltazo.BreakingNews;
import com.soltazo.Network;
import com.soltazo.R;
import com.soltazo.SharedPreferenceCheck;
import com.soltazo.SubActivityView;
import com.soltazo.controls.RetrofitInterface;
import com.soltazo.customviews.SetupTopicActionMenu;
import com.soltazo.items.AdItem;
import com.soltazo.items.FeedItem;
import com.soltazo.items.FooterItem;
import com.soltazo.items.LiveVideoItem;
import com.soltazo.items.NowItem;
import com.soltazo.items.PermalinkItem;
import com.soltazo.items.TopicGroupItem;
import com.soltazo.items.TopicItem;
import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.tabviewadapters.FragmentViewAdapter;
import com.soltazo.util.DomainHelper;
import com.soltazo.util.Utils;

import java.util.List;

import org.json.JSONObject;

/**
 * Feed screen of SubActivityView for one topic, or for whatever item URL it is given. Pages come
 * from the server through SubFragmentPageCallback; the footer loads the next one. With a topic id
 * the topic is fetched for the title and the favourite/mute menu. Type "permalink" shows the first
 * item of the first page as the permalink story with its topic group.
 */
public class SubFragmentView extends BaseTabFeed {
    int itemId;
    private String title;
    private String url;
    private String type;
    TopicItem topic;
    FooterItem footer;
    FragmentViewAdapter adapter;
    boolean permalinkLoaded = false;
    /**
     * The live video row taken out while it plays inline, put back by reinsertLiveVideo.
     */
    private FeedItem playingVideo;
    private RetrofitInterface api;

    SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SubFragmentPreferenceListener(this);

    public static SubFragmentView newInstance(int itemId, String itemName, String itemUrl, String itemType) {
        Bundle args = new Bundle();
        args.putInt("ARG_ITEM_ID", itemId);
        args.putString("ARG_ITEM_TITLE", itemName);
        args.putString("ARG_ITEM_URI", itemUrl);
        args.putString("ARG_ITEM_TYPE", itemType);
        SubFragmentView fragment = new SubFragmentView();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        itemId = args.getInt("ARG_ITEM_ID");
        title = args.getString("ARG_ITEM_TITLE");
        url = args.getString("ARG_ITEM_URI");
        type = args.getString("ARG_ITEM_TYPE");
        api = ((BreakingNews) getActivity().getApplicationContext()).getRetrofitInterface();

        footer = new FooterItem();
        footer.setPrimaryClickListener(new SubFragmentFilterClickListener(this));
        footer.setSecondaryClickListener(new SubFragmentOpenClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_layout_news_view, container, false);
        recyclerView = (RecyclerView) rootView.findViewWithTag(listTag);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        topAdImage = (ImageView) rootView.findViewById(R.id.adImageTop);
        bottomAdImage = (ImageView) rootView.findViewById(R.id.adImageBottom);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preferenceCheck = new SharedPreferenceCheck(getActivity());
        adapter = new FragmentViewAdapter(getActivity(), this, itemId, title, feedItems);
        recyclerView.setAdapter(adapter);
        Utils.showTitleInSubActivity(title.toUpperCase(), getActivity());
        loadTopic(itemId);
        loadPage(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getSharedPreferences("mutedTopics", 0).registerOnSharedPreferenceChangeListener(prefsListener);
        getActivity().getSharedPreferences("alertTopics", 0).registerOnSharedPreferenceChangeListener(prefsListener);
        getActivity().getSharedPreferences("favoritedTopics", 0).registerOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getSharedPreferences("mutedTopics", 0).unregisterOnSharedPreferenceChangeListener(prefsListener);
        getActivity().getSharedPreferences("alertTopics", 0).unregisterOnSharedPreferenceChangeListener(prefsListener);
        getActivity().getSharedPreferences("favoritedTopics", 0).unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

    void setLoading(Boolean on) {
        topicsLoaded = on;
        if (getActivity() != null) {
            ((SubActivityView) getActivity()).setOffline(on);
        }
    }

    /**
     * Page 0 is the given URL; page 2 follows the next link the last page stored with setFeedKey,
     * and does nothing when there is none.
     */
    void loadPage(int page) {
        String pageUrl = url;
        if (page != 0) {
            pageUrl = getFeedKey() != null ? DomainHelper.getDomain(getActivity()) + getFeedKey() : null;
        }
        if (pageUrl != null && Network.hasAnyConnection(getActivity())) {
            setLoading(true);
            api.fetchJsonUrl(pageUrl).enqueue(new SubFragmentPageCallback(this, page));
        }
    }

    /**
     * Fetches the topic for its title and menu; ids of 0 or below belong to plain URLs.
     */
    void loadTopic(int id) {
        if (id > 0) {
            api.fetchTopicUrl(DomainHelper.getDomain(getActivity()) + "/api/v1/topic/set/" + id + "/")
                    .enqueue(new SubFragmentTopicCallback(this));
        }
    }

    void setupTopicHeader(TopicItem item) {
        title = item.getTitle2();
        Utils.showTitleInSubActivity(title.toUpperCase(), getActivity());
        if (!preferenceCheck.isFlagged(item.getTopicId())) {
            topicActionMenu = new SetupTopicActionMenu(getActivity(), item);
        }
    }

    /**
     * Muted items are held back unless they match an alert or favourite; their ids become the
     * footer's hidden-items link. The ad follows the third item added. newPage puts the items at
     * the top, below the subhead.
     */
    void addFeedItems(List<NewsObject> objects, JSONObject ad, boolean newPage) {
        feedItems.remove(footer);
        int first = 0;
        if (!permalinkLoaded && "permalink".equals(type)) {
            PermalinkItem permalink = new PermalinkItem(objects.get(0));
            TopicGroupItem topicGroup = new TopicGroupItem(objects.get(0));
            for (TopicItem topicItem : permalink.getTopicItems()) {
                topicGroup.addTopic(topicItem);
            }
            feedItems.add(permalink);
            feedItems.add(topicGroup);
            permalinkLoaded = true;
            first = 1;
        }
        int pos = newPage ? (isSubheadFirst() ? 1 : 0) : feedItems.size();
        int added = 0;
        for (int i = first; i < objects.size(); i++) {
            NowItem item = new NowItem(objects.get(i));
            if (containsItem(item)) {
                continue;
            }
            if (!preferenceCheck.matchesAlertOrFavorite(item) && preferenceCheck.isMutedItem(item)) {
                loadCount++;
                topicIds.add(item.getSortOrder());
            } else {
                feedItems.add(pos++, item);
                if (++added == 3 && ad != null && topAdShown) {
                    feedItems.add(pos++, new AdItem(ad));
                }
            }
        }
        feedItems.add(footer);
        setLoading(false);
        updateFooter();
    }

    void updateFooter() {
        boolean more = getFeedKey() != null;
        footer.setPadding(0);
        footer.setButtonText(getString(more ? R.string.footer_more : R.string.footer_no_more));
        footer.setEnabled(more);
        footer.setIconRes(more ? R.drawable.ic_sentiment_satisfied_blue_24dp : R.drawable.ic_sentiment_dissatisfied_blue_24dp);
        if (loadCount > 0) {
            footer.setLabel(getResources().getQuantityString(R.plurals.feed_footer_num_load, loadCount, loadCount));
            footer.setVisibility(View.VISIBLE);
        } else {
            footer.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Live videos go to the top, below the subhead, skipping any already shown.
     */
    void addLiveVideos(List<NewsObject> liveVideos) {
        int pos = isSubheadFirst() ? 1 : 0;
        for (NewsObject liveVideo : liveVideos) {
            LiveVideoItem item = new LiveVideoItem(liveVideo);
            if (!containsItem(item)) {
                feedItems.add(pos++, item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The video SubActivityView now plays inline (live_video_playing_id) leaves the list.
     */
    public void onLiveVideoStarted() {
        int playingId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("live_video_playing_id", 0);
        for (FeedItem item : feedItems) {
            if (item instanceof LiveVideoItem && item.getSortOrder() == playingId) {
                playingVideo = item;
                feedItems.remove(item);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void onLiveVideoStopped(int videoId) {
        reinsertLiveVideo(videoId);
    }

    public void reinsertLiveVideo(int videoId) {
        if (playingVideo != null && playingVideo.getSortOrder() == videoId && !feedItems.contains(playingVideo)) {
            feedItems.add(isSubheadFirst() ? 1 : 0, playingVideo);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFeedRefresh() {
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        permalinkLoaded = false;
        loadCount = 0;
        topicIds.clear();
        setFeedKey(null);
        loadPage(0);
    }

    @Override
    public void openItemView() {
    }

    @Override
    public void toggleFavorite() {
        if (topicActionMenu != null)
            topicActionMenu.toggleFavorite();
    }

    @Override
    public void toggleMute() {
        if (topicActionMenu != null)
            topicActionMenu.toggleMute();
    }
}
