/*
 * Tracks whether a RecyclerView is scrolled to its top or bottom. onScrolled sets atTop, and
 * onScrollStateChanged calls onTop again whenever scrolling stops while atTop is still true. The
 * onTop and onBottom hooks are empty in this class.
 */
package com.soltazo.tabnavigation;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v7.widget.RecyclerView;

public class SubFragmentDeepLinkView$RecyclerviewScrollListener extends RecyclerView.OnScrollListener {
	final SubFragmentDeepLinkView view;
	boolean atTop = true;

	public SubFragmentDeepLinkView$RecyclerviewScrollListener(SubFragmentDeepLinkView view) {
		this.view = view;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// canScrollVertically needs API 14, so older devices never change atTop and never get
		// onTop or onBottom from here.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// A false result for direction -1 means the list cannot move up, so it is at its top.
			if(!recyclerView.canScrollVertically(-1)) {
				onTop();
				this.atTop = true;
			} else if(!recyclerView.canScrollVertically(1)) {
				onBottom();
			} else if(dy > 0) {
				this.atTop = false;
			}
		}
	}

	public void onTop() {

	}

	public void onBottom() {

	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// When scrolling stops at the top, the top handler fires again.
		if(newState == RecyclerView.SCROLL_STATE_IDLE) {
			if(this.atTop) {
				onTop();
			}
		}
	}
}
