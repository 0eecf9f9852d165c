/*
 * Shows a full-screen alarm that can appear over the lock screen and turn the display on. It
 * starts AudioPlayerService so the radio stream plays as the alarm sound, vibrates in three rounds
 * when asked, and shows the current time. Swiping the button returns to MainActivity and closes
 * this screen.
 */
package br.com.dormelin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ebanx.swipebtn.OnStateChangeListener;
import com.ebanx.swipebtn.SwipeButton;
import com.google.android.exoplayer2.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Alarme extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // These window flags are added before super.onCreate and setContentView, so the window
        // already has them when it is first shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


        super.onCreate(savedInstanceState);

        setContentView(R.layout.alarme);

        Intent audioPlayerService = new Intent(getApplicationContext(), AudioPlayerService.class);
        // The service starts its stream in its own onCreate. If the service is already running,
        // this call does not create it again.
        Util.startForegroundService(getApplicationContext(), audioPlayerService);


        // Only the exact text "true" in the "vibrate" extra turns vibration on.
        if(getIntent().getStringExtra("vibrate").equals("true")){

            final Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

            if(vibrator.hasVibrator()){


                // The pattern waits 0 ms, vibrates 1000, pauses 1000, vibrates 1000 and pauses
                // 1000. With repeat -1 it plays once, so each round takes 4000 ms.
                final long[] pattern = {0, 1000, 1000, 1000, 1000};



                Thread t = new Thread() {
                    public void run() {
                        // Three rounds, each followed by a 4000 ms sleep, give about 12 seconds.
                        // The thread is separate from the activity and keeps running after
                        // finish().
                        for(int i = 0; i <3; i++) {
                            vibrator.vibrate(pattern, -1);
                            try {
                                Thread.sleep(4000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                };
                t.start();

            }

        }

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        Date data = new Date();

        String hora_atual = sdf.format(data);

        TextView text_hora = findViewById(R.id.text_alarme_hora);
        text_hora.setText(hora_atual);


        SwipeButton swipeButton = findViewById(R.id.swipe_btn);

        swipeButton.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(boolean activate) {

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // CLEAR_TOP brings an existing MainActivity forward and drops the activities above
                // it. This runs on any state change, whether activate is true or false.
                startActivityIfNeeded(intent, 0);

                finish();




            }
        });




    }
}
