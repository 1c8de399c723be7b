package com.soltazo;

import android.os.AsyncTask;

/**
 * Requests the click-tracking URL off the UI thread. The response and every error are ignored.
 */
public class ClickTrack extends AsyncTask<Void, Void, Void> {
    String clickTrackUrl;
    public ClickTrack(String _clickTrackUrl){
        this.clickTrackUrl = _clickTrackUrl;
    }

    @Override
    protected Void doInBackground(Void... v) {
        try {
            RestClient.connect(clickTrackUrl, new RestInterface(){
                @Override
                public void receive(Object instream) {//just accept any response
                }
                @Override
                public void onError(Exception e) {
                }
            });
        }catch (Exception e) {
        }
        return null;
    }
}
