/*
 * Background task that sends one GET request to a tracking URL and ignores the answer.
 */
package com.soltazo.ads;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class TrackingPingTask extends AsyncTask<Void, Void, Void> {

    final String url;

    TrackingPingTask(String url) {
        this.url = url;
    }

    @Override
    protected Void doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            // open url connection
            URL urlConnection = new URL(url);
            connection = (HttpURLConnection) urlConnection.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            // getResponseCode waits for the server's reply, so the ping completes before
            // disconnect; the status code itself is discarded.
            connection.getResponseCode();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
