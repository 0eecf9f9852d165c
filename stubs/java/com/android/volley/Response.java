// Stand-in for VolleyPlus (not served here): only what the app calls.
package com.android.volley;

import com.android.volley.error.VolleyError;

public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
