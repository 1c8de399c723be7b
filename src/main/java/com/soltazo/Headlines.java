/*
 * Shows a list of news headlines fetched from the server feed as a JSON array, optionally filtered
 * by a tag passed in the starting intent. onCreate sets up analytics, asks once about push
 * notifications, builds the adapter and calls refreshNews for the first page. After that, onScroll
 * calls loadMoreNews to append pages that start from the date of the last row. The flags
 * loading_more, noMoreToLoad, haveLoaded and refreshing are shared between the request callbacks
 * and onScroll, and they decide when another page may be requested. The push choice is kept in
 * this activity's own preferences under "push", which the options menu reads and toggles.
 */
package com.soltazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltazo.util.DomainHelper;
import com.talmetec.SharedAnalytics;
import com.urbanairship.push.PushManager;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own scroll listener; setupAdapter registers it on the list so that reaching the
 * bottom loads more headlines.
 */
public class Headlines extends Activity implements AbsListView.OnScrollListener {

	private ListView news_lv;
	private Button refresh;
	
	/**
	 * Backing list of news_aa: refreshNews clears and refills it, loadMoreNews appends to it, and
	 * each then calls notifyDataSetChanged.
	 */
	private ArrayList<NewsItem> news_al = new ArrayList<NewsItem>();
	private ArrayAdapter<NewsItem> news_aa;
	private ProgressBar loading;
	
    private static final int MENU_UPDATE = Menu.FIRST;
    /**
     * Menu.FIRST is 1, so MENU_UPDATE is 1 and this is 3, which leaves id 2 for the Notifications
     * submenu added in onCreateOptionsMenu.
     */
    private static final int MENU_NOTIF_ENABLE = MENU_UPDATE + 2;
    
	/**
	 * Tag from the intent extra "tag"; null means the feed is requested unfiltered.
	 */
	private String optional_tag;
	/**
	 * True while a request started through setLoadingStatus is pending; onScroll starts no further
	 * page until it is false again.
	 */
	private Boolean loading_more = false;
	/**
	 * Set once onScroll has started its first extra page; until then refreshNews leaves refreshing
	 * false.
	 */
	private Boolean haveLoaded = false;
	/**
	 * Set when a page response is under 4 characters or a page fails; refreshNews clears it.
	 */
	private Boolean noMoreToLoad = false;
	/**
	 * Set by refreshNews after paging has begun, so the next load triggered by onScroll clears it
	 * instead of counting as a user "loaded more" event.
	 */
	private Boolean refreshing = false;
	
	public void onPause() {
		ActiveUseTracker.getInstance().suggestActive(false);
		super.onPause();
	}
	
	public void onResume() {
		ActiveUseTracker.getInstance().suggestActive(true);
		GlobalVals.analytics.onResumeActivity();
		// Forwards the tracker's active and inactive changes to the analytics resume and stop
		// calls.
		ActiveUseTracker.getInstance().addListenerForActiveState(new ActiveListenerInterface() {
			public void onActive() {
				GlobalVals.analytics.onResumeActivity();
			};
			public void onInactive() {
				GlobalVals.analytics.onStopActivity();
			};
		});
		
		// The ad image view is handed to AdController on every resume, before refreshAd is
		// requested.
		ImageView adView = (ImageView) findViewById(R.id.adView);
		AdController.getInstance().addAdView(adView);
		AdController.getInstance().refreshAd();
		
		super.onResume();
	}
	
	public void onStop() {
		// A stop is recorded only if the tracker already reports the app inactive; queued
		// analytics are dispatched on every stop either way.
		if (!ActiveUseTracker.getInstance().isActive) {
			GlobalVals.analytics.onStopActivity();
		}
		GlobalVals.analytics.dispatchGA();
		super.onStop();
	}
	
