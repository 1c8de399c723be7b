/*
 * Builds and shows a dialog with a topic's details as soon as it is constructed with a non-null
 * topic. The upper-cased title goes at the top. The image area and the description appear only
 * when getSource() names an image that is not an SVG. The details line shows getCategory() or a
 * loading text, and a read-more link appears when getSource2() is set. The context must be an
 * Activity, and the dialog is shown only while that activity is not finishing.
 */
package com.soltazo.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.soltazo.R;
import com.soltazo.items.TopicItem;
import com.soltazo.util.CustomFonts;
import com.soltazo.util.Utils;

public class TopicInfoPopup {
	public TopicInfoPopup(Context context, TopicItem topicItem) {
		if (topicItem != null) {
			showPopup(context, topicItem);
		}
	}

	private void showPopup(Context context, TopicItem topicItem) {
		Dialog infoPopup = new Dialog(context, R.style.BN_Theme_DialogOnly);
		infoPopup.setContentView(R.layout.topic_info_popup);
		infoPopup.getWindow().setWindowAnimations(R.style.BNPopupBigAnimation);

		
		// Passed on to TopicLinkClickListener together with the context and the topic.
		String browserOption = PreferenceManager.getDefaultSharedPreferences(context).getString("browser_option", "not_set");
		
		TextView headline = (TextView) infoPopup.findViewById(R.id.headline);
		headline.setTypeface(CustomFonts.regularTypeface);
		headline.setText(topicItem.getTitle2().toUpperCase());
		
		TextView shortDescription = (TextView) infoPopup.findViewById(R.id.short_description);
		shortDescription.setTypeface(CustomFonts.iconTypeface);

		TextView closeButton = (TextView) infoPopup.findViewById(R.id.close_button);
		closeButton.setTypeface(CustomFonts.regularTypeface);
		closeButton.setOnClickListener(new TopicInfoCloseListener(this, infoPopup));
		
		// the description is only shown together with the topic image
		boolean descriptionVisible = false;
		// The .SVG test runs on the upper-cased source, so "logo.svg" and "LOGO.SVG" both skip the
		// image.
		if (topicItem.getSource() != null && !topicItem.getSource().isEmpty() && !topicItem.getSource().toUpperCase().endsWith(".SVG")) {
			TopicImageController imageController = new TopicImageController(this, topicItem, context);
			imageController.setupDialog(infoPopup);
			imageController.loadImage();
			descriptionVisible = true;
		}
		else {
			// Without an image the whole popup_layout area is hidden, and descriptionVisible stays
			// false, so the description is hidden as well.
			infoPopup.findViewById(R.id.popup_layout).setVisibility(View.GONE);
		}
		
		TextView description = (TextView) infoPopup.findViewById(R.id.popup_description);
		description.setTypeface(CustomFonts.regularTypeface);
		if (descriptionVisible && topicItem.getDescription() != null && !topicItem.getDescription().isEmpty()) {
			// The description's HTML is rendered, then Utils.stripUnderlines removes its
			// underlines.
			description.setText(Utils.stripUnderlines(Html.fromHtml(topicItem.getDescription())));
		}
		else {
			description.setVisibility(View.GONE);
		}

		TextView metaDescription = (TextView) infoPopup.findViewById(R.id.popup_details);
		metaDescription.setTypeface(CustomFonts.regularTypeface);
		if (topicItem.getCategory() != null && !topicItem.getCategory().isEmpty()) {
			metaDescription.setText(Html.fromHtml(topicItem.getCategory()));
		}
		else {
			// If there is no meta description, display the loading text instead.
			metaDescription.setText(R.string.popup_loading);
		}		
		
		TextView wikipediaLink = (TextView) infoPopup.findViewById(R.id.popup_wikipedia_readmore);
		wikipediaLink.setTypeface(CustomFonts.regularTypeface);
		if (topicItem.getSource2() != null && !topicItem.getSource2().isEmpty()) {
			// The link text is built as HTML around getSource2(); clicks are handled by
			// TopicLinkClickListener.
			wikipediaLink.setText(Html.fromHtml("read more on <a href=\"" + topicItem.getSource2() + "\">Wikipedia</a>"));
			wikipediaLink.setVisibility(View.VISIBLE);
			wikipediaLink.setOnClickListener(new TopicLinkClickListener(this, browserOption, context, topicItem));
		}
		else {
			wikipediaLink.setVisibility(View.GONE);
		}
		
		// The cast needs an Activity context. Showing a dialog for a finishing activity can fail
		// with a window token error, so that case is skipped.
		if (!((Activity) context).isFinishing()) {
			infoPopup.show();
		}
	}
}
