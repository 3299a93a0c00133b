/*
 * Stand-in for the publisher's own library (not served by any registry): connection check and
 * plain HTTP reads.
 */
package com.meldaro.library.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the address answers 200 to a HEAD request.
     */
    public static boolean checkURLexistence(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The image at the address, or null when it cannot be read.
     */
    public static Drawable loadImageFromWeb(String url) {
        try (InputStream stream = new URL(url).openStream()) {
            return Drawable.createFromStream(stream, url);
        } catch (Exception e) {
            return null;
        }
    }
}
