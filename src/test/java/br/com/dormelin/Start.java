/*
 * Runs the app once end to end on Robolectric and writes what it shows to standard output and to a
 * PNG file. The steps must come in order: the server is started, then the audio info is
 * registered, then the activity is built, and only then is the service created from the intent the
 * activity queued. It waits until the song text, the programme text and the notification text are
 * all present before it prints and draws anything. At the end it sends the stop broadcast.
 */
package br.com.dormelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;

/**
 * The start (see README), not a test: runs the radio server stand-in, opens MainActivity on
 * Robolectric as the phone would, prints the screen and the notification, and draws the screen
 * into target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Radio.servidor();
        // The media player is the host's: it is told what the audio message holds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8765/recado.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This must come after the activity's setup, since it takes the service intent that setup
        // queued.
        AudioPlayerService servico = Radio.servico();
        TextView musica = main.findViewById(R.id.text_musica);
        TextView programa = main.findViewById(R.id.text_programa);
        NotificationManager notificacoes = (NotificationManager) servico.getSystemService(Context.NOTIFICATION_SERVICE);
        // Radio.esperar runs the main looper in 50 ms steps until all three texts are present,
        // failing after 20 seconds.
        Radio.esperar(() -> musica.length() > 0 && programa.length() > 0
                && shadowOf(notificacoes).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT) != null);

        imprimir(main.getWindow().getDecorView());
        Notification notificacao = shadowOf(notificacoes).getAllNotifications().get(0);
        System.out.println("Notification: " + notificacao.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " / " + notificacao.extras.getCharSequence(Notification.EXTRA_TEXT));

        View tela = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes the draw
        // call below render actual pixels.
        Bitmap bitmap = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
        tela.draw(new Canvas(bitmap));
        // The target folder must already exist under the working directory, or opening the stream
        // throws FileNotFoundException.
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        Radio.encerrar();
    }

    /**
     * Walks the view tree depth first and prints the text of each shown TextView that is not
     * empty; hidden or empty TextViews are skipped.
     */
    static void imprimir(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                imprimir(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
