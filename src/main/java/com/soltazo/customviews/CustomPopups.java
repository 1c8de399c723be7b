/*
 * Builds and shows the app's popup dialogs from layouts, applies CustomFonts typefaces, and wires
 * each button to a listener class that receives this instance and the dialog. Several prompts are
 * gated on string values in the default SharedPreferences, where "not_set" means no recorded
 * choice, and one-time prompts write "true" to their key. Every dialog is shown only while the
 * context Activity is not finishing, so the context passed in must be an Activity or the casts
 * throw.
 */
package com.soltazo.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.soltazo.AlertTagsController;
import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.controls.PopupDoneListener;
import com.soltazo.controls.ResponseListener;
import com.soltazo.items.TippingItem;
import com.soltazo.util.CustomFonts;

import java.util.HashSet;

/**
 * Each show method builds a new Dialog per call, so calling one twice while its gate still passes
 * produces two dialogs.
 */
public class CustomPopups {

    /**
     * Default SharedPreferences of the context, read by the geo, push and emerging-story gates and
     * by showAlertTagsPrompt.
     */
    SharedPreferences preferences;
    final Context context;
    final HashSet<String> seenItems = new HashSet<>();

    public CustomPopups(Context context) {
        this.context = context;
        // Read once here; the methods that call getDefaultSharedPreferences again read this same
        // default file.
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * Asks about nearby geo alerts when geo_alerts is still not_set and notifications_supported is
     * not_set or "true"; any other support value, such as "false", suppresses it. This method
     * writes no preference, so it shows again on each call until geo_alerts changes.
     */
    public void showGeoPushPrompt() {
        String preFirstRunProduct_nearby = preferences.getString("geo_alerts", "not_set");
        String preFirstRunProductStatus = preferences.getString("notifications_supported", "not_set");

        if (preFirstRunProduct_nearby.equals("not_set") && (preFirstRunProductStatus.equals("not_set") || preFirstRunProductStatus.equals("true"))) {
            // The event is sent as soon as the gate passes, even if the finishing check later
            // skips show().
            Global.tracker.sendEvent(context.getResources().getString(R.string.str_tab_settings),
                    "Enable Geo-Push Notification Popup", "", 1);

            final Dialog dialog = new Dialog(context);
            // requestWindowFeature must come before setContentView; Android throws if content is
            // already set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_setup_station);

            // These header, text and button ids are shared by several popup layouts here; a layout
            // missing one makes findViewById return null and the typeface call throw.
            TextView header = (TextView) dialog.findViewById(R.id.popup_setup_station_header);
            header.setTypeface(CustomFonts.boldTypeface);
            TextView tv = (TextView) dialog.findViewById(R.id.popup_setup_station_text);
            tv.setTypeface(CustomFonts.regularTypeface);

            Button optOutBtn = (Button) dialog.findViewById(R.id.popup_setup_station_cancel);
            optOutBtn.setTypeface(CustomFonts.regularTypeface);
            Button optInBtn = (Button) dialog.findViewById(R.id.popup_setup_station_ok);
            optInBtn.setTypeface(CustomFonts.boldTypeface);

            // Both listeners are in this package and receive this instance and the dialog, which
            // gives them access to its package-visible fields.
            optOutBtn.setOnClickListener(new NearbyOptOutListener(this, dialog));
            optInBtn.setOnClickListener(new NearbyOptInListener(this, dialog));

            // A transparent window background leaves only the layout's own drawing visible instead
            // of the default dialog frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Showing a dialog on a finishing activity would attach a window that is about to be
            // torn down, so in that case the dialog is built but not shown.
            if (!((Activity) context).isFinishing())
                dialog.show();
        }
    }

    /**
     * Same flow as the geo prompt, but gated on gcm_push and using the popup_setup_push layout
     * with the push opt-in and opt-out listeners; it also writes no preference itself.
     */
    public void showPushPrompt() {

        String preFirstRunProduct_push = preferences.getString("gcm_push", "not_set");
        String preFirstRunProductStatus = preferences.getString("notifications_supported", "not_set");

        if (preFirstRunProduct_push.equals("not_set") && (preFirstRunProductStatus.equals("not_set") || preFirstRunProductStatus.equals("true"))) {
            Global.tracker.sendEvent(context.getResources().getString(R.string.str_tab_settings),
                    "Enable Push Notification Popup", "", 1);
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_setup_push);

            TextView header = (TextView) dialog.findViewById(R.id.popup_setup_station_header);
            header.setTypeface(CustomFonts.boldTypeface);
            TextView tv = (TextView) dialog.findViewById(R.id.popup_setup_station_text);
            tv.setTypeface(CustomFonts.regularTypeface);

            Button optOutBtn = (Button) dialog.findViewById(R.id.popup_setup_station_cancel);
            optOutBtn.setTypeface(CustomFonts.regularTypeface);
            Button optInBtn = (Button) dialog.findViewById(R.id.popup_setup_station_ok);
            optInBtn.setTypeface(CustomFonts.boldTypeface);

            optOutBtn.setOnClickListener(new PushOptOutListener(this, dialog));
            optInBtn.setOnClickListener(new PushOptInListener(this, dialog));

            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            if (!((Activity) context).isFinishing())
                dialog.show();
        }
    }