	/**
	 * Inserts a dark grey "Tag: <tag>" banner at index 1 of mainLayout, just after its first
	 * child. It adds the banner unconditionally, so onCreate calls it only when a tag is present
	 * and the launch did not come from a push.
	 */
	private void addTagRunnerIfInBundle(final String tag) {
		TextView tv = new TextView(this);
		LinearLayout ll = (LinearLayout) findViewById(R.id.mainLayout);
		tv.setText("Tag: " + tag);
		tv.setPadding(13, 10, 12, 10);
		tv.setBackgroundColor(Color.DKGRAY);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		ll.addView(tv, 1);
	}
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Analytics is a static shared object, created and started only by the first activity
        // instance that finds it null.
        if (GlobalVals.analytics == null) {
        	GlobalVals.analytics = new SharedAnalytics("UA-XXXXXXXX-X", "REPORT_SUITE_ID", "tracking.example");
        	GlobalVals.analytics.startAnalytics(this, "breaking news");
        }
        
        ActiveUseTracker.getInstance().register(this);
        
        setContentView(R.layout.main);
        loading = (ProgressBar) findViewById(R.id.loadingStatus);
        refresh = (Button) findViewById(R.id.refreshButton);
        refresh.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				refreshNews(optional_tag);
				GlobalVals.analytics.trackEvent("general", "user event: refreshed headlines", 1, "o");
			}
        });
        
        // The default WebView user agent is read once into GlobalVals from a throwaway WebView,
        // which is destroyed straight after.
        if (GlobalVals.userAgent == null) {
            WebView temp = new WebView(this);
            WebSettings tempSettings = temp.getSettings();
            GlobalVals.userAgent = tempSettings.getUserAgentString();
            temp.destroy();
        }
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	optional_tag = extras.getString("tag");
        	// getBoolean yields false when "usedPush" is absent. A push launch skips the tag
        	// banner, but optional_tag still filters the feed; extras that have neither the push
        	// flag nor a tag track no page.
        	Boolean optional_push = extras.getBoolean("usedPush");
        	
        	if (optional_push == true) {
				GlobalVals.analytics.trackPage("breaking headlines from push");
        	} else if (optional_tag != null) {
            	addTagRunnerIfInBundle(optional_tag);
				GlobalVals.analytics.trackPage("breaking headlines from filter");
        	}
        } else {
			GlobalVals.analytics.trackPage("breaking headlines");
        }        
        
        // Mode 0 is MODE_PRIVATE, and getPreferences is private to this activity. The key is
        // absent until the user answers, so "not_set" triggers the prompt. Either answer stores
        // "true" or "false", and the dialog cannot be cancelled, so it keeps appearing until it is
        // answered.
        SharedPreferences settings = getPreferences(0);
        String push = settings.getString("push", "not_set");
        
        if (push.equals("not_set")) { 
        	
        	// connectAndGetOneKV returns the server's message directly, so onCreate waits for it;
        	// a null result falls back to the built-in question.
        	String pushMessage = RestClient.connectAndGetOneKV(
        			DomainHelper.getDomain(this) + BreakingNews.getInstance().getString(R.string.dictionary_uri),
					"push_permission_message"
            );
        	
        	if (pushMessage == null) {
        		pushMessage = "Would you like to enable push notifications for top Breaking News stories?";
        	}
        	
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(pushMessage)
                   .setCancelable(false)
                   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                   		SharedPreferences settings2 = getPreferences(0);
                        SharedPreferences.Editor editor = settings2.edit();
                		editor.putString("push", "true");
                		editor.commit();
                   		PushManager.enablePush();
                       }
                   })
                   .setNegativeButton("No", new DialogInterface.OnClickListener() {
                       // No only records "false"; it makes no PushManager call.
                       public void onClick(DialogInterface dialog, int id) {
                   		SharedPreferences settings2 = getPreferences(0);
                        SharedPreferences.Editor editor = settings2.edit();
                		editor.putString("push", "false");
                		editor.commit();
                       }
                   });
            AlertDialog alert = builder.create();
            alert.show();
        }
        
        // The adapter must exist before refreshNews runs, because its callback notifies news_aa.
        news_lv = (ListView) findViewById(R.id.breakingNewsListView);
        setupAdapter();
        
        // The ad manifest is fetched only while GlobalVals.site_zone is still null; RefreshAdTask
        // builds its ad request from that array.
        if (GlobalVals.site_zone == null) {
        	AdController.getInstance().getMoceanAdManifest();
        }
        
        refreshNews(optional_tag);
    }
    
    public String intToIp(int i) {

        return ((i >> 24) & 0xFF) + "." +
                  ((i >> 16) & 0xFF) + "." +
                  ((i >> 8) & 0xFF) +  "." +
                  (i & 0xFF);
     }
    
    /**
     * Order matters: onPrepareOptionsMenu reads index 1 as the Notifications submenu, and index 0
     * of that submenu as the checkable Enable item.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	
    	menu.add (0, MENU_UPDATE, 0, R.string.menu_update);
    	
    	SubMenu firstSub = menu.addSubMenu(1,2,0,"Notifications");
    	firstSub.add (2, MENU_NOTIF_ENABLE, 0, "Enable");
    	
    	MenuItem item2 = firstSub.getItem(0);
    	item2.setCheckable(true);
    	
    	
    	return true;
    }
    
    
    public boolean onPrepareOptionsMenu(Menu menu) {
    	super.onPrepareOptionsMenu(menu);
    	
    	MenuItem menuItem = menu.getItem(1);
    	
    	MenuItem subItem = menuItem.getSubMenu().getItem(0);
    	
        SharedPreferences settings = getPreferences(0);
        // Defaults to "true" here, unlike onCreate's "not_set", so Enable shows as checked until
        // the user answers the prompt. Boolean.valueOf returns true only for "true", ignoring
        // case.
        String push = settings.getString("push", "true");
    	
    	Boolean setChecked = Boolean.valueOf(push);
    	
    	subItem.setChecked(setChecked);
    	
    	return true;
    }
    
    
    
    public boolean onOptionsItemSelected(MenuItem item) {
    	super.onOptionsItemSelected(item);
    	boolean result = true;
    	
    	switch (item.getItemId()) {
    	
    	case MENU_UPDATE:
    		// Refreshes without the tag filter, unlike the refresh button, which passes
    		// optional_tag.
    		refreshNews(null);
			GlobalVals.analytics.trackEvent("general", "user event: refreshed headlines", 1, "o");
    		break;

    	case MENU_NOTIF_ENABLE:
            SharedPreferences settings = getPreferences(0);
            SharedPreferences.Editor editor = settings.edit();
            // Toggles from the stored value. For example, stored "false" gives current false, so
            // enablePush runs, the item becomes checked and "true" is written. A missing key
            // counts as "true" and disables push.
            Boolean current = Boolean.valueOf(settings.getString("push", "true"));
            
            if (current == true) {
            	PushManager.disablePush();
            }
            else {
            	PushManager.enablePush();
            }
            
            item.setChecked(!current);
            
            editor.putString("push", (new Boolean(!current)).toString());
            // Commit the edits!
            editor.commit();
    	
    		break;
    	default:
    		// Unhandled ids, including the submenu's own id 2, report false.
    		result = false;
    		break;
    	}
    	return result;
    }
    
	/**
	 * Swaps the refresh button for the progress bar and keeps loading_more in step, which is what
	 * gates onScroll.
	 */
	public void setLoadingStatus(Boolean onoff) {
		if (onoff == true) {
			loading_more = true;
			refresh.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
		} else {
			loading_more = false;
			refresh.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
		}
	}
    
    /**
     * Appends the next page. The URL gets "?" and then each parameter with a leading "&": tag
     * "world" and start "123" give the feed URL plus "?&tag=world&start=123".
     */
    private void loadMoreNews(String tag, String start) {
		String feedURI = DomainHelper.getDomain(this) + getString(R.string.news_feed_uri) + "?";
		setLoadingStatus(true);
		
		if (tag != null) {
			feedURI += "&tag=" + Uri.encode(tag);
		}
		if (start != null) {
			// start carries the last row's "date" value, which onScroll passes in.
			feedURI += "&start=" + start;
		}
		RestClient.connect(feedURI, new RestInterface<InputStream>(){
			public void onError(Exception e) {
				// A failed page ends paging until a refresh, so onScroll does not ask for it again
				// at once.
				noMoreToLoad = true;
				setLoadingStatus(false);
			}
			@Override
			public void receive(InputStream instream) {
				String result = RestClient.convertStreamToString(instream);
				
				// A body under 4 characters, such as "[]" (2 characters), ends paging, yet it
				// still parses to an empty array and notifies the adapter.
				if (result.length() < 4) {
					noMoreToLoad  = true;
				}
				JSONArray jArray = null;
				try {
					jArray = new JSONArray(result);
				} catch (JSONException e) {
					e.printStackTrace();
					// An unparseable body also ends paging until refreshNews clears the flag.
					noMoreToLoad = true;
				}
				// Loading ends whether or not the body parsed.
				setLoadingStatus(false);
				if (jArray != null) {
					// A bad element is skipped after printing its stack trace; the rest of the
					// page is still added.
					for (int i = 0; i < jArray.length(); i++) {
						try {
							JSONObject rawNewsItem = jArray.getJSONObject(i);
							news_al.add(new NewsItem(rawNewsItem));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					news_aa.notifyDataSetChanged();
				}
			}
		});
	}
    
    /**
     * Reloads the first page with compact=true. The list is cleared only after a body parses, so a
     * failed or unparseable refresh keeps the current headlines. noMoreToLoad is reset so that
     * paging can resume.
     */
    private void refreshNews(String tag) {
    	if (haveLoaded) {
    		refreshing = true;
    	}
    	noMoreToLoad = false;
		String feedURI = DomainHelper.getDomain(this) + getString(R.string.news_feed_uri);
		feedURI += "?compact=true";
		setLoadingStatus(true);
		
		if (tag != null) {
			feedURI += "&tag=" + Uri.encode(tag);
		}
		RestClient.connect(feedURI, new RestInterface<InputStream>(){
			public void onError(Exception e) {
				setLoadingStatus(false);
			}
			@Override
			public void receive(InputStream instream) {
				String result = RestClient.convertStreamToString(instream);
				JSONArray jArray = null;
				try {
					jArray = new JSONArray(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setLoadingStatus(false);
				if (jArray != null) {
					news_al.clear();
					for (int i = 0; i < jArray.length(); i++) {
						try {
							JSONObject rawNewsItem = jArray.getJSONObject(i);
							news_al.add(new NewsItem(rawNewsItem));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					news_aa.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// True when the last visible row is the last row: a first row of 10 plus 5 visible rows
		// against 15 total gives 15 >= 15.
		boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;


		// totalItemCount > 0 keeps this from firing on an empty list and from calling getItem(-1).
		if (totalItemCount > 0 && (!noMoreToLoad && loadMore && !loading_more)) {
			ActiveUseTracker.getInstance().suggestActive(false);
			// NewsItem.get throws a RuntimeException if the last row has no "date".
			String last_date = news_aa.getItem(totalItemCount-1).get("date");
			loadMoreNews(optional_tag, last_date);
			// The first load after a refresh clears refreshing and sends no analytics event.
			if (!refreshing) {
				GlobalVals.analytics.trackEvent("general", "user event: loaded more headline news", 1, "o");
			} else {
				refreshing = false;
			}
			haveLoaded = true;
			ActiveUseTracker.getInstance().suggestActive(true);
			AdController.getInstance().refreshAd();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Do nothing. Don't care.
	}
	
	/**
	 * Wires news_aa to the list with a light grey selector, single-choice mode, this activity as
	 * scroll listener, and a click handler.
	 */
	private void setupAdapter() {
		int layoutID = R.layout.news_item;
		news_aa = new NewsItemAdapter(this, layoutID, news_al);
		news_lv.setAdapter(news_aa);
		news_lv.setSelector(new PaintDrawable(Color.LTGRAY));
		news_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		news_lv.setOnScrollListener(this);
		news_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()  
		{     
		    public void onItemClick(android.widget.AdapterView<?> adapter, 
		        View childView, 
		        int position,
		        long id) 
		    {
		    	childView.setSelected(true);
		    	Intent i = new Intent(adapter.getContext(), Detail.class);
		    	// Detail receives the whole item JSON as a string in the "news_item" extra.
		    	i.putExtra("news_item", ((NewsItem) adapter.getItemAtPosition(position)).json.toString());
		    	startActivity(i); 
		     }  
		});    
	}
}
