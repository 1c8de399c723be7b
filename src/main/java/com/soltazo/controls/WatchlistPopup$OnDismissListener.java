package com.soltazo.controls;

/**
 * Told when a popup's dialog is closed by a button that calls notifyDismissed; the swap cancel
 * button does not.
 */
public interface WatchlistPopup$OnDismissListener {

	void onDismiss(WatchlistPopup popup);
	
}
