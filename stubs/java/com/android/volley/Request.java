// Stand-in for VolleyPlus (not served here): only what the app calls.
package com.android.volley;

public class Request {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }
}
