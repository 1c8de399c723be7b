/*
 * Turns a tapped link in text into an activity launch. The span holds its link in the public url
 * field, and onClick hands it to openLink, which logs a tracker event and builds the address to
 * open. launchUrl then opens that address either in the in-app BNWebView screen or through an
 * ACTION_VIEW intent. Which path it takes depends on the "browser_option" preference, which is
 * read once when the span is built, so an existing span keeps the value it saw then.
 */
package com.soltazo.customviews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.style.ClickableSpan;
import android.view.View;

import com.soltazo.BNWebView;
import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.util.DomainHelper;
import com.soltazo.util.Utils;

public class InternalURLSpan extends ClickableSpan {
    private String browserOption;
    public String url;
    private String title;
    private String sharingLink;
    private Context context;

    public InternalURLSpan(Context context, String title, String sharingLink) {
        this.context = context;
        this.title = title;
        this.sharingLink = sharingLink;
        // A stored value of "not_set" (also the default when the key is absent) or "false", in any
        // letter case, makes launchUrl use the in-app screen.
        this.browserOption = PreferenceManager.getDefaultSharedPreferences(this.context).getString("browser_option", "not_set");
    }

    @Override
    public void onClick(View widget) {
        // url is set by callers after construction, and openLink calls trim() on it, so it must be
        // non-null by the time of a click.
        this.openLink(this.url);
    }

    public void openLink(String linkUrl) {
		// logging hyperlinks clicked
		Global.tracker.sendEvent(context.getResources().getString(R.string.item_view), "Item Hotlink Clicked", "", 1);

        // Only the @ test uses this trimmed copy. The http and # tests read linkUrl as given, so a
        // leading space hides those prefixes.
        String compareURL = linkUrl.trim();

        // Links starting with @ or # go to the Twitter mobile site's pages, on the region's host,
        // with the leading symbol dropped. Any other link does nothing.
        if (linkUrl.startsWith("http")) {
             this.launchUrl(linkUrl);
        } else if (compareURL.startsWith("@")) {
            this.launchUrl(DomainHelper.getDomain(context) + "/" + compareURL.substring(1));
        } else if (linkUrl.startsWith("#")) {
            this.launchUrl(DomainHelper.getDomain(context) + "/hashtag/" + linkUrl.substring(1));
        }
    }

    public void launchUrl(String linkUrl) {
        if (browserOption.equalsIgnoreCase("not_set") || browserOption.equalsIgnoreCase("false")) {
	    	Intent i = new Intent(context, BNWebView.class);
	    	// FLAG_ACTIVITY_NEW_TASK lets the launch work when context is not an Activity.
	    	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	i.setData(Uri.parse(linkUrl));
	    	i.putExtra("sharingLink", sharingLink);
	    	i.putExtra("title", title);
	    	context.startActivity(i);
        } else {
            // Records that a link was handed to another app before the external intent starts.
            Utils.savePreference("launched_external_app", "true", context);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
 
    }
}