    // If the user hasn't made a selection, then show the popup
    public void showEmergingStoryPrompt() {

        // The gate key is new-arc-push, with the same notifications_supported rule; this layout
        // also has a second explanatory text view that needs its font set.
        String preFirstRunProduct_alert = preferences.getString("new-arc-push", "not_set");
        String preFirstRunProductStatus = preferences.getString("notifications_supported", "not_set");

        if (preFirstRunProduct_alert.equals("not_set") && (preFirstRunProductStatus.equals("not_set") || preFirstRunProductStatus.equals("true"))) {
            Global.tracker.sendEvent(context.getResources().getString(R.string.str_tab_settings),
                    "Enable EmergingStory Notification Popup", "", 1);
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_setup_alerts);

            TextView header = (TextView) dialog.findViewById(R.id.popup_setup_station_header);
            header.setTypeface(CustomFonts.boldTypeface);
            TextView tv = (TextView) dialog.findViewById(R.id.popup_setup_station_text);
            tv.setTypeface(CustomFonts.regularTypeface);
            TextView secondTV = (TextView) dialog.findViewById(R.id.popup_setup_push_alerts_first_text);
            secondTV.setTypeface(CustomFonts.regularTypeface);

            Button optOutBtn = (Button) dialog.findViewById(R.id.popup_setup_station_cancel);
            optOutBtn.setTypeface(CustomFonts.regularTypeface);
            Button optInBtn = (Button) dialog.findViewById(R.id.popup_setup_station_ok);
            optInBtn.setTypeface(CustomFonts.boldTypeface);

            optOutBtn.setOnClickListener(new EmergingAlertsOptOutListener(this, dialog));
            optInBtn.setOnClickListener(new EmergingAlertsOptInListener(this, dialog));

            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            if (!((Activity) context).isFinishing())
                dialog.show();
        }
    }

    /**
     * Shows no dialog: on first use it registers alert tags through a new AlertTagsController,
     * then sets check_alert to "true" so later calls do nothing.
     */
    public void showAlertTagsPrompt() {
        String alerttag_id = preferences.getString("check_alert", "not_set");

        if (alerttag_id.equals("not_set")) {
            AlertTagsController atc = new AlertTagsController();
            atc.registerTags(context);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("check_alert", "true");

            // commit writes synchronously on the calling thread, so the marker is stored before
            // the method returns, unlike the apply calls elsewhere in this class.
            editor.commit();
        }
    }

    /**
     * One-time notice that a topic was muted. For topic "weather" the text is "WEATHER" in quotes
     * followed by two spaces and "is now muted"; topicName must be non-null whenever the gate
     * passes.
     */
    public void showMutedPopup(String topicName) {
        String dialogText = "";

        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(context);
        // canShow is true only while firstrun_mute_popup holds the default, so any stored value,
        // not just "true", hides the notice.
        boolean canShow = mSettings.getString("firstrun_mute_popup", "not_set").equals("not_set");

        if (canShow) {
            dialogText = "\"" + topicName.toUpperCase() + "\"" + "  is now muted";
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_mute_received);

            TextView alertTopic = (TextView) dialog.findViewById(R.id.popup_setup_push_muted_first_text);
            alertTopic.setTypeface(CustomFonts.italicTypeface);
            alertTopic.setText(dialogText);
            TextView header = (TextView) dialog.findViewById(R.id.popup_setup_station_header);
            header.setTypeface(CustomFonts.boldTypeface);
            TextView tv = (TextView) dialog.findViewById(R.id.popup_setup_station_text);
            tv.setTypeface(CustomFonts.regularTypeface);

            Button satisfiedButton = (Button) dialog.findViewById(R.id.popup_dismiss_button);
            satisfiedButton.setTypeface(CustomFonts.regularTypeface);

            satisfiedButton.setOnClickListener(new CustomPopupsCancelListener(this, dialog));

            // The marker is written before the finishing check, so a notice skipped because the
            // activity is finishing is not offered again.
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putString("firstrun_mute_popup", "true");
            editor.apply();

            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            if (!((Activity) context).isFinishing())
                dialog.show();
        }
    }

    /**
     * Shows tipping details on every call, with no preference gate. A symbol " X " and upper title
     * "Y" give the header "X Y"; the item and its symbol must be non-null.
     */
    public void showTippingPopup(TippingItem item) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_tipping);

        TextView header = (TextView) dialog.findViewById(R.id.popup_setup_station_header);
        header.setText(item.getSymbol().trim() + " " + item.getUpperTitle());
        header.setTypeface(CustomFonts.boldTypeface);
        TextView tv = (TextView) dialog.findViewById(R.id.popup_setup_station_text);
        tv.setText(item.getLabel());
        tv.setTypeface(CustomFonts.regularTypeface);

        Button optOutBtn = (Button) dialog.findViewById(R.id.popup_dismiss_button);
        optOutBtn.setTypeface(CustomFonts.regularTypeface);

        optOutBtn.setOnClickListener(new CustomPopupsOkListener(this, dialog));

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        if (!((Activity) context).isFinishing())
            dialog.show();
    }

    /**
     * Final tipping step: the OK listener receives the item, the checkbox and the caller's
     * PopupDoneListener, and the cancel listener receives the same callback, so both buttons hold
     * it.
     */
    public void showTippingDonePopup(PopupDoneListener listener, TippingItem item) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popop_tipping_done_permissions_prompt);

        TextView header = (TextView) dialog.findViewById(R.id.popup_setup_station_header);
        header.setTypeface(CustomFonts.boldTypeface);

        TextView tv = (TextView) dialog.findViewById(R.id.popup_setup_station_text);
        tv.setTypeface(CustomFonts.italicTypeface);

        CheckBox cb = (CheckBox) dialog.findViewById(R.id.popup_setup_station_geo_alerts);
        cb.setTypeface(CustomFonts.regularTypeface);

        Button cancelBtn = (Button) dialog.findViewById(R.id.popup_feedback_cancel_button);
        cancelBtn.setTypeface(CustomFonts.regularTypeface);
        cancelBtn.setOnClickListener(new PopupCancelListener(this, dialog, listener));

        Button okBtn = (Button) dialog.findViewById(R.id.popup_tipping_done_ok);
        okBtn.setTypeface(CustomFonts.boldTypeface);
        okBtn.setOnClickListener(new LocationPermissionListener(this, dialog, item, cb, listener));

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (!((Activity) context).isFinishing())
            dialog.show();
    }

    /**
     * Shows the tip icon explanation on every call and records firstrun_tip_icon_info_popup as
     * "true" each time; the close and navigate buttons each get their own listener.
     */
    public void showTipIconInfo() {
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(context);
        String tipIconTagShown = mSettings.getString("firstrun_tip_icon_info_popup", "not_set");
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_tip_icon_info);

        TextView header = (TextView) dialog.findViewById(R.id.popup_setup_station_header);
        header.setTypeface(CustomFonts.boldTypeface);
        TextView tv = (TextView) dialog.findViewById(R.id.popup_setup_station_text);
        tv.setTypeface(CustomFonts.regularTypeface);

        Button closeButton = (Button) dialog.findViewById(R.id.popup_tip_icon_info_close);
        closeButton.setTypeface(CustomFonts.regularTypeface);
        Button navigateToTipFeedButton = (Button) dialog.findViewById(R.id.popup_tip_icon_info_navigate);
        navigateToTipFeedButton.setTypeface(CustomFonts.regularTypeface);

        closeButton.setOnClickListener(new CustomPopupsCloseListener(this, dialog));
        navigateToTipFeedButton.setOnClickListener(new ActivityNavigationListener(this, dialog));

        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString("firstrun_tip_icon_info_popup", "true");
        editor.apply();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (!((Activity) context).isFinishing())
            dialog.show();
    }

    /**
     * One-time announcement gated on firstrun_tip_feature, which is set to "true" before the
     * dialog is shown.
     */
    public void showTipFeaturePrompt() {
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(context);
        boolean canShow = mSettings.getString("firstrun_tip_feature", "not_set").equals("not_set");
        if (canShow) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_feature);

            TextView icon = (TextView) dialog.findViewById(R.id.popup_feature_icon);
            // The icon view uses the icon font, so its text renders as a glyph.
            icon.setTypeface(CustomFonts.iconTypeface);

            TextView header = (TextView) dialog.findViewById(R.id.popup_setup_station_header);
            header.setTypeface(CustomFonts.boldTypeface);
            TextView tv = (TextView) dialog.findViewById(R.id.popup_setup_station_text);
            // Html.fromHtml renders the b tag, so "New feature!" appears in bold ahead of the
            // resource text.
            String descriptionHTML = "<b>New feature! </b> " + context.getResources().getString(R.string.popup_tip_feature_description);
            tv.setTypeface(CustomFonts.regularTypeface);
            tv.setText(Html.fromHtml(descriptionHTML));

            Button okButton = (Button) dialog.findViewById(R.id.popup_dismiss_button);
            okButton.setTypeface(CustomFonts.regularTypeface);

            okButton.setOnClickListener(new CustomPopupsDismissListener(this, dialog));

            SharedPreferences.Editor editor = mSettings.edit();
            editor.putString("firstrun_tip_feature", "true");
            editor.apply();

            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            if (!((Activity) context).isFinishing())
                dialog.show();
        }
    }

    /**
     * Asks for an email on every call. The cancel and submit listeners both receive the caller's
     * ResponseListener, and the submit listener also gets the input field and the dialog.
     */
    public void showFeedbackPopup(ResponseListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_feedback_prompt);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView prompt = (TextView) dialog.findViewById(R.id.popup_feedback_prompt);
        prompt.setTypeface(CustomFonts.boldTypeface);
        TextView desc = (TextView) dialog.findViewById(R.id.popup_feedback_description);
        desc.setTypeface(CustomFonts.regularTypeface);

        final EditText emailInput = (EditText) dialog.findViewById(R.id.popup_feedback_user_input);
        emailInput.setTypeface(CustomFonts.regularTypeface);
        // mutate gives this EditText its own copy of the background state, so the blue filter does
        // not tint other views that share the drawable.
        emailInput.getBackground().mutate().setColorFilter(context.getResources().getColor(R.color.gopherBrightBlue), PorterDuff.Mode.SRC_ATOP);

        Button cancelButton = (Button) dialog.findViewById(R.id.popup_feedback_cancel_button);
        cancelButton.setTypeface(CustomFonts.regularTypeface);

        final Button submitButton = (Button) dialog.findViewById(R.id.popup_feedback_ok_button);
        submitButton.setTypeface(CustomFonts.regularTypeface);
        // initial state - no text
        submitButton.setEnabled(false);
        // The grey text colour goes with the disabled state so the button looks inactive.
        submitButton.setTextColor(context.getResources().getColor(R.color.gopherGreySubtitle));

        // The text watcher is given the submit button; no other listener created here receives it.
        emailInput.addTextChangedListener(new FeedbackTextWatcher(this, submitButton));
        cancelButton.setOnClickListener(new CancelResponseListener(this, dialog, listener));
        submitButton.setOnClickListener(new AuthSubmitListener(this, emailInput, listener, dialog));

        if (!((Activity) context).isFinishing())
            dialog.show();
    }
}
