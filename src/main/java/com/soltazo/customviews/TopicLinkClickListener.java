/*
 * Opens the topic's source2 link when clicked, with linkType deciding where. "not_set" or "false",
 * in any letter case, open it inside BNWebView with the share URL and an upper-cased title as
 * extras; any other value stores a "launched_external_app" preference and hands the link to the
 * system with ACTION_VIEW.
 */
package com.soltazo.customviews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.soltazo.BNWebView;
import com.soltazo.items.TopicItem;
import com.soltazo.util.Utils;

class TopicLinkClickListener implements View.OnClickListener
{
	final TopicInfoPopup popup;
	final String linkType;
	final Context context;
	final TopicItem topic;

	TopicLinkClickListener(TopicInfoPopup popup, String linkType, Context context, TopicItem topic)
	{
		this.popup = popup;
		this.linkType = linkType;
		this.context = context;
		this.topic = topic;
	}

	@Override
	public void onClick(View view)
	{
		if(linkType.equalsIgnoreCase("not_set") || linkType.equalsIgnoreCase("false"))
		{
			Intent intent = new Intent(context, BNWebView.class);
			// FLAG_ACTIVITY_NEW_TASK lets the activity start even when context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(topic.getSource2()));
			intent.putExtra("sharingLink",topic.getShareUrl2());
			intent.putExtra("title", topic.getTitle().toUpperCase());
			context.startActivity(intent);
		}
		else
		{
			Utils.savePreference("launched_external_app","true",context);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(topic.getSource2()));
			context.startActivity(intent);
		}
	}
}
