/*
 * Builds and shows the follow, swap, remove and unmute dialogs for a topic, using
 * SharedPreferences files as the topic lists: alertTopics maps topic names to an int priority,
 * while favoritedTopics and mutedTopics are checked only by key. Each public constructor fills the
 * topic fields and immediately shows at most one dialog, so the popup's work starts inside new.
 * The click listener classes hold the popup and its dialog and call back into removeFromWatchlist,
 * removeFromMuted and notifyDismissed, which reaches a listener registered afterwards through
 * setDismissListener.
 */
package com.soltazo.controls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.soltazo.AnalyticsHelper;
import com.soltazo.BNSettingsService;
import com.soltazo.BreakingNews;
import com.soltazo.CalculateTime;
import com.soltazo.ExpandedListView;
import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.items.TopicItem;
import com.soltazo.items.TrendingTopicItem;
import com.soltazo.tabviewadapters.SwapListAdapter;
import com.soltazo.util.CustomFonts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WatchlistPopup{

	/**
	 * Set by setDismissListener only after construction, so it can still be null when a button is
	 * pressed; notifyDismissed allows for that.
	 */
	private OnDismissListener dismissListener;
	Context context;

	String topicName;
	int alertCount;
	private TopicItem topicItem;
	private TrendingTopicItem trendingTopic;
	private String message;
	private String dialogMessage;
	private int dailyAlerts;
	private int recentAlerts;
	/**
	 * Static, so it is shared by every instance: each constructor puts topicName mapped to
	 * alertCount, and a later popup for the same name replaces the earlier value.
	 */
	private static HashMap<String,Integer> alertCounts = new HashMap<String,Integer>();

	/**
	 * Takes the share count as recent alerts, the view count as daily alerts, getTitle2 as the
	 * name and the topic id as alertCount, then lets showForTopic pick the followed or swap
	 * dialog; the Boolean flag is not read.
	 */
	public WatchlistPopup(Context context, TopicItem topicItem, Boolean isItemActivity) {
		this.context = context;
		this.topicItem = topicItem;
		this.recentAlerts = this.topicItem.getShareCount();
		this.dailyAlerts = this.topicItem.getViewCount();
		this.topicName = this.topicItem.getTitle2();
		this.alertCount = this.topicItem.getTopicId();
		alertCounts.put(this.topicName, this.alertCount);
		showForTopic();
	}

	/**
	 * Works like the TopicItem constructor but reads from a TrendingTopicItem, with getTitle3 as
	 * the name and the sort order as alertCount; topicItem stays null, which is how showForTopic
	 * knows to use the trending source.
	 */
	public WatchlistPopup(Context context, TrendingTopicItem trendingTopic, Boolean isTrendingActvity) {
		this.context = context;
		this.trendingTopic = trendingTopic;
		this.recentAlerts = this.trendingTopic.getShareCount();
		this.dailyAlerts = this.trendingTopic.getViewCount();
		this.topicName = this.trendingTopic.getTitle3();
		this.alertCount = this.trendingTopic.getSortOrder();
		alertCounts.put(this.topicName, this.alertCount);
		showForTopic();
	}

	/**
	 * Skips the limit check and goes straight to the swap dialog; recentAlerts and dailyAlerts
	 * stay 0.
	 */
	public WatchlistPopup(Context context, String topicName, Integer alertCount) {
		this.context = context;		
		this.topicName = topicName;
		this.alertCount = alertCount;
		alertCounts.put(this.topicName, this.alertCount);		
		showSwapDialog(topicName, alertCount);
	}

	public WatchlistPopup(Context context, String topicNameSingle, Integer alertCountSingle, boolean doRemove, int count) {
		this.context = context;
		this.topicName = topicNameSingle;
		this.alertCount = alertCountSingle;
		alertCounts.put(this.topicName, this.alertCount);

		// Only count 0 (remove from watchlist) and count 2 (unmute) show a dialog; any other
		// count, or doRemove false, constructs the popup without showing anything.
		if (doRemove) {
			if (count == 0){
				showRemoveWatchlistDialog(this.context, this.topicName, this.alertCount);
			}
			if (count == 2){
				showUnmuteDialog(this.context, this.topicName, this.alertCount);
			}
		}

	}

	/**
	 * The cancel button gets PopupDismissClickListener and the confirm button gets
	 * UnmuteClickListener; both close the dialog and notify the dismiss listener, and only the
	 * confirm button touches mutedTopics.
	 */
	private void showUnmuteDialog(
			final Context context, String topicName, int alertCount){

		//Get muted topics list
		SharedPreferences mutedTopics = this.context.getSharedPreferences("mutedTopics", 0);

		//Check if user already has item muted then will show Unmute Dialog
		if (mutedTopics.contains(topicName)){
			dialogMessage = "This will remove \"" + topicName.toUpperCase() 
					+ "\" from your muted items.";
		}
		final Dialog dialog = new Dialog(context);

		// The no-title feature must be requested before setContentView, or Dialog throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_dialog);

		TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
		title.setTypeface(CustomFonts.boldTypeface);
		title.setText("UNMUTE THIS ITEM?");

		TextView alertText = (TextView) dialog.findViewById(R.id.dialog_alert);
		alertText.setText(dialogMessage);
		alertText.setTypeface(CustomFonts.regularTypeface);
		//Setup click listeners
		Button dismiss = (Button) dialog.findViewById(R.id.dismiss_follow_dialog);
		dismiss.setTypeface(CustomFonts.regularTypeface);
		dismiss.setOnClickListener(new PopupDismissClickListener(this, dialog));

		Button remove = (Button) dialog.findViewById(R.id.remove_from_watchlist);
		remove.setTypeface(CustomFonts.boldTypeface);
		remove.setOnClickListener(new UnmuteClickListener(this, dialog));

		// A transparent window background lets the layout's own background show instead of the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawableResource
				(android.R.color.transparent);

		// The cast requires context to be an Activity; no dialog is shown for a finishing
		// Activity, because attaching a window to a closing activity can fail.
		if (!((Activity)context).isFinishing())
		{
			//show dialog
			dialog.show();
		}
	}


	private void showRemoveWatchlistDialog(
			final Context context, String topicName, Integer alertCount){

		//Get alert list
		SharedPreferences alertTopics = context.getSharedPreferences("alertTopics", 0);

		//Check if user already has item alerted then will show Remove Watchlist Copy
		if (alertTopics.contains(this.topicName)){
			// The wording depends on whether the topic also has push alerts in alertTopics, but
			// the removal itself, in removeFromWatchlist, clears both alertTopics and
			// favoritedTopics.
			dialogMessage = "This will remove \"" + this.topicName.toUpperCase() 
					+ "\" from your followed topics and alerts.";
		}
		else {
			dialogMessage = "This will remove \"" + this.topicName.toUpperCase() 
					+ "\" from your followed topics.";
		}

		final Dialog dialog = new Dialog(context);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_dialog);

		TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
		title.setTypeface(CustomFonts.boldTypeface);
		title.setText("REMOVE FROM WATCHLIST?");

		TextView alertText = (TextView) dialog.findViewById(R.id.dialog_alert);
		alertText.setText(dialogMessage);
		alertText.setTypeface(CustomFonts.regularTypeface);
		//Setup click listeners
		Button dismiss = (Button) dialog.findViewById(R.id.dismiss_follow_dialog);
		dismiss.setTypeface(CustomFonts.regularTypeface);
		// Keep following only closes the dialog; nothing is removed.
		dismiss.setOnClickListener(new KeepFollowingClickListener(this, dialog));

		Button remove = (Button) dialog.findViewById(R.id.remove_from_watchlist);
		remove.setTypeface(CustomFonts.boldTypeface);
		remove.setOnClickListener(new RemoveWatchlistClickListener(this, dialog));

		dialog.getWindow().setBackgroundDrawableResource
				(android.R.color.transparent);

		if (!((Activity)context).isFinishing())
		{
			//show dialog
			dialog.show();	
		}
	}


	/**
	 * Removes topicName from alertTopics and from favoritedTopics, each only if present, and sends
	 * the tracking event in every case, even when the topic was in neither store.
	 */
	protected void removeFromWatchlist() {
		SharedPreferences preferences = 
				context.getSharedPreferences("alertTopics", 0);
		SharedPreferences favoritePreferences = 
				context.getSharedPreferences("favoritedTopics", 0);
		SharedPreferences.Editor editor;
		boolean isAlerted = false;
		boolean isFavorited = false;

		if (preferences.contains(this.topicName)){
			isAlerted = true;
		}
		if (favoritePreferences.contains(this.topicName)){
			isFavorited = true;
		}

		//If the topic is currently stored as an alert
		if (isAlerted){
			editor = preferences.edit();
			editor.remove(this.topicName);
			editor.apply();
		}
		if (isFavorited){
			editor = favoritePreferences.edit();
			editor.remove(this.topicName);
			editor.apply();
		}

        Global.tracker.
				sendEvent("PopupScreen", "Watchlist Topic Removed", "", 1);

	}

	/**
	 * Deletes topicName from mutedTopics if present; the tracking event is sent whether or not
	 * anything was removed.
	 */
	protected void removeFromMuted() {
		SharedPreferences mutedPref =
				context.getSharedPreferences("mutedTopics", 0);
		SharedPreferences.Editor editor;
		boolean isMuted = false;

		if (mutedPref.contains(this.topicName)){
			isMuted = true;
		}

		//If the topic is currently stored as muted
		if (isMuted){
			editor = mutedPref.edit();
			editor.remove(this.topicName);
			editor.apply();
		}

        Global.tracker.
				sendEvent("PopupScreen", "Muted Topic Removed", "", 1);

	}

	/**
	 * Lists every current alert topic so one can be chosen to swap with topicName; the rows and
	 * the dialog are handed to SwapListAdapter, which handles the choice.
	 */
	private void showSwapDialog(String topicName, Integer alertCount){
		String swap_message = "Your free push alert slots are full. You can swap "
				+ "\"" + topicName +"\""+ " for a current push alert if you'd like to.";

		final Dialog dialog = new Dialog(context);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.follow_items_swap_dialog);

		TextView subtitle = (TextView) dialog.findViewById(R.id.swap_dialog_subtitle);
		subtitle.setText(swap_message);
		subtitle.setTypeface(CustomFonts.italicTypeface);
		
		Button cancelBtn = (Button) dialog.findViewById(R.id.swap_cancel);
		cancelBtn.setTypeface(CustomFonts.regularTypeface);
		cancelBtn.setOnClickListener(new SwapCancelClickListener(this, dialog));
		
		ExpandedListView listView = (ExpandedListView) dialog.findViewById(R.id.swap_dialog_list);

		ArrayList<TopicItem> intervalItems = new ArrayList<TopicItem>();
		SharedPreferences preferences = context.getSharedPreferences("alertTopics", 0);
		// Values are read as Integer, matching the ints that addAlertTopic stores; the row order
		// is whatever order getAll's map yields, not the order the topics were added.
		Map<String, Integer> topics = (Map<String, Integer>) preferences.getAll();
		if (topics != null && topics.size()>0){
			for (Map.Entry<String, Integer> topic : topics.entrySet()){
				// Each row pairs an existing alert topic and its priority with the new topic name
				// and alertCount, e.g. existing ("Weather", 3) and new ("Sports", 7) give
				// TopicItem("Weather", 3, "Sports", 7).
				intervalItems.add( new TopicItem(topic.getKey(), topic.getValue(), topicName, alertCount) );
			}
		}
		SwapListAdapter intervalListAdapter;
		intervalListAdapter = new SwapListAdapter(context, R.layout.follow_items_interval_list_item, intervalItems, dialog, false);
		listView.setAdapter(intervalListAdapter);
		
		dialog.getWindow().setBackgroundDrawableResource
		(android.R.color.transparent);
		if (!((Activity)context).isFinishing())
		{
			//show dialog
			dialog.show();	
		}
	}

	/**
	 * Uses only fields: the alert line shows this.message, which showForTopic sets before every
	 * call, and the subtitle quotes topicName. The message and alertCount parameters are not read.
	 */
	private void showFollowedDialog(String message, int alertCount) {


		dialogMessage = "\""+ topicName +"\"" + " has been followed.";
		final Dialog dialog = new Dialog(context);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.follow_items_dialog);

		TextView subtext = (TextView) dialog.findViewById(R.id.subtitle_text);
		subtext.setText(dialogMessage);
		subtext.setTypeface(CustomFonts.italicTypeface);

		TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
		title.setTypeface(CustomFonts.boldTypeface);

		TextView alertText = (TextView) dialog.findViewById(R.id.dialog_alert);
		alertText.setText(this.message);
		alertText.setTypeface(CustomFonts.regularTypeface);



		//Setup click listeners
		Button return_btn = (Button) dialog.findViewById(R.id.dismiss_follow_dialog);
		return_btn.setTypeface(CustomFonts.regularTypeface);
		return_btn.setOnClickListener
		(new FollowedDismissClickListener(this, dialog));

		Button watchlist_btn = (Button) dialog.findViewById(R.id.remove_from_watchlist);
		watchlist_btn.setTypeface(CustomFonts.boldTypeface);
		watchlist_btn.setOnClickListener
		(new WatchlistPopupClickListener(this, dialog));

		dialog.getWindow().setBackgroundDrawableResource
				(android.R.color.transparent);

		if (!((Activity)context).isFinishing())
		{
			//show dialog
			dialog.show();	
		}
	}


	final void notifyDismissed() {
		if (dismissListener != null) {
			dismissListener.onDismiss(this);
		}
	}

	/**
	 * Counts every key in alertTopics, whatever its value type; the context parameter shadows the
	 * field.
	 */
	public int getAlertCount(Context context){
		SharedPreferences preferences =
				context.getSharedPreferences("alertTopics", 0); 
		Map<String, ?> alerts = preferences.getAll();

		int alertSize = alerts.size();

		return alertSize;

	}
	
	/**
	 * Stores or overwrites topic with its priority in alertTopics and records two analytics
	 * events; showPopup is not read, and no dialog is shown.
	 */
	public void addAlertTopic(Context context, String topic, int priority, boolean showPopup){
		SharedPreferences preferences = context.getSharedPreferences("alertTopics",0);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putInt(topic, priority).apply();
        Global.tracker.
				sendEvent("PopupScreen", "Alert Topic Added", "", 1);
		AnalyticsHelper.trackEvent("AlertedTopic",context);
	}


	public void setDismissListener(OnDismissListener l) {
		dismissListener = l;
	}

	/**
	 * Picks the message in priority order. While the number of alert topics is below the limit
	 * from getUpdateInterval, 3 or more recent alerts wins, then 5 or more daily alerts, then the
	 * computed interval. At or above the limit the swap dialog is shown instead, e.g. with a limit
	 * of 5 and 5 stored topics, 5 < 5 fails and the swap dialog appears.
	 */
	public void showForTopic() {

		BNSettingsService settings = 
				((BreakingNews) context.getApplicationContext()).getSettingsService();

		int alertCount = getAlertCount(context);
		int maxAlerts = settings.getUpdateInterval();

		//If alertCount < the user's max alert count, show the followed dialog
		if(alertCount < maxAlerts){

			//If topic has sent 3 or more alerts recently
			if (this.recentAlerts >= 3){
				this.message = "This topic has sent " + String.valueOf(recentAlerts) 
						+ " push alerts in the last few hours";
				showFollowedDialog(this.topicName, alertCount);
			}

			//If topic sends 5 or more alerts per day
			else if (this.dailyAlerts >= 5){
				this.message = "This topic has sent " + String.valueOf(dailyAlerts) 
						+ " push alerts per day";
				showFollowedDialog(this.message, alertCount);

			}

			//Otherwise, show the average interval between alerts
			else{

				String intervalWording = "";
				long startItemTime;
				double intervalItemScore;
				int intervalInDays;

				// topicItem is null only for popups built from a TrendingTopicItem, so this test
				// picks the data source; the String-based constructors never reach this point.
				if (this.topicItem != null){
					startItemTime = new CalculateTime().getElapsedTime(
							this.topicItem.getHeadline());
					intervalItemScore = this.topicItem.getCommentCount2();
				}
				else{
					startItemTime = new CalculateTime().getElapsedTime(
							this.trendingTopic.getHeadline());
					intervalItemScore = this.trendingTopic.getCommentCount3();
				}

				// The long elapsed time is divided as a double by the score and rounded up, e.g.
				// 10 / 4.0 = 2.5 gives 3, shown as every 3 days; any result of 1 or less,
				// including 0, uses the per-day wording.
				intervalInDays = (int) Math.ceil((startItemTime /
						intervalItemScore));

				/* if interval <= 1, show text saying:
				 * "This topic averages 1 update per day".
				 * Otherwise, show text saying:
				 * "This topic averages 1 alert every _ days".
				 * The "_" being a variable corresponding to
				 * the value of 'interval'.
				 */
				String intervalValue = String.valueOf(intervalInDays);
				if (intervalInDays <= 1){
					intervalWording = "This topic averages 1 update per day"; 
				}
				else{
					intervalWording = "This topic averages 1 alert every " 
							+ intervalValue + " days";
				}


				this.message = intervalWording;
				showFollowedDialog(intervalWording, alertCount);
			}
		}

		//Limit has been reached, show 'swap' dialog
		else { 
			showSwapDialog(this.topicName, this.alertCount);
		}

	}

	/**
	 * Reached through notifyDismissed from every listener that closes a dialog, except the swap
	 * cancel button.
	 */
	public interface OnDismissListener {

		void onDismiss(WatchlistPopup popup);
		
	}
}
