// Stand-in for VolleyPlus (not served here): fetches the URL over HttpURLConnection when the
// queue runs it, and answers with the body as UTF-8 text on the main thread.
package com.android.volley.request;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StringRequest implements Runnable {

    private final int method;
    private final String url;
    private final Response.Listener<String> listener;
    private final Response.ErrorListener errorListener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        // Each run makes a single attempt with no cache. Volley's queue, by contrast, retries
        // according to the request's retry policy and may answer from its cache.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method == Request.Method.POST ? "POST" : "GET");
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            final String text = body.toString("UTF-8");
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResponse(text);
                }
            });
        } catch (final IOException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    errorListener.onErrorResponse(new VolleyError(e.toString()));
                }
            });
        }
    }
}
