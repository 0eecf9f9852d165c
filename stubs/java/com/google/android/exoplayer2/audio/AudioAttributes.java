// Stand-in for ExoPlayer 2.10's AudioAttributes (not served here).
package com.google.android.exoplayer2.audio;

public final class AudioAttributes {
    public static final class Builder {
        /**
         * Both setters drop their values, unlike ExoPlayer's builder, which keeps them.
         */
        public Builder setUsage(int usage) {
            return this;
        }

        public Builder setContentType(int contentType) {
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes();
        }
    }
}
