/*
 * Builds the settings screen, filling its checkboxes, rows and quiet-time pickers from the default
 * preferences, the UAirship push and location managers, and the app's settings service, then hands
 * each control a listener object that receives this fragment. onActivityCreated works in a fixed
 * order: it looks up views, sets each initial checked state, and only then attaches the
 * checked-change listeners, so none of them fire during setup. Quiet time goes from the push
 * manager's interval into the pickers, and updateQuietTimeDisplay formats the pickers and writes
 * the interval back. onResume locks the push controls while notifications are off and alert topics
 * exist, and getProfileDebugInfo turns the current control states into a text report. A trending
 * panel child fragment tagged "profile" is added in onResume and removed in onSaveInstanceState.
 */
package com.soltazo.tabnavigation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.soltazo.BNSettingsService;
import com.soltazo.BreakingNews;
import com.soltazo.Global;
import com.soltazo.Network;
import com.soltazo.R;
import com.soltazo.service.TrendingService;
import com.soltazo.service.TrendingService.NewTrendingTopicsAvailableEvent;
import com.soltazo.util.CustomFonts;
import com.soltazo.util.DomainHelper;
import com.urbanairship.UAirship;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Suppresses the lint warning for the fixed "hh:mm a" pattern used in updateQuietTimeDisplay,
 * which is built without an explicit Locale. TabProfile is the settings screen. Each checkbox
 * mirrors one stored preference or a value read through UAirship.shared(), and pushes changes back through
 * its listener.
 */
@SuppressLint("SimpleDateFormat") 
public class TabProfile extends Fragment {

	// Views for 'custom alerts'
	CheckBox pushEnabledCheckBox;
	private CheckBox muteTrumpsAlertCheckBox; // Pref: mute_trump_alert
	private LinearLayout muteTrumpsAlertRow;
	CheckBox soundCheckBox;
	CheckBox bnSoundCheckBox; // Pref: custom_sound_alert
	CheckBox customSoundCheckBox; // Pref: ringtone
	CheckBox majorStoriesCheckBox; // Pref: editor_selection
	CheckBox nearbyStoriesCheckBox;
	CheckBox refreshOnLaunchCheckBox; // Pref: refresh_on_launch
	CheckBox autoDownloadCheckBox; // Pref: autoload_images
	CheckBox singleAlertCheckBox; // Pref: show_single_alert
	CheckBox vibrateCheckBox;
	CheckBox ledLightCheckBox; // Pref: led_light
	private TextView startTimeText;
	private TextView endTimeText;
	CheckBox quietTimeCheckBox;  // Pref: quiet_time
	CheckBox openLinksCheckBox; // Pref: browser_option
	CheckBox liveVideoCheckBox; // Pref: show_live_video
	CheckBox emergingStoriesCheckBox; // Pref: new-arc-push
	CheckBox userTipsCheckBox; // Pref: show_nearby_pings
	CheckBox batterySaverCheckBox; // Pref: battery_saver_mode
	RelativeLayout startPickerContainer;
	RelativeLayout endPickerContainer;
	private TimePicker startTimePicker;
	private TimePicker endTimePicker;
	Spinner regionSpinner;
	private RelativeLayout startTimeContainer;
	private RelativeLayout endTimeContainer;

	/**
	 * Both flags are reset to false on every onActivityCreated.
	 */
	boolean pendingTopicsUpdate;
	boolean pendingPanelUpdate;

	String pendingSettingKey;
	/**
	 * Assigned in onActivityCreated; isQuietTimeSet and syncQuietTimeSetting read it, so they must
	 * not run before that assignment.
	 */
	SharedPreferences defaultPrefs;
	/**
	 * Stays null until onActivityCreated; getMutedTopicsSummary treats null the same as an empty
	 * file.
	 */
	SharedPreferences mutedTopicsPrefs;
	View inflatedView;
	TextView regionText;
	private LinearLayout alertTopicsContainer;
	private TextView alertTopicsMessage;
	/**
	 * The profile_scrollview view, and the root for every findViewById in onActivityCreated;
	 * getScrollView casts it, so the layout must keep a ScrollView under that id.
	 */
	protected View contentView;

	private LinearLayout vibrateRow;
	private LinearLayout liveVideoRow;
	private LinearLayout regionRow;
	private LinearLayout userTipsRow;
	TrendingService trendingService;
	/**
	 * Set once from TrendingTopicsPanel.hasBottomPanel in onActivityCreated, and checked by
	 * onResume, newStatsAvailable and onSaveInstanceState before they touch the child panel.
	 */
	private boolean trendingPanelShown = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When trending is unavailable, trendingService stays null for the life of this fragment.
		if (BreakingNews.isTrendingAvailable(getActivity())) {
			trendingService = (((BreakingNews) getActivity().getApplicationContext()).getTrendingService());
			// fetchIfEmpty is called only when getItems() returns a non-null list.
			if (trendingService.getItems() != null) trendingService.fetchIfEmpty();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		inflatedView = inflater.inflate(R.layout.tab_profile, container, false);
		contentView = inflatedView.findViewById(R.id.profile_scrollview);
		return inflatedView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Hides the alert-topics warning and re-enables the push controls, so their state does not
		// carry over.
		alertTopicsContainer.setVisibility(View.GONE);
		alertTopicsMessage.setVisibility(View.GONE);
		setPushControlsEnabled(true);

		// With quiet time checked, this also passes the current picker interval to the push
		// manager one more time.
		if(quietTimeCheckBox.isChecked()) {
			updateQuietTimeDisplay(true);
		}
		
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);


