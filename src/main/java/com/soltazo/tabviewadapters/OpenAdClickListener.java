/*
 * Click handler for an ad row. It looks up the holder's current item in the adapter and opens its
 * click URL in the in-app web view activity.
 */
package com.soltazo.tabviewadapters;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soltazo.BNWebView;
import com.soltazo.items.AdItem;

class OpenAdClickListener implements View.OnClickListener {
    final FragmentViewAdapter adapter;
    final RecyclerView.ViewHolder holder;

    OpenAdClickListener(FragmentViewAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        // A holder that has been removed or not yet bound reports NO_POSITION; clicks then do
        // nothing instead of indexing the item list with -1.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        Intent i = new Intent(adapter.context, BNWebView.class);
        // Needed because adapter.context might not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The item at index holder.getAdapterPosition() must be an AdItem, or the cast throws ClassCastException.
        i.setData(Uri.parse(((AdItem) adapter.items.get(holder.getAdapterPosition())).getClickUrl()));
        adapter.context.startActivity(i);
    }
}
