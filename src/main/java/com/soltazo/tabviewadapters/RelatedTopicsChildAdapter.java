/*
 * Shows a list of topics as label cards in a RecyclerView. The constructor opens three preference
 * stores and loads the typefaces once. The holder finds each card's views and fixes the pin
 * button's font, icon and starting color. Each bind then calls bindTopicView, which sets the name,
 * follow button, mute button and color bar. It also calls setFuzzyTime, which fills in the
 * relative time and its spoken description. The follow and mute state of a topic is whether its
 * title is a key in the favorite, alert or muted store. Button clicks go to listener classes that
 * receive this adapter and the card's views.
 */
package com.soltazo.tabviewadapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltazo.R;
import com.soltazo.SharedPreferenceCheck;
import com.soltazo.fuzzydates.EnglishMessages;
import com.soltazo.fuzzydates.FuzzyDateFormatter;
import com.soltazo.items.FeedItem;
import com.soltazo.items.TopicItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import android.widget.Button;
import android.widget.LinearLayout;

public class RelatedTopicsChildAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Held by reference, not copied. Adapter positions index straight into this list and
     * getItemCount returns its size.
     */
    ArrayList<TopicItem> topics;
    protected final LayoutInflater layoutInflater;
    protected final SharedPreferences alertPrefs;
    protected final SharedPreferences mutedPrefs;
    protected final SharedPreferences favoritePrefs;
    protected final SharedPreferenceCheck preferenceCheck;

    protected final Typeface regularFont;
    protected final Typeface boldFont;
    protected final Typeface italicFont;
    protected final Typeface glyphFont;
    protected String notificationSupport;


    public RelatedTopicsChildAdapter(Context context, final ArrayList<TopicItem> topics) {
        this.context = context;
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.topics = topics;
        // These stores are only asked contains(name) here, so a topic's state is whether its exact
        // title is present as a key. The stored values are never read.
        alertPrefs = this.context.getSharedPreferences("alertTopics", Context.MODE_PRIVATE);
        mutedPrefs = this.context.getSharedPreferences("mutedTopics", Context.MODE_PRIVATE);
        favoritePrefs = this.context.getSharedPreferences("favoritedTopics", Context.MODE_PRIVATE);
        preferenceCheck = new SharedPreferenceCheck(this.context);

        regularFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/ProximaNova-Reg.otf");
        boldFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/ProximaNova-Bold.otf");
        italicFont = Typeface.createFromAsset(this.context.getAssets(),
                "fonts/ProximaNova-RegIt.otf");
        // Draws the icon strings shown on the follow and pin buttons.
        glyphFont = Typeface.createFromAsset(context.getAssets(), "glyph/breakingnews.3.0.ttf");
        // Read once at construction, so later changes to the setting are not seen by this adapter.
        // The default is "not_set".
        notificationSupport = PreferenceManager.getDefaultSharedPreferences(this.context).getString("notifications_supported", "not_set");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int position) {
        View vi;
        // The second parameter is the RecyclerView view type, which is ignored because every row
        // uses one layout. Inflating without a parent means the root's layout_ attributes are not
        // resolved against the RecyclerView.
        vi = layoutInflater.inflate(R.layout.topic_square_card_label, null);
        RelatedTopicsChildAdapter.RelatedTopicViewHolder holder = new RelatedTopicsChildAdapter.RelatedTopicViewHolder(this, vi);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicItem topicItem = topics.get(position);

        // This cast holds because onCreateViewHolder only ever returns RelatedTopicViewHolder.
        RelatedTopicsChildAdapter.RelatedTopicViewHolder topicHolder = (RelatedTopicsChildAdapter.RelatedTopicViewHolder) holder;
        bindTopicView(topicHolder.views, topicItem);
        // The TopicItem is passed where a FeedItem is expected, and its time comes from the text
        // returned by getHeadline.
        setFuzzyTime(topicHolder.views.timeAgoView, topicItem);
    }

    /**
     * Bind the core topic label elements, and the follow and mute buttons unless the topic is flagged.
     *
     * @param holder the views of the card
     * @param topic the topic to show
     */
    private void bindTopicView(AdapterViewHolderStruct holder, TopicItem topic) {
        final String name = topic.getTitle();
        final int id = topic.getTopicId();

        // Only the display is uppercased. The click listener and every preference lookup use the
        // title in its original case, so the keys are case-sensitive.
        holder.topicNameText.setText(name.toUpperCase());
        holder.topicNameText.setOnClickListener(createTopicClickListener(name, id));
        holder.followButton.setTypeface(glyphFont);
        // Green is the default and followed topics turn it red below. Every branch sets text,
        // color, description and listener, so a recycled card keeps nothing from its previous
        // topic.
        holder.followButton.setTextColor(context.getResources().getColor(R.color.green));

        // Flagging is checked by numeric id, while follow, alert and mute state are looked up by
        // title.
        if (!preferenceCheck.isFlagged(id)) {
            holder.pinButton.setVisibility(View.VISIBLE);
            holder.followButton.setVisibility(View.VISIBLE);
            // Example: a title in both the favorite and alert stores shows alerts_icon in red. In
            // favorites only, it shows alerts_off_icon in red. In neither, it shows follow_icon in
            // green and clicking starts following.
            if (favoritePrefs.contains(name)) {
                holder.followButton.setContentDescription(context.getResources().getString(
                        R.string.unfollow_button));
                if (alertPrefs.contains(name)) {
                    holder.followButton.setText(R.string.alerts_icon);
                } else {
                    holder.followButton.setText(R.string.alerts_off_icon);
                }
                holder.followButton.setTextColor(context.getResources().getColor(R.color.red));
                // For a followed topic, the click goes to the unfollow/unalert listener, which
                // gets the card's views so it can redraw them.
                holder.followButton.setOnClickListener(new TopicUnalertListener(this, holder, name));

            } else {

                holder.followButton.setContentDescription(context.getResources().getString(
                        R.string.follow_button));
                holder.followButton.setText(R.string.follow_icon);

                // For a topic not yet followed, the click goes to the alert listener, which gets
                // the full TopicItem as well as the name, id and views.
                holder.followButton.setOnClickListener(new TopicAlertListener(this, name, id, holder, topic));
            }

            // The mute store only changes the pin color and description. The icon text was set
            // once in the holder.
            if (mutedPrefs.contains(name)) {
                holder.pinButton.setTextColor(context.getResources().getColor(R.color.red));
                holder.pinButton.setContentDescription(
                        context.getResources().getString(R.string.muted_button)
                );
            } else {
                holder.pinButton.setTextColor(context.getResources().getColor(R.color.green));
                holder.pinButton.setContentDescription(
                        context.getResources().getString(R.string.mute_button));

            }
            // The same listener is attached whether or not the topic is muted, so the listener
            // itself must read the current state to toggle it.
            holder.pinButton.setOnClickListener(new RelatedTopicMuteListener(this, name, holder, id));
        } else {
            // Flagged topics get no follow and mute buttons
            holder.pinButton.setVisibility(View.GONE);
            // GONE takes the pin button out of the layout, while INVISIBLE keeps the follow
            // button's space so the rest of the card does not shift.
            holder.followButton.setVisibility(View.INVISIBLE);
        }

        /* Topic badge coloring */
        /* This will color the topics topic color display */

        int tagdb_color = topic.getCommentCount();

        // The comment count picks one of six colors, for example 3 gives topic_blue. Negative
        // values pass this guard but match no case, and like values of 6 or more they leave the
        // bar with whatever color the reused card last had.
        if (tagdb_color < 6) {
            switch (tagdb_color) {
                case 0: holder.topicColorBar.setBackgroundColor(context.getResources().getColor(R.color.topic_red)); break;
                case 1: holder.topicColorBar.setBackgroundColor(context.getResources().getColor(R.color.topic_orange)); break;
                case 2: holder.topicColorBar.setBackgroundColor(context.getResources().getColor(R.color.topic_green)); break;
                case 3: holder.topicColorBar.setBackgroundColor(context.getResources().getColor(R.color.topic_blue)); break;
                case 4: holder.topicColorBar.setBackgroundColor(context.getResources().getColor(R.color.topic_indigo)); break;
                case 5: holder.topicColorBar.setBackgroundColor(context.getResources().getColor(R.color.topic_purple)); break;
            }
        }
    }


    /**
     * Does nothing when the view is null. Otherwise it parses the item's headline text as a
     * timestamp, formats it relative to now, and derives an accessibility description from the
     * unit suffix in the result.
     */
    protected static void setFuzzyTime(TextView view, FeedItem item) {
        if (view != null) {
            try {
                Calendar fuzzyCal = Calendar.getInstance();

                // A new formatter is built on each call. The US locale keeps the parsing
                // independent of device settings, and UTC makes a string without an offset read as
                // UTC time.
                final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date itemDate = dateFormat.parse(item.getHeadline());
                long fuzzyTimeLong = itemDate.getTime();

                EnglishMessages englishMessages = new EnglishMessages();
                fuzzyCal.setTimeInMillis(fuzzyTimeLong);
                // The reference point is the current time, taken at each bind.
                FuzzyDateFormatter f = new FuzzyDateFormatter(Calendar.getInstance(), englishMessages);
                view.setText(f.formatFromReference(fuzzyCal));

                /*
                    For Accessibility, get the content desc of the timestamp
                 */
                String time = view.getText().toString();
                // Order matters here. "mo" is excluded from the minute branch because it contains
                // "m", and "yrs" is tested before "yr" because "yr" is inside "yrs". Trace: if the
                // text is "1 m", removing "m" leaves "1 ", which matches and gives "1 minute ago".
                // A text of "5 h" gives "5 hours ago".
                if (time.contains("m") && !time.contains("mo")) {
                    time = time.replace("m","");
                    if (time.equals("1 ")) {
                        view.setContentDescription(time + "minute ago");
                    } else {
                        view.setContentDescription(time + "minutes ago");
                    }
                } else if (time.contains("h")) {
                    time = time.replace("h","");
                    if (time.equals("1 ")) {
                        view.setContentDescription(time + "hour ago");
                    } else {
                        view.setContentDescription(time + "hours ago");
                    }
                } else if (time.contains("w")) {
                    time = time.replace("w","");
                    if (time.equals("1 ")) {
                        view.setContentDescription(time + "week ago");
                    } else {
                        view.setContentDescription(time + "weeks ago");
                    }
                } else if (time.contains("mo")) {
                    time = time.replace("mo","");
                    if (time.equals("1 ")) {
                        view.setContentDescription(time + "month ago");
                    } else {
                        view.setContentDescription(time + "months ago");
                    }
                } else if (time.contains("yrs")) {
                    time = time.replace("yrs","");
                    view.setContentDescription(time + "years ago");
                } else if (time.contains("yr")) {
                    time = time.replace("yr","");
                    view.setContentDescription(time + "year ago");
                }


            } catch (Exception e) {
                // Any failure, such as unparseable or null headline text, blanks the visible time
                // with a single space. The content description is not reset.
                e.printStackTrace();
                view.setText(" ");
            }
        }
    }

    /**
     * Build the click listener for the label of the specified topic.
     *
     * @param name the topic name
     * @param id the topic id
     * @return the click listener
     */
    protected View.OnClickListener createTopicClickListener(final String name, final int id) {
        // This method is protected so a subclass can supply a different label click behavior.
        return new TopicClickListener(this, id, name);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public static class RelatedTopicViewHolder
    extends RecyclerView.ViewHolder {
        /**
         * Keeps a reference to the adapter that created the holder.
         */
        final RelatedTopicsChildAdapter outerAdapter;
        public AdapterViewHolderStruct views;

        /**
         * Looks up the card's views once per holder and applies what never changes by topic: the
         * regular font on the name, and the glyph font, icon and starting color on the pin button.
         * Binding then only changes per-topic state.
         */
        public RelatedTopicViewHolder(RelatedTopicsChildAdapter relatedTopicsChildAdapter, View view) {
            super(view);
            this.outerAdapter = relatedTopicsChildAdapter;
            this.views = new AdapterViewHolderStruct();
            this.views.topicColorBar = (LinearLayout)view.findViewById(2131755375);
            this.views.topicNameText = (TextView)view.findViewById(2131755379);
            this.views.topicNameText.setTypeface(relatedTopicsChildAdapter.regularFont);
            this.views.followButton = (Button)view.findViewById(2131755378);
            this.views.pinButton = (Button)view.findViewById(2131755380);
            this.views.pinButton.setTypeface(relatedTopicsChildAdapter.glyphFont);
            this.views.pinButton.setText(2131296534);
            this.views.pinButton.setTextColor(relatedTopicsChildAdapter.context.getResources().getColor(2131689716));
            // Tagging the view with the views struct lets code that only has the View reach the
            // same views.
            view.setTag(this.views);
        }
    }
}
