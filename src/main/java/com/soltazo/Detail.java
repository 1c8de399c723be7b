package com.soltazo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmetec.SharedAnalytics;
import com.soltazo.fuzzydates.EnglishMessages;
import com.soltazo.fuzzydates.FuzzyDateFormatter;
import com.soltazo.fuzzydates.MessageInterface;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.fnord.android.layout.PredicateLayout;

public class Detail extends Activity { 
    /**
     * Set when the outbound link is tapped. The next resume then only reschedules the ad instead
     * of refreshing it at once.
     */
    private Boolean clickedLink = false;
    @Override
    public void onPause() {
        ActiveUseTracker.getInstance().suggestActive(false);
        super.onPause();
    }

    @Override
    public void onResume(){
        ActiveUseTracker.getInstance().suggestActive(true);
        // Restarts analytics only if the screen-off listener had stopped it.
        GlobalVals.analytics.onResumeActivity();

        // Replaces AdController's listener, so from now on unlocking restarts analytics instead of
        // refreshing the ad.
        ActiveUseTracker.getInstance().addListenerForActiveState(new ActiveListenerInterface() {
            @Override
            public void onActive() {
                GlobalVals.analytics.onResumeActivity();
            }
            @Override
            public void onInactive() {
                GlobalVals.analytics.onStopActivity();
            }
        });


        ImageView adView = (ImageView) findViewById(R.id.detAdView);
        AdController.getInstance().addAdView(adView);
        if(!clickedLink){
            AdController.getInstance().refreshAd();
        }else{
                AdController.getInstance().refreshHelper();
                clickedLink = false;
        }
        super.onResume();
    }

    /**
     * Usage time is reported only when the screen went off. A plain navigation away just flushes
     * queued GA hits.
     */
    public void onStop() {
        if (! ActiveUseTracker.getInstance().isActive)
        GlobalVals.analytics.onStopActivity();
        GlobalVals.analytics.dispatchGA();
        super.onStop();
    }
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Analytics is created and started once per process, by the first Detail to be created.
        if( GlobalVals.analytics == null){
            GlobalVals.analytics = new SharedAnalytics("UA-XXXXXXXX-X","YOUR_OMNITURE_ACCOUNT","metrics.example");
            GlobalVals.analytics.startAnalytics(this, "breaking news");
        }
        GlobalVals.analytics.trackPage("breaking detail");
        setContentView(R.layout.detail);

        LinearLayout detailLayout = (LinearLayout) findViewById(R.id.detailLayout);
        final TextView headline = (TextView) detailLayout.findViewById(R.id.detailHeadline);
        final TextView url = (TextView) detailLayout.findViewById(R.id.detailURL);
        final TextView time = (TextView) detailLayout.findViewById(R.id.detailTime);
        final TextView score = (TextView) detailLayout.findViewById(R.id.detailScore);
        final PredicateLayout tag_layout = (PredicateLayout) detailLayout.findViewById(R.id.tag_layout);
        Bundle extras = getIntent().getExtras();

        // Kept in GlobalVals so the manifest is fetched at most once after it succeeds.
        if (GlobalVals.site_zone == null) { // fetch the ad site zone if it is not known yet
             AdController.getInstance().getMoceanAdManifest();
        }

        // A JSONException skips the rest of the layout, leaving the views empty. A bad "date"
        // throws NumberFormatException, which this catch does not handle.
        try {
            final NewsItem ni = new NewsItem(new JSONObject(extras.getString("news_item")));
            headline.setText(ni.get("content"));
            if (ni.get("url") != null) {
                // The URL is HTML-encoded before it goes into the anchor, so quotes in it cannot
                // end the href attribute.
                String escapedUrl = TextUtils.htmlEncode(ni.get("url"));
                url.setText(Html.fromHtml("<a href='" + escapedUrl + "'>" + escapedUrl + "</a>"));
            } else {
                url.setText("No URL given");
            }
            url.setMovementMethod(LinkMovementMethod.getInstance());
            url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View childView) {
                    GlobalVals.analytics.trackEvent("general", "user event: clicked on outbound link", 1, "e");
                    // The flag makes the next onResume call refreshHelper, so the ad is
                    // rescheduled rather than refreshed at once.
                    AdController.getInstance().t.cancel(); // user clicked a link, destroy any pending refresh
                    clickedLink = true;
                }
            });
            Calendar d = Calendar.getInstance();
            // "date" holds epoch milliseconds as a string.
            d.setTimeInMillis(Long.parseLong(ni.get("date")));
            MessageInterface fuzzyInterface = new EnglishMessages();
            time.setText(new FuzzyDateFormatter(Calendar.getInstance(), fuzzyInterface).formatFromReference(d));
            score.setText("score " + ni.get("score_total"));
            final JSONArray tag_array = ni.getArray("tags");

            // An empty tag list shows a "no tags" label instead of buttons.
            if (tag_array.length() == 0){
                TextView tv = new TextView(this);
                tv.setText("no tags");
                tv.setTextSize(16);
                tag_layout.addView(tv, new PredicateLayout.LayoutParams(8, 8));
            }

            for (int i=0; i<tag_array.length(); i++)
            {
                Button b = new Button(this);
                final String tag_str = tag_array.get(i).toString();

                b.setText(tag_str);
                b.setTextSize(14);
                b.setPadding(7, 4, 7, 4);
                b.setBackgroundColor(0xFFCCCCCC);
                b.setSingleLine(true);

                b.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View childView, boolean hasFocus) {
                        if (hasFocus) {
                            childView.setBackgroundColor(Color.rgb(255, 145, 0));
                        } else {
                            childView.setBackgroundColor(0xFFCCCCCC);
                        }
                    }

                });

                b.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View childView)
                    {
                        // Tapping a tag opens Headlines filtered by that tag.
                        Intent i = new Intent(childView.getContext(), Headlines.class);
                        i.putExtra("tag", tag_str);
                        startActivity(i);
                    }
                });

                tag_layout.addView(b, new PredicateLayout.LayoutParams(8, 8));
            }

        } catch (JSONException e) {
            Log.e("Detail", "Could not parse news item", e);
        }
    }
}
