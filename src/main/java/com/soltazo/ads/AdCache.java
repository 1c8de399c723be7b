package com.soltazo.ads;

import android.content.Context;

import com.soltazo.BNSettingsService;
import com.soltazo.BreakingNews;
import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.controls.RetrofitInterface;
import com.soltazo.items.AdFeedItem;
import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.util.DomainHelper;

import java.security.SecureRandom;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Process-wide cache of the ad feed plus a frequency cap. All counters live in memory only, so
 * they start over with each process.
 */
public class AdCache {

	/**
	 * Kept package-private so the holder's single instance is the one used. LinkedHashMap keeps
	 * feed order, which getAd relies on to index by position.
	 */
	AdCache() {
		ads = new LinkedHashMap<Integer, AdFeedItem>();
	}
	
	public static AdCache getInstance() {
		return AdCacheHolder.instance;
	}
	
	/**
	 * Feed of ads.  Fetched each time the cache is refreshed.
	 */
	private LinkedHashMap<Integer, AdFeedItem> ads;

	/**
	 * Set to true when a feed request is started, to
	 * prevent multiple fetches.  (This is a very simple "semaphore".)
	 */
	boolean loading = false;

	/**
	 * A null value forces a load on the next refreshAds call.
	 */
	private Date lastLoaded;
	/**
	 * Held in seconds; refreshAds multiplies by 1000 before comparing with milliseconds.
	 */
	private int refreshInterval;

	// Stored ad settings from API
	private boolean capEnabled = false;
	/**
	 * capWindow and cooldown are added directly to epoch milliseconds, so they are read as
	 * milliseconds.
	 */
	private int capWindow = 0;
	private int capLimit = 0;
	private int cooldown = 0;

	// Runtime counters — per session, not persisted
	private int shownCount = 0;
	private long cooldownEnd = 0L;    // epoch ms — when current cooldown ends
	private long windowEnd = 0L;      // epoch ms — when current window ends
	/**
	 * Lets only the first impression in a window add to shownCount.
	 */
	private boolean windowCounted = false; // true once shownCount incremented this window

	public interface AdLoadInterface {
		public void onAdsLoaded();
	}
	
	/**
	 * Request the ad feed.  The ads are stored in the
	 * hashmap in the singleton object once the feed has been read.
	 * @param callback
	 * @param context
	 */
	private void loadAds(final AdLoadInterface callback, Context context) {
		// Set before the request is enqueued so that refreshAds starts no second fetch while this
		// one is pending.
		loading = true;
		Retrofit adapter = new Retrofit.Builder().baseUrl(DomainHelper.getDomain(context)).addConverterFactory(GsonConverterFactory.create()).build();
		RetrofitInterface api = adapter.create(RetrofitInterface.class);
		api.fetchJsonUrl("/api/v1/item/?type=ad").enqueue(new AdCacheLoadCallback(this, callback));
	}
	
	/**
	 * An empty list leaves the previous ads and lastLoaded untouched, so an empty response does
	 * not blank the cache. A repeated id keeps its first position but takes the later item.
	 */
	void storeAds(List<NewsObject> newsObjects) {
		if (newsObjects.size() > 0) {
			ads.clear();
			for(int i = 0; i < newsObjects.size(); i++) {
				AdFeedItem adfi = new AdFeedItem(newsObjects.get(i));
				ads.put(adfi.getSortOrder(), adfi);
			}
			lastLoaded = new Date();
		}
	}
	
	/**
	 * Number of ads in the cache.
	 * @return
	 */
	public int getAdCount() {
		return ads.size();
	}
	
	/**
	 * Fetch the feed again if the refresh interval has passed since the last load.
	 * @param callback
	 */
	public void refreshAds(Context context, final AdLoadInterface callback) {
		// With a null context this stays false, so the cache is cleared below.
		boolean adsEnabled = false;
		if (context != null) {
			BNSettingsService bs = ((BreakingNews)context.getApplicationContext()).getSettingsService();
			if (bs != null && bs.adSettings != null) {
				adsEnabled = bs.adSettings.isShowAds();
			}
			// A missing or non-positive interval falls back to the resource default.
			if (bs != null && bs.adSettings != null && bs.adSettings.getRefreshInterval() > 0) {
				refreshInterval = bs.adSettings.getRefreshInterval();
			} else {
				refreshInterval = context.getResources().getInteger(R.integer.ad_refresh_cache_interval_default_seconds);
			}
			// The cap settings are re-read on every refresh, so changes apply before canShowAd
			// next runs.
			applySettings(context);
		}
		if (!adsEnabled) {
			// ads are not enabled, therefore clear the local cache.
			ads.clear();
			lastLoaded = null;
		} else if (!loading) {
			if (lastLoaded == null) {
				loadAds(callback, context);
			} else {
				Date now = new Date();
				// For example, an interval of 300 means a reload once more than 300000 ms have
				// passed since the last store.
				if ((now.getTime() - lastLoaded.getTime()) > (refreshInterval * 1000)) {
					loadAds(callback, context);
				}
			}
		}
	}
	
