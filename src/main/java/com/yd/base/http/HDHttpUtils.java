/*
 * Runs GET and POST requests on a shared pool of four threads and hands the body back, as raw
 * bytes or as a UTF-8 string, through an HDResponseCall that wraps the caller's listener. The
 * public methods differ only in listener type and all go through request, where a null body means
 * GET and a non-null body means a JSON POST. Only status 200 counts as success; any other code or
 * exception goes to doFail. Subclasses add headers by overriding getHeaders, which is read on the
 * calling thread before the task is queued.
 */
package com.yd.base.http;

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
 * Http 请求：后台线程执行，结果经 HDResponseCall 回到主线程。POST 以 JSON 提交参数。
 */
public class HDHttpUtils {

    /**
     * Used for both the connect and read timeouts, in milliseconds.
     */
    private static final int TIMEOUT = 15000;

    private static HDHttpUtils instance;

    /**
     * Shared by all instances and never shut down here, so destroy only drops the singleton.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    public static HDHttpUtils getInstance() {
        if (instance == null) {
            synchronized (HDHttpUtils.class) {
                if (instance == null) {
                    instance = new HDHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the cached instance so the next getInstance builds a new one; requests already queued
     * still run.
     */
    public static void destroy() {
        instance = null;
    }

    /**
     * 子类加入的请求头
     */
    protected Map<String, String> getHeaders() {
        return null;
    }

    public void doGet(String url, HDHttpCallbackBytesListener listener) {
        request(url, null, new HDResponseCall<byte[]>(listener), false);
    }

    public void doGet(String url, HDHttpCallbackStringListener listener) {
        request(url, null, new HDResponseCall<String>(listener), true);
    }

    public void doPost(String url, Map<String, Object> objectMap, HDHttpCallbackBytesListener listener) {
        request(url, toBody(objectMap), new HDResponseCall<byte[]>(listener), false);
    }

    public void doPost(String url, Map<String, Object> objectMap, HDHttpCallbackStringListener listener) {
        request(url, toBody(objectMap), new HDResponseCall<String>(listener), true);
    }

    /**
     * Entries that JSONObject rejects are skipped silently; a null map yields an empty object, so
     * the request is still a POST.
     */
    private String toBody(Map<String, Object> objectMap) {
        JSONObject body = new JSONObject();
        if (objectMap != null) {
            for (Map.Entry<String, Object> entry : objectMap.entrySet()) {
                try {
                    body.put(entry.getKey(), entry.getValue());
                } catch (Exception ignored) {
                }
            }
        }
        return body.toString();
    }

    @SuppressWarnings("unchecked")
    private <T> void request(final String url, final String body, final HDResponseCall<T> call, final boolean asString) {
        final Map<String, String> headers = getHeaders();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setRequestProperty("Accept-Charset", "UTF-8");
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            if (header.getValue() != null) {
                                connection.setRequestProperty(header.getKey(), header.getValue());
                            }
                        }
                    }
                    // Any non-null body, even an empty JSON object, makes this a POST.
                    if (body != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                        out.close();
                    } else {
                        connection.setRequestMethod("GET");
                    }
                    int code = connection.getResponseCode();
                    // Any reply other than 200, including other 2xx codes such as 201, is a
                    // failure carrying the code in its message, and the body is not read.
                    if (code != HttpURLConnection.HTTP_OK) {
                        call.doFail(new Exception("http " + code));
                        return;
                    }
                    byte[] bytes = read(connection.getInputStream());
                    if (asString) {
                        // The unchecked cast depends on asString matching the call's type: true
                        // for String listeners and false for byte listeners.
                        call.doSuccess((T) new String(bytes, StandardCharsets.UTF_8));
                    } else {
                        call.doSuccess((T) bytes);
                    }
                } catch (Exception e) {
                    call.doFail(e);
                } finally {
                    // Releases the connection on every path, including the early return for a bad
                    // status.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Copies the stream in 4 KB chunks until the end of the stream, then closes it; a failing read
     * skips the close and propagates.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
