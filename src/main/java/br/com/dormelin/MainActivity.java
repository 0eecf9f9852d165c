/*
 * Runs the radio screen around AudioPlayerService, which it starts at once and afterwards reaches
 * only through local broadcasts. It listens on four actions for song, programme, playback state
 * and stop requests, and it sends "foreground" to stop the radio and "onresume" on every resume.
 * Two POST requests on one Volley queue fill the full schedule and the messages list. The schedule
 * is kept in programacao and filtered by the spinner's weekday each time mostrarProgramacao runs.
 * The alarm list is rebuilt from DespertadorDAO on every resume, and the sleep timer is only
 * written to shared preferences here, where the service reads it.
 */
package br.com.dormelin;

import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The radio screen: starts AudioPlayerService and shows what it broadcasts (song, cover and
 * programme), stops and restarts the radio, sets the sleep timer, and lists the alarms, one
 * weekday's schedule and the listeners' messages.
 */
public class MainActivity extends AppCompatActivity {

    TextView text_musica;
    TextView text_programa;
    ImageView image_capa;
    Button button_play;
    Button button_timer;
    Spinner spinner_dia;
    RecyclerView recycler_despertadores;
    RecyclerView recycler_programacao;
    RecyclerView recycler_recados;
    SharedPreferences pref;
    RequestQueue requestQueue;
    /**
     * Tracks what the play button does next: true after tocarRadio, false after pararRadio or an
     * "audioStats" broadcast with stats false.
     */
    boolean is_playing;
    /**
     * Null until the schedule response is parsed; mostrarProgramacao returns early while it is
     * null, so a spinner selection made before the data arrives draws nothing.
     */
    ArrayList<ProgramacaoItens> programacao;
    /**
     * Kept as fields so onDestroy can unregister the same instances from LocalBroadcastManager.
     */
    BroadcastReceiver musicaReceiver, programaReceiver, statsReceiver, stopReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // One queue serves both lists; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);

        text_musica = findViewById(R.id.text_musica);
        text_programa = findViewById(R.id.text_programa);
        image_capa = findViewById(R.id.image_capa);
        button_play = findViewById(R.id.button_play);
        button_timer = findViewById(R.id.button_timer);
        spinner_dia = findViewById(R.id.spinner_dia);
        recycler_despertadores = findViewById(R.id.recycler_despertadores);
        recycler_programacao = findViewById(R.id.recycler_programacao);
        recycler_recados = findViewById(R.id.recycler_recados);

