// Stand-in for ExoPlayer 2.10's ExoPlaybackException (not served here); the message is never null.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(String.valueOf(message));
    }
}
