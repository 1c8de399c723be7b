/*
 * Binds feed rows for a source-specific tab on top of BreakingNewsTabViewAdapter. onBindViewHolder
 * picks a branch by view type, casts the holder to the matching holder class and fills its
 * AdapterViewHolderStruct through private helpers. Topic follow, alert and mute state is read from
 * the inherited favoritedPrefs, alertPrefs, mutedPrefs and prefCheck, and turned into labels,
 * colors and click listeners. Most branches end by handing the row to feed.bindFeedItem and
 * setting its relative time. The source name and id passed to each topic binding come from the
 * constructor or setFeedParams.
 */
package com.soltazo.tabviewadapters;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;

import com.soltazo.Global;
import com.soltazo.ads.AdCache;
import com.soltazo.items.AdFeedItem;
import com.soltazo.items.AdItem;
import com.soltazo.items.FeedItem;
import com.soltazo.items.FooterItem;
import com.soltazo.items.LiveVideoItem;
import com.soltazo.items.PermalinkItem;
import com.soltazo.items.PermalinkPingItem;
import com.soltazo.items.SubheadItem;
import com.soltazo.items.TopicGroupItem;
import com.soltazo.items.TopicItem;
import com.soltazo.items.TopicPushItem;
import com.soltazo.tabnavigation.BaseTabFeed;
import com.soltazo.util.CustomFonts;
import com.soltazo.util.CustomTypefaceSpan;

import java.util.ArrayList;

