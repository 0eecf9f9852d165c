// Stand-in for the SwipeButton library (not served here): a text view that changes its state
// when a finger drags across most of its width, and tells the listener.
package com.ebanx.swipebtn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A plain TextView here, with none of the library's sliding handle.
 */
public class SwipeButton extends TextView {

    private OnStateChangeListener listener;
    private boolean active;
    private float downX;

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && event.getX() - downX > getWidth() * 0.8f) {
            active = !active;
            if (listener != null) {
                listener.onStateChange(active);
            }
        }
        return true;
    }
}
