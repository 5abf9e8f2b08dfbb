/*
 * Sends a game layout string to a remote script, starting a new background thread for each call.
 * The mode3 flag picks the calvenex3 or calvenex1 game parameter. The data is appended to the
 * query string as given. The request is a POST with no body, and its response code is read and
 * then ignored.
 */
package com.calvenex.game.solitaire.util;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetUtil {

    private static final String urlAddress1 = "http://203.0.113.10/cgi-bin/solitaire/deal.py?method=submit&game=calvenex1&layout=";
    private static final String urlAddress3 = "http://203.0.113.10/cgi-bin/solitaire/deal.py?method=submit&game=calvenex3&layout=";

    public static void uploadShuffleData(final boolean mode3, final String data) {

        final Runnable uploadTask = new Runnable() {
            public void run() {
                URL url;
                HttpURLConnection connection = null;
                try {
                    if (mode3) {
                        url = new URL(urlAddress3 + data);
                    } else {
                        url = new URL(urlAddress1 + data);
                    }
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.connect();
                    // Reading the response code makes the request actually go out. Every failure
                    // is only printed, so the caller never learns whether the upload worked.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        };
        new Thread(uploadTask).start();
    }
}