public class FragmentViewAdapter extends BreakingNewsTabViewAdapter { 
	/**
	 * Distance limit in meters, compared with Location.distanceTo in endLabel. An item 150000 m
	 * away counts as nearby; one 170000 m away does not.
	 */
	private float nearbyRadius = 160934.0f;
	private Context context2;
	/**
	 * Source id and name handed to bindTopicButtons on each permalink and ping bind, where they
	 * select the topic shown on the row.
	 */
	private int sourceId;
	private String sourceName;
	
	
	public FragmentViewAdapter(Context context, BaseTabFeed data, int pId, String pName, ArrayList<FeedItem> items) {
		super(context, data, items);

		context2 = context;
		sourceId = pId;
		sourceName = pName;
	}
	
	
	/**
	 * New values reach only rows bound afterwards. Rows already on screen keep their labels until
	 * they are rebound.
	 */
	public void setFeedParams(int pId, String pName) {
		//update the source name and id
		sourceId = pId;
		sourceName = pName;
	}

	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {

	
		// Each case casts the holder and item to the types its view type implies, so a mismatched
		// holder throws ClassCastException. A view type not listed here binds nothing in this
		// method.
		FeedItem item = items.get(position);
		int itemType = getItemViewType(position);
		
		switch (itemType) {
		

		case 0:
		case 2:
		case 8: {
			
			BreakingNewsTabViewAdapter.PermalinkViewHolder holder3 = (BreakingNewsTabViewAdapter.PermalinkViewHolder) holder2;				
			FeedItem item2 = ((FeedItem) item);
			// The three permalink types share topic, body and follow binding. Type 8 also has its
			// top bar hidden inside bindTopicButtons.
			bindTopicButtons(itemType, holder3.views, item2, sourceName, sourceId);
			
			if (itemType == 2) {
				feed.bindFeedItem(item2, holder3.itemView, mediaManager, "subView");
			} else if (itemType == 0) {
				// Type 0 swaps the top bar for the push bar before the shared feed binding.
				holder3.views.topBar.setVisibility(View.GONE);
				holder3.views.pushBar.setVisibility(View.VISIBLE);
				feed.bindFeedItem(item2, holder3.itemView, mediaManager, "subView");
				
			} else {
				// Type 8 marks the item pinned and shows the info layout and push bar. It also
				// shows the nearby layout when endLabel finds the item near the current location.
				item2.setPinned(true);
				if (endLabel(item2)) {
					holder3.views.nearbyLayout.setVisibility(View.VISIBLE);
				}		
				holder3.views.infoLayout.setVisibility(View.VISIBLE);
				holder3.views.pushBar.setVisibility(View.VISIBLE);
				feed.bindFeedItem(item2, holder3.itemView, mediaManager, "subView");
				// The pin indicator's first character gets the icon typeface and 70% size. The
				// spans cover range 0 to 1, so the resource string must have at least one
				// character or setSpan throws.
				SpannableStringBuilder indicatorPin = new SpannableStringBuilder(context2.getResources().getString(2131296623));
				// Before HONEYCOMB_MR1 the span gets the platform TextAppearance style; on later
				// versions 0 is passed.
				int textStyle = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1 ?  android.R.style.TextAppearance : 0;
				indicatorPin.setSpan(new CustomTypefaceSpan(context2, CustomFonts.iconTypeface, textStyle), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				indicatorPin.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder3.views.distanceLabelText.setText(indicatorPin);
			}
			
			setRelativeTime(holder3.views.timeAgoView, item2);
			break;
				
		}
		
		
		case 1: {
			BreakingNewsTabViewAdapter.AdViewHolder holder3 = (BreakingNewsTabViewAdapter.AdViewHolder) holder2;				
			AdItem item2 = ((AdItem) item);
			// Ads get a fixed link label and the ad's text URL as body. The click listener goes on
			// the whole action layout and receives this adapter and the holder.
			holder3.views.linkText.setText(2131296447);
			holder3.views.bodyText.setText(item2.getTextUrl());
			holder3.views.actionLayout.setOnClickListener(new OpenAdClickListener(this, holder2));
			setRelativeTime(holder3.views.timeAgoView, item2);
			break;		
		}
		
		
	
		case 5: {
			BreakingNewsTabViewAdapter.SubheadViewHolder holder3 = (BreakingNewsTabViewAdapter.SubheadViewHolder) holder2;
			SubheadItem item2 = (SubheadItem) item;
			holder3.views.bodyText.setText(item2.getTitle());
			// The subhead's end index is applied as a text color int and its start index as a
			// background color, so both must hold color values.
			holder3.views.bodyText.setTextColor(item2.getEndIndex());
			holder3.views.relatedLayout.setBackgroundColor(item2.getStartIndex());	
			
			break;	
		}
		

		case 7: {
			BreakingNewsTabViewAdapter.RelatedTopicViewHolder holder3 = (BreakingNewsTabViewAdapter.RelatedTopicViewHolder) holder2;				
			FeedItem item2 = ((FeedItem) item);		
			bindTopic(holder3.views, item2);
			setRelativeTime(holder3.views.timeAgoView, item2);
			break;
		}
	
	
		case 11: {
			BreakingNewsTabViewAdapter.TopicPushViewHolder holder3 = (BreakingNewsTabViewAdapter.TopicPushViewHolder) holder2;				
			TopicPushItem item2 = ((TopicPushItem) item);	
			bindTopicPush(holder3.views, item2);
			setRelativeTime(holder3.views.timeAgoView, item2);
			break;
		}
	
		
		case 13: {
			BreakingNewsTabViewAdapter.InstreamAdViewHolder holder3 = (BreakingNewsTabViewAdapter.InstreamAdViewHolder) holder2;				
			// In-stream ads go through bindInstreamAd first, then through the same feed binding as
			// permalinks.
			bindInstreamAd(itemType, holder3, ((AdFeedItem) item));
			feed.bindFeedItem(item, holder3.itemView, mediaManager, "subView");
			setRelativeTime(holder3.views.timeAgoView, ((FeedItem) item));
			break;
		}
		
		case 9: {
			BreakingNewsTabViewAdapter.RelatedTopicGroupViewHolder holder3 = (BreakingNewsTabViewAdapter.RelatedTopicGroupViewHolder) holder2;				
			FeedItem item2 = ((FeedItem) item);
			bindRelatedTopicGroup(holder3.views, item2, holder3.itemView);
			setRelativeTime(holder3.views.timeAgoView, item2);
			break;
		}
	
		
		case 15: {
			BreakingNewsTabViewAdapter.PermalinkPingViewHolder holder3 = (BreakingNewsTabViewAdapter.PermalinkPingViewHolder) holder2;				
			FeedItem item2 = ((FeedItem) item);
			bindTopicButtons(itemType, holder3.views, item2, sourceName, sourceId);
			// Ping permalinks repeat the type 8 steps: pinned flag, nearby check, info and push
			// bars, and a pin indicator built the same way.
			item2.setPinned(true);
			
			if (endLabel(item2)) {
				holder3.views.nearbyLayout.setVisibility(View.VISIBLE);
				
			}		
			holder3.views.infoLayout.setVisibility(View.VISIBLE);
			holder3.views.pushBar.setVisibility(View.VISIBLE);
			
				
			feed.bindFeedItem(item2, holder3.itemView, mediaManager, "subView");
			setRelativeTime(holder3.views.timeAgoView, item2);
			
			SpannableStringBuilder indicatorPin = new SpannableStringBuilder(context2.getResources().getString(2131296623));
			int textStyle = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1 ?  android.R.style.TextAppearance : 0;
			indicatorPin.setSpan(new CustomTypefaceSpan(context2, CustomFonts.iconTypeface, textStyle), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			indicatorPin.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			
			holder3.views.distanceLabelText.setText(indicatorPin);
			
			
			break;
		}
		
		case 10: {
			BreakingNewsTabViewAdapter.LiveVideoViewHolder holder3 = (BreakingNewsTabViewAdapter.LiveVideoViewHolder) holder2;				
			LiveVideoItem item2 = ((LiveVideoItem) item);		
			bindLiveVideo(holder3.views, item2);
			setRelativeTime(holder3.views.timeAgoView, item2);
			break;
		}
		
		
		case 16: {
			BreakingNewsTabViewAdapter.FooterViewHolder holder3 = (BreakingNewsTabViewAdapter.FooterViewHolder) holder2;				
			// Every footer value comes from the FooterItem. getPadding is passed to setVisibility
			// and getIconRes to setBackgroundResource, so they must hold a visibility constant and
			// a drawable resource id.
			holder3.footerContainer.setOnClickListener(((FooterItem) item).getPrimaryClickListener());
			holder3.footerText.setTypeface(CustomFonts.regularTypeface);
			holder3.footerText.setText(((FooterItem) item).getButtonText());
			holder3.footerText.setTextSize(16);
			holder3.footerContainer.setBackgroundResource(((FooterItem) item).getIconRes());
			holder3.footerContainer.setVisibility(((FooterItem) item).getPadding());
			holder3.footerContainer.setClickable(((FooterItem) item).isEnabled());
			holder3.footerContainer.setClickable(((FooterItem) item).isEnabled());
			// The secondary label has its own listener and visibility, independent of the main
			// footer button.
			holder3.footerLabelContainer.setOnClickListener(((FooterItem) item).getSecondaryClickListener());
			holder3.footerLabel.setTypeface(CustomFonts.regularTypeface);
			holder3.footerLabelContainer.setVisibility(((FooterItem) item).getVisibility());
			holder3.footerLabel.setText(((FooterItem) item).getLabel());
			break;
		}
		
		
	//  end switch
		}
		        
	//  end onBindViewHolder
		}
		
	


	/**
	 * Fills topic, body and follow views for permalink and ping rows, with the topic title and id
	 * taken from the item relative to the given source. Ping items take a separate path through
	 * bindBody and skip the styled body, media, labels and topic link. For other items, a null
	 * topic title hides the follow/mute row. Highlighted items of either kind call
	 * AdCache.sendForecast on every bind.
	 */
	private void bindTopicButtons(int viewType, AdapterViewHolderStruct vh, FeedItem item, String hubT, int hubId) {

		
		String mTopic = item.getOtherTopicTitle(hubT);
		int mTopicId = item.getPickedTopicId(hubId);
		ArrayList<TopicItem> mTopicItems = (ArrayList<TopicItem>) item.getTopicItems();
		
		
		// Types 8 and 15 are the pinned variants and never show the top bar.
		if (viewType == 8 || viewType == 15){
			vh.topBar.setVisibility(View.GONE);
		}
			
			if (!(item instanceof PermalinkPingItem)) {


				vh.bodyText.setTypeface(regularFont);

				// applyTextStyle's return value feeds applyColors, so the two run in this order.
				// The last argument tells applyColors whether the item is a PermalinkItem.
				applyColors(applyTextStyle(item, vh, viewType), vh, item  instanceof PermalinkItem);
				
				vh.whoaController.bindView(item, vh, regularFont, glyphFont);
				
				bindMedia(vh, item);
				bindPartnerLabel(vh, item);
				bindSourceLabel(vh, item, prefCheck);
				bindLocation(vh, item);
				

				if (mTopic != null) {
					bindTopicLink(viewType, vh, item, mTopicItems, mTopic, mTopicId, hubId);
				} else {
					vh.subActionLayout.setVisibility(View.GONE);
				}
				
			
				bindBodyText(vh, item, hubT, hubId);
			}
			
			if (item  instanceof PermalinkPingItem) {				
				
				bindBody(vh, item);
					
				vh.pingDetailText.setVisibility(View.VISIBLE);
				vh.pingDetailText.setText((item.getBody()));
				
				
				// Ping rows get a popup listener on the label that bindBody has just made visible.
				vh.pingLabelText.setOnClickListener(new PopupClickListener(this));
			
				
			} 


			if (item.isHighlighted()) {
				AdCache.sendForecast(context);
			}

	}

	

	/**
	 * Chooses which topic the link and follow buttons point to. If the item's chosen topic is not
	 * favorited, the first favorited topic in the item's list wins and the method returns. For
	 * topics [A, B, C] with B and C favorited, B is bound. Otherwise, or when none is favorited,
	 * mTopic is used, but the link text comes from getFirstTopicTitleUpper.
	 */
	private void bindTopicLink(int viewType, AdapterViewHolderStruct vh, FeedItem item, ArrayList<TopicItem> mTopicItems, String mTopic, int mTopicId, int hubId) {
		
		if (!favoritedPrefs.contains(mTopic)) {	
			
		
			//use a followed topic of the item instead, if there is one
			for (TopicItem topicItem : mTopicItems) {	
				if (favoritedPrefs.contains(topicItem.getTitle())) {
					
					vh.linkText.setOnClickListener(getTopicClickListener(topicItem.getTitle(), topicItem.getTopicId()));
					vh.linkText.setText(Html.fromHtml(topicItem.getUpperTitle()));					
				
					bindFollowButtons(viewType, vh, item, topicItem.getTitle(), topicItem.getTopicId(), hubId);					
					return;
				}
			}
			
			//set the link text and add topic click event
			vh.linkText.setOnClickListener(getTopicClickListener(mTopic, mTopicId));					
			vh.linkText.setText(Html.fromHtml(item.getFirstTopicTitleUpper()));			
			bindFollowButtons(viewType, vh, item, mTopic, mTopicId, hubId);			
	
		} else {
			
			//set the link text and add topic click event
			vh.linkText.setOnClickListener(getTopicClickListener(mTopic, mTopicId));					
			vh.linkText.setText(Html.fromHtml(item.getFirstTopicTitleUpper()));
		
			bindFollowButtons(viewType, vh, item, mTopic, mTopicId, hubId);		
		}
	}
	
	


/**
 * Requires a topic title and a positive id; otherwise the follow/mute row is hidden. Flagged
 * topics hide both labels as INVISIBLE so they keep their space. A favorited topic shows one of
 * two following labels, picked by alertPrefs, with a clear listener. An unfavorited topic shows
 * the follow label with a save listener.
 */
private void bindFollowButtons(int viewType, AdapterViewHolderStruct vh, FeedItem item, String mTopic, int mTopicId, int hubId) {
	if (mTopic == null || mTopicId <= 0) {
		vh.subActionLayout.setVisibility(View.GONE);
		return;
	}
	vh.subActionLayout.setVisibility(View.VISIBLE);

	
	if (!prefCheck.isFlagged(mTopicId)) {
		vh.saveText.setVisibility(View.VISIBLE);
		vh.followText.setVisibility(View.VISIBLE);
		
		if (favoritedPrefs.contains(mTopic)) {
			//show following label
			if (alertPrefs.contains(mTopic)) {
				vh.followText.setText(2131296557);
			} else {
				vh.followText.setText(2131296558);
			}
			

			vh.followText.setTextColor(context.getResources().getColor(2131689620));
			vh.followText.setContentDescription(context.getResources().getString(2131296473));
			vh.followText.setOnClickListener(new TopicClearClickListener(this, mTopic, vh));
		
		} else {
			vh.followText.setText(2131296555);
			vh.followText.setOnClickListener(new PreferenceSaveClickListener(this, mTopic, mTopicId, item, hubId));
		}
		
		//show the muted label
		if (mutedPrefs.contains(mTopic)){

			vh.saveText.setTextColor(context.getResources().getColor(2131689620));
			
		}
		
				
		// The save listener is attached whether or not the topic is muted, and gets the title,
		// holder and id.
		vh.saveText.setOnClickListener(new SaveClickListener(this, mTopic, vh, mTopicId));

			
	} else {
		vh.saveText.setVisibility(View.INVISIBLE);
		vh.followText.setVisibility(View.INVISIBLE);
		
	}
}



/**
 * The body text is the HTML preview with a trailing space appended. A null preview shows a fixed
 * fallback string and sets no link color or listener.
 */
private void bindBodyText(AdapterViewHolderStruct vh, FeedItem item, String hubT, int hubId) {
	if (item.getPreview() != null) {
		CharSequence snippet = Html.fromHtml(item.getPreview())+" ";
		vh.bodyText.setText(snippet);
		
		// bindLinks gets the raw preview string, not the parsed text that is displayed.
		bindLinks(item, vh.bodyText, item.getPreview());

	
		// Links take the first color resource only for items that are not muted and match an alert
		// or favorite. Both states passed to linkColors use the same resource.
		if (!prefCheck.isMutedItem(item) && prefCheck.matchesAlertOrFavorite(item)) {
			vh.bodyText.setLinkTextColor(linkColors(2131689616, 2131689616));
		} else {
			vh.bodyText.setLinkTextColor(linkColors(2131689615, 2131689615));
		}
		
		vh.bodyText.setOnClickListener(createClickListener(item, hubT, hubId));
	} else {
		vh.bodyText.setText("Currently not available");
	}
}



/**
 * Both click helpers yield a TopicLinkClickListener. createClickListener supplies the adapter's
 * inherited context.
 */
private View.OnClickListener createTopicClickListener(FeedItem item, Context context, String hubT, int hubId) {
	return new TopicLinkClickListener(this, item, hubT, hubId, context); 
}	



private View.OnClickListener createClickListener(FeedItem item, String hubT, int hubId) {
	
	return createTopicClickListener(item, context, hubT, hubId);
	
}	



/**
 * Binds the ping-specific views. The nearby line is built as HTML: the kicker in a gray font tag,
 * then " near " and the location topic title when one exists, then a resource suffix. For kicker
 * Storm and location Springfield the markup is <font color=#7d8d94>Storm</font> near Springfield
 * plus the suffix. A null kicker is concatenated as the text null.
 */
private void bindBody(AdapterViewHolderStruct vh, FeedItem item) {
	
	TopicItem locationTopic = item.getLocationTopic();
	String location = locationTopic != null ? locationTopic.getTitle() : null;
	// getBody().toString() throws if the body is null.
	vh.locationText.setText(Html.fromHtml(item.getBody().toString()));
	vh.locationLayout.setOnClickListener(new LocationClickListener(this));
	StringBuffer sb = new StringBuffer();
    sb.append(("<font color=#7d8d94>" + item.getKicker() + "</font>"));
	if (location != null) {
		
		sb.append((" near " + location));
		
	}
	sb.append((context.getResources().getString(2131296779)));
	vh.nearbyText.setText(Html.fromHtml(sb.toString()));
	vh.nearbyText.setTextColor(context.getResources().getColor(2131689772));
	vh.nearbyText.setTypeface(regularFont);
	
	vh.pingLabelText.setVisibility(View.VISIBLE);
}


/**
 * Binds a topic push row. The push message is trimmed, so a null message throws. Body and link
 * open the topic named by getTitle2, using the push id unboxed as topic id, so a null id throws.
 * The follow label is bound only for a non-empty title and the mute colors only for a non-null
 * title, but the mute listener is attached in every case.
 */
private void bindTopicPush(AdapterViewHolderStruct vh, TopicPushItem item) {

	vh.pushBar.setVisibility(View.VISIBLE);
	vh.topBar.setVisibility(View.GONE);
	
	
	vh.bodyText.setText((item.getPushMessage().trim()));
	vh.bodyText.setOnClickListener(getTopicClickListener(item.getTitle2(), item.getPushId().intValue()));

	if (item.getUpperTitle() != null) {
		vh.linkText.setText(item.getUpperTitle());
		vh.linkText.setOnClickListener(getTopicClickListener(item.getTitle2(), item.getPushId().intValue()));
	}
	
	if (item.getTitle2() != null && !item.getTitle2().isEmpty()) {

		// A favorited title shows an alert or plain following label with the highlight color and
		// an unfollow listener. Other titles show the follow label, the normal color and a
		// subscribe listener.
		if (favoritedPrefs.contains(item.getTitle2())) {
			if (alertPrefs.contains(item.getTitle2())) {
				vh.followText.setText(2131296557); 
			} else {
				vh.followText.setText(2131296556);
			}
			
			vh.followText.setTextColor(context.getResources().getColor(2131689620));
			vh.followText.setContentDescription(context.getResources().getString(2131296473));
			vh.followText.setOnClickListener(new PushFollowClickListener(this, item, vh));
		} else {
			vh.followText.setText(2131296555);	
			vh.followText.setTextColor(context.getResources().getColor(2131689669));
			vh.followText.setContentDescription(context.getResources().getString(2131296467));
			vh.followText.setOnClickListener(new PushSubscribeClickListener(this, item));
		}
	}
	
	if (item.getTitle2() != null ) {
		if (mutedPrefs.contains(item.getTitle2())) {
			vh.saveText.setTextColor(context.getResources().getColor(2131689620));
			vh.saveText.setContentDescription(context.getResources().getString(2131296474));
		}  else {
			vh.saveText.setTextColor(context.getResources().getColor(2131689669));
			vh.saveText.setContentDescription(context.getResources().getString(2131296469));
		}
		vh.saveText.setText((2131296534));
	}	
	
	vh.saveText.setOnClickListener(new TopicMuteClickListener2(this, item, vh));
}

/**
 * Binds a topic row. The item must be a TopicItem with a non-null title, since it is cast and its
 * title upper-cased. Flagged topics hide the pin button as GONE and the follow button as
 * INVISIBLE. Otherwise both buttons get labels, colors, content descriptions and listeners from
 * the favorite, alert and mute sets.
 */
private void bindTopic(AdapterViewHolderStruct vh, FeedItem item) {


	String topicName = ((TopicItem) item).getTitle2();
	int topicId = ((TopicItem) item).getTopicId();

	
	vh.topicNameText.setText((topicName.toUpperCase()));
	vh.topicNameText.setOnClickListener(getTopicClickListener(topicName, topicId));

	vh.followButton.setTypeface(glyphFont);
	vh.followButton.setTextColor(context.getResources().getColor(2131689716));
	
	if (!prefCheck.isFlagged(topicId)) {
		vh.pinButton.setVisibility(View.VISIBLE);
		vh.followButton.setVisibility(View.VISIBLE);
		
		if (favoritedPrefs.contains(topicName)) {
			vh.followButton.setContentDescription(context.getResources().getString(2131296473));
			if (alertPrefs.contains(topicName)) {
				vh.followButton.setText(2131296557);
			}  else {
				vh.followButton.setText(2131296556);
			}
			vh.followButton.setTextColor(context.getResources().getColor(2131689620));		
			vh.followButton.setOnClickListener(new PermalinkUnalertClickListener(this,vh, topicName));
			
		} else {
			vh.followButton.setContentDescription(context.getResources().getString(2131296467));
			vh.followButton.setText(2131296555);
			vh.followButton.setOnClickListener(new WatchlistClickListener2(this, topicName, topicId, vh, item));
			
		}

		if (mutedPrefs.contains(topicName)) {
			vh.pinButton.setTextColor(context.getResources().getColor(2131689620));
			vh.pinButton.setContentDescription(context.getResources().getString(2131296474));
		} else {
			vh.pinButton.setTextColor(context.getResources().getColor(2131689716));
			vh.pinButton.setContentDescription(context.getResources().getString(2131296469));
		}
		
		vh.pinButton.setOnClickListener(new PermalinkMuteClickListener(this,topicName, vh, topicId));
		
	}  else {
		vh.pinButton.setVisibility(View.GONE);
		vh.followButton.setVisibility(View.INVISIBLE);		
	}
	
	
	// getCommentCount is used as a palette index. Values 0 to 5 pick one of the same six colors
	// setRankColor uses. Any other value, including a negative one, leaves the bar's background
	// untouched.
	int colorIndex = ((TopicItem) item).getCommentCount();
	if (colorIndex < 6) {
		switch (colorIndex) {
				case 0: {
					vh.topicColorBar.setBackgroundColor(context.getResources().getColor(2131689660));
				} break;
				case 1: {
					vh.topicColorBar.setBackgroundColor(context.getResources().getColor(2131689668));
				} break;
				case 2: {
					vh.topicColorBar.setBackgroundColor(context.getResources().getColor(2131689676));
				} break;
				case 3: {
					vh.topicColorBar.setBackgroundColor(context.getResources().getColor(2131689684));
				} break;
				case 4: {
					vh.topicColorBar.setBackgroundColor(context.getResources().getColor(2131689692));
				} break;
				case 5: {
					vh.topicColorBar.setBackgroundColor(context.getResources().getColor(2131689700));
				} break;
				default: {
				}
		}
	}
}	



/**
 * Each bind clears the nested list and gives it a new child adapter and
 * MeasuringLinearLayoutManager over the group's topics. The group background is colored by
 * setRankColor from getCommentCount. The toggle listener is set only when the layout has a
 * groupLayout.
 */
private void bindRelatedTopicGroup(AdapterViewHolderStruct vh, FeedItem item, View recyclerView) {

	setRankColor((View)vh.relatedLayout, item.getCommentCount());
	
	vh.relatedRecycler.removeAllViews();
		
	ArrayList<TopicItem> topics = ((TopicGroupItem) item).getTopics();

	RelatedTopicsChildAdapter internalAdapter = new RelatedTopicsChildAdapter(context, topics);	
	MeasuringLinearLayoutManager linearLayout = new MeasuringLinearLayoutManager(context);

	vh.relatedRecycler.setLayoutManager(linearLayout);
	vh.relatedRecycler.setAdapter(internalAdapter);
	
	
	if (vh.groupLayout != null) {
		vh.groupLayout.setOnClickListener(new GroupToggleClickListener(this, item, vh));
	} 
	
}



/**
 * Maps ranks 0 to 5 to six background colors, so rank 2 selects the third. Ranks of 6 or more, and
 * negative ranks, change nothing.
 */
protected void setRankColor(View layout, int rank) {
	if (rank < 6) {
		switch (rank) {
			case 0:
				layout.setBackgroundColor(context.getResources().getColor(2131689660));
				break;
			case 1:
				layout.setBackgroundColor(context.getResources().getColor(2131689668));
				break;
			case 2:
				layout.setBackgroundColor(context.getResources().getColor(2131689676));
				break;
			case 3:
				layout.setBackgroundColor(context.getResources().getColor(2131689684));
				break;
			case 4:
				layout.setBackgroundColor(context.getResources().getColor(2131689692));
				break;
			case 5:
				layout.setBackgroundColor(context.getResources().getColor(2131689700));
				break;
			default:
		}
	}
}



/**
 * Sets the expand toggle label from mShow. From HONEYCOMB on, it clears any running animation and
 * starts a new rotation. Below HONEYCOMB the two labels are swapped and nothing animates.
 */
void bindExpandToggle(AdapterViewHolderStruct vh, boolean mShow) {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

		vh.expandToggleText.setText(mShow ? (2131296545) : (2131296546));
	
		vh.expandToggleText.clearAnimation();
		vh.expandToggleText.startAnimation(createRotateAnimation(vh, mShow));
	
	} else {
		vh.expandToggleText.setText(mShow ? (2131296546) : (2131296545));
	}
}


/**
 * Both branches rotate 0 to 180 degrees around a pivot at 50% of width and 52.5% of height. The
 * turn lasts 250 ms after a 50 ms start offset, decelerates and holds its end position.
 * ExpandAnimationListener receives the holder and mShow.
 */
private Animation createRotateAnimation(final AdapterViewHolderStruct vh, final boolean mShow) {
	RotateAnimation anim = new RotateAnimation(0.0f, mShow ? 180.0f : 180.0f,
        Animation.RELATIVE_TO_SELF, 0.5f, 
        Animation.RELATIVE_TO_SELF, 0.525f);
	anim.setDuration(250L);
	anim.setStartOffset(25L * 2);
	anim.setInterpolator(new DecelerateInterpolator());
	anim.setFillAfter(true);
	anim.setAnimationListener(new ExpandAnimationListener(this, vh, mShow));
	return anim;
}



/**
 * Returns true only when a current location is known and the item has a location topic within
 * nearbyRadius of it. The topic's relevance score is read as latitude and its trend score as
 * longitude.
 */
public boolean endLabel(FeedItem item) {
	
	boolean isNearby = false;
	if (Global.currentLocation != null) {
		// calculate how far it is from the current location
		
		TopicItem loc = item.getLocationTopic();
		if (loc != null) {
	
			Location itemLocation = new Location("itemLocation");
			itemLocation.setLatitude(loc.getRelevanceScore());
			itemLocation.setLongitude(loc.getTrendScore());
			
			isNearby = (itemLocation.distanceTo(Global.currentLocation) <= nearbyRadius);

		} else { //no location topic attached
				isNearby = false;
		}
		
	} else {
		isNearby = false;
	}
	
	return isNearby;
	
}



}
