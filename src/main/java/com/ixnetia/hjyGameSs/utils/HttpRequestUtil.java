/*
 * Builds url-encoded query strings and form bodies from string maps and sends each request with
 * HttpURLConnection on its own thread. Both entry points end in request, which posts one of three
 * callbacks to the main thread: requestSuccess with the UTF-8 body of a 200 answer,
 * requestNoConnect when the host can't be reached, or requestFailure for any other I/O error or
 * status.
 */
package com.ixnetia.hjyGameSs.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * Form requests to the platform server, sent off the main thread; the callback runs on the main thread.
 */
public class HttpRequestUtil {
    /**
     * Bound to the main looper, so callbacks posted from worker threads run on the UI thread
     * whichever thread started the request.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * All three methods are called on the main thread; an exception thrown from requestSuccess is
     * logged, not passed on.
     */
    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestFailure(String errorMsg, IOException e);

        void requestNoConnect(String msg, String url);
    }

    /**
     * url + "?" (or "&" when it has a query already) + the encoded pairs.
     */
    public static String urlJoint(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        String query = encode(params);
        // An empty map leaves url unchanged; otherwise {ac=x} turns "/p" into "/p?ac=x" and
        // "/p?a=1" into "/p?a=1&ac=x".
        if (!query.isEmpty()) {
            sb.append(url.contains("?") ? "&" : "?").append(query);
        }
        return sb.toString();
    }

    public static void okPostFormRequest(String url, String tag, Map<String, String> params, DataCallBack callBack) {
        // The encoded pairs go into the POST body while url is sent as given.
        request(url, encode(params), callBack);
    }

    public static void okGetFormRequest(String url, String tag, Map<String, String> params, DataCallBack callBack) {
        request(urlJoint(url, params), null, callBack);
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as an empty string, so {k=null} encodes to "k="; URLEncoder
                // turns "a b" into "a+b".
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * A null form means GET.
     */
    private static void request(final String url, final String form, final DataCallBack callBack) {
        // Each call starts its own thread with no pool or queue, so concurrent callbacks can
        // arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (form != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        // The body is written before getResponseCode, which is the call that sends
                        // the request and waits for the answer.
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                    }
                    int status = connection.getResponseCode();
                    // Any status other than 200, even another 2xx, becomes an IOException such as
                    // "HTTP 404" and reaches requestFailure with that text.
                    if (status != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + status);
                    }
                    final String body = read(connection.getInputStream());
                    connection.disconnect();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callBack.requestSuccess(body);
                            } catch (Exception e) {
                                Log.e("HttpRequestUtil", "requestSuccess: " + url, e);
                            }
                        }
                    });
                } catch (final ConnectException | UnknownHostException e) {
                    // ConnectException and UnknownHostException are IOExceptions, so they must be
                    // caught ahead of the general branch; timeouts fall through to requestFailure.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.requestNoConnect("网络连接失败，请检查网络", url);
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.requestFailure(e.getMessage(), e);
                        }
                    });
                }
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decoding once after all bytes are in keeps a UTF-8 character whole even when it is split
        // across two 4096-byte reads.
        return out.toString("UTF-8");
    }
}
