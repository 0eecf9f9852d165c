package br.com.dormelin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part for the tests and the start: the radio server stand-in, the service, the looper. */
class Radio {

    /**
     * Stays null when another process already answers on the port.
     */
    static Process servidor;

    /** Starts stubs/server/RadioServer.java unless something already answers on its port. */
    static void servidor() throws Exception {
        if (!aberto()) {
            servidor = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/RadioServer.java")
                    .inheritIO().start();
            // Kills the child server when the JVM exits. Otherwise it would outlive the test run.
            Runtime.getRuntime().addShutdownHook(new Thread(servidor::destroy));
            esperar(Radio::aberto);
        }
    }

    static void pararServidor() throws Exception {
        servidor.destroy();
        servidor.waitFor();
    }

    static boolean aberto() {
        // Any accepted connection counts, and it is closed at once.
        try (Socket socket = new Socket("127.0.0.1", 8765)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper, with its clock, until the condition holds, for 20 seconds at most. */
    static void esperar(BooleanSupplier condicao) throws InterruptedException {
        // Each round sleeps 50 ms so the network threads can progress, then idles the looper to
        // run what they posted.
        for (long fim = System.currentTimeMillis() + 20000; !condicao.getAsBoolean(); Thread.sleep(50)) {
            // Fails after 20000 ms of real time, whatever the emulated clock says.
            assertTrue("timed out", System.currentTimeMillis() < fim);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Creates the service that the app asked for, as the phone does. */
    static AudioPlayerService servico() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(AudioPlayerService.class, intent).create().startCommand(0, 1).get();
    }

    /** Releases every player that a test started, through the service's own stop. */
    static void encerrar() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("foreground").putExtra("stop", true));
        // Local broadcasts are delivered on the main looper, so idling runs the stop now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps every intent that is broadcast locally with this action. */
    static List<Intent> ouvir(String acao) {
        final List<Intent> recebidos = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                recebidos.add(intent);
            }
        }, new IntentFilter(acao));
        return recebidos;
    }

    /** The current "HH:mm", not within five seconds of the next minute. */
    static String minuto() throws InterruptedException {
        // From second 55 on, sleeping 5.5 s lands 0.5 to 5.5 s into the next minute, which leaves
        // at least 54 s before it changes.
        if (Calendar.getInstance().get(Calendar.SECOND) >= 55) {
            Thread.sleep(5500);
        }
        return new SimpleDateFormat("HH:mm").format(new Date());
    }
}
