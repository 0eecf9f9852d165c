/*
 * Fills the form from the alarm in the "data" extra when there is one. On save it writes every
 * field back into that same object, or into a new one, and hands it to DespertadorDAO. Whether it
 * inserts or updates depends only on whether an alarm arrived in the extra. The picker shows 24
 * hours and the saved time is always two-digit "HH:mm", the form that onCreate splits when it
 * reads an alarm back. The screen closes itself after saving.
 */
package br.com.dormelin;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Creates an alarm, or edits the one passed as extra "data", and stores it through
 * DespertadorDAO with the time as "HH:mm" and every flag as "true" or "false".
 */
public class Novo_Despertador extends AppCompatActivity {

    /**
     * Stays null for a new alarm until save fills it; for an edit it holds the deserialized alarm,
     * whose id is kept for the update.
     */
    Data_Despertador data_despertador;
    EditText edit_marcador;
    TimePicker time_picker;
    CheckBox domingo, segunda, terca, quarta, quinta, sexta, sabado, vibrar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.novo_despertador);

        edit_marcador = findViewById(R.id.edit_marcador);
        time_picker = findViewById(R.id.time_picker);
        time_picker.setIs24HourView(true);
        domingo = findViewById(R.id.check_domingo);
        segunda = findViewById(R.id.check_segunda);
        terca = findViewById(R.id.check_terca);
        quarta = findViewById(R.id.check_quarta);
        quinta = findViewById(R.id.check_quinta);
        sexta = findViewById(R.id.check_sexta);
        sabado = findViewById(R.id.check_sabado);
        vibrar = findViewById(R.id.check_vibrar);

        // Without "data" the screen makes a new alarm; with it, it shows that alarm for editing.
        data_despertador = (Data_Despertador) getIntent().getSerializableExtra("data");
        if (data_despertador != null) {
            edit_marcador.setText(data_despertador.getMarcador());
            // Expects "HH:mm": "06:15" gives hour 6 and minute 15, since parseInt drops the
            // leading zero.
            String[] hora = data_despertador.getHora().split(":");
            time_picker.setCurrentHour(Integer.parseInt(hora[0]));
            time_picker.setCurrentMinute(Integer.parseInt(hora[1]));
            // Only the exact text "true" checks a box; any other stored value leaves it unchecked.
            domingo.setChecked(data_despertador.getDomingo().equals("true"));
            segunda.setChecked(data_despertador.getSegunda().equals("true"));
            terca.setChecked(data_despertador.getTerca().equals("true"));
            quarta.setChecked(data_despertador.getQuarta().equals("true"));
            quinta.setChecked(data_despertador.getQuinta().equals("true"));
            sexta.setChecked(data_despertador.getSexta().equals("true"));
            sabado.setChecked(data_despertador.getSabado().equals("true"));
            vibrar.setChecked(data_despertador.getVibrar().equals("true"));
        }

        findViewById(R.id.button_salvar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decided before the assignment below makes data_despertador non-null; the flag
                // then chooses between inserir and atualizar.
                boolean novo = data_despertador == null;
                if (novo) {
                    data_despertador = new Data_Despertador();
                    // Only new alarms start active; an edit keeps the stored is_active.
                    data_despertador.setIs_active("true");
                }
                data_despertador.setMarcador(edit_marcador.getText().toString());
                // E.g. 7 and 30 become "07:30".
                data_despertador.setHora(String.format(Locale.US, "%02d:%02d", time_picker.getCurrentHour(), time_picker.getCurrentMinute()));
                // String.valueOf on a boolean gives "true" or "false", the values the getters are
                // compared with above.
                data_despertador.setDomingo(String.valueOf(domingo.isChecked()));
                data_despertador.setSegunda(String.valueOf(segunda.isChecked()));
                data_despertador.setTerca(String.valueOf(terca.isChecked()));
                data_despertador.setQuarta(String.valueOf(quarta.isChecked()));
                data_despertador.setQuinta(String.valueOf(quinta.isChecked()));
                data_despertador.setSexta(String.valueOf(sexta.isChecked()));
                data_despertador.setSabado(String.valueOf(sabado.isChecked()));
                data_despertador.setVibrar(String.valueOf(vibrar.isChecked()));

                DespertadorDAO despertadorDAO = new DespertadorDAO(Novo_Despertador.this);
                if (novo) {
                    despertadorDAO.inserir(data_despertador);
                } else {
                    despertadorDAO.atualizar(data_despertador);
                }
                // Returns to MainActivity, whose onResume reloads the alarm list.
                finish();
            }
        });
    }
}
