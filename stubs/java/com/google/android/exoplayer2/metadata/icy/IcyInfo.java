// Stand-in for ExoPlayer 2.10's IcyInfo (not served here).
package com.google.android.exoplayer2.metadata.icy;

import com.google.android.exoplayer2.metadata.Metadata;

public final class IcyInfo implements Metadata.Entry {
    public final String title;

    public IcyInfo(String title) {
        this.title = title;
    }
}