		// Sends a single screen-view event each time the views are set up.
		Global.analytics.trackScreen("SettingsScreen");

		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Only a stored "false" (any case) counts as unsupported; the "not_set" default is treated
		// as supported.
		String notificationsSupported = defaultPrefs.getString("notifications_supported", "not_set");
		mutedTopicsPrefs = getActivity().getSharedPreferences("mutedTopics", Context.MODE_PRIVATE);

		// Gives the regular typeface to every TextView under contentView, which also covers the
		// CheckBox and Button subclasses.
		applyFontsRecursively(getActivity(), contentView);

		trendingPanelShown = TrendingTopicsPanel.hasBottomPanel(inflatedView);

		pushEnabledCheckBox = (CheckBox) contentView.findViewById(R.id.push_alerts_checkbox);
		muteTrumpsAlertCheckBox = (CheckBox) contentView.findViewById(R.id.push_mute_trump_alert_checkbox);
		muteTrumpsAlertRow = (LinearLayout) contentView.findViewById(R.id.push_mute_trump_alert_row);
		soundCheckBox = (CheckBox) contentView.findViewById(R.id.push_sound_checkbox);
		bnSoundCheckBox = (CheckBox) contentView.findViewById(R.id.push_custom_sound_checkbox);
		customSoundCheckBox = (CheckBox) contentView.findViewById(R.id.push_ringtone_checkbox);
		majorStoriesCheckBox = (CheckBox) contentView.findViewById(R.id.push_major_stories_checkbox);
		nearbyStoriesCheckBox = (CheckBox) contentView.findViewById(R.id.push_geo_stories_checkbox);
		refreshOnLaunchCheckBox = (CheckBox) contentView.findViewById(R.id.refresh_on_launch_checkbox);
		autoDownloadCheckBox = (CheckBox) contentView.findViewById(R.id.autoload_images_checkbox);
		singleAlertCheckBox = (CheckBox) contentView.findViewById(R.id.push_single_alert_checkbox);
		vibrateRow = (LinearLayout) contentView.findViewById(R.id.push_vibrate_row);
		vibrateCheckBox = (CheckBox) contentView.findViewById(R.id.push_vibrate_checkbox);
		quietTimeCheckBox = (CheckBox) contentView.findViewById(R.id.push_quiet_time_checkbox);
		startTimeContainer = (RelativeLayout) contentView.findViewById(R.id.start_time_profile_action);
		endTimeContainer = (RelativeLayout) contentView.findViewById(R.id.end_time_profile_action);
		startTimeText = (TextView) contentView.findViewById(R.id.start_time_profile_action_message);
		endTimeText = (TextView) contentView.findViewById(R.id.end_time_profile_action_message);
		startPickerContainer = (RelativeLayout) contentView.findViewById(R.id.start_time_picker_container);
		endPickerContainer = (RelativeLayout) contentView.findViewById(R.id.end_time_picker_container);
		startTimePicker = ((TimePicker) contentView.findViewById(R.id.start_time_picker));
		endTimePicker = ((TimePicker) contentView.findViewById(R.id.end_time_picker));
		// The pickers follow the device 24-hour setting, but the summary text in
		// updateQuietTimeDisplay always uses the 12-hour "hh:mm a" pattern.
		startTimePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
		endTimePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
		LinearLayout profileBug =
				(LinearLayout) contentView.findViewById(R.id.send_bug_report);
		liveVideoRow = (LinearLayout) contentView.findViewById(R.id.live_video_row);
		LinearLayout privacyRow =
				(LinearLayout) contentView.findViewById(R.id.privacy_row);
		ledLightCheckBox = (CheckBox) contentView.findViewById(R.id.push_light_checkbox);
		openLinksCheckBox = (CheckBox) contentView.findViewById(R.id.open_links_checkbox);
		liveVideoCheckBox = (CheckBox) contentView.findViewById(R.id.live_video_checkbox);
		emergingStoriesCheckBox = (CheckBox) contentView.findViewById(R.id.new_arc_push_checkbox);
		LinearLayout rateAppRow =
				(LinearLayout) contentView.findViewById(R.id.rate_this_app_row);
		LinearLayout shareAppRow =
				(LinearLayout) contentView.findViewById(R.id.share_this_app_row);
		userTipsRow = (LinearLayout) contentView.findViewById(R.id.user_tips_row);
		userTipsCheckBox = (CheckBox) contentView.findViewById(R.id.user_tips_checkbox);
		LinearLayout helpRow = (LinearLayout) contentView.findViewById(R.id.help_row);
		alertTopicsContainer = (LinearLayout) contentView.findViewById(R.id.push_topics_install);
		alertTopicsMessage = (TextView) contentView.findViewById(R.id.push_topics_left_side);
		batterySaverCheckBox = (CheckBox) contentView.findViewById(R.id.battery_saver_checkbox);
		LinearLayout tippingRow = (LinearLayout) contentView.findViewById(R.id.tipping_row);
		regionSpinner = (Spinner) contentView.findViewById(R.id.region_spinner);
		regionText = (TextView) contentView.findViewById(R.id.region_label);
		regionRow = (LinearLayout) contentView.findViewById(R.id.competizione_row);

		// Read once here and used only in the branch for devices that support notifications.
		boolean urbanairshipPushEnabled = UAirship.shared().getPushManager().isPushEnabled();

