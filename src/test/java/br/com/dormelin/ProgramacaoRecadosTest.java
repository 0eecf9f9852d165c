/*
 * Robolectric tests of MainActivity's day-by-day programme list and its message list, run against
 * the local radio server on port 8765. Before each test the server is started if needed and the
 * activity is set up, and only then is the service created, because Radio.servico takes the
 * service intent that the activity's setup queued. After each test Radio.encerrar broadcasts the
 * stop action so that players from one test do not carry into the next. Each test reads a
 * RecyclerView through lista, which runs the main looper until rows exist.
 */
package br.com.dormelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgramacaoRecadosTest {

    MainActivity main;

    @Before
    public void abrir() throws Exception {
        Radio.servidor();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before setup no started service intent would be queued for Radio.servico to take.
        Radio.servico();
    }

    @After
    public void encerrar() {
        Radio.encerrar();
    }

    /**
     * This waits only until the list has at least one child, failing after 20 seconds; it does not
     * tell a reloaded list from the one already shown.
     */
    RecyclerView lista(int id) throws InterruptedException {
        final RecyclerView lista = main.findViewById(id);
        Radio.esperar(() -> lista.getChildCount() > 0);
        return lista;
    }

    static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    @Test
    public void listaOsProgramasDoDiaEscolhido() throws Exception {
        // Waiting for the first load here means the later wait can only be satisfied by the reload
        // for index 1.
        lista(R.id.recycler_programacao);
        ((Spinner) main.findViewById(R.id.spinner_dia)).setSelection(1);
        RecyclerView lista = lista(R.id.recycler_programacao);
        // The child count cannot show the reload, so the test waits for the second row's title
        // instead.
        Radio.esperar(() -> texto(lista.getChildAt(1), R.id.text_programacao_prog).equals("Bom Dia Cidade"));

        List<String> segunda = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            segunda.add(texto(lista.getChildAt(i), R.id.text_programacao_inicio) + " " + texto(lista.getChildAt(i), R.id.text_programacao_prog));
        }
        // Each entry is the row's start time and programme name joined by one space.
        assertEquals(List.of("00:00 Madrugada Tranquila", "06:00 Bom Dia Cidade", "12:00 Sons da Tarde"), segunda);
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void destacaOProgramaNoArHoje() throws Exception {
        RecyclerView lista = lista(R.id.recycler_programacao);
        // Calendar.SUNDAY is 1, so on a Sunday the expected position is 0 and on a Monday it is 1,
        // the index the first test picks.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1, ((Spinner) main.findViewById(R.id.spinner_dia)).getSelectedItemPosition());
        // If this key is unset, noAr is null, no row matches, and the single-highlight check
        // fails.
        String noAr = PreferenceManager.getDefaultSharedPreferences(main).getString("CURRENT_PROGRAMATION_START_TIME", null);
        int verde = ContextCompat.getColor(main, R.color.verd);

        List<View> destacadas = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            View linha = lista.getChildAt(i);
            // A row counts as highlighted only when its background is a ColorDrawable of exactly
            // R.color.verd.
            boolean destacado = linha.getBackground() instanceof ColorDrawable && ((ColorDrawable) linha.getBackground()).getColor() == verde;
            // Each row must be highlighted exactly when its start time equals the stored start
            // time.
            assertEquals(texto(linha, R.id.text_programacao_inicio).equals(noAr), destacado);
            if (destacado) {
                destacadas.add(linha);
            }
        }
        assertEquals(1, destacadas.size());

        // The list binds the highlighted holder, as it scrolls away, to a programme not on the air.
        RecyclerView.ViewHolder holder = lista.getChildViewHolder(destacadas.get(0));
        // The new position is 1 when the holder sits at 0 and 0 otherwise, so it always differs
        // from the highlighted one.
        lista.getAdapter().bindViewHolder(holder, holder.getAdapterPosition() == 0 ? 1 : 0);
        assertNull(destacadas.get(0).getBackground());
    }

    @Test
    public void recadosListamEOTextoAparece() throws Exception {
        RecyclerView lista = lista(R.id.recycler_recados);
        // Four messages are expected; row 1 is a text message.
        assertEquals(4, lista.getChildCount());
        View texto = lista.getChildAt(1);
        assertEquals("José Rocha", texto(texto, R.id.text_recados_nome));
        assertEquals(View.VISIBLE, texto.findViewById(R.id.text_recados_recado).getVisibility());
        assertEquals("Bom dia a todos os ouvintes! Toquem um samba, por favor.", texto(texto, R.id.text_recados_recado));
        // A text message shows its text and hides the play button.
        assertEquals(View.GONE, texto.findViewById(R.id.imageButton_play).getVisibility());
    }

    @Test
    public void recadoDeAudioTocaEPara() throws Exception {
        // The host's media player takes a second to prepare the audio.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8765/recado.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 1000));
        final List<MediaPlayer> tocadores = new ArrayList<>();
        // Every MediaPlayer built from here on is recorded in creation order, so index 0 is the
        // first tapped message's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> tocadores.add(player));
        RecyclerView lista = lista(R.id.recycler_recados);
        // Binding a row makes no player.
        lista.getAdapter().bindViewHolder(lista.getChildViewHolder(lista.getChildAt(0)), 0);
        assertTrue(tocadores.isEmpty());
        View botao = lista.getChildAt(0).findViewById(R.id.imageButton_play);
        View outro = lista.getChildAt(3).findViewById(R.id.imageButton_play);
        assertEquals(View.VISIBLE, botao.getVisibility());

        // The tap doesn't hold the screen while the audio is prepared.
        long antes = SystemClock.uptimeMillis();
        botao.performClick();
        // An unchanged clock shows that the click returned without spending the 1000 ms
        // preparation delay on the main thread.
        assertEquals(antes, SystemClock.uptimeMillis());
        // Advancing the looper by the full second lets the preparation finish and playback begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MediaPlayer tocador = tocadores.get(0);
        assertTrue(tocador.isPlaying());

        // Another message's button plays its own audio, and this one still stops.
        outro.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tocadores.get(1).isPlaying());
        botao.performClick();
        // The END state means this tap released the first player even though another message had
        // started playing since.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(tocador).getState());
    }
}
