/*
 * Fetches a URL with a blocking HTTP GET and parses the body into an XML DOM document. It returns
 * null when the URL is malformed, the status is not 200, or the connection or the parse fails.
 * Callers such as the ad refresh task call it from background work and must check for null before
 * reading nodes.
 */
package com.soltazo.ads;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class RestClient {

    public static Document fetchDocument(String urlString) {
        Document returnDocument = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("User-Agent", "Mozilla/4.0");
            connection.connect();
            // Any status other than 200 leaves the result null without reading the body.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                InputStream is = connection.getInputStream();
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setNamespaceAware(true);
                DocumentBuilder db = dbf.newDocumentBuilder();
                // Every external entity resolves to empty content, so parsing never fetches
                // anything the document names.
                db.setEntityResolver(new SafeEntityResolver());
                Document doc = db.parse(is);
                returnDocument = doc;
                // The stream is closed only after a successful parse; when parse throws, the
                // disconnect in finally still runs.
                is.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DOMException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            // Disconnect runs on success and on failure alike, once a connection object exists.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return returnDocument;
    }
}
