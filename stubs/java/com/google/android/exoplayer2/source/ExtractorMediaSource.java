// Stand-in for ExoPlayer 2.10's ExtractorMediaSource (not served here).
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class ExtractorMediaSource {
    public final Uri uri;
    public final String userAgent;

    ExtractorMediaSource(Uri uri, String userAgent) {
        this.uri = uri;
        this.userAgent = userAgent;
    }

    public static final class Factory {
        private final String userAgent;

        /**
         * Only the user agent is read from the data source factory, whereas ExoPlayer's factory
         * keeps the data source factory itself.
         */
        public Factory(DefaultDataSourceFactory factory) {
            userAgent = factory.userAgent;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, userAgent);
        }
    }
}