		// Unsupported notifications leave the master box unchecked and disabled, and no
		// checked-change listener is attached to it.
		if (notificationsSupported.equalsIgnoreCase("false")) {
			pushEnabledCheckBox.setChecked(false);
			setPushControlsEnabled(false);
			pushEnabledCheckBox.setEnabled(false);
		} else {
			// The master box starts from the push manager's state, and its dependent controls are
			// enabled or disabled to match it.
			pushEnabledCheckBox.setChecked(urbanairshipPushEnabled);
			setPushControlsEnabled(urbanairshipPushEnabled);

			PushAlertsToggleListener togglePushAlertsEnabled = new PushAlertsToggleListener(this);
			pushEnabledCheckBox.setOnCheckedChangeListener(togglePushAlertsEnabled);
		}

		// When the service or its settings are null, this whole block is skipped and the
		// user-tips, mute and region rows keep the visibility from the layout.
		BNSettingsService settingsService = ((BreakingNews)getActivity().getApplicationContext()).getSettingsService();

		if (settingsService != null && settingsService.settings != null) {

			if (settingsService.settings.isUserTipsEnabled()) {
				userTipsRow.setVisibility(View.VISIBLE);
			} else {
				userTipsRow.setVisibility(View.GONE);
			}

			String versionName = null;

			try {
				// The application label is read here even though the variable is called
				// versionName; a failed lookup leaves it null, so the settings flag decides.
				ApplicationInfo pm = getContext().getPackageManager().getApplicationInfo(getContext().getApplicationInfo().packageName, 0);
				versionName = getContext().getPackageManager().getApplicationLabel(pm).toString();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// Whenever the row is hidden, mute_trump_alert is rewritten to false. The checkbox is
			// filled from that same preference further down.
			if (versionName != null && (versionName.contains("Beta") || versionName.contains("Debug"))) {
				muteTrumpsAlertRow.setVisibility(View.VISIBLE);
			} else {
				if (settingsService.settings.isMuteTrumpAlertAvailable()) {
					muteTrumpsAlertRow.setVisibility(View.VISIBLE);
				} else {
					muteTrumpsAlertRow.setVisibility(View.GONE);
					defaultPrefs.edit().putBoolean("mute_trump_alert", false).apply();
				}
			}

			// The region row's visibility also decides whether describeSettings reports the
			// region.
			if (settingsService.settings.isRegionSelectionEnabled()) {
				regionRow.setVisibility(View.VISIBLE);
			} else {
				regionRow.setVisibility(View.GONE);
			}

		}

		// Reads the preference after it may have been rewritten above, so a hidden row always
		// shows an unchecked box.
		muteTrumpsAlertCheckBox.setChecked(isMuteTrumpsAlertEnabled());

		soundCheckBox.setChecked(UAirship.shared().getPushManager().isSoundEnabled());
		// Runs after setPushControlsEnabled, so for these two boxes the sound state wins. With
		// push off but sound on, they end up enabled again.
		setSoundControlsEnabled(soundCheckBox.isChecked());
		bnSoundCheckBox.setChecked(isCustomSoundEnabled());
		customSoundCheckBox.setChecked(hasCustomRingtone());
		vibrateCheckBox.setChecked(UAirship.shared().getPushManager().isVibrateEnabled());
		// Besides returning the state, isEditorSelectionEnabled enables refreshOnLaunchCheckBox
		// when the result is true, which is why that box is looked up first.
		majorStoriesCheckBox.setChecked(isEditorSelectionEnabled());
		nearbyStoriesCheckBox.setChecked(UAirship.shared().getLocationManager().isLocationUpdatesEnabled());
		refreshOnLaunchCheckBox.setChecked(isRefreshOnLaunchEnabled());
		autoDownloadCheckBox.setChecked(isAutoloadImagesEnabled());
		singleAlertCheckBox.setChecked(isSingleAlertEnabled());
		ledLightCheckBox.setChecked(isLedLightEnabled());
		openLinksCheckBox.setChecked(isBrowserOptionEnabled());
		liveVideoCheckBox.setChecked(isLiveVideoEnabled());
		emergingStoriesCheckBox.setChecked(isNewArcPushEnabled());
		userTipsCheckBox.setChecked(isNearbyPingsEnabled());
		batterySaverCheckBox.setChecked(isBatterySaverEnabled());


		// Reset on every setup, so values from an earlier view are not kept.
		pendingTopicsUpdate = false;
		pendingPanelUpdate = false;

		// The live video row is shown only on API 11 and above, and describeSettings leaves it out
		// when hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			liveVideoRow.setVisibility(View.VISIBLE);
		} else {
			liveVideoRow.setVisibility(View.GONE);
		}

		// Index 0 holds the start and index 1 the end. A null interval leaves the pickers at their
		// default time.
		Date[] quietTimeTimes = UAirship.shared().getPushManager().getQuietTimeInterval();

		if (quietTimeTimes != null) {
			startTimePicker.setCurrentHour(quietTimeTimes[0].getHours());
			startTimePicker.setCurrentMinute(quietTimeTimes[0].getMinutes());
			endTimePicker.setCurrentHour(quietTimeTimes[1].getHours());
			endTimePicker.setCurrentMinute(quietTimeTimes[1].getMinutes());
		}

		// Update the displayed times when the pickers change.

		startTimePicker.setOnTimeChangedListener(new TimeChangedListener(this, startTimeText));

		// Each picker gets its own listener with the text view it updates.
		endTimePicker.setOnTimeChangedListener(new TimeChangedListener(this, endTimeText));
		


		// Must come before isQuietTimeSet. When the isQuietTimeEnabled() check passes, it clears that
		// state and writes "set" to quiet_time, which the next line then reads.
		syncQuietTimeSetting();
		boolean isQuietTimeSet = isQuietTimeSet();
		// setChecked runs before QuietTimeToggleListener is attached, so it does not fire that
		// listener. The display call then shows the times and pushes the interval.
		quietTimeCheckBox.setChecked(isQuietTimeSet);
		updateQuietTimeDisplay(isQuietTimeSet);

