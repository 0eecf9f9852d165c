package br.com.dormelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerServiceTest {

    List<Intent> musicas;
    List<Intent> stats;

    @Before
    public void ouvir() throws Exception {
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
        Radio.esperar(() -> !musicas.isEmpty() && titulo.equals(musicas.get(musicas.size() - 1).getStringExtra("musica")));
    }

    @Test
    public void notificacaoComPararSilenciaOPlayer() throws Exception {
        AudioPlayerService servico = Robolectric.buildService(AudioPlayerService.class).create().get();
        Field campo = AudioPlayerService.class.getDeclaredField("player");
        campo.setAccessible(true);
        SimpleExoPlayer player = (SimpleExoPlayer) campo.get(servico);
        NotificationManager manager = (NotificationManager) servico.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notificacao = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(servico.getString(R.string.app_name), notificacao.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(shadowOf(servico).getLastForegroundNotification());

        notificacao.actions[0].actionIntent.send();
        Radio.esperar(() -> !stats.isEmpty());

        assertEquals(0f, player.getVolume(), 0f);
        assertFalse(stats.get(0).getBooleanExtra("stats", true));
    }

    @Test
    public void streamInalcancavelParaSemDerrubarOServico() throws Exception {
        Radio.pararServidor();
        AudioPlayerService servico = Robolectric.buildService(AudioPlayerService.class).create().get();
        Radio.esperar(() -> !stats.isEmpty());

        assertFalse(stats.get(0).getBooleanExtra("stats", true));
        assertFalse(shadowOf(servico).isStoppedBySelf());
    }
}