	/**
	 * Get the ad at the given position in the cache, or null if no ad may be shown.
	 * @return
	 */
	public AdFeedItem getAd(int position, Context context, final AdLoadInterface callback) {
		AdFeedItem item = null;
		// Refreshing first also reapplies the cap settings that canShowAd reads.
		refreshAds(context, callback);
		if (canShowAd()) {
			int count = ads.keySet().size();
			// Any position outside 0..count-1 gives null.
			if (position >= 0 && position < count && count > 0) {
				// get the entry in the linked hash map at the specified position
				int i = 0;
				// LinkedHashMap has no index access, so keys are walked in insertion order.
				for (Integer key : ads.keySet()) {
					if (i == position) {
						item = ads.get(key);
						break;
					}
					i++;
				}
			}
		}
		return item;
	}

	/**
	 * Fire an impression ping for the given ad and count the impression toward the frequency cap.
	 * @param ad
	 * @param context
	 */
	public void recordImpression(AdFeedItem ad, Context context) {
		if (context != null) {
			BNSettingsService bs = ((BreakingNews)context.getApplicationContext()).getSettingsService();
			if (bs != null && bs.adSettings != null && bs.adSettings.getImpressionUrl() != null) {
				String u = bs.adSettings.getImpressionUrl();
				if (u != null && !u.isEmpty()) {
					Global.analytics.trackEvent("Ads", "Ad Impression", ad.getSortOrder().toString(), 1);
					// An ad without its own URL is resolved through trackRequest with its id.
					// Otherwise the settings URL is pinged directly.
					if (ad.getImpressionUrl() == null) {
						String url = appendCacheBuster(u);
						trackRequest(context, url, ad.getSortOrder(), null);
					} else {
						fireUrl(appendCacheBuster(u));
					}
				}
			}
		}
		// This counts toward the cap even when no context or impression URL is available.
		countImpression();
	}

	/**
	 * Fire the forecast ping configured in the ad settings.
	 * @param context
	 */
	public static void sendForecast(Context context) {
		if (context != null) {
			BNSettingsService bs = ((BreakingNews)context.getApplicationContext()).getSettingsService();
			String u = null;
			if (bs != null && bs.adSettings != null && bs.adSettings.getForecastUrl() != null) {
				u = bs.adSettings.getForecastUrl();
			}
			if (u != null && !u.isEmpty()) {
				Global.analytics.trackEvent("Ads", "Ad Forecast", "", 1);
				fireUrl(appendCacheBuster(u));
			}
		}
	}

	/**
	 * A "&c=%d" placeholder is replaced by the number. A trailing "&c=" gets the number appended,
	 * giving for example "...&c=123456789". Any other URL is returned unchanged. The value is in
	 * 0..999999999. The rest of the URL is kept as it is, percent signs included.
	 */
	private static String appendCacheBuster(String url) {
		SecureRandom rand = new SecureRandom();
		int r = rand.nextInt(1000000000);
		String result = url;
		if (result.contains("&c=%d")) {
			result = result.replace("&c=%d", "&c=" + Integer.toString(r));
		} else if (result.endsWith("&c=")) {
			result = result + Integer.toString(r);
		}
		return result;
	}

	/**
	 * Null or empty URLs are dropped.
	 */
	static void fireUrl(String u) {
		if (u != null && !u.isEmpty()) {
			TrackingPingTask task = new TrackingPingTask(u);
			task.execute();
		}
	}
	
