/*
 * Click handler that expands or collapses a topic group's sub headlines. It reads the item's
 * expanded flag and updates the source label, the expand toggle through the adapter, and the
 * visibility of the nested related list. Only after that does it store the flipped flag on the
 * item, so the next click takes the opposite branch.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.R;
import com.soltazo.items.FeedItem;
import com.soltazo.items.TopicGroupItem;

class GroupToggleClickListener implements View.OnClickListener {
    final FragmentViewAdapter adapter;
    /**
     * Must be a TopicGroupItem at click time, or each cast in onClick throws ClassCastException.
     */
    final FeedItem item;
    final AdapterViewHolderStruct holder;

    GroupToggleClickListener(FragmentViewAdapter adapter, FeedItem item,
                             AdapterViewHolderStruct holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // expand or collapse sub headlines
        if (((TopicGroupItem)item).isExpanded()) {
            // When collapsing, the label switches to the expand text, so it always names the
            // action the next click will perform.
            holder.sourceText.setText(adapter.context.getResources().getString(R.string.headline_expand));
            adapter.bindExpandToggle(holder, false);
            holder.relatedRecycler.setVisibility(View.GONE);
            ((TopicGroupItem)item).setExpanded(false);
        } else {
            holder.sourceText.setText(adapter.context.getResources().getString(R.string.headline_collapse));
            adapter.bindExpandToggle(holder, true);
            holder.relatedRecycler.setVisibility(View.VISIBLE);

            ((TopicGroupItem)item).setExpanded(true);
        }
    }
}
