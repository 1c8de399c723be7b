/*
 * Shows one pushed news item in a RecyclerView: it loads the item set from the domain's
 * /api/v1/item/set/ URL, then the feed of the item's first topic, and appends further pages on
 * demand. fetchPage picks a URL by role and enqueues a Retrofit call. showNews builds the
 * permalink row and topic group row on the first response and starts fetchFeed. Later responses go
 * through appendNews, which drops muted items and keeps the footer last. feedItems6 is the
 * adapter's backing list and is read by the scroll listener. Loading state is mirrored into
 * topicsLoaded and the activity's offline indicator.
 */
package com.soltazo.tabnavigation;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltazo.BreakingNews;
import com.soltazo.Global;
import com.soltazo.Network;
import com.soltazo.R;
import com.soltazo.SharedPreferenceCheck;
import com.soltazo.SubActivityView;
import com.soltazo.controls.RetrofitInterface;
import com.soltazo.controls.ShareController;
import com.soltazo.customviews.SetupTopicActionMenu;
import com.soltazo.items.FeedItem;
import com.soltazo.items.FooterItem;
import com.soltazo.items.NowItem;
import com.soltazo.items.PermalinkItem;
import com.soltazo.items.TopicGroupItem;
import com.soltazo.items.TopicItem;
import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.tabviewadapters.FragmentViewAdapter;
import com.soltazo.util.DomainHelper;
import com.soltazo.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SubFragmentPushItemView extends BaseTabFeed {
	/**
	 * Shared with FragmentViewAdapter (passed in onActivityCreated), so every change must be
	 * followed by notifyDataSetChanged to keep the list in step.
	 */
	final ArrayList<FeedItem> feedItems6 = new ArrayList<>();
	TopicItem topic;
	/**
	 * Static, so every instance shares one title; setTopic and setTitle overwrite it.
	 */
	private static String title = "BREAKING NEWS";
	private int itemId;
	private String itemUrl;
	private FooterItem footer;
	private String shareOnLoad = "false";
	/**
	 * 0 keeps an item, 1 drops it as muted.
	 */
	private int filterResult = 0;
	int pendingCount = 0;
	/**
	 * Set true by fetchPage and cleared only in onFeedRefresh, so refresh requests the item set
	 * once until a pull-to-refresh.
	 */
	private boolean loading = false;
	private boolean permalinkShown = false;
	FragmentViewAdapter adapter;
	ImageView errorIcon, topicIcon;

	private RetrofitInterface api = null;
	
	/**
	 * Registered on three preference files in onResume and removed in onPause.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SubFragmentPushItemPreferenceListener(this);

	// Package-level access to private members for the listener classes
	static void requestPage(SubFragmentPushItemView view, int role) {
		view.fetchPage(role);
	}

	static void applyTopic(SubFragmentPushItemView view, TopicItem item) {
		view.setTopic(item);
	}

	/**
	 * A positive id makes onActivityCreated load the item at once.
	 */
	public static SubFragmentPushItemView newInstance(int id, String shareItem) {
		Bundle args = new Bundle();
		args.putInt("ARG_ITEM_ID", id);
		args.putString("ARG_SHARE_IT", shareItem);
		SubFragmentPushItemView fragment = new SubFragmentPushItemView();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		footer = new FooterItem();

		Bundle args = getArguments();
		itemId = args.getInt("ARG_ITEM_ID");
		shareOnLoad = args.getString("ARG_SHARE_IT");

		// For example, itemId 42 gives the domain followed by /api/v1/item/set/42.
		itemUrl = DomainHelper.getDomain(getActivity()) + "/api/v1/item/set/" + itemId;
		api = ((BreakingNews) getActivity().getApplicationContext()).getRetrofitInterface();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(2130903136, null);
		recyclerView = (RecyclerView) rootView.findViewWithTag(listTag);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		errorIcon = (ImageView) rootView.findViewById(R.id.error_icon);
		topicIcon = (ImageView) rootView.findViewById(R.id.topicIcon);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		android.support.v4.app.ActivityCompat.invalidateOptionsMenu(getActivity());
		preferenceCheck = new SharedPreferenceCheck(getActivity());
		// Keeps this instance, with feedItems6 and its flags, across configuration changes.
		setRetainInstance(true);

		Utils.showTitleInSubActivity(title.toUpperCase(), getActivity());
		

		adapter = new FragmentViewAdapter(getActivity(), this, itemId, title, feedItems6);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new SubFragmentPushItemView$RecyclerviewScrollListener(this));

		// With an id of 0 or less, no request is made and the list stays empty.
		if (itemId > 0) {
			refresh();
		}
		Global.analytics.trackScreen("Pushed item screen");
	}
	
	/**
	 * Re-applies a known topic after the fetch starts; updateFooter(false) hides the footer label.
	 */
	private void refresh() {
		if (!loading) {
			fetchPage(0);
			clearPending();
		}
		if (topic != null) {
			setTopic(topic);
			updateFooter(false);
		}
	}

	private void clearPending() {
	}

	/**
	 * Fetches the item set (0), the recent page (1) or the next page (2).
	 */

	void fetchPage(int role) {
		loading = true;
		String u = null;
		if (Network.hasAnyConnection(getActivity())) {
			setLoading(true);

			int assignedRole = role;
			switch (assignedRole) {
				case 0:
					u = itemUrl;
					loadCount = 0;
					topicIds.clear();
					break;
				case 1:
					u = getDefaultKey();
					break;
				case 2:
					// The key can be the literal text "null", which is treated like a missing key.
					if (getFeedKey() == null || getFeedKey().equalsIgnoreCase("null")) break;
					u = getFeedKey();
					break;
			}
			if (u != null) {
				// Disabling the footer while the call runs stops a second load-more tap.
				footer.setButtonText(getString(2131296582));
				footer.setEnabled(false);
				adapter.notifyDataSetChanged();
				// The call is asynchronous; its response goes to a PushItemCallback holding this
				// fragment.
				api.fetchJsonUrl(u).enqueue(new PushItemCallback(this));
			} else {
				footer.setButtonText(getString(2131296496));
				footer.setEnabled(false);
				adapter.notifyDataSetChanged();
				setLoading(false);
			}
		} else {
			setLoading(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().getSharedPreferences("mutedTopics", 0).registerOnSharedPreferenceChangeListener(prefsListener);
		getActivity().getSharedPreferences("alertTopics", 0).registerOnSharedPreferenceChangeListener(prefsListener);
		getActivity().getSharedPreferences("favoritedTopics", 0).registerOnSharedPreferenceChangeListener(prefsListener);
	}

	private void unregisterPrefListeners() {

		getActivity().getSharedPreferences("mutedTopics", 0).unregisterOnSharedPreferenceChangeListener(prefsListener);
		getActivity().getSharedPreferences("alertTopics", 0).unregisterOnSharedPreferenceChangeListener(prefsListener);
		getActivity().getSharedPreferences("favoritedTopics", 0).unregisterOnSharedPreferenceChangeListener(prefsListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		setLoading(false);
		unregisterPrefListeners();
	}

	/**
	 * On the first response, the first object becomes the permalink row and a topic group row
	 * follows it. After that, each response is passed to appendNews.
	 */
	public void showNews(List<NewsObject> news) {
		NewsObject item;

		setLoading(false);
		if (isAdded()) {

			if (!permalinkShown) {
				Global.analytics.trackEvent(getResources().getString(2131296622), "Detail View Viewed", "", 1);
				item = news.get(0);
				PermalinkItem p = new PermalinkItem(item);
				// Sharing fires as soon as the item arrives, before any row is shown.
				if (shareOnLoad.equals("true")) {
					ShareController shareController = new ShareController(getActivity());
					String shareText = p.getBody();
					shareController.share(shareText, p.getShareUrl(), "headline");
				}
				adapter.setFeedParams(p.getFirstTopicId(), p.getFirstTopicTitle());

				String activeTabDomain = DomainHelper.getDomain(getContext());
				String nowFeed = p.buildTopicUrl(p.getFirstTopicId(), activeTabDomain);

				// A null URL means no topic feed is loaded, and only the permalink and topic rows
				// appear.
				if (null != nowFeed) {
					fetchFeed(nowFeed);
				}
				
				feedItems6.add(p);
				permalinkShown = true;
				
				setTopic(p.getFirstTopic());

				topic = p.getFirstTopic();

				// This local shadows the itemId field; it holds the permalink's sort order, which
				// each topic then carries.
				int itemId = p.getSortOrder();
				NewsObject o = new NewsObject();
				o.setId(itemId);
				// The group row is coloured by the story's importance, as in the deep-link view.
				o.setImportance(p.getCommentCount());
				TopicGroupItem itemTopics = new TopicGroupItem(o);
				for (int i = 0; i < p.getTopicItems().size(); i++) {
					TopicItem topicItem = (TopicItem) p.getTopicItems().get(i);
					topicItem.setItemId(itemId);
					itemTopics.addTopic(topicItem);
				}
				feedItems6.add(itemTopics);
				adapter.notifyDataSetChanged();
			}

			else {
				appendNews(news);
			}

		}
	}

	private void fetchFeed(String feedId) {
		if (Network.hasAnyConnection(getActivity())) {
			setLoading(true);
			api.fetchJsonUrl(feedId).enqueue(new PushItemCallback2(this));
		} else {
			setLoading(false);
		}
	}


	/**
	 * Starts at index 1, so the first object is skipped; a list of 5 adds at most 4 rows. An item
	 * matching an alert or favorite is kept even if also muted. Dropped items are counted in
	 * loadCount and their sort orders are stored in topicIds.
	 */
	public void appendNews(List<NewsObject> newsAssume) {
		NewsObject item;
		if (isAdded()) {
			for (int i = 1; i < newsAssume.size(); i++) {
				filterResult = 0;
				item = newsAssume.get(i);
				NowItem nowItem = new NowItem(item);
				if (preferenceCheck.matchesAlertOrFavorite(nowItem)) {
					filterResult = 0;
				} else if (preferenceCheck.isMutedItem(nowItem)) {
					filterResult = 1;
				}
				if (filterResult == 0) {
					feedItems6.add(nowItem);
				} else {
					loadCount++;
					topicIds.add(nowItem.getSortOrder());
				}
			}
			// The footer is taken out and added back so it stays the last row after new items.
			if (feedItems6.contains(footer)) {
				feedItems6.remove(footer);
			}
			adapter.notifyDataSetChanged();
			setLoading(false);
			// The last-element check avoids a second footer row.
			if (feedItems6.size() > 0 && !(feedItems6.get(feedItems6.size() - 1) instanceof FooterItem)) {
				feedItems6.add(footer);
			}
			updateFooter(false);

		}
	}

	void setTitle(String title) {
		SubFragmentPushItemView.title = title;
	}

	/**
	 * topicsLoaded mirrors the loading state for the scroll listener. The host activity must be a
	 * SubActivityView for the offline indicator call.
	 */
	protected void setLoading(Boolean to) {
		topicsLoaded = to;
		if (getActivity() != null) {
			((SubActivityView) getActivity()).setOffline(to);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// onCreate reads the id from the arguments, not from this saved state.
		savedInstanceState.putInt("mId", itemId);
	}
	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void openItemView() {
		if (getActivity() != null) {
			showFragment(SubFragmentMapView.newInstance(itemId, title, itemUrl));
		}
	}

	/**
	 * Adding to the back stack lets Back return to this list.
	 */
	private void showFragment(Fragment fragment) {
		getActivity().getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.container, fragment, "mContent")
				.addToBackStack((String) null)
				.commit();
	}




	@Override
	public void onFeedRefresh() {
		if (recyclerView != null) {
			recyclerView.smoothScrollBy(0, 0);
		}
		loading = false;
		adapter.clearItems();
		adapter.notifyDataSetChanged();
		permalinkShown = false;

		refresh();
		hideFooter();
	}



	/**
	 * The action menu is only created for a topic that is not flagged; otherwise any earlier menu
	 * stays in use.
	 */
	void setTopic(TopicItem item) {
		if (item != null) {
			title = item.getTitle2();
			Utils.showTitleInSubActivity(title.toUpperCase(), getActivity());

			if (!preferenceCheck.isFlagged(item.getTopicId())) {
				topicActionMenu = new SetupTopicActionMenu(getActivity(), item);
			}


		}
	}
	
	@Override
	public void toggleFavorite() {
		if (topicActionMenu != null) {
			topicActionMenu.toggleFavorite();
		}
	}
	
	@Override
	public void shareTopic() {
		if (topicActionMenu != null) {
			topicActionMenu.shareTopic();
		}
	}
	
	@Override
	public void toggleMute() {
		if (topicActionMenu != null) {
			topicActionMenu.toggleMute();
		}
	}

	public View.OnClickListener loadMoreListener = new PushItemNoopClickListener(this);

	public View.OnClickListener retryListener = new PushItemOpenClickListener(this);

	/**
	 * A feed key of "null" shows the disabled end state, and any other key enables load-more. A
	 * missing key shows the end state only if rows are on screen; otherwise the footer is left as
	 * it was. The count label appears only when newData is true and some items were filtered, and
	 * both calls here pass false.
	 */
	protected void updateFooter(boolean newData) {
		footer.setPrimaryClickListener(loadMoreListener);
		footer.setSecondaryClickListener(retryListener);
		if (isAdded()) {
			String lastUrl = getFeedKey();

			if (null != lastUrl) {
				if (lastUrl.equals("null")) {
					footer.setPadding(0);
					footer.setButtonText(getString(2131296496));
					footer.setEnabled(false);
					footer.setIconRes(2130837675);
				} else {
					footer.setPadding(0);
					footer.setButtonText(getString(2131296581));
					footer.setEnabled(true);
					footer.setIconRes(2130837680);
				}
			} else if (recyclerView.getChildCount() > 0) {
				footer.setPadding(0);
				footer.setButtonText(getString(2131296496));
				footer.setEnabled(false);
				footer.setIconRes(2130837675);
			}

			if (loadCount > 0 && newData) {
				// The plural string receives loadCount twice: once to pick the form and once as
				// the number shown.
				footer.setLabel(getResources().getQuantityString(2131361797, loadCount, loadCount));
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
}
