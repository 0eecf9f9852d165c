// Stand-in for the SwipeButton library (not served here): only what the app calls.
package com.ebanx.swipebtn;

public interface OnStateChangeListener {
    void onStateChange(boolean active);
}
