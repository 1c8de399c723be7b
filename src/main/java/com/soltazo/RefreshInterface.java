/*
 * Delegate for RefreshAdTask: supplies the ad view and receives completion or an error.
 */
package com.soltazo;

import android.widget.ImageView;

import java.util.ArrayList;

public interface RefreshInterface {
	public ImageView getAdView();
	public ArrayList<ImageView> getAdViews();
	public void onDoneRefreshing();
	public void onError(Exception e);
}
