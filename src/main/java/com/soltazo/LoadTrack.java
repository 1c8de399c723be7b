/*
 * Requests a tracking URL off the main thread through RestClient, discarding the response and any
 * failure.
 */
package com.soltazo;

import android.os.AsyncTask;

public class LoadTrack extends AsyncTask<Void, Void, Void> {
	
	String trackUrl;
	
	public LoadTrack(String _trackUrl) {
		this.trackUrl = _trackUrl;
	}
	
	@Override
	protected Void doInBackground(Void... v) {
		try {
			RestClient.connect(
				trackUrl,
				new RestInterface(){
					public void onError(Exception e) {}
					public void receive(Object instream) {}
				}
			);
		} catch(Exception e) {
			
		}
		return null;
	}

}
