/*
 * Builds a share chooser for a story or topic. It lists every activity that accepts a plain-text
 * ACTION_SEND, makes a LabeledIntent with text shaped for each app, and starts a chooser. The text
 * depends on substrings of the package name and on whether type equals "topic", in which case
 * breakingPrefix is added. The first intent becomes the chooser target and the rest are offered as
 * initial intents. The text fields keep the values from the latest share call.
 */
package com.soltazo.controls;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.soltazo.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShareController {

    private Context context;
    private String appPromoText = "Get the Flashpoint Wire app for instant updates: http://www.flashpointwire.example/about/mobile";
    private String breakingPrefix = "Breaking news on ";
    private String viaHandle = " via @FlashpointWire";
    private String plusVia = " via https://plus.google.com/+FlashpointWire";
    private String emailPrefix = "Check out this story: Breaking news on ";
    private String topicKeyword = "topic";
    private String chooserTitle = "Share using";
    private String defaultUrl = "http://www.flashpointwire.example";
    private String shareBody;
    private String twitterText;
    private String smsText;
    private String plusText;
    private String shareUrlText;

    public ShareController (Context context) {
        this.context = context;
    }

    /**
     * type must be non-null because it is compared with equals. If no activity matches, no chooser
     * starts and no preference is saved.
     */
    public void share(String headline, String url, String type) {
        final String emailSubject = emailPrefix + headline;

        if (type.equals(topicKeyword)) {
            shareBody = breakingPrefix + headline + "\n\n" + url + "\n\n" + appPromoText;
        } else {
            shareBody = headline + "\n\n" + url + "\n\n" + appPromoText;
        }
        shareUrlText = url;
        final PackageManager pm = context.getPackageManager();

        // This probe intent only finds the matching activities; each match gets its own intent
        // below.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT,shareBody);

        final List<ResolveInfo> matches = pm.queryIntentActivities(shareIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<>();

        for (int i = 0; i < matches.size(); i++) {
            ResolveInfo res = matches.get(i);
            String packageName = res.activityInfo.packageName;

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");

            // The branches are tested in order and the first package-name match wins. Packages
            // that match none of them get the same short text as the mms branch.
            if(packageName.contains("twitter")) {
                if (type.equals("topic")) {
                    twitterText = breakingPrefix + headline + viaHandle + "\n" + url;
                } else {
                    // For types other than topics, the tweet holds only the headline and the
                    // handle, with no URL.
                    twitterText = headline + viaHandle;
                }
                intent.putExtra(Intent.EXTRA_TEXT, twitterText);
            } else if(packageName.contains("facebook")) {
                // Only the URL is shared here, and defaultUrl is used when url is null.
                if(shareUrlText != null) {
                    intent.putExtra(Intent.EXTRA_TEXT, shareUrlText);
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, defaultUrl);
                }
            } else if(packageName.contains("mms")) {
                if (type.equals(topicKeyword)) {
                    smsText = breakingPrefix + headline + ": " + url;
                } else {
                    smsText = headline + " " + url;
                }
                intent.putExtra(Intent.EXTRA_TEXT,smsText);

            } else if(packageName.contains("android.gm")) {
                intent.putExtra(Intent.EXTRA_TEXT,shareBody);
                intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                // The email type replaces text/plain, and a subject is added.
                intent.setType("message/rfc822");

            } else if (packageName.contains("com.google.android.apps.plus")) {
                if (type.equals(topicKeyword)) {
                    plusText = breakingPrefix + headline + plusVia + "\n\n" + url;
                } else {
                    plusText = headline + plusVia + "\n\n" + url;
                }
                intent.putExtra(Intent.EXTRA_TEXT,plusText);
            } else {
                if (type.equals(topicKeyword)) {
                    smsText = breakingPrefix + headline + ": " + url;
                } else {
                    smsText = headline + " " + url;
                }
                intent.putExtra(Intent.EXTRA_TEXT, smsText);
            }
            // Labeled with the package name as its source, the app's loaded label and its icon.
            intentList.add(new LabeledIntent(intent, packageName, res.loadLabel(pm), res.icon));
        }

        LabeledIntent firstIntent = null;

        // The first entry is removed so that it is not listed again among the initial intents.
        if(intentList.size() > 0) {
            firstIntent = intentList.remove(0);
        }

        if(firstIntent != null) {
            final Intent chooserIntent;
            // On HONEYCOMB_MR2 and earlier, the chooser wraps a plain Intent that copies the
            // extras, type, component and package of the first LabeledIntent, rather than the
            // LabeledIntent itself.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
                final Intent newIntent = new Intent();
                newIntent.setAction(Intent.ACTION_SEND);
                newIntent.putExtras(firstIntent);
                newIntent.setType(firstIntent.getType());
                newIntent.setComponent(firstIntent.getComponent());
                newIntent.setPackage(firstIntent.getPackage());
                chooserIntent = Intent.createChooser(newIntent, chooserTitle);
            } else {
                chooserIntent = Intent.createChooser(firstIntent, chooserTitle);
            }

            // Saved as the string "true" before startActivity runs.
            Utils.savePreference("launched_external_app", "true", context);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
            context.startActivity(chooserIntent);
        }
    }
}
