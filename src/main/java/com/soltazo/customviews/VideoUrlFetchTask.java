/*
 * Downloads a web page on a background thread and, back on the UI thread, pulls a video URL out of
 * it with a regex and opens VideoActivity with that URL and the title. The URL, pattern, context
 * and title are fixed at construction. doInBackground delegates to downloadPage, and onPostExecute
 * delegates to onResultReceived. Any download error or non-200 response yields null, and no
 * activity is started.
 */
package com.soltazo.customviews;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.soltazo.Global;
import com.soltazo.VideoActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class VideoUrlFetchTask extends AsyncTask<String, Void, String> {
    final VideoClickListener owner;
    final String url;
    final String pattern;
    final Context context;
    final String title;

    VideoUrlFetchTask(VideoClickListener owner, String url, String pattern, Context context, String title) {
        this.owner = owner;
        this.url = url;
        this.pattern = pattern;
        this.context = context;
        this.title = title;
    }

    @Override
    protected String doInBackground(String... params) {
        // The execute arguments are ignored; the page fetched is the URL given to the constructor.
        return downloadPage(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onResultReceived(result);
    }

    protected String downloadPage(String... ignored) {
        HttpURLConnection urlConnection = null;
        BufferedReader in = null;
        String result = null;
        try {
            URL url = new URL(this.url);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            // A non-200 status is turned into an IOException carrying the response message, so it
            // takes the same catch path as network errors and ends with a null result.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                if (urlConnection != null)
                    throw new IOException(urlConnection.getResponseMessage());
                else {
                    return result;
                }
            }
            in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;
            // The body is rebuilt line by line with "\n" separators, so line breaks are normalized
            // and the text always ends with a newline.
            while ((line = in.readLine()) != null)
                sb.append(line + "\n");

            result = sb.toString();
            in.close();

            return result;

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection is released on every path, including the early return on success.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return result;
    }

    protected void onResultReceived(String result) {
        super.onPostExecute(result);
        // Both a null result from a failed download and an empty page are only logged.
        if ((null == result) || result.isEmpty()) {
            Log.w("MediaManager", "NULL result when requesting media");
        } else {
            // Group 1 is the captured URL. For example, the pattern "\"videoURL\":\"(.*?)\"" on
            // the text "videoURL":"v.mp4","x":1 captures v.mp4, because the lazy match stops at
            // the first closing quote. Only the first match is used, and no match starts nothing.
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(result);
            if (m.find()) {
                String videoFile = m.group(1);
                Global.logDebug("-------------> VideoFile: " + videoFile);
                Intent i = new Intent(context, VideoActivity.class);
                i.putExtra("video_url", videoFile);
                i.putExtra("video_title", title);
                context.startActivity(i);
            }
        }

    }
}