		profileBug.setOnClickListener(new BugReportClickListener(this));

		privacyRow.setOnClickListener(new PrivacyPolicyClickListener(this));

		rateAppRow.setOnClickListener(new RateAppListener(this));

		shareAppRow.setOnClickListener(new ShareAppListener(this));

		helpRow.setOnClickListener(new HelpClickListener(this));

		tippingRow.setOnClickListener(new TippingClickListener(this));

		// All checked-change listeners from here on are attached after the initial states above,
		// so they react only to user changes.
		nearbyStoriesCheckBox.setOnCheckedChangeListener(new GeoAlertsCheckedListener(this));

		muteTrumpsAlertCheckBox.setOnCheckedChangeListener(new TrumpAlertCheckedListener(this));

		soundCheckBox.setOnCheckedChangeListener(new PushEnabledToggleListener(this));

		bnSoundCheckBox.setOnCheckedChangeListener(new CustomSoundToggleListener(this));

		customSoundCheckBox.setOnCheckedChangeListener(new RingtoneToggleListener(this));

		quietTimeCheckBox.setOnCheckedChangeListener(new QuietTimeToggleListener(this));

		majorStoriesCheckBox.setOnCheckedChangeListener(new EditorSelectionToggleListener(this));

		refreshOnLaunchCheckBox.setOnCheckedChangeListener(new RefreshOnLaunchToggleListener(this));

		autoDownloadCheckBox.setOnCheckedChangeListener(new AutoloadImagesToggleListener(this));

		singleAlertCheckBox.setOnCheckedChangeListener(new SingleAlertToggleListener(this));

		ledLightCheckBox.setOnCheckedChangeListener(new LedLightToggleListener(this));
		
		openLinksCheckBox.setOnCheckedChangeListener(new BrowserOptionToggleListener(this));
		
		liveVideoCheckBox.setOnCheckedChangeListener(new LiveVideoToggleListener(this));
		
		// Replaces the BrowserOptionToggleListener set a few lines up. A CompoundButton keeps one
		// checked-change listener, so only this one receives openLinksCheckBox changes.
		openLinksCheckBox.setOnCheckedChangeListener(new BrowserOptionCheckListener(this));
		emergingStoriesCheckBox.setOnCheckedChangeListener(new NewArcPushToggleListener(this));
		userTipsCheckBox.setOnCheckedChangeListener(new NearbyPingsToggleListener(this));
		batterySaverCheckBox.setOnCheckedChangeListener(new BatterySaverToggleListener(this));


		// Without a vibrator service the row is hidden, no listener is attached, and
		// describeSettings leaves vibrate out.
		if (getActivity().getSystemService(Context.VIBRATOR_SERVICE) != null) {
			vibrateRow.setVisibility(View.VISIBLE);
			vibrateCheckBox.setOnCheckedChangeListener(new PushChannelToggleListener(this));
		} else {
			vibrateRow.setVisibility(View.GONE);
		}

		// These click listeners run alongside the checked-change listeners. On a tap,
		// CompoundButton toggles first, so the checked-change listener fires before onClick.
		pushEnabledCheckBox.setOnClickListener(new AlertCheckBoxClickListener(this));

		soundCheckBox.setOnClickListener(new ProfileCheckBoxClickListener(this));

		quietTimeCheckBox.setOnClickListener(new QuietTimeCheckBoxClickListener(this));

		// The start row and the end row get different listener classes.
		startTimeContainer.setOnClickListener(new CollapseSectionClickListener(this));

		endTimeContainer.setOnClickListener(new ExpandSectionClickListener(this));
		
		Button notificationSettings = (Button) contentView.findViewById(R.id.alert_topics_settings_button);

		notificationSettings.setOnClickListener(new AlertTopicsSettingsClickListener(this));

		// The region name is shown at once from preferences and underlined so it reads as a
		// tappable link.
		regionText.setText(DomainHelper.getRegionName(defaultPrefs, getContext()));
		regionText.setPaintFlags(regionText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		regionText.setOnClickListener(new ProfileToastClickListener(this));

		// The region listener is set by RegionsCallback once the saved region is selected.



		if (Network.hasAnyConnection(getContext())) {
			((BreakingNews) getActivity().getApplicationContext()).getRetrofitInterface().fetchRegions().enqueue(new RegionsCallback(this));
		}

	}

