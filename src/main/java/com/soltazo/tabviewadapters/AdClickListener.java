package com.soltazo.tabviewadapters;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soltazo.BNWebView;
import com.soltazo.items.AdItem;

class AdClickListener implements View.OnClickListener {
    final RecyclerView.ViewHolder holder;
    final BreakingNewsTabViewAdapter adapter;

    AdClickListener(BreakingNewsTabViewAdapter breakingNewsTabViewAdapter, RecyclerView.ViewHolder holder) {
        this.adapter = breakingNewsTabViewAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        Intent intent = new Intent(adapter.context, BNWebView.class);
        // NEW_TASK lets the activity start when the adapter's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The item is read from the list when the click happens, using holder.getAdapterPosition(). It must be an
        // AdItem, or the cast throws ClassCastException.
        intent.setData(Uri.parse(((AdItem) this.adapter.items.get(holder.getAdapterPosition())).getClickUrl()));
        adapter.context.startActivity(intent);
    }
}
