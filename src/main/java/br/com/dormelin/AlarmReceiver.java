package br.com.dormelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that AudioPlayerService fires and opens Alarme as a new task, passing the
 * "vibrate" extra on.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent alarme = new Intent(context, Alarme.class);
        // A receiver's context has no task of its own, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        alarme.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alarme.putExtra("vibrate", intent.getStringExtra("vibrate"));
        context.startActivity(alarme);
    }
}
