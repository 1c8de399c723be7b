/*
 * Toggles whether a topic is muted when its label is tapped, using the adapter's mutedPrefs to
 * decide and recolouring the label to show the new state.
 */
package com.soltazo.tabnavigation;

import android.view.View;
import android.widget.TextView;

import com.soltazo.R;
import com.soltazo.items.TopicItem;

class TopicToggleClickListener implements View.OnClickListener {

    final String topic;
    final int position;
    final AutoCompleteAdapter adapter;

    TopicToggleClickListener(final AutoCompleteAdapter adapter, final String topic, final int position) {
        this.adapter = adapter;
        this.topic = topic;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        TextView text = (TextView) v;
        if (adapter.mutedPrefs.contains(topic)) {
            adapter.unmute(topic);
            text.setTextColor(adapter.getColor2(R.color.bn_item_text_color_open));
        } else {
            // Muting also needs the topic id, looked up from topicItems at the position captured
            // when the listener was made.
            adapter.mute(topic, ((TopicItem) adapter.topicItems.get(position)).getTopicId());
            text.setTextColor(adapter.getColor2(R.color.bn_red_translucent));
        }
    }
}
