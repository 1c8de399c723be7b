package com.soltazo.tabviewadapters;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.fh;
import android.view.View;

import com.soltazo.BNWebView;
import com.soltazo.items.AdItem;

class AdClickListener implements View.OnClickListener {
    final fh holder;
    final BreakingNewsTabViewAdapter adapter;

    AdClickListener(BreakingNewsTabViewAdapter breakingNewsTabViewAdapter, fh holder) {
        this.adapter = breakingNewsTabViewAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, BNWebView.class);
        // NEW_TASK lets the activity start when the adapter's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The item is read from the list when the click happens, using holder.e(). It must be an
        // AdItem, or the cast throws ClassCastException.
        intent.setData(Uri.parse(((AdItem) this.adapter.items.get(holder.e())).getClickUrl()));
        adapter.context.startActivity(intent);
    }
}
