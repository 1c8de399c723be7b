/*
 * Shows one item's permalink ping, with a map preview and its topics, followed by a feed of nearby
 * pings in a sub-activity. onActivityCreated sends two requests, flag 4 for the item set and flag
 * 0 for the item's own URI, and each request gets a callback that carries its flag. appendItems
 * turns fetched objects into rows. The first batch builds the permalink block, and later batches
 * are either appended or, for a new page, inserted at the top below the subhead. feedItems5 is
 * shared with the adapter and the scroll listener, and topicsLoaded marks a request in flight.
 */
package com.soltazo.tabnavigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.soltazo.items.AdItem;
import com.soltazo.items.FeedItem;
import com.soltazo.items.FooterItem;
import com.soltazo.items.MediaItem;
import com.soltazo.items.NowItem;
import com.soltazo.items.PermalinkPingItem;
import com.soltazo.items.TopicGroupItem;
import com.soltazo.items.TopicItem;
import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.tabviewadapters.FragmentViewAdapter;
import com.soltazo.util.DomainHelper;
import com.soltazo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class SubFragmentNearbyPingsView extends BaseTabFeed {
    private Context context; // necessary for checking network
    private String title;
    private String uri;
    /**
     * Stays -1 until onCreate reads the arguments. onActivityCreated starts loading only when the
     * id is above -1.
     */
    private int itemId = -1;
    private int matchesFilter = 0;
    private String itemSetUrl;
    int pageLimit;

    FooterItem footer;
    FragmentViewAdapter adapter;
    int pageIndex = 0;
    /**
     * This is the same list object as the base class's feedItems at the time this field is
     * initialised. Later reassignment of feedItems would not change it.
     */
    ArrayList<FeedItem> feedItems5 = feedItems;
    /**
     * Stays false until the first batch has been turned into the permalink block. onFeedRefresh
     * resets it so that the next batch builds the block again.
     */
    boolean hasPermalink = false;

    public View.OnClickListener onFooterClick = new NearbyPingsRetryClickListener(this);

    public View.OnClickListener onFooterRetry = new NearbyPingsOpenItemClickListener(this);

    static void requestPage(SubFragmentNearbyPingsView view, int flag) {
        view.loadPage(flag);
    }

    /**
     * newPage tells appendItems to insert at the top rather than append.
     */
    static void deliverItems(SubFragmentNearbyPingsView view, List<NewsObject> objects, JSONObject ad, boolean newPage) {
        view.appendItems(objects, ad, newPage);
    }

    public static SubFragmentNearbyPingsView newInstance(Integer itemId, String itemTitle, String itemUri) {
        Bundle b = new Bundle();
        b.putInt("ARG_ITEM_ID", itemId);
        b.putString("ARG_ITEM_TITLE", itemTitle);
        b.putString("ARG_ITEM_URI", itemUri);
        SubFragmentNearbyPingsView fragment = new SubFragmentNearbyPingsView();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        pageLimit = getResources().getInteger(R.integer.view_volume_breaker);

        footer = new FooterItem();

        Bundle b = getArguments();
        itemId = b.getInt("ARG_ITEM_ID");
        title = b.getString("ARG_ITEM_TITLE");
        uri = b.getString("ARG_ITEM_URI");

        // The set URL uses the numeric item id. For example, id 7 gives the domain followed by
        // /api/v1/item/set/7/.
        itemSetUrl = DomainHelper.getDomain(getActivity()) + "/api/v1/item/set/" + itemId + "/";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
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

        android.support.v4.app.ActivityCompat.invalidateOptionsMenu(getActivity());

        context = getActivity();
        preferenceCheck = new SharedPreferenceCheck(getActivity());

        // Unlike the muted-items feed, this adapter receives the real item id and title.
        adapter = new FragmentViewAdapter(getActivity(), this, itemId, title, feedItems5);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new SubFragmentNearbyPingsView$RecyclerviewScrollListener(this));

        if(title != null && itemId > -1 && uri != null) {
            Utils.showTitleInSubActivity(title.toUpperCase(), getActivity());
            // Both requests are queued one after the other, and each response is handled by a
            // callback that knows its own flag.
            loadPage(4);
            loadPage(0);
        }
    }

    void setTitle(String title) {
        this.title = title;
    }

    protected void setLoading(Boolean on) {
        topicsLoaded = on;

        // Show indeterminate progress in action bar
        if(getActivity() != null) {
            SubActivityView a = (SubActivityView)getActivity();
            a.setOffline(on);
        }
    }

    /**
     * The flag picks the URL. 0 uses the item URI and resets pageIndex. 1 uses the default key for
     * newer items. 2 uses the secondary key as the next page and raises pageIndex. 4 uses the item
     * set URL. There is no guard against a request already in flight. With no URL, flag 1 only
     * removes a stale subhead and ends loading, while any other flag marks the footer as no more.
     */
    void loadPage(int flag) {
        String uri;

        // check for network connection
        if (Network.hasAnyConnection(context)) {
            setLoading(true);

            switch (flag) {
                case 0:
                    uri = this.uri;
                    pageIndex = 0;
                    break;
                case 1:
                    uri = getDefaultKey();
                    break;
                case 2:
                    String nextUrl = getSecondaryKey();
                    if ((nextUrl == null) || (nextUrl.equalsIgnoreCase("null"))) {
                        uri = null;
                    } else {
                        uri = DomainHelper.getDomain(getActivity()) + nextUrl;
                        pageIndex++;
                    }
                    break;
                case 4:
                    uri = itemSetUrl;
                    break;
                default:
                    uri = null;
                    break;
            }

            if (uri != null) {
                footer.setButtonText(getString(R.string.footer_retrieving));
                footer.setEnabled(false);
                adapter.notifyDataSetChanged();

                ((BreakingNews) getActivity().getApplicationContext())
                        .getRetrofitInterface()
                        .fetchJsonUrl(uri)
                        .enqueue(new NearbyPingsCallback(this, flag));

            } else if (1 == flag) {
                // Make sure any old items get removed...
                if (isSubheadFirst()) {
                    removeSubhead();
                }
                setLoading(false);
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
     * The behaviour depends on hasPermalink. Without it, objects[0] becomes the permalink block
     * and the remaining objects are appended, so an empty list here would fail at get(0). With it,
     * objects that are not already in the list are appended, or inserted at the top when newPage
     * is true. In both cases the footer is then moved to the end and refreshed.
     */
    void appendItems(List<NewsObject> objects, JSONObject ad, boolean newPage) {
        int newItems = 0;

        if (!hasPermalink) {
            // first item is the permalink ping, so add it as a separate item

            PermalinkPingItem item = new PermalinkPingItem(objects.get(0));

            // retrieve geographical data and hold onto it
            double longitude = item.getRatio();
            // The static map is centred on getScore() followed by getRatio() as the second
            // coordinate, at zoom 15 and 300 by 200 pixels.
            String lonPlusPath =
                    DomainHelper.getDomain(getActivity()) + "/maps/api/staticmap?center=" + item.getScore();
            lonPlusPath += "," + longitude + "&zoom=15&size=300x200&sensor=false";

            // The map URL is placed into a 300 by 200 photo media item, which is attached to the
            // permalink ping below.
            MediaItem media = new MediaItem();
            media.setWidth(300);
            media.setHeight(200);

            // assign media item values with data from the current permalink item
            media.setImageUrl(item.getLocationTopic().getShareUrl2());
            media.setThumbnailUrl("Example Wire");
            media.setVideoUrl("Example Wire");
            media.setPosterUrl(lonPlusPath);
            media.setShareUrl(lonPlusPath);
            media.setStreamUrl("Example Wire");
            media.setPreviewUrl(lonPlusPath);
            media.setDuration(300);
            media.setPosition(200);
            media.setMediaType("photo");

            // set new media item beneath the primary ping object
            item.setMedia(media);

            feedItems5.add(item);

            // The permalink's comment count becomes the group's importance and is also copied onto
            // every topic in the group.
            int commentCount = item.getCommentCount();
            NewsObject noTopicGroup = new NewsObject();
            noTopicGroup.setImportance(commentCount);
            // add topicGroup to topic items
            TopicGroupItem topicGroup = new TopicGroupItem(noTopicGroup);

            for(int k = 0; k < item.getTopicItems().size(); k++) {
                TopicItem topic = (TopicItem) item.getTopicItems().get(k);
                // add importance to all topics
                topic.setCommentCount(commentCount);
                topicGroup.addTopic(topic);
            }

            // and then add the group to the feed
            feedItems5.add(topicGroup);

            hasPermalink = true;

            // j counts appended rows only while the top ad is shown. The ad is inserted after the
            // third such row (j == 2), and only once per batch because j keeps growing.
            int j = 0;
            // continue on with the objects set
            for (int i = 1; i < objects.size(); i++) {
                matchesFilter = 0;

                NewsObject no = objects.get(i);
                NowItem iNow = new NowItem(no);

                if (matchesFilter == 0) {
                    feedItems5.add(iNow);

                    if (topAdShown) {
                        if (j == 2 && ad != null) {
                            feedItems5.add(new AdItem(ad));
                        }

                        j++;
                    }
                }
            }

            // Scrolls so the permalink row is in view after the first batch.
            int posOfFeatured = feedItems5.indexOf(item);

            if (posOfFeatured >= 0) {
                recyclerView.scrollToPosition(posOfFeatured);
            }
        } else {
            int j = 0;

            for (int i = 0; i < objects.size(); i++) {
                matchesFilter = 0;

                NewsObject no = objects.get(i);
                NowItem iNow = new NowItem(no);

                // Rows already in the feed are skipped, so overlapping pages do not create
                // duplicates. Skipped rows advance neither newItems nor j.
                if (!containsItem(iNow)) {
                    if (matchesFilter == 0) {
                        // Each top insert goes below the ones already added, so a page keeps its
                        // order: A, B, C stay A, B, C.
                        if (newPage) {
                            // insert at the top, below the subhead if it is shown
                            feedItems5.add((isSubheadFirst() ? 1 : 0) + newItems, iNow);
                        } else {
                            // otherwise append them as normal
                            feedItems5.add(iNow);
                        }

                        // newItems also serves as the insertion offset, so each later top insert
                        // lands below the previous one.
                        newItems++;

                        if (topAdShown) {
                            if (j == 2 && ad != null) {
                                // For a new page the ad goes directly below the row just inserted:
                                // with no subhead and three rows added, it lands at index 3.
                                // Otherwise it goes at the end.
                                feedItems5.add(newPage ? (isSubheadFirst() ? 1 : 0) + newItems : feedItems5.size(), new AdItem(ad));
                                newItems++;
                            }

                            j++;
                        }
                    }
                }
            }
        }

        // Remove old footer
        if (feedItems5.contains(footer)) {
            // The footer is removed so that it can be added again after all the new rows.
            feedItems5.remove(footer);
        }

        adapter.notifyDataSetChanged();

        // Loading ends before the footer is rebuilt, which frees the scroll listener to request
        // again.
        setLoading(false);

        // Add new footer
        if (feedItems5.size() > 0) {
            if (!(feedItems5.get(feedItems5.size() - 1) instanceof FooterItem)) {
                feedItems5.add(footer);
            }
        }

        updateFooter();

        if (newPage) {
            if (newItems > 0 && isAdded()) {
                LinearLayoutManager manager = (LinearLayoutManager)recyclerView.getLayoutManager();
                // The new target is the old first visible position shifted by the rows inserted
                // above it, plus one when the subhead is first. For example, first visible 4 with
                // 5 new rows and a subhead gives 10.
                int previousCount = manager.findFirstVisibleItemPosition();
                newItems = previousCount + newItems;
                if (subheadItem != null) {
                    if (feedItems5.get(0) == subheadItem) {
                        // offset the scroll position by one to keep it anchored...
                        newItems += 1;
                    }
                }
                // Keep the previously visible items in place below the inserted ones.
                int padding = getResources().getDimensionPixelSize(R.dimen.feed_scroll_offset);
                manager.scrollToPositionWithOffset(newItems, padding);
            }
        }
    }

    /**
     * The secondary key is cleared, so the footer reports no more until a fresh next link arrives.
     * addSubhead is called, and hasPermalink is reset so the next batch rebuilds the permalink
     * block. Then both initial requests are sent again and the footer is hidden.
     */
    @Override
    public void onFeedRefresh() {
        if (recyclerView != null) {
            recyclerView.smoothScrollBy(0, 0);
        }

        adapter.clearItems();
        adapter.notifyDataSetChanged();
        setSecondaryKey(null);
        addSubhead();
        hasPermalink = false;
        loadPage(4);
        loadPage(0);
        hideFooter();
    }

    @Override
    public void openItemView() {
        if (getActivity() != null) {
            // Use fragment manager to swap in the map view.
            showFragment(SubFragmentMapView.newInstance(itemId, title, uri));
        }
    }

    private void showFragment(Fragment fragment) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        fm.beginTransaction()
                .replace(R.id.container, fragment, "mContent")
                .addToBackStack((String) null)
                .commit();
    }

    /**
     * A real next link enables the footer as more, and the literal null shows no more. Visibility
     * depends only on whether loadCount is above zero, which also sets the plural label.
     */
    protected void updateFooter() {
        // Reset the clicks.
        footer.setPrimaryClickListener(onFooterClick);
        footer.setSecondaryClickListener(onFooterRetry);

        if (isAdded()) {
            String nextUrl = getSecondaryKey();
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
                // With no key, the no-more state is applied only once the list has child views, so
                // before that the footer keeps its earlier text.
                if (recyclerView.getChildCount() > 0) {
                    footer.setPadding(0);
                    footer.setButtonText(getString(R.string.footer_no_more));
                    footer.setEnabled(false);
                    footer.setIconRes(R.drawable.ic_sentiment_dissatisfied_blue_24dp);
                }
            }

            if (loadCount > 0) {
                footer.setLabel(getResources().getQuantityString(R.plurals.footer_pingrefresh, loadCount, loadCount));
                footer.setVisibility(View.VISIBLE);
            } else {
                footer.setVisibility(View.GONE);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the footer's padding to 8 and hides it if it is showing. Called on refresh so an old
     * count is not shown during the reload.
     */
    protected void hideFooter() {
        footer.setPadding(8);
        if (footer.getVisibility() == View.VISIBLE) {
            footer.setVisibility(View.GONE);
        }
    }
}
