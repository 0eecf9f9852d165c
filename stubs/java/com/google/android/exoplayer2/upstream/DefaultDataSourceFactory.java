// Stand-in for ExoPlayer 2.10's DefaultDataSourceFactory (not served here).
package com.google.android.exoplayer2.upstream;

/**
 * Unlike ExoPlayer's class, this stub cannot create data sources.
 */
public final class DefaultDataSourceFactory {
    public final String userAgent;

    public DefaultDataSourceFactory(android.content.Context context, String userAgent) {
        this.userAgent = userAgent;
    }
}
