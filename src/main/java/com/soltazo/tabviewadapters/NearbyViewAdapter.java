/*
 * Gives the nearby tab the same refresh cycle as the headlines tab. NearbyRefreshTask runs every
 * 30 s from construction, is cancelled on detach and is recreated on the next attach. Bound ping
 * and permalink rows add their TimeAgoView handlers to pendingHandlers for it.
 */
package com.soltazo.tabviewadapters;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.soltazo.items.FeedItem;
import com.soltazo.tabnavigation.TabNearby;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

public class NearbyViewAdapter extends BreakingNewsTabViewAdapter {
	private Timer refreshTimer;
	int pollCount = 0;
	// Added to on the UI thread while the timer task reads it on its own thread.
	final CopyOnWriteArrayList<Handler> pendingHandlers= new CopyOnWriteArrayList<Handler>();
	private Context context4;
	
	
	public NearbyViewAdapter(Context context, TabNearby data, ArrayList<FeedItem> items) {
		super(context, data, items);	
		context4  = context;
	
		startRefreshTimer();
	}

	
	/**
	 * Starts from pollCount 0 and an empty handler list. A new Timer is needed because a cancelled
	 * one cannot be rescheduled.
	 */
	private void startRefreshTimer() {	
		pollCount = 0;
		pendingHandlers.clear();	
		refreshTimer = new Timer();
		refreshTimer.scheduleAtFixedRate(new NearbyRefreshTask(this), 0L, 30000L);
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// The constructor has already started a timer, so only an attach after a detach starts a
		// new one.
		if (refreshTimer == null) {
			startRefreshTimer();
		}
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// super.onBindViewHolder is not called, so only view types 14, 0 and 2 are bound here. Any
		// other type is left as created.
		int itemType = getItemViewType(position);
		FeedItem item = getItem(position);
		
		if (itemType == 14) {
			BreakingNewsTabViewAdapter.PingViewHolder holder3 = (BreakingNewsTabViewAdapter.PingViewHolder) holder;				

			// Ping rows of type 14 only set their timestamp and register their refresh handler.
			holder3.views.timeAgoView.setTimestamp((item), itemType);
			pendingHandlers.add(holder3.views.timeAgoView.refreshHandler);
		}		
		
		if (itemType == 0 || itemType == 2) {
			BreakingNewsTabViewAdapter.PermalinkViewHolder holder3 = (BreakingNewsTabViewAdapter.PermalinkViewHolder) holder;				
			feed.bindFeedItem(((FeedItem) item), holder3.itemView, mediaManager, "tabView");
			holder3.views.timeAgoView.setTimestamp((item), itemType);
			// The handler is added again on each bind; the list is cleared only when the timer
			// restarts.
			pendingHandlers.add(holder3.views.timeAgoView.refreshHandler);
			
		}
				
	}
	
}
