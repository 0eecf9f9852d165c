/*
 * Opens MainActivity under Robolectric with Radio's stream server running and checks how the
 * screen and AudioPlayerService talk to each other. The tests cover the service start, the
 * programme label, the play button's stop and restart, the service's sleep timer and the time
 * chosen in the timer dialog. Local broadcasts are collected with Radio.ouvir, and the
 * asynchronous ones are awaited with Radio.esperar.
 */
package br.com.dormelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTimePickerDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity main;
    Button play;

    @Before
    public void abrir() throws Exception {
        Radio.servidor();
        // setup runs onCreate, which requests the service start and registers the receivers.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        play = main.findViewById(R.id.button_play);
    }

    @After
    public void encerrar() {
        Radio.encerrar();
    }

    @Test
    public void abrirIniciaOServico() {
        // Reads the intent recorded by onCreate's start request.
        Intent servico = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioPlayerService.class.getName(), servico.getComponent().getClassName());
    }

    @Test
    public void mostraOQueOServicoEnvia() throws Exception {
        final List<Intent> programa = Radio.ouvir("sendSongInformationPost");
        // The service is created here, and its "sendSongInformationPost" broadcast has to reach
        // the screen's label.
        Radio.servico();
        final TextView texto = main.findViewById(R.id.text_programa);
        Radio.esperar(() -> !programa.isEmpty() && texto.length() > 0);
        Intent ultimo = programa.get(programa.size() - 1);
        assertEquals(ultimo.getStringExtra("programa") + " - " + ultimo.getStringExtra("locutor") + " ("
                + ultimo.getStringExtra("horario_inicio") + " - " + ultimo.getStringExtra("horario_fim") + ")", texto.getText().toString());
    }

    @Test
    public void botaoParaEDepoisTocaDeNovo() {
        // Discards the start from onCreate so the check below sees the one from the second click.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        List<Intent> parar = Radio.ouvir("foreground");

        play.performClick();
        // Local broadcasts are delivered through the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(parar.get(0).getBooleanExtra("stop", false));
        assertEquals("Tocar", play.getText().toString());

        play.performClick();
        Intent servico = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioPlayerService.class.getName(), servico.getComponent().getClassName());
        assertEquals("Parar", play.getText().toString());
    }

    @Test
    public void timerDoServicoParaORadio() throws Exception {
        AudioPlayerService servico = Radio.servico();
        // Sets the timer to the current minute so the next tick makes it due.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("SLEEP_TIMER", Radio.minuto()).commit();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();

        // The tick has to stop the radio on both sides: the button, the service and the stored
        // timer, which is cleared.
        assertEquals("Tocar", play.getText().toString());
        assertTrue(shadowOf(servico).isStoppedBySelf());
        assertNull(PreferenceManager.getDefaultSharedPreferences(main).getString("SLEEP_TIMER", null));
    }

    @Test
    public void timerGuardaAHoraEscolhida() {
        main.findViewById(R.id.button_timer).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowTimePickerDialog.getLatestDialog();
        // 7 and 5 are saved zero-padded as "07:05".
        dialog.updateTime(7, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("07:05", PreferenceManager.getDefaultSharedPreferences(main).getString("SLEEP_TIMER", null));
    }
}
