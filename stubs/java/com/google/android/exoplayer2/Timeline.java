// Stand-in for ExoPlayer 2.10's Timeline (not served here).
package com.google.android.exoplayer2;

public final class Timeline {
}
