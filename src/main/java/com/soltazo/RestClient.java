package com.soltazo;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

/**
 * The older reader's HTTP GETs: a response handed to a RestInterface on the main thread, an XML
 * document, or one value of a JSON dictionary.
 */
public class RestClient {
    private static final Handler mainThread = new Handler(Looper.getMainLooper());

    private static String get(String uri) throws IOException {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(new HttpGet(uri));
            if (response.getStatusLine().getStatusCode() >= 300)
                throw new IOException(uri + ": " + response.getStatusLine());
            InputStream in = response.getEntity().getContent();
            try {
                return readStream(in);
            } finally {
                in.close();
            }
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    /**
     * Fetches uri on a worker thread and hands its body to the callback on the main thread.
     */
    public static void connect(final String uri, final RestInterface callback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    final InputStream body = new ByteArrayInputStream(get(uri).getBytes("UTF-8"));
                    mainThread.post(new Runnable() {
                        public void run() {
                            callback.receive(body);
                        }
                    });
                } catch (final Exception e) {
                    mainThread.post(new Runnable() {
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The XML at uri, or null when it can't be fetched or parsed.
     */
    public static Document connectAndGetXML(String uri) {
        try {
            return new SAXReader().read(new StringReader(get(uri)));
        } catch (Exception e) {
            Global.logError("No XML from " + uri + ": " + e);
            return null;
        }
    }

    /**
     * The value under key in the JSON object at uri, or null.
     */
    public static String connectAndGetOneKV(String uri, String key) {
        try {
            return new JSONObject(get(uri)).optString(key, null);
        } catch (Exception e) {
            Global.logError("No " + key + " from " + uri + ": " + e);
            return null;
        }
    }

    public static String convertStreamToString(InputStream in) {
        try {
            return readStream(in);
        } catch (IOException e) {
            return "";
        }
    }
}
