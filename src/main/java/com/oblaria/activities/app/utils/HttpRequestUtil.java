/*
 * Sends GET requests and URL-encoded form POSTs over HttpURLConnection and reads the whole
 * response body as a UTF-8 string. Both go through open to get a connection and through read for
 * the status check, the body and the disconnect. They differ only in how I/O failures reach the
 * caller: httpGet returns null, while httpPost throws.
 */
package com.oblaria.activities.app.utils;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 简单的 GET 与表单 POST，返回 UTF-8 应答正文。
 */
public class HttpRequestUtil {

    /**
     * In milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIME_OUT = 10000;
    private static final String CHARSET = "UTF-8";

    /**
     * 出错或状态不是 200 时返回 null。
     */
    public static String httpGet(String url) {
        try {
            HttpURLConnection con = open(url);
            return read(con);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 出错时抛出，状态不是 200 时返回 null。
     */
    public static String httpPost(String url, List<NameValuePair> params) throws IOException {
        HttpURLConnection con = open(url);
        con.setRequestMethod("POST");
        // setDoOutput has to be set before getOutputStream is called. The request is sent once the
        // body is written and the response code is read.
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
        OutputStream out = con.getOutputStream();
        // Parameters become name=value pairs joined by '&' and percent-encoded as UTF-8, matching
        // the declared content type.
        out.write(URLEncodedUtils.format(params, CHARSET).getBytes(CHARSET));
        out.close();
        return read(con);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(TIME_OUT);
        con.setReadTimeout(TIME_OUT);
        return con;
    }

    private static String read(HttpURLConnection con) throws IOException {
        try {
            // The status is checked before getInputStream, which throws on error statuses. Any
            // status other than 200, including other 2xx codes such as 204, returns null.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Loops until read returns -1 at the end of the stream. The whole body is held in
            // memory.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString(CHARSET);
        } finally {
            // The finally block disconnects on every path, including the early null return and
            // read failures.
            con.disconnect();
        }
    }
}