	private static void trackRequest(Context context, final String url, final int id, final String suffix) {
		Retrofit adapter = new Retrofit.Builder().baseUrl(DomainHelper.getDomain(context)).addConverterFactory(GsonConverterFactory.create()).build();
		RetrofitInterface api = adapter.create(RetrofitInterface.class);
		api.fetchAdClickUrl(url).enqueue(new AdClickCallback(id, suffix));
	}

	/**
	 * Only ads still in the cache are updated, and only with a non-empty value.
	 */
	public void setAdDetail(int id, String value) {
		if (value != null && !value.isEmpty()) {
			Integer pk = Integer.valueOf(id);
			if (ads.containsKey(pk)) {
				AdFeedItem ad = ads.get(pk);
				ad.setImpressionUrl(value);
			}
		}
	}

	/**
	 * Fire a click ping for the given ad.
	 * @param ad
	 * @param suffix
	 *            macro substitution string for click URL
	 * @param context
	 */
	public static void onAdClick(AdFeedItem ad, String suffix, Context context) {
		if (ad != null) {
			Global.analytics.trackEvent("Ads", "Ad Click", ad.getSortOrder().toString(), 1);
			// An ad with no stored URL is resolved from the settings impression URL, and the
			// suffix is passed along.
			if (ad.getImpressionUrl() == null || ad.getImpressionUrl().isEmpty()) {
				if (context != null) {
					BNSettingsService bs = ((BreakingNews) context.getApplicationContext()).getSettingsService();
					if (bs != null && bs.adSettings != null) {
						String u = bs.adSettings.getImpressionUrl();
						if (u != null && !u.isEmpty()) {
							String url = appendCacheBuster(u);
							trackRequest(context, url, ad.getSortOrder(), suffix);
						}
					}
				}
			} else {
				String clickUrl = ad.getImpressionUrl() + suffix;
				fireUrl(clickUrl);
			}
		}
	}
	/**
	 * Read frequency cap settings from the stored ad settings in BNSettingsService.
	 * Counters restart when capEnabled transitions false→true and are cleared
	 * while the cap is off.
	 */
	private void applySettings(Context context) {
		BNSettingsService bs = ((BreakingNews) context.getApplicationContext()).getSettingsService();
		if (bs != null && bs.adSettings != null) {
			// The old value is captured before it is overwritten, to detect a false-to-true
			// change.
			boolean wasCapEnabled = capEnabled;
			capEnabled = bs.adSettings.isCapEnabled();
			capWindow = bs.adSettings.getCapWindow();
			capLimit = bs.adSettings.getCapLimit();
			cooldown = bs.adSettings.getCooldown();
			if (!wasCapEnabled && capEnabled) {
				// First time loading settings, or cap just turned on — start fresh
				shownCount = 0;
				windowCounted = false;
				Date now = new Date();
				// A new cycle starts now. Cooldown and window both end at now plus their
				// millisecond length.
				cooldownEnd = now.getTime() + cooldown;
				windowEnd = now.getTime() + capWindow;
			}
			if (!capEnabled) {
				// Cap is off — clear any active cooldown/counter state
				shownCount = 0;
				cooldownEnd = 0L;
				windowEnd = 0L;
				windowCounted = false;
			}
		}
	}

	private void countImpression() {
		if (capEnabled) {
			// shownCount never rises past capLimit + 1. windowCounted is set even when nothing is
			// added, so later impressions in the same window are not counted.
			if (shownCount <= capLimit) {
				if (!windowCounted) {
					// use this qualifier to only consume "shown count" 
					// once per "frequency window"
					shownCount++;
				}
			}
			windowCounted = true;
		}
	}

	/**
	 * This mutates the counters when periods expire. With capLimit 3, capWindow 60000 and cooldown
	 * 600000, at most three windows each show an ad. After that no ad appears until the cooldown
	 * ends.
	 */
	private boolean canShowAd() {
		if (!capEnabled) {
			return true;
		}

		Date now = new Date();

		// If cooldown has expired, reset everything and start a new cycle
		if (now.getTime() >= cooldownEnd) {
			shownCount = 0;
			windowCounted = false;
			cooldownEnd = now.getTime() + cooldown;
			windowEnd = now.getTime() + capWindow;
		} else if (now.getTime() >= windowEnd) {
			// Current window has expired but cooldown hasn't — start a new window
			windowCounted = false;
			windowEnd = now.getTime() + capWindow;
		}

		// No ad once this window has been counted or the limit is reached.
		return !windowCounted && shownCount < capLimit;
	}
}
