/*
 * Keeps references to a watchlist row's three containers and six text views, so a reused row can
 * update them directly.
 */
package com.soltazo.tabviewadapters;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached references to a watchlist row's views
 */
class WatchlistViewHolder {
    LinearLayout headlineContainer;
    LinearLayout summaryContainer;
    LinearLayout footerContainer;
    TextView labelView;
    TextView countView;
    TextView timeView;
    TextView headlineView;
    TextView summaryView;
    TextView sourceView;
}
