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
import com.soltazo.customviews.SetupTopicActionMenu;
import com.soltazo.items.FeedItem;
import com.soltazo.items.FooterItem;
import com.soltazo.items.NowItem;
import com.soltazo.items.PermalinkItem;
import com.soltazo.items.TopicGroupItem;
import com.soltazo.items.TopicItem;
import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.tabviewadapters.FragmentViewAdapter;
import com.soltazo.util.DomainHelper;
import com.soltazo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class SubFragmentDeepLinkView extends BaseTabFeed
{
	private RetrofitInterface api = null;
	
	/**
	 * Static, so applyTopic and setTitle change the title for every instance, and getTitle and
	 * openItemView read that shared value.
	 */
	private static String title = "HEADLINE";
	TopicItem topicItem;
	private String subtitle;
	private boolean isTopicLink = false;
	private String linkType;
	private String dateSuffix = "T00:00:00";
	/**
	 * Both prefixes have no scheme and are matched with contains, so a link matches whatever
	 * scheme and host text comes before them.
	 */
	private String topicUrlPrefix = "www.headline.example/topic/";
	private String itemUrlPrefix = "www.headline.example/item/";
	private final String deepLinkPrefix = "breakingnews://";
	private final String appLinkPrefix = "android-app://com.soltazo";
	FragmentViewAdapter adapter;
	FooterItem footerItem;
	ImageView loadingSpinner, alertBarBackground;
	/**
	 * Set to 1 when an item should be dropped and reset to 0 before each item is checked.
	 */
	private int filterResult = 0;
	int pendingCount = 0;
	private String url;
	private final ArrayList<FeedItem> feedItems3 = new ArrayList<>();
	boolean loading = false;
	private boolean permalinkLoaded = false;
	/**
	 * One instance is reused by every loadFeed request.
	 */
	private Callback<JSONModel> topicCallback = new DeepLinkLoadCallback(this);

	/**
	 * onCreate reads the link back from ARG_ITEM_DATA. If the fragment is built without these
	 * arguments, getArguments returns null there and onCreate throws.
	 */
	public static SubFragmentDeepLinkView newInstance(String deepLink) {
		Bundle args = new Bundle();
		args.putString("ARG_ITEM_DATA", deepLink);
		SubFragmentDeepLinkView fragment = new SubFragmentDeepLinkView();
		fragment.setArguments(args);
		return fragment;
	}
	 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
		footerItem = new FooterItem();

		url = getArguments().getString("ARG_ITEM_DATA");
		// The application context must be BreakingNews, or this cast throws ClassCastException.
		api = ((BreakingNews)getActivity().getApplicationContext()).getRetrofitInterface();
		
		if(url.startsWith(deepLinkPrefix)) url = url.replace(deepLinkPrefix, "https://www.headline.example/");
		else if(url.startsWith(appLinkPrefix)) url = url.replace(appLinkPrefix, "https://www.headline.example");

		// String.replace changes every "http:" in the URL, not only the scheme.
		if(url.startsWith("http:")) url = url.replace("http:", "https:");
	
		if(url.contains(topicUrlPrefix)) {
			isTopicLink = true;
			linkType = "topic";
            // The trailing slash is removed so that it does not end up in the slug or in the
            // slug__in query built below.
            if(url.endsWith("/")) {
                url = url.substring(0, url.length()-1);
            }
			// Example: ".../topic/world" gives the slug "world". That slug is not numeric, so the
			// request goes to the domain plus "/api/v1/topic/?slug__in=world". A slug "42" goes to
			// loadFeed("42") instead.
			String topicSlug = url.replace("https://www.headline.example/topic/", "");
			// Keeps only the leading digits. Example: "42?target_url=x" stops counting at '?' and
			// gives "42".
			if(topicSlug.contains("target_url")) {
				int i = 0;
				while(Character.isDigit(topicSlug.charAt(i))) {
					i++;
				}
				topicSlug = topicSlug.substring(0,i);
			}
			// Check if the topic slug is just a numeric ID value
			if(Utils.isInteger(topicSlug))
				loadFeed(topicSlug);
			else
				loadTopicByUrl(url.replace("https://www.headline.example/topic/", DomainHelper.getDomain(getContext()) + "/api/v1/topic/?slug__in="));
		} else if(url.contains(itemUrlPrefix)) {
			isTopicLink = false;
			linkType = "permalink";
			try {
				// Everything after the first 34 characters is split on '/', and
				// year/month/day/slug are read from the pieces. "Y/M/D/slug" becomes
				// slug__in=slug&date__gte=Y-M-D plus dateSuffix. With fewer than four pieces the
				// caught exception stops the load quietly.
				String permalinkString = url.substring(34, url.length());
				String[] permalinkValues = permalinkString.split("/");
				String year = permalinkValues[0];
				String month = permalinkValues[1];
				String day = permalinkValues[2];
				String slug = permalinkValues[3];
				String permalinkUrl = DomainHelper.getDomain(getContext()) + "/api/v1/item/?slug__in="+slug+"&date__gte="+year+"-"+month+"-"+day+dateSuffix;
				loadTopicBySlug(permalinkUrl);
			} catch(IndexOutOfBoundsException e) { }
		}
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent, so layout params from the container are not applied.
		rootView = inflater.inflate(R.layout.fragment_combined_feed, null);
		recyclerView = (RecyclerView) rootView.findViewWithTag(listTag);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		loadingSpinner = (ImageView)rootView.findViewById(R.id.loadingSpinner);
		alertBarBackground = (ImageView) rootView.findViewById(R.id.alertBarBg);
		return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		android.support.v4.app.ActivityCompat.invalidateOptionsMenu(getActivity());
		preferenceCheck = new SharedPreferenceCheck(getActivity());
		setRetainInstance(true);
		Utils.showTitleInSubActivity(title.toUpperCase(), getActivity());
        adapter = new FragmentViewAdapter(getActivity(), this, 0, title, feedItems3);
		recyclerView.setAdapter(adapter);
		// This listener's onTop and onBottom hooks are empty, so it changes only its own atTop
		// flag.
		recyclerView.addOnScrollListener(new SubFragmentDeepLinkView$RecyclerviewScrollListener(this));
		// Does something only if a topic was already stored, for example by an earlier
		// showPermalinkFeed.
		refreshTopicHeader();
        Global.tracker.trackScreen(getResources().getString(R.string.deep_link_view));
    }

	private void loadTopicBySlug(String url)
	{
		if(url != null) {
			api.fetchJsonUrl(url).enqueue(new DeepLinkNewsCallback(this));
		}
	}

	private void loadTopicByUrl(String url)
	{
		if(url != null) {
			api.fetchTopicUrl(url).enqueue(new DeepLinkTopicCallback(this));
		}
	}
	
	private void refreshTopicHeader()
	{
		if(loading);
		if(null != topicItem)
		{
			applyTopic(topicItem);
			updateFooter(false);
		}
	}
	
	/**
	 * With an id, a topic link gets an absolute URL filtered by topics=id, and any other link gets
	 * a relative set path. With no id, the value from getFeedKey is used as is, even when it is
	 * null. Without a connection the method returns before any request, but loading stays true.
	 */
	void loadFeed(String id)
	{
		loading = true;
		String currentUrl = getFeedKey();
		if(id != null) {
			if(isTopicLink) {
				currentUrl = DomainHelper.getDomain(getContext()) + "/api/v1/item/?topics=" + id;
			} else {
				currentUrl = "/api/v1/item/set/" + id;
			}
		} else if(currentUrl == null){
			currentUrl = null;
		}
		
		if(!Network.hasAnyConnection(getActivity())) {
			setLoading(false);
			return;
		}

		// The footer says refreshing and stays disabled while the request is outstanding.
		setLoading(true);
		footerItem.setButtonText(getString(R.string.btn_refreshing));
		footerItem.setEnabled(false);
		if(adapter != null)
			adapter.notifyDataSetChanged();

		api.fetchJsonUrl(currentUrl).enqueue(topicCallback);
	}
	
	SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new DeepLinkPrefsListener(this);
	
	@Override
	public void onResume() {
		super.onResume();
		// One listener watches all three preference files, and onPause removes it from the same
		// three.
		getActivity().getSharedPreferences("mutedTopics", 0).registerOnSharedPreferenceChangeListener(preferenceListener);
		getActivity().getSharedPreferences("alertTopics", 0).registerOnSharedPreferenceChangeListener(preferenceListener);
		getActivity().getSharedPreferences("favoritedTopics", 0).registerOnSharedPreferenceChangeListener(preferenceListener);
    }
	
	private void unregisterPreferenceListeners() {
		getActivity().getSharedPreferences("mutedTopics", 0).unregisterOnSharedPreferenceChangeListener(preferenceListener);
		getActivity().getSharedPreferences("alertTopics", 0).unregisterOnSharedPreferenceChangeListener(preferenceListener);
		getActivity().getSharedPreferences("favoritedTopics", 0).unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

	@Override
	public void onPause() {
		super.onPause();
		setLoading(false);
		this.unregisterPreferenceListeners();
	}

	/**
	 * Expects a non-empty list because it always reads element 0.
	 */
	void showPermalinkFeed(List<NewsObject> newsObjects) {
		PermalinkItem permalinkItem = new PermalinkItem(newsObjects.get(0));
		this.applyTopic(permalinkItem.getFirstTopic());
		//Load in the permalinked story
		if(!permalinkLoaded && linkType.equals("permalink")) {
			adapter.setFeedParams(permalinkItem.getFirstTopicId(), permalinkItem.getFirstTopicTitle());
			String nextUrl = permalinkItem.buildTopicUrl(permalinkItem.getFirstTopicId(), DomainHelper.getDomain(getContext()));
			if(nextUrl != null) {
				loadNextPage(nextUrl);
			}
			feedItems3.add(permalinkItem);
			permalinkLoaded = true;
			applyTopic(permalinkItem.getFirstTopic());
			topicItem = permalinkItem.getFirstTopic();

			// The story's comment count is used both as the group's importance and as each topic's
			// comment count.
			int importance = permalinkItem.getCommentCount();
			NewsObject importanceObject = new NewsObject();
			importanceObject.setImportance(importance);
			TopicGroupItem topicsItem = new TopicGroupItem(importanceObject);
			for(int i = 0; i < permalinkItem.getTopicItems().size(); i++) {
				TopicItem topicItemC = (TopicItem)permalinkItem.getTopicItems().get(i);
				topicItemC.setCommentCount(importance);
				topicsItem.addTopic(topicItemC);

			}
			feedItems3.add(topicsItem);
		} else {
			for(int i = 0; i < newsObjects.size(); i++) {
				filterResult = 0;
				NewsObject newsObject = newsObjects.get(i);
				NowItem item = new NowItem(newsObject);
				//Skip muted stories unless they match an alert or favorite
				if(!preferenceCheck.matchesAlertOrFavorite(item) && preferenceCheck.isMutedItem(item)) {
					filterResult = 1;
				}
				// containsItem keeps a story that is already in the list from being added twice.
				if(!containsItem(item)){
					if(filterResult == 0) {
						feedItems3.add(item);
					}
				}
			}
		}
		// The footer is taken out and put back at the end, so it stays the last row after new
		// items are added.
		if(feedItems3.contains(footerItem)) {
			feedItems3.remove(footerItem);
		}
		adapter.notifyDataSetChanged();
		setLoading(false);

		// A footer is added only when some other row exists or a footer is already last.
		if(feedItems3.size() > 0 && !(feedItems3.get(feedItems3.size() - 1) instanceof FooterItem))
			feedItems3.add(footerItem);
		updateFooter(false);
	}

	private void loadNextPage(String currentUrl) {
		if(!Network.hasAnyConnection(getActivity())) {
			setLoading(false);
			return;
		}

		setLoading(true);

		// The response goes to DeepLinkFallbackCallback, not to the shared topicCallback.
		api.fetchJsonUrl(currentUrl).enqueue(new DeepLinkFallbackCallback(this));
	}
	
	public void appendFeedItems(List<NewsObject> newsObjects) {
		// remove reports whether the footer was present, so it is put back only in that case.
		boolean hadFooter = feedItems3.remove(footerItem);
		// Starts at index 1, so the first object in each response is never added. Unlike
		// showPermalinkFeed, this loop has no duplicate check.
		for(int i = 1; i < newsObjects.size(); i++) {
			filterResult = 0;
			NewsObject newsObject = newsObjects.get(i);
			NowItem item = new NowItem(newsObject);
			//Skip muted stories unless they match an alert or favorite
			if(preferenceCheck.matchesAlertOrFavorite(item)) {
				filterResult = 0;
			} else if(preferenceCheck.isMutedItem(item)) {
				filterResult = 1;
			}
			if(filterResult == 0) {
				feedItems3.add(item);
			}
		}
		if(hadFooter)
			feedItems3.add(footerItem);
		adapter.notifyDataSetChanged();
		setLoading(false);
		updateFooter(false);
	}

	void setTitle(String title) {
		SubFragmentDeepLinkView.title = title;
	}

	protected void setLoading(Boolean isLoading) {
		// The same flag sets both the inherited topicsLoaded and the host activity's offline
		// state. The host must be a SubActivityView.
		topicsLoaded = isLoading;
		if(getActivity() != null) {
			((SubActivityView)getActivity()).setOffline(isLoading);
		}
	}
	
	@Override
	public void openItemView() {
		if(getActivity() != null) {
			replaceContent(SubFragmentMapView.newInstance(0, title, subtitle));
		}
	}

	private void replaceContent(Fragment fragment) {
		// Added to the back stack so that Back returns to this feed.
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "mContent").addToBackStack((String)null).commit();
	}

	@Override
	public void onFeedRefresh() {
		if(recyclerView != null)
			recyclerView.smoothScrollBy(0, 0);
		loading = false;
		adapter.clearItems();
		adapter.notifyDataSetChanged();
		// Cleared so the next showPermalinkFeed builds the story and topic-group rows again.
		permalinkLoaded = false;
		refreshTopicHeader();
		hideFooter();
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	void applyTopic(TopicItem item) {
		if(item != null)
		{
			title = item.getTitle2();
			Utils.showTitleInSubActivity(title.toUpperCase(), getActivity());
			// A menu is built only for unflagged topics. For a flagged topic, any earlier menu
			// stays in topicActionMenu.
			if(!preferenceCheck.isFlagged(item.getTopicId().intValue()))
				topicActionMenu = new SetupTopicActionMenu(getActivity(), item);
		}
	}

	@Override
	public void toggleFavorite() {
		// When no topic has been applied yet, these actions do nothing.
		if(topicActionMenu != null)
			topicActionMenu.toggleFavorite();
	}

	@Override
	public void shareTopic() {
		if(topicActionMenu != null)
			topicActionMenu.shareTopic();
	}

	@Override
	public void toggleMute() {
		if(topicActionMenu != null)
			topicActionMenu.toggleMute();
	}

	protected void updateFooter(boolean addItem){
		footerItem.setPrimaryClickListener(footerClickListener);
		footerItem.setSecondaryClickListener(footerLongClickListener);
		// Until the fragment is attached, only the listeners are set and the adapter is refreshed.
		// A footer key of the text "null" means no more pages, and so does a missing key once rows
		// are on screen.
		if(isAdded()) {
			String currentUrl = getFeedKey();
			if(currentUrl != null) {
				if(currentUrl.equals("null")) {
					footerItem.setPadding(0);
					footerItem.setButtonText(getString(R.string.btn_no_requests_remaining));
					footerItem.setEnabled(false);
					footerItem.setIconRes(R.drawable.ic_list_no_space);
				} else {
					footerItem.setPadding(0);
					footerItem.setButtonText(getString(R.string.btn_loading_more));
					footerItem.setEnabled(true);
					footerItem.setIconRes(R.drawable.ic_list_loading);
				}
			} else if(recyclerView.getChildCount() > 0) {
				footerItem.setPadding(0);
				footerItem.setButtonText(getString(R.string.btn_no_requests_remaining));
				footerItem.setEnabled(false);
				footerItem.setIconRes(R.drawable.ic_list_no_space);
			}
			// Every call in this class passes false, so these calls always hide the footer.
			if(loadCount > 0 && addItem) {
				String s = getResources().getQuantityString(R.plurals.new_items, loadCount, loadCount);
				footerItem.setLabel(s);
				footerItem.setVisibility(View.VISIBLE);
			} else {
				footerItem.setVisibility(View.GONE);
			}
		}
		adapter.notifyDataSetChanged();
	}

	protected void hideFooter() {
		// hideFooter sets padding 8, and updateFooter resets it to 0 whenever it fills the footer.
		footerItem.setPadding(8);
		if(footerItem.getVisibility() == View.VISIBLE)
			footerItem.setVisibility(View.GONE);
	}

	/**
	 * Field initializers run before onCreate, so updateFooter always receives non-null listeners.
	 */
	public View.OnClickListener footerClickListener = new DeepLinkRetryClickListener(this);
	public View.OnClickListener footerLongClickListener = new DeepLinkOpenItemClickListener(this);
}
