package com.soltazo.tabviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Looks up the card views once per holder and keeps them in an AdapterViewHolderStruct. It reads
 * the outer adapter's fonts and context, so it must only be created after that adapter's
 * constructor has set them.
 */
public class RelatedTopicsChildAdapter$RelatedTopicViewHolder
extends RecyclerView.ViewHolder {
    final RelatedTopicsChildAdapter outerAdapter;
    public AdapterViewHolderStruct views;

    public RelatedTopicsChildAdapter$RelatedTopicViewHolder(RelatedTopicsChildAdapter relatedTopicsChildAdapter, View view) {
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
        // The tag holds the struct so code that has only the card view can reach its parts.
        view.setTag(this.views);
    }
}
