// Stand-in for VolleyPlus (not served here): only what the app calls.
package com.android.volley.error;

public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }
}
