package com.soltazo.tabviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltazo.R;

/**
 * Holder for related topic rows (type 7). The pin button's glyph and color are fixed here at
 * creation.
 */
public class BreakingNewsTabViewAdapter$RelatedTopicViewHolder extends RecyclerView.ViewHolder {
    public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
    BreakingNewsTabViewAdapter adapter;

    public BreakingNewsTabViewAdapter$RelatedTopicViewHolder(BreakingNewsTabViewAdapter adapter,
            View v) {
        super(v);
        this.adapter = adapter;

        views.topicColorBar = (LinearLayout)v.findViewById(R.id.topicColorLayout);
        views.topicNameText = (TextView)v.findViewById(R.id.topicName);
        views.topicNameText.setTypeface(adapter.regularFont);
        views.followButton = (Button)v.findViewById(R.id.favoriteTopicButton);
        views.pinButton = (Button)v.findViewById(R.id.bookmarkTopicButton);
        views.pinButton.setTypeface(adapter.glyphFont);
        views.pinButton.setText(2131296534);
        views.pinButton.setTextColor(
                adapter.context.getResources().getColor(
                2131689716));

        v.setTag(views);
    }
}
