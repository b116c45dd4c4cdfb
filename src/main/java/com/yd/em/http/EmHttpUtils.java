/*
 * Runs HTTP requests on a shared three-thread pool and posts each outcome back to the main thread
 * through a main-looper Handler, so listeners may touch views. Every GET and POST entry point ends
 * in the static request method. A non-null body is what switches that method to a JSON POST. Any
 * failure, including a non-200 status, surfaces as onError. Responses are read fully into memory,
 * and the text variants decode them as UTF-8.
 */
package com.yd.em.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 资讯模块的 Http：后台线程请求，主线程回调；POST 提交 JSON
 */
public class EmHttpUtils {

    private static EmHttpUtils instance;
    /**
     * At most three requests run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Lazily creates the single shared instance, so all callers share one pool and one Handler.
     */
    public static EmHttpUtils getInstance() {
        if (instance == null) {
            instance = new EmHttpUtils();
        }
        return instance;
    }

    /**
     * Delivers the raw body; this listener is called without a null check, so it must not be null.
     */
    public void doGet(final String url, final EmHttpCallbackBytesListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final byte[] bytes = request(url, null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(bytes);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        });
    }

    public void doGet(String url, EmHttpCallbackStringListener listener) {
        requestString(url, null, listener);
    }

    public void doPost(String url, Map<String, Object> params, EmHttpCallbackStringListener listener) {
        // A null or empty map still yields the body {}, which makes request send a POST rather
        // than a GET.
        JSONObject body = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                try {
                    // An entry that JSONObject refuses is skipped, so the request still goes out
                    // without that key.
                    body.put(entry.getKey(), entry.getValue());
                } catch (Exception ignored) {
                }
            }
        }
        requestString(url, body.toString(), listener);
    }

    private void requestString(final String url, final String body, final EmHttpCallbackStringListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is decoded as UTF-8 whatever charset the server declares.
                    final String result = new String(request(url, body), StandardCharsets.UTF_8);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onError(e);
                        }
                    });
                }
            }
        });
    }

    private static byte[] request(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect and read each time out after 15 seconds, and the timeout reaches the
            // listener as onError.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            // Only status 200 counts as success; a 204 or 500, for example, throws "http 204" or
            // "http 500" and reaches onError.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("http " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the stream in 4 KB chunks until read returns -1 at end of stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // Runs on both the success path and the throwing path, so the connection is always
            // released.
            connection.disconnect();
        }
    }
}
