// Stand-in for ExoPlayer 2.10's MetadataRenderer (not served here).
package com.google.android.exoplayer2.metadata;

public final class MetadataRenderer {
    public interface Output {
        void onMetadata(Metadata metadata);
    }
}
