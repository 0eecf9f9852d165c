// Stand-in for ExoPlayer 2.10's IcyHeaders (not served here).
package com.google.android.exoplayer2.metadata.icy;

import com.google.android.exoplayer2.metadata.Metadata;

public final class IcyHeaders implements Metadata.Entry {
    public final String name, genre;

    public IcyHeaders(String name, String genre) {
        this.name = name;
        this.genre = genre;
    }
}
