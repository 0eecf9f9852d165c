/*
 * Drives the alarm flow through MainActivity, Novo_Despertador, the list's bottom sheet and
 * switch, and the tick in AudioPlayerService, checking each screen against what DespertadorDAO
 * stores. Each test adds its own alarms with the despertador helper before opening the screen, and
 * the assertions expect both the list and obterTodos in insertion order. Screens are driven by
 * clicks, and the main looper is idled so posted work runs before the checks. Started activities
 * are taken from Robolectric's record and rebuilt from the same intent, which carries the "data"
 * extra into the edit screen.
 */
package br.com.dormelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DespertadorTest {

    /**
     * Opened on the application context, apart from the screens, to seed the alarms and read them
     * back.
     */
    DespertadorDAO dao;
    ActivityController<MainActivity> controller;
    RecyclerView lista;

    @Before
    public void abrir() {
        dao = new DespertadorDAO(RuntimeEnvironment.getApplication());
    }

    @After
    public void encerrar() {
        Radio.encerrar();
    }

    /** An alarm at this time, active, that vibrates, set for the given day (1 is Sunday) alone. */
    static Data_Despertador despertador(String marcador, String hora, int dia) {
        Data_Despertador despertador = new Data_Despertador();
        despertador.setMarcador(marcador);
        despertador.setHora(hora);
        // Exactly one day is "true", e.g. dia 2 sets only segunda.
        despertador.setDomingo(String.valueOf(dia == 1));
        despertador.setSegunda(String.valueOf(dia == 2));
        despertador.setTerca(String.valueOf(dia == 3));
        despertador.setQuarta(String.valueOf(dia == 4));
        despertador.setQuinta(String.valueOf(dia == 5));
        despertador.setSexta(String.valueOf(dia == 6));
        despertador.setSabado(String.valueOf(dia == 7));
        despertador.setVibrar("true");
        despertador.setIs_active("true");
        return despertador;
    }

    void abrirMain() {
        // setup runs onCreate through onResume, so the list is loaded from the database here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        lista = controller.get().findViewById(R.id.recycler_despertadores);
        // Takes the service start that onCreate recorded off the queue.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    TextView linha(int posicao, int id) {
        // Rows are found by child index, which matches the alarm position only while every row is
        // on screen.
        return lista.getChildAt(posicao).findViewById(id);
    }

    /** Opens the row's bottom sheet and taps one of its entries. */
    void menu(int posicao, int id) {
        linha(posicao, R.id.button_more_action).performClick();
        // The bottom sheet is the most recent dialog shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(id).performClick();
        // Runs any work the tap posted before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Novo_Despertador abrirNovo() {
        // Robolectric records the intent instead of opening the screen, so the test builds the
        // activity from it by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Novo_Despertador.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Novo_Despertador.class, intent).setup().get();
    }

    @Test
    public void salvarAdicionaNaLista() {
        abrirMain();
        controller.get().findViewById(R.id.button_novo).performClick();
        Novo_Despertador novo = abrirNovo();
        TimePicker hora = novo.findViewById(R.id.time_picker);
        hora.setCurrentHour(7);
        hora.setCurrentMinute(30);
        ((CheckBox) novo.findViewById(R.id.check_segunda)).setChecked(true);
        novo.findViewById(R.id.button_salvar).performClick();
        assertTrue(novo.isFinishing());

        // Pausing and resuming makes MainActivity reload its list from the database.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lista.getChildCount());
        assertEquals("07:30", linha(0, R.id.text_despertador_hora).getText().toString());
        // The row shows "Sem Marcador" for an empty label, while the stored label stays "".
        assertEquals("Sem Marcador", linha(0, R.id.text_marcador).getText().toString());
        Data_Despertador salvo = dao.obterTodos().get(0);
        assertEquals("", salvo.getMarcador());
        assertEquals("true", salvo.getSegunda());
        assertEquals("false", salvo.getDomingo());
        // Vibrate was not ticked, so it is stored as "false"; new alarms start active.
        assertEquals("false", salvo.getVibrar());
        assertEquals("true", salvo.getIs_active());
    }

    @Test
    public void editarPelaBottomSheet() {
        dao.inserir(despertador("Trabalho", "06:15", 2));
        abrirMain();
        menu(0, R.id.text_editar);
        Novo_Despertador edicao = abrirNovo();
        EditText marcador = edicao.findViewById(R.id.edit_marcador);
        assertEquals("Trabalho", marcador.getText().toString());
        marcador.setText("Academia");
        ((CheckBox) edicao.findViewById(R.id.check_vibrar)).setChecked(false);
        edicao.findViewById(R.id.button_salvar).performClick();

        List<Data_Despertador> todos = dao.obterTodos();
        // Still one alarm, so saving the edit updated it instead of inserting a copy.
        assertEquals(1, todos.size());
        assertEquals("Academia", todos.get(0).getMarcador());
        assertEquals("06:15", todos.get(0).getHora());
        assertEquals("false", todos.get(0).getVibrar());
        assertEquals("true", todos.get(0).getSegunda());
    }

    @Test
    public void removerPelaBottomSheetRecarregaALista() {
        dao.inserir(despertador("Primeiro", "06:00", 2));
        dao.inserir(despertador("Segundo", "07:00", 3));
        abrirMain();
        menu(0, R.id.text_remover);

        // Removing the first row has to drop it from the database and rebuild the list with the
        // remaining alarm.
        assertEquals(1, lista.getChildCount());
        assertEquals("Segundo", linha(0, R.id.text_marcador).getText().toString());
        assertEquals("Segundo", dao.obterTodos().get(0).getMarcador());
    }

    @Test
    public void switchGuardaIsActive() {
        dao.inserir(despertador("Trabalho", "06:15", 2));
        abrirMain();
        ((Switch) lista.getChildAt(0).findViewById(R.id.switch1)).performClick();

        // One tap on the active alarm's switch stores "false".
        assertEquals("false", dao.obterTodos().get(0).getIs_active());
    }

    @Test
    public void linhaRecicladaNaoGravaOutroDespertador() {
        dao.inserir(despertador("Trabalho", "06:15", 2));
        Data_Despertador folga = despertador("Folga", "09:00", 1);
        folga.setIs_active("false");
        dao.inserir(folga);
        abrirMain();
        // The list binds a holder that scrolls away to the row that comes in.
        lista.getAdapter().bindViewHolder(lista.getChildViewHolder(lista.getChildAt(0)), 1);

        // Rebinding row 0's holder to alarm 1, which is inactive, must not write either alarm's
        // is_active.
        assertEquals("true", dao.obterTodos().get(0).getIs_active());
        assertEquals("false", dao.obterTodos().get(1).getIs_active());
    }

    @Test
    public void tickAbreAlarmeSoNoDiaMarcadoEODeslizeVoltaAoInicio() throws Exception {
        Radio.servidor();
        String agora = Radio.minuto();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, the same numbering the helper uses.
        int hoje = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        dao.inserir(despertador("Hoje", agora, hoje));
        // The next weekday, wrapping around: 7 gives 1, 3 gives 4.
        Data_Despertador outroDia = despertador("Outro dia", agora, hoje % 7 + 1);
        outroDia.setVibrar("false");
        dao.inserir(outroDia);
        // Creating the service registers it for ACTION_TIME_TICK, which the broadcast below
        // triggers.
        Robolectric.buildService(AudioPlayerService.class).create();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();

        // The only Alarme started is today's, with vibrate "true"; the next call returning null
        // shows the other day's alarm did not fire.
        Intent alarme = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Alarme.class.getName(), alarme.getComponent().getClassName());
        assertEquals("true", alarme.getStringExtra("vibrate"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Alarme tela = Robolectric.buildActivity(Alarme.class, alarme).setup().get();
        // The alarm screen shows the same "HH:mm" minute the alarm was set to.
        assertEquals(agora, ((TextView) tela.findViewById(R.id.text_alarme_hora)).getText().toString());
        View swipe = tela.findViewById(R.id.swipe_btn);
        long t = SystemClock.uptimeMillis();
        // A drag from x=2 to two pixels short of the right edge, 300 ms later, covers the button's
        // whole width.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, swipe.getWidth() - 2, 10, 0));

        // Robolectric does not record startActivityIfNeeded, so only the closing shows.
        assertTrue(tela.isFinishing());
    }
}
