// Stand-in for VolleyPlus (not served here): runs each request on a thread of its own until stopped.
package com.android.volley;

import com.android.volley.request.StringRequest;

public class RequestQueue {

    private volatile boolean stopped;

    public StringRequest add(StringRequest request) {
        if (!stopped) {
            // Each request gets a new thread here, unlike Volley's fixed dispatcher threads.
            new Thread(request).start();
        }
        return request;
    }

    // Requests added after this are never run, as with a stopped Volley queue.
    public void stop() {
        stopped = true;
    }
}
