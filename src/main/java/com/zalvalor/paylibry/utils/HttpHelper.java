/*
 * Blocking HTTP GET that reads the whole body into memory; the imlibrary HttpHelper calls it with
 * utf-8. Android forbids network I/O on the main thread, so callers must run it elsewhere.
 */
package com.zalvalor.paylibry.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

    /**
     * GET the url and return the whole body decoded with charset. A status other than 200 throws
     * IOException, as does any network failure.
     */
    public static String downloadUrl2String(String url, String charset) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(20 * 1000);
        try {
            // getResponseCode sends the request and waits for the status line.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // An unknown charset name makes toString throw UnsupportedEncodingException, which is
            // an IOException.
            return out.toString(charset);
        } finally {
            // Runs on success and after every throw, the non-200 case included.
            conn.disconnect();
        }
    }
}