	/**
	 * A result is handled only when it is OK and the request code is 5. The picked ringtone and
	 * the bundled sound exclude each other, so a pick unchecks bnSoundCheckBox.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only proceed if the request succeeded.
		if (resultCode == Activity.RESULT_OK && requestCode == 5) {
			bnSoundCheckBox.setChecked(false);
			final Uri ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

			// A null URI leaves the stored "ringtone" value as it was. A stored URI makes
			// hasCustomRingtone return true on the next setup.
			if (ringtoneUri != null) {

				defaultPrefs.edit().putString("ringtone", ringtoneUri.toString()).apply();

			}

		} else {

			// Any other result or request code, including a cancel, unchecks the custom ringtone
			// box.
			customSoundCheckBox.setChecked(false);
		}

	}

	/**
	 * Builds a dialog without a title, sets its fonts by hand because applyFontsRecursively only
	 * covers the fragment view, and clears the window background so the layout's own background
	 * shows.
	 */
	protected void showInfoDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_profile_info);
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.profile_dialog_title);
		dialogTitle.setTypeface(CustomFonts.boldTypeface);
		TextView dialogMessage = (TextView) dialog.findViewById(R.id.profile_dialog_message);
		dialogMessage.setTypeface(CustomFonts.regularTypeface);
		Button dialogOk = (Button) dialog.findViewById(R.id.custom_dialog_ok_button);
		dialogOk.setTypeface(CustomFonts.regularTypeface);
		dialogOk.setOnClickListener(new DialogDismissClickListener(this, dialog));
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
	}
	
	/**
	 * Built the same way as showInfoDialog, but with the legal layout and a
	 * DialogCloseClickListener.
	 */
	final void showLegalDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_legal);
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.profile_dialog_title);
		dialogTitle.setTypeface(CustomFonts.boldTypeface);
		TextView dialogMessage = (TextView) dialog.findViewById(R.id.profile_dialog_message);
		dialogMessage.setTypeface(CustomFonts.regularTypeface);
		Button dialogOk = (Button) dialog.findViewById(R.id.custom_dialog_ok_button);
		dialogOk.setTypeface(CustomFonts.regularTypeface);
		dialogOk.setOnClickListener(new DialogCloseClickListener(this, dialog));

		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
	}


	/**
	 * Covers ten alert-related boxes. The master push box, refresh, auto-download, links, live
	 * video, user tips, battery saver and mute boxes are never changed here.
	 */
	void setPushControlsEnabled(boolean enable) {
		soundCheckBox.setEnabled(enable);
		vibrateCheckBox.setEnabled(enable);
		majorStoriesCheckBox.setEnabled(enable);
		bnSoundCheckBox.setEnabled(enable);
		nearbyStoriesCheckBox.setEnabled(enable);
		singleAlertCheckBox.setEnabled(enable);
		ledLightCheckBox.setEnabled(enable);
		quietTimeCheckBox.setEnabled(enable);
		emergingStoriesCheckBox.setEnabled(enable);
		customSoundCheckBox.setEnabled(enable);
	}

	/**
	 * Only the two sound-choice boxes depend on the sound toggle.
	 */
	void setSoundControlsEnabled(boolean enable) {
		bnSoundCheckBox.setEnabled(enable);
		customSoundCheckBox.setEnabled(enable);
	}
	
	/**
	 * Only hour and minute are taken from the pickers. The date part is today, which the "hh:mm a"
	 * output ignores. For example, 13:05 on the start picker shows "01:05 PM" with an English
	 * locale. The same start and end Dates are then passed to setQuietTimeInterval.
	 */
	void updateQuietTimeDisplay(boolean isQuietTimeSet) {
		if(isQuietTimeSet) {
			Calendar startCal = Calendar.getInstance();
			// API 23 and above use getHour/getMinute, and older releases use
			// getCurrentHour/getCurrentMinute, which give the same values.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				startCal.set(Calendar.HOUR_OF_DAY, startTimePicker.getHour());
				startCal.set(Calendar.MINUTE, startTimePicker.getMinute());
			} else {
				startCal.set(Calendar.HOUR_OF_DAY, startTimePicker.getCurrentHour());
				startCal.set(Calendar.MINUTE, startTimePicker.getCurrentMinute());
			}
			// Seconds and milliseconds keep the current time's values because only hour and minute
			// are set.
			Date start = startCal.getTime();

			Calendar endCal = Calendar.getInstance();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				endCal.set(Calendar.HOUR_OF_DAY, endTimePicker.getHour());
				endCal.set(Calendar.MINUTE, endTimePicker.getMinute());
			} else {
				endCal.set(Calendar.HOUR_OF_DAY, endTimePicker.getCurrentHour());
				endCal.set(Calendar.MINUTE, endTimePicker.getCurrentMinute());
			}
			Date end = endCal.getTime();
			// The pattern is always 12-hour with a marker. For example, a start of 00:30 shows as
			// "12:30 AM".
			String startString = new SimpleDateFormat("hh:mm a").format(start.getTime());
			String endString = new SimpleDateFormat("hh:mm a").format(end.getTime());
			startTimeContainer.setVisibility(View.VISIBLE);
			endTimeContainer.setVisibility(View.VISIBLE);
			startTimeText.setText(startString);
			endTimeText.setText(endString);
			// Every call with true rewrites the push manager's interval from the pickers. This is
			// how picker changes reach push delivery.
			UAirship.shared().getPushManager().setQuietTimeInterval(start, end);

		} else {
			// Turning the display off only hides the rows and leaves the push manager's interval
			// unchanged.
			startTimeContainer.setVisibility(View.GONE);
			endTimeContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Enables or disables both pickers, not just the start one, so hiding the start container also
	 * disables the end picker.
	 */
	void setStartPickersVisible(boolean shown) {
		if (shown) {
			startPickerContainer.setVisibility(View.VISIBLE);
		} else {
			startPickerContainer.setVisibility(View.GONE);
		}

		startTimePicker.setEnabled(shown);
		endTimePicker.setEnabled(shown);
	}

	/**
	 * Like setStartPickersVisible, this sets the enabled state of both pickers.
	 */
	void setEndPickersVisible(boolean shown) {

		if (shown) {
			endPickerContainer.setVisibility(View.VISIBLE);
		} else {
			endPickerContainer.setVisibility(View.GONE);
		}

		startTimePicker.setEnabled(shown);
		endTimePicker.setEnabled(shown);
	}

	/**
	 * The warning and the push lock appear only when TabWatchlist reports notifications off and
	 * the alertTopics prefs file has at least one entry. Otherwise they are cleared again here.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// A new panel instance replaces any earlier one on each resume, since showTrendingPanel
		// uses replace under the same tag.
		if (trendingPanelShown) showTrendingPanel();

		if (!TabWatchlist.areNotificationsEnabled(getContext()) && hasAlertTopics()) {

			alertTopicsContainer.setVisibility(View.VISIBLE);
			alertTopicsMessage.setVisibility(View.VISIBLE);
			setPushControlsEnabled(false);

		} else if (alertTopicsMessage.getVisibility() == View.VISIBLE) {

			alertTopicsContainer.setVisibility(View.GONE);
			alertTopicsMessage.setVisibility(View.GONE);
			setPushControlsEnabled(pushEnabledCheckBox.isChecked());

		}


	}

	/**
	 * Falls back to a message when the channel id is null or empty. For example, an empty id with
	 * the master box checked gives "no APID found".
	 */
	final String getProfileDebugInfo() {
		String APID = UAirship.shared().getPushManager().getChannelId();
		if (APID == null || APID.length() < 1) {
			if (pushEnabledCheckBox.isChecked()) {
				APID = "no APID found";
			} else {
				APID = "push notifications disabled";
			}

		}

		// Printed with the set's own toString, so order and brackets follow the set
		// implementation.
		Set tags = UAirship.shared().getPushManager().getTags();

		// Ends with "Summary: " and no text after it, so further text can be appended.
		String profileDebugInfo = "  " + "\n"
				+ "APID: " + APID.toString() + "\n"
				+ "\n"
				+ "Tags: " + tags.toString() + "\n"
				+ "\n"
				+ "Muted Topics: " + getMutedTopicsSummary() + "\n"
				+ "\n"
				+ "Notifications enabled: " + UAirship.shared().getPushManager().isPushEnabled() + "\n"
				+ "\n"
				+ "App Version: " + Global.appVersion + "\n"
				+ "\n"
				+ "Device OS: " + Global.deviceOs + "\n"
				+ "\n"
				+ "Device Name: " + Global.deviceName + "\n"
				+ "\n"
				+ "Device Type: " + Global.deviceType + "\n"
				+ "\n"
				+ "GCM Registration Id: " + UAirship.shared().getPushManager().getRegistrationToken() + "\n"
				+ "\n"
				+ "Profile Settings: " + describeSettings() + "\n"
				+ "\n"
				+ "\n"
				+ "Summary: ";

		return profileDebugInfo;

	}

	/**
	 * Adds one entry per setting in a fixed order, and skips the mute, vibrate, live video, user
	 * tips and region rows while they are hidden. Arrays.toString joins them as "[Push enabled
	 * (System enabled), Major stories (on), …]".
	 */
	private String describeSettings() {

		List<String> settingsList = new ArrayList<String>();
		String settingsString;

		if (pushEnabledCheckBox.isChecked()) {
			// "System disabled" is shown when the alert-topics warning is visible, which onResume
			// sets from TabWatchlist.
			if (alertTopicsMessage.getVisibility() == View.VISIBLE) {
				settingsList.add("Push enabled (System disabled)");
			} else {
				settingsList.add("Push enabled (System enabled)");
			}

		} else {
			if (alertTopicsMessage.getVisibility() == View.VISIBLE) {
				settingsList.add("Push disabled (System disabled)");
			} else {
				settingsList.add("Push disabled (System enabled)");
			}
		}

		if (majorStoriesCheckBox.isChecked()) {
			settingsList.add("Major stories (on)");
		} else {
			settingsList.add("Major stories (off)");
		}

		if (nearbyStoriesCheckBox.isChecked()) {
			settingsList.add("Big stories near me (on)");
		} else {
			settingsList.add("Big stories near me (off)");
		}

		if (emergingStoriesCheckBox.isChecked()) {
			settingsList.add("Emerging stories (on)");
		} else {
			settingsList.add("Emerging stories (off)");
		}

		if (singleAlertCheckBox.isChecked()) {
			settingsList.add("Single alert (on)");
		} else {
			settingsList.add("Single alert (off)");
		}

		if (muteTrumpsAlertRow.getVisibility() == View.VISIBLE) {
			if (muteTrumpsAlertCheckBox.isChecked()) {
				settingsList.add("Mute trumps alert (on)");
			} else {
				settingsList.add("Mute trumps alert (off)");
			}
		}

		if (soundCheckBox.isChecked()) {
			// The bundled sound takes precedence: when both sound boxes are checked, only "on with
			// BN sound" is reported.
			if (bnSoundCheckBox.isChecked()) {
				settingsList.add("Sound (on with BN sound)");
			} else if (customSoundCheckBox.isChecked()) {
				settingsList.add("Sound (on with custom sound)");
			} else {
				settingsList.add("Sound (on)");
			}

		} else {
			settingsList.add("Sound (off)");
		}

		if (vibrateRow.getVisibility() == View.VISIBLE) {
			if (vibrateCheckBox.isChecked()) {
				settingsList.add("Vibrate (on)");
			} else {
				settingsList.add("Vibrate (off)");
			}
		}

		if (ledLightCheckBox.isChecked()) {
			settingsList.add("LED light (on)");
		} else {
			settingsList.add("LED light (off)");
		}
		if (quietTimeCheckBox.isChecked()) {
			// Uses the displayed start and end text, in the "hh:mm a" form set by
			// updateQuietTimeDisplay.
			settingsList.add("Quiet time" + " (" + startTimeText.getText().toString() + " - " + endTimeText.getText().toString() + ")");
		} else {
			settingsList.add("Quiet time (off)");
		}

		if (refreshOnLaunchCheckBox.isChecked()) {
			settingsList.add("Always refresh on launch (on)");
		} else {
			settingsList.add("Always refresh on launch (off)");
		}

		if (autoDownloadCheckBox.isChecked()) {
			settingsList.add("Auto download images (on)");
		} else {
			settingsList.add("Auto download images (off)");
		}

		if (openLinksCheckBox.isChecked()) {
			settingsList.add("Open links in device browser (on)");
		} else {
			settingsList.add("Open links in device browser (off)");
		}

		if (liveVideoRow.getVisibility() == View.VISIBLE) {
			if (liveVideoCheckBox.isChecked()) {
				settingsList.add("Show live video (on)");
			} else {
				settingsList.add("Show live video (off)");
			}
		}

		if (userTipsRow.getVisibility() == View.VISIBLE) {
			if (userTipsCheckBox.isChecked()) {
				settingsList.add("Show user tips (on)");
			} else {
				settingsList.add("Show user tips (off)");
			}
		}

		if (batterySaverCheckBox.isChecked()) {
			settingsList.add("Battery saver enabled (on)");
		} else {
			settingsList.add("Battery saver enabled (off)");
		}

		if(regionRow.getVisibility() == View.VISIBLE) {
 			settingsList.add("Region" + " (" + regionText.getText().toString() + ")");
		}

		settingsString = Arrays.toString(settingsList.toArray());
		return settingsString;
	}


	/**
	 * Stored as a boolean, unlike the string-valued keys read below; the putBoolean write in
	 * onActivityCreated keeps that type.
	 */
	private boolean isMuteTrumpsAlertEnabled() {
//////////////////// mute_trump_alert ////////////////////////////////
		return PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("mute_trump_alert", false);
//////////////////// mute_trump_alert ////////////////////////////////
	}

	private boolean isCustomSoundEnabled() {
/////////////////////////// custom_sound_alert ////////////////////////////////////////

		String customSoundAlert = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("custom_sound_alert", "not_set");
		// On unless the stored string is something other than "true" (any case); a missing value
		// counts as on.
		return (customSoundAlert.equalsIgnoreCase("true") || customSoundAlert.equalsIgnoreCase("not_set"));
/////////////////////////// custom_sound_alert ////////////////////////////////////////
	}

	private boolean hasCustomRingtone() {
////////////////////////////////////// ringtone /////////////////////////////////////////////////////////////

		String ringtone = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("ringtone", "not_set");
		// Any stored value other than "not_set" counts as a chosen ringtone, including a URI saved
		// by onActivityResult.
		return ringtone.equalsIgnoreCase("not_set") == false;
////////////////////////////////////// ringtone /////////////////////////////////////////////////////////////
	}

	private boolean isEditorSelectionEnabled() {
		boolean rVal = true;
////////////////////////////////// editor_selection ///////////////////////////////////////////////////

		String editorSelection = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("editor_selection", "not_set");

		// A missing value counts as on. Only in that case is refreshOnLaunchCheckBox enabled here;
		// a false value does not disable it.
		if (editorSelection.equalsIgnoreCase("true") || editorSelection.equalsIgnoreCase("not_set")) {
			rVal = true;
			refreshOnLaunchCheckBox.setEnabled(true);
		} else {
			rVal = false;
		}

		return rVal;
////////////////////////////////// editor_selection ///////////////////////////////////////////////////
	}

	private boolean isRefreshOnLaunchEnabled() {
///////////////////////////////////////// refresh_on_launch ///////////////////////////////////

		String refreshOnLaunch = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("refresh_on_launch", "not_set");
		// Default on: "true" or a missing value.
		return (refreshOnLaunch.equalsIgnoreCase("true") || refreshOnLaunch.equalsIgnoreCase("not_set"));
///////////////////////////////////////// refresh_on_launch ///////////////////////////////////
	}


	private boolean isAutoloadImagesEnabled() {
////////////////////////////////////// autoload_images /////////////////////////////////////////////////////
		String autoload_images = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("autoload_images", "not_set");
		// Default on: "true" or a missing value.
		return (autoload_images.equalsIgnoreCase("true") || autoload_images.equalsIgnoreCase("not_set"));
////////////////////////////////////// autoload_images /////////////////////////////////////////////////////
	}

	private boolean isSingleAlertEnabled() {
///////////////////////////////// show_single_alert ///////////////////////////////////////////////////////
		String singleAlertSetting = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("show_single_alert", "not_set");

		// Default off. Any stored value other than "false" or "not_set" counts as on, so "yes"
		// gives true.
		if (singleAlertSetting.equalsIgnoreCase("false") || singleAlertSetting.equalsIgnoreCase("not_set")) {
			return false;
		} else {
			return true;
		}
///////////////////////////////// show_single_alert ///////////////////////////////////////////////////////
	}


	private boolean isLedLightEnabled() {
/////////////////////////////// led_light /////////////////////////////////////
		String ledSetting = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("led_light", "not_set");
		// Default on: "true" or a missing value.
		return (ledSetting.equalsIgnoreCase("true") || ledSetting.equalsIgnoreCase("not_set"));
/////////////////////////////// led_light /////////////////////////////////////
	}

	private boolean isBrowserOptionEnabled() {
////////////////////////// browser_option ////////////////////////////////////////

		String browserOptionSetting = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("browser_option", "not_set");

		// Default off. Like show_single_alert, any value other than "false" or "not_set" counts as
		// on.
		if (browserOptionSetting.equalsIgnoreCase("false") || browserOptionSetting.equalsIgnoreCase("not_set")) {
			return false;
		} else {
			return true;
		}

////////////////////////// browser_option ////////////////////////////////////////
	}

	private boolean isLiveVideoEnabled() {
////////////////////////////////// show_live_video /////////////////////////////////////////////////////
		String showLiveVideoSetting = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("show_live_video", "not_set");
		// Default on: "true" or a missing value.
		return (showLiveVideoSetting.equalsIgnoreCase("true") || showLiveVideoSetting.equalsIgnoreCase("not_set"));
////////////////////////////////// show_live_video /////////////////////////////////////////////////////
	}

	private boolean isNewArcPushEnabled() {
////////////////////////// new-arc-push ////////////////////////////////////////
		String newArcPushSetting = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("new-arc-push", "not_set");
		// Default off: only "true" (any case) counts as on.
		return newArcPushSetting.equalsIgnoreCase("true");
////////////////////////// new-arc-push ////////////////////////////////////////
	}

	private boolean isNearbyPingsEnabled() {
////////////////////////////////////// show_nearby_pings /////////////////////////////////////////
		String nearbySetting = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("show_nearby_pings", "not_set");
		// Default on: "true" or a missing value.
		return (nearbySetting.equalsIgnoreCase("true") || nearbySetting.equalsIgnoreCase("not_set"));
////////////////////////////////////// show_nearby_pings /////////////////////////////////////////
	}

	private boolean isBatterySaverEnabled() {
////////////////////////////////////// battery_saver_mode /////////////////////////////////////////////////
		return PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("battery_saver_mode", "not_set").equalsIgnoreCase("true");
////////////////////////////////////// battery_saver_mode /////////////////////////////////////////////////
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Walks the tree depth-first and gives every leaf TextView the regular typeface. An exception
	 * is caught at the level of the view that threw it, so the parent loop still processes that
	 * view's siblings.
	 */
	private void applyFontsRecursively(Context context, View v) {
		try {
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					applyFontsRecursively(context, ((ViewGroup) v).getChildAt(i));
				}
			} else if (v instanceof TextView) {
				((TextView) v).setTypeface(CustomFonts.regularTypeface);
			}
		} catch (Exception ignored) {

		}
	}

	@com.squareup.otto.Subscribe
	public void newStatsAvailable(NewTrendingTopicsAvailableEvent event) {
		if (trendingPanelShown) {
			// Uses the "profile" tag that showTrendingPanel commits the panel under.
			TrendingTopicsPanel trendingFragment = (TrendingTopicsPanel) getChildFragmentManager().findFragmentByTag("profile");
			trendingFragment.loadTrendingItems();
		}
	}


	public void showTrendingPanel() {

		android.support.v4.app.FragmentManager fManager = getChildFragmentManager();

		TrendingTopicsPanel trendingFragment = new TrendingTopicsPanel();

		// The panel is set up against this fragment's root view before it is committed.
		trendingFragment.setupPanel(getActivity(), inflatedView, this, false);

		// commit() is asynchronous, so the fragment cannot be found by its tag until the
		// transaction runs.
		fManager.beginTransaction().replace(R.id.trending_container, trendingFragment, "profile").commit();
	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {

		// The child manager is used only while the fragment is added. The panel is removed before
		// state is saved, and onResume adds a new one.
		if (isAdded())
			if (trendingPanelShown) {
				final android.support.v4.app.FragmentManager fManager = getChildFragmentManager();
				final android.support.v4.app.FragmentTransaction transaction = fManager.beginTransaction();

				if (fManager.findFragmentByTag("profile") != null) {
					transaction.remove(fManager.findFragmentByTag("profile"));
					transaction.commit();
				}
			}
	}


	public String getMutedTopicsSummary() {
		String topicsList;
		// Returns "No muted topics" when the file is missing or empty, which also keeps the
		// substring below from seeing an empty buffer.
		if (mutedTopicsPrefs == null || mutedTopicsPrefs.getAll().isEmpty()) {
			topicsList = "No muted topics";
		} else {
			StringBuffer summaryBuffer = new StringBuffer();

			Map<String, ?> mutedTopics = mutedTopicsPrefs.getAll();

			if (mutedTopics != null && mutedTopics.size() > 0) {
				for (Map.Entry<String, ?> entry : mutedTopics.entrySet()) {
					// Uses each entry's value, not its key, in map iteration order. Values "a" and
					// "b" give "topic-a, topic-b, ".
					summaryBuffer = summaryBuffer.append("topic-" + entry.getValue() + ", ");
				}
			}

			// Removes the final ", ", so the example above becomes "topic-a, topic-b".
			topicsList = summaryBuffer.substring(0, summaryBuffer.length() - 2);
		}

		return topicsList;

	}


	public boolean hasAlertTopics() {
		// Any key in the alertTopics file counts, whatever its value. getContext() needs the
		// fragment to be attached.
		final SharedPreferences alertsPreferencesFile = getContext().getSharedPreferences("alertTopics", Context.MODE_PRIVATE);
		return !alertsPreferencesFile.getAll().isEmpty();
	}


	/**
	 * Returns the same view as contentView, cast to ScrollView.
	 */
	public ScrollView getScrollView() {
		return ((ScrollView) contentView);
	}

	private boolean isQuietTimeSet() {
		// Only "set" (any case) counts; the "not_set" default and any other value mean quiet time
		// is off.
		final String quietTime = defaultPrefs.getString("quiet_time", "not_set");
		return quietTime.equalsIgnoreCase("set");
	}

	/**
	 * Moves the enabled flag from the push manager into the quiet_time preference. After this, the
	 * push manager reports quiet time as disabled. When quiet time is already disabled there, the
	 * preference keeps its earlier value.
	 */
	private void syncQuietTimeSetting() {
		if (UAirship.shared().getPushManager().isQuietTimeEnabled()) {
			UAirship.shared().getPushManager().setQuietTimeEnabled(false);
			defaultPrefs.edit().putString("quiet_time", "set").apply();
		}
	}

}
