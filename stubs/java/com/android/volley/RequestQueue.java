// Stand-in for VolleyPlus (not served here): runs each request on a thread of its own.
package com.android.volley;

import com.android.volley.request.StringRequest;

public class RequestQueue {

    public StringRequest add(StringRequest request) {
        new Thread(request).start();
        return request;
    }
}
