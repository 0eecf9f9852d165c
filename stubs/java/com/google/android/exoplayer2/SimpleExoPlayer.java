// Stand-in for ExoPlayer 2.10's SimpleExoPlayer (not served here): reads the ICY stream, drops the audio.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.*;
import com.google.android.exoplayer2.metadata.icy.*;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import java.io.*;
import java.net.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.*;

public class SimpleExoPlayer implements Player {
    private static final Pattern TITLE = Pattern.compile("StreamTitle='(.*?)';", Pattern.DOTALL);
    /**
     * Callbacks always go to the main looper; ExoPlayer instead uses the looper of the thread that
     * built the player.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<MetadataRenderer.Output> outputs = new CopyOnWriteArrayList<>();
    private ExtractorMediaSource source;
    private boolean playWhenReady, started;
    private volatile boolean released;
    private volatile HttpURLConnection connection;
    private float volume = 1;

    public void prepare(ExtractorMediaSource source) {
        this.source = source;
        start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        start();
    }

    // No sound device here: the audio is read and dropped, attributes are ignored, the volume only kept.
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {}
    public void addListener(EventListener listener) { listeners.add(listener); }
    public void addMetadataOutput(MetadataRenderer.Output output) { outputs.add(output); }
    public void setVolume(float volume) { this.volume = volume; }
    public float getVolume() { return volume; }

    public void release() {
        released = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    private void start() {
        // Reading starts only once a source and playWhenReady are both set, and only once per
        // player. In a real SimpleExoPlayer, prepare alone moves the state to STATE_BUFFERING, and
        // the player can be prepared again.
        if (started || released || source == null || !playWhenReady) return;
        started = true;
        state(STATE_BUFFERING);
        Thread t = new Thread(this::read);
        t.setDaemon(true);
        t.start();
    }

    // Runs on its own thread; the callbacks it causes are posted to the main thread.
    private void read() {
        try {
            HttpURLConnection c = connection = (HttpURLConnection) new URL(source.uri.toString()).openConnection();
            c.setConnectTimeout(8000);
            c.setReadTimeout(8000);
            c.setRequestProperty("User-Agent", source.userAgent);
            c.setRequestProperty("Icy-MetaData", "1");
            int code = c.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code);
            state(STATE_READY);
            String name = c.getHeaderField("icy-name"), genre = c.getHeaderField("icy-genre");
            if (name != null || genre != null) metadata(new IcyHeaders(name, genre));
            String metaint = c.getHeaderField("icy-metaint");
            DataInputStream in = new DataInputStream(c.getInputStream());
            byte[] audio = new byte[metaint == null ? 4096 : Integer.parseInt(metaint.trim())];
            while (!released) {
                if (metaint == null) {
                    if (in.read(audio) < 0) throw new EOFException();
                    continue;
                }
                in.readFully(audio);
                byte[] block = new byte[in.readUnsignedByte() * 16];
                in.readFully(block);
                Matcher m = TITLE.matcher(new String(block, "UTF-8"));
                while (m.find()) metadata(new IcyInfo(m.group(1)));
            }
            c.disconnect();
        } catch (EOFException e) {
            state(STATE_ENDED);
        } catch (IOException | RuntimeException e) {
            ExoPlaybackException error = new ExoPlaybackException(e.toString());
            post(() -> listeners.forEach(l -> l.onPlayerError(error)));
            state(STATE_IDLE);
        }
    }

    private void state(int state) {
        post(() -> listeners.forEach(l -> l.onPlayerStateChanged(playWhenReady, state)));
    }

    private void metadata(Metadata.Entry entry) {
        Metadata metadata = new Metadata(entry);
        post(() -> outputs.forEach(o -> o.onMetadata(metadata)));
    }

    // Nothing is delivered once release() has been called.
    private void post(Runnable task) {
        main.post(() -> {
            if (!released) task.run();
        });
    }
}
