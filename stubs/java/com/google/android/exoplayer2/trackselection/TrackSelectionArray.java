// Stand-in for ExoPlayer 2.10's TrackSelectionArray (not served here).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
