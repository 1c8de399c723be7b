/*
 * Adds a periodic refresh to the base binding for the headlines tab. A Timer runs
 * HeadlinesRefreshTask every 30 s, starting at once, and each bind of a type 0 or 2 row registers
 * its TimeAgoView handler in pendingHandlers for that task. The constructor starts the timer,
 * detaching stops it, and the next attach starts a new one.
 */
package com.soltazo.tabviewadapters;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.soltazo.items.FeedItem;
import com.soltazo.tabnavigation.TabHeadlines;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

public class HeadlinesViewAdapter extends BreakingNewsTabViewAdapter  {
	private Timer refreshTimer;
	int pollCount = 0;
	// Added to on the UI thread while the timer task reads it on its own thread.
	final CopyOnWriteArrayList<Handler> pendingHandlers= new CopyOnWriteArrayList<Handler>();
	private Context context3;
	
	
	public HeadlinesViewAdapter(Context context, TabHeadlines data, ArrayList<FeedItem> items) {
		super(context, data, items);
		context3  = context;
		startRefreshTimer();
	}


	/**
	 * Resets pollCount and the handler list before scheduling, so a restart begins empty. A new
	 * Timer is built each time because a cancelled Timer cannot be scheduled again.
	 */
	private void startRefreshTimer() {	
		pollCount = 0;
		pendingHandlers.clear();	
		refreshTimer = new Timer();
		refreshTimer.scheduleAtFixedRate(new HeadlinesRefreshTask(this), 0L, 30000L);
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// The constructor has already started a timer, so the first attach finds it non-null and
		// does not start a second.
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
		// The base binding runs first. Types 0 and 2 are then bound again in tabView mode with a
		// timestamp, and type 13 ads also get a tabView bind.
		super.onBindViewHolder(holder, position);
		
		int itemType = getItemViewType(position);		
		FeedItem item = getItem(position);
		
		if (context3 != null) {				
	
			if (itemType == 0 || itemType == 2) {	
				BreakingNewsTabViewAdapter.PermalinkViewHolder holder3 = (BreakingNewsTabViewAdapter.PermalinkViewHolder) holder;					
				// A handler is added on every bind and the list is cleared only on restart, so a
				// recycled row's handler can appear more than once.
				pendingHandlers.add(holder3.views.timeAgoView.refreshHandler);
				feed.bindFeedItem(((FeedItem) item), holder3.itemView, mediaManager, "tabView");
				holder3.views.timeAgoView.setTimestamp(((FeedItem) item), itemType);
			} 
			
			if (itemType == 13) {
				BreakingNewsTabViewAdapter.InstreamAdViewHolder holder3 = (BreakingNewsTabViewAdapter.InstreamAdViewHolder) holder;					
				feed.bindFeedItem(((FeedItem) item), holder3.itemView, mediaManager, "tabView");
			}		

			
		}
		
		
	}
	
}
