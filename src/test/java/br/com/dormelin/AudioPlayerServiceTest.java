/*
 * Runs AudioPlayerService under Robolectric against the stream server that Radio.servidor starts.
 * It collects the service's "AudioPlayService" and "audioStats" broadcasts in the lists that
 * Radio.ouvir returns. The tests check how the service cleans titles, the notification's stop
 * action and teardown, and what happens when the stream cannot be reached. Private fields of the
 * service and of ExoPlayer are read by reflection through campo, and Radio.esperar waits until a
 * condition holds, because the broadcasts arrive asynchronously.
 */
package br.com.dormelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerServiceTest {

    List<Intent> musicas;
    List<Intent> stats;

    @Before
    public void ouvir() throws Exception {
        // Started before each test; the last test stops it again to make the stream unreachable.
        Radio.servidor();
        musicas = Radio.ouvir("AudioPlayService");
        stats = Radio.ouvir("audioStats");
    }

    @After
    public void encerrar() {
        Radio.encerrar();
    }

    @Test
    public void tituloIcyLimpoVaiParaAApi() throws Exception {
        final AudioPlayerService servico = Robolectric.buildService(AudioPlayerService.class).create().get();
        // The stand-in's playlist alternates titles in the "xDURSong_Name" form with plain ones.
        Radio.esperar(() -> servico.song_title != null && servico.song_title.matches("Manha de Sol|Chuva no Telhado|Samba da Praca"));
        final String titulo = servico.song_title;
        // Waits until the last "musica" extra sent carries the same cleaned title the service
        // holds.
        Radio.esperar(() -> !musicas.isEmpty() && titulo.equals(musicas.get(musicas.size() - 1).getStringExtra("musica")));
    }

    /**
     * Reads a private field declared on classe, so a renamed or moved field breaks the test at run
     * time.
     */
    static Object campo(Class<?> classe, String nome, Object objeto) throws Exception {
        Field campo = classe.getDeclaredField(nome);
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    @Test
    public void tituloIcySoComOMarcadorOuSemTitulo() throws Exception {
        AudioPlayerService servico = Robolectric.buildService(AudioPlayerService.class).create().get();
        SimpleExoPlayer player = (SimpleExoPlayer) campo(AudioPlayerService.class, "player", servico);
        // What the player hands on for a title that ends with the marker, and for an entry with no title.
        for (Object saida : (List<?>) campo(SimpleExoPlayer.class, "outputs", player)) {
            ((MetadataRenderer.Output) saida).onMetadata(new Metadata(new IcyInfo("xDUR"), new IcyInfo(null)));
        }
        // Both entries must leave the title empty, not null and not the marker itself.
        assertEquals("", servico.song_title);
    }

    @Test
    public void notificacaoComPararSilenciaOPlayer() throws Exception {
        ServiceController<AudioPlayerService> controle = Robolectric.buildService(AudioPlayerService.class).create();
        AudioPlayerService servico = controle.get();
        SimpleExoPlayer player = (SimpleExoPlayer) campo(AudioPlayerService.class, "player", servico);
        NotificationManager manager = (NotificationManager) servico.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted is the service's foreground one, titled with the app name.
        Notification notificacao = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(servico.getString(R.string.app_name), notificacao.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(shadowOf(servico).getLastForegroundNotification());

        // Fires the notification's first action the way a tap would.
        notificacao.actions[0].actionIntent.send();
        Radio.esperar(() -> !stats.isEmpty());

        // The stop action has to leave the player at volume 0 and send stats false.
        assertEquals(0f, player.getVolume(), 0f);
        assertFalse(stats.get(0).getBooleanExtra("stats", true));

        // The service stopped itself, and the system destroys it: the player and the receivers go.
        assertTrue(shadowOf(servico).isStoppedBySelf());
        controle.destroy();
        // Destroying the service has to release the player.
        assertTrue((Boolean) campo(SimpleExoPlayer.class, "released", player));
        // A sleep timer due this minute plus a tick after destroy: the timer stays stored, which
        // shows the tick receiver was unregistered.
        PreferenceManager.getDefaultSharedPreferences(servico).edit().putString("SLEEP_TIMER", Radio.minuto()).commit();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(servico).getString("SLEEP_TIMER", null));
    }

    @Test
    public void streamInalcancavelParaSemDerrubarOServico() throws Exception {
        // With no server, the first "audioStats" broadcast has to report stopped while the service
        // stays alive.
        Radio.pararServidor();
        AudioPlayerService servico = Robolectric.buildService(AudioPlayerService.class).create().get();
        Radio.esperar(() -> !stats.isEmpty());

        assertFalse(stats.get(0).getBooleanExtra("stats", true));
        assertFalse(shadowOf(servico).isStoppedBySelf());
    }
}