        tocarRadio();

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);

        musicaReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                text_musica.setText(intent.getStringExtra("musica"));
                // Picasso loads the "cover" URL in the background and sets the image when it
                // arrives.
                Picasso.with(context).load(intent.getStringExtra("cover")).into(image_capa);
            }
        };
        broadcastManager.registerReceiver(musicaReceiver, new IntentFilter("AudioPlayService"));

        programaReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Example: programa "Jornal", locutor "Locutor", 06:00 and 09:00 give "Jornal -
                // Locutor (06:00 - 09:00)"; a missing extra shows as "null".
                text_programa.setText(intent.getStringExtra("programa") + " - " + intent.getStringExtra("locutor")
                        + " (" + intent.getStringExtra("horario_inicio") + " - " + intent.getStringExtra("horario_fim") + ")");
                // Redraws here because the service has just stored
                // CURRENT_PROGRAMATION_START_TIME, the value mostrarProgramacao waits for.
                mostrarProgramacao();
            }
        };
        broadcastManager.registerReceiver(programaReceiver, new IntentFilter("sendSongInformationPost"));

        statsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The default true means an intent without the extra leaves the button as it is;
                // only an explicit false marks the radio as stopped.
                if (!intent.getBooleanExtra("stats", true)) {
                    mostrarParado();
                }
            }
        };
        broadcastManager.registerReceiver(statsReceiver, new IntentFilter("audioStats"));

        // The service's sleep timer asks the screen to stop the radio.
        stopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Default false: only an explicit stops=true stops the radio, through pararRadio,
                // so the service also gets the "foreground" request.
                if (intent.getBooleanExtra("stops", false)) {
                    pararRadio();
                }
            }
        };
        broadcastManager.registerReceiver(stopReceiver, new IntentFilter("tothestop"));

        button_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_playing picks the path, so it has to match the button text; tocarRadio and
                // mostrarParado set both together.
                if (is_playing) {
                    pararRadio();
                } else {
                    tocarRadio();
                }
            }
        });

        // The service compares SLEEP_TIMER, as "HH:mm", with the current minute.
        button_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar agora = Calendar.getInstance();
                new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Zero-padded 24-hour text, e.g. hour 7 and minute 5 give "07:05", the
                        // "HH:mm" form the service compares; Locale.US keeps the digits ASCII.
                        String hora = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
                        // commit writes synchronously, so the value is stored before the button
                        // label changes.
                        pref.edit().putString("SLEEP_TIMER", hora).commit();
                        button_timer.setText("Timer " + hora);
                    }
                }, agora.get(Calendar.HOUR_OF_DAY), agora.get(Calendar.MINUTE), true).show();
            }
        });

        findViewById(R.id.button_novo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Novo_Despertador.class));
            }
        });

        // Spinner positions 0 to 6 are Sunday to Saturday, as Calendar's DAY_OF_WEEK 1 to 7.
        spinner_dia.setSelection(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
        spinner_dia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mostrarProgramacao();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each response replaces the whole schedule; it is split by weekday later, using
        // PRG_QUANDO.
        post(R.string.URL_API_PROGRAMACAO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    programacao = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        // getString throws JSONException for a missing key, which drops the whole
                        // list, not just that entry.
                        programacao.add(new ProgramacaoItens(o.getString("PRO_NAME"), o.getString("PRG_INICIO"),
                                o.getString("PRG_QUANDO"), o.getString("LOC_NOME"), o.getString("LOC_FOTO")));
                    }
                    // Draws at once if the start time is already stored; otherwise the next
                    // "sendSongInformationPost" draws it.
                    mostrarProgramacao();
                } catch (JSONException e) {
                    Log.e("programacao", e.getMessage());
                }
            }
        });

        post(R.string.URL_API_RECADOS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    ArrayList<RecadosItens> recados = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        // Every field is read as a string, so any missing key aborts the list and
                        // no adapter is set.
                        recados.add(new RecadosItens(o.getString("REC_ID"), o.getString("REC_NOME"), o.getString("REC_CIDADE"),
                                o.getString("REC_ESTADO"), o.getString("REC_DESCRICAO"), o.getString("REC_AUDIO"),
                                o.getString("REC_STATUS"), o.getString("REC_DATA"), o.getString("REC_IP"),
                                o.getString("REC_EXT_ID"), o.getString("REC_TIPO"), o.getString("REC_SIT_ID"),
                                o.getString("REC_LINK")));
                    }
                    recycler_recados.setAdapter(new RecadosAdapter(MainActivity.this, recados));
                } catch (JSONException e) {
                    Log.e("recados", e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the alarms from the database each time the screen returns, which is how alarms
        // saved in Novo_Despertador show up.
        getDespertadors();

        // Sent on every resume, including the first one right after onCreate.
        Intent intent = new Intent("onresume");
        intent.putExtra("get_data", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.unregisterReceiver(musicaReceiver);
        broadcastManager.unregisterReceiver(programaReceiver);
        broadcastManager.unregisterReceiver(statsReceiver);
        broadcastManager.unregisterReceiver(stopReceiver);
        // Stops the queue's dispatcher threads along with the screen.
        requestQueue.stop();
        super.onDestroy();
    }

    public void getDespertadors() {
        // Sets a new adapter over all stored alarms rather than updating the old one.
        recycler_despertadores.setAdapter(new DespertadorAdapter(this, new DespertadorDAO(this).obterTodos(), this));
    }

    private void tocarRadio() {
        // ExoPlayer's Util calls startForegroundService on Android 8 and later and startService
        // before that, so the service has to call startForeground soon after it starts.
        Util.startForegroundService(getApplicationContext(), new Intent(getApplicationContext(), AudioPlayerService.class));
        is_playing = true;
        // The button changes at once, before the service reports anything.
        button_play.setText("Parar");
    }

    private void pararRadio() {
        // The screen does not stop the service itself; it asks through a local "foreground"
        // broadcast and marks itself stopped right away.
        Intent intent = new Intent("foreground");
        intent.putExtra("stop", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        mostrarParado();
    }

    private void mostrarParado() {
        is_playing = false;
        button_play.setText("Tocar");
    }

    /**
     * Shows the chosen weekday's programmes. ProgramacaoAdapter reads
     * CURRENT_PROGRAMATION_START_TIME on its first bind, and the service stores it just before it
     * broadcasts "sendSongInformationPost", so nothing is bound before that.
     */
    private void mostrarProgramacao() {
        if (programacao == null || pref.getString("CURRENT_PROGRAMATION_START_TIME", null) == null) {
            return;
        }
        // Spinner position plus one gives the PRG_QUANDO code, e.g. Monday at position 1 gives
        // "2".
        String dia = String.valueOf(spinner_dia.getSelectedItemPosition() + 1);
        // Filters into a new list, leaving programacao whole for the next weekday change.
        ArrayList<ProgramacaoItens> programacaoDoDia = new ArrayList<>();
        for (ProgramacaoItens item : programacao) {
            if (item.getPRG_QUANDO().equals(dia)) {
                programacaoDoDia.add(item);
            }
        }
        // A new adapter is set on every call, and the weekday code goes with it.
        recycler_programacao.setAdapter(new ProgramacaoAdapter(this, programacaoDoDia, dia));
    }

    private void post(int url, Response.Listener<String> listener) {
        // The request carries no body parameters; getString turns the resource id into the URL.
        requestQueue.add(new StringRequest(Request.Method.POST, getString(url), listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged, so the lists stay empty or unchanged; the
                        // concatenation turns a null message into the text "null".
                        Log.e("Volley Error Response", ""+error.getMessage());
                    }
                }));
    }
}
