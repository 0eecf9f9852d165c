/*
 * Runs a long-lived service that plays a radio stream through ExoPlayer, keeps a media
 * notification that holds it in the foreground, and checks alarms and the sleep timer once a
 * minute. onCreate sets everything up in order: preferences and the alarm DAO, two POST requests,
 * a minute-tick receiver, two local receivers, then the player and its notification. Stream
 * metadata titles feed getData, whose reply broadcasts song and program details and loads a cover
 * that redraws the notification. The service stops either through the notification's stop button
 * (the player is detached, the notification is cancelled, then stopSelf) or through a local
 * "foreground" broadcast with stop=true. onDestroy releases the player and the receivers.
 */
package br.com.dormelin;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.metadata.icy.IcyHeaders;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AudioPlayerService extends Service {
    private SimpleExoPlayer player;
    private PlayerNotificationManager playerNotificationManager;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    PowerManager.WakeLock wl;
    NotificationManager notificationManager;
    Intent alarmIntent;
    /**
     * Reloaded from the database on every minute tick, so alarm edits take effect at the next
     * minute.
     */
    List<Data_Despertador> data_despertador;
    BroadcastReceiver tickReceiver, foregroundReceiver, onresumeReceiver;
    RequestQueue requestQueue;
    Target target;
    DespertadorDAO despertadorDAO;
    Notification notification_r;
    String radio_name;
    /**
     * Notification channel id given to createWithNotificationChannel.
     */
    String channelid = "myChannelID";
    boolean is_once = true;
    /**
     * Set only at the end of setNotification. The cover callback checks it before calling
     * invalidate, because playerNotificationManager stays null if player setup threw.
     */
    boolean is_notification_activated = false;
    Intent getAlarmed;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String TAG = "wakes";
    Context context;

    /**
     * Latest cleaned stream title. It is shown as the notification text and sent again by the
     * "onresume" receiver, and it is null until the first metadata arrives.
     */
    String song_title;
    /**
     * Last cover loaded by Picasso. getCurrentLargeIcon fills it with the app icon while it is
     * still empty.
     */
    Bitmap cover_img;
    Thread thread;


    /**
     * When true, the notification shows neither the song title nor the cover, only the app icon.
     */
    boolean no_music_name = false;


    @Override
    public void onCreate() {
        super.onCreate();

        context = this;

        Log.e("service", "service was started");



        despertadorDAO = new DespertadorDAO(this);

        radio_name = this.getString(R.string.app_name);

        // The resource must hold at least ten ';'-separated fields, because index 9 is read.
        String[] app_menu = this.getString(R.string.APP_MENU).split(";");

        // Any value other than "2" hides song details in the notification.
        if(!app_menu[9].equals("2")){

            no_music_name = true;

        }



        pref = PreferenceManager.getDefaultSharedPreferences(this);

        editor = pref.edit();


        // One queue serves every request of this service; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);

        // The first program request carries an empty title. getData_website only stores the site
        // domain.
        getData("");
        getData_website();





        alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // One intent is reused for every alarm, and its "vibrate" extra is overwritten before each
        // broadcast.
        alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);

        tickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // ACTION_TIME_TICK arrives once per minute and only reaches receivers registered
                // in code, which is why registerReceiver below is used.
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                    // "HH:mm" gives 24-hour time with leading zeros, e.g. "07:05". Stored alarm
                    // hours must match this text exactly to fire.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String hora_timer = pref.getString("SLEEP_TIMER", null);

                    Date data = new Date();
                    String hora_atual = sdf.format(data);


                    data_despertador = despertadorDAO.obterTodos();

                    // 1 is Sunday and 7 Saturday, in any language.
                    int dayOfTheWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

                    // Each active alarm set for this minute and for today goes to AlarmReceiver.
                    for (Data_Despertador despertador : data_despertador) {
                        // The array order matches DAY_OF_WEEK - 1. For example, Wednesday is 4,
                        // giving index 3 and getQuarta. Two alarms set for the same minute send
                        // two broadcasts.
                        String[] dias = {despertador.getDomingo(), despertador.getSegunda(), despertador.getTerca(),
                                despertador.getQuarta(), despertador.getQuinta(), despertador.getSexta(), despertador.getSabado()};
                        if (despertador.getIs_active().equals("true") && despertador.getHora().equals(hora_atual)
                                && dias[dayOfTheWeek - 1].equals("true")) {
                            alarmIntent.putExtra("vibrate", despertador.getVibrar());
                            sendBroadcast(alarmIntent);
                        }
                    }


                    //verify send to stop


                    if(hora_timer != null && !hora_timer.isEmpty()){

                        // The check ignores case and surrounding spaces. send_to_stop clears the
                        // preference, so the timer fires only once.
                        if(hora_timer.toLowerCase().trim().equals(hora_atual.toLowerCase().trim())){

                            send_to_stop();


                        }
                    }




                }
            }
        };

        // Registered on the service context; onDestroy or stopForegroundService unregisters it and
        // sets the field to null.
        registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        // Only stop=true on the local "foreground" action does anything; it ends playback and the
        // service.
        LocalBroadcastManager.getInstance(this).registerReceiver(foregroundReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Boolean  stop = intent.getBooleanExtra("stop", false);

                if(stop){
                    stopForegroundService();


                }

            }
        }, new IntentFilter("foreground"));

        LocalBroadcastManager.getInstance(this).registerReceiver(onresumeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {


                // A screen that resumes can ask for fresh program details. The current song_title
                // is resent, and it may still be null.
                Boolean  get_data_resume =  intent.getBooleanExtra("get_data", false);
                if(get_data_resume){
                    getData(song_title);
                }




            }
        }, new IntentFilter("onresume"));



        // Any failure during player setup is only logged. The service then keeps running, possibly
        // with a null player and no notification.
        try {



            player = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector());

            // A fixed browser user agent is sent with every stream request.
            String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.11; rv:40.0) Gecko/20100101 Firefox/40.0";

            DefaultDataSourceFactory dataSourceFactory =    new DefaultDataSourceFactory(context, userAgent);

            // This is the MediaSource representing the media to be played.
            ExtractorMediaSource audioSource = new ExtractorMediaSource.Factory(dataSourceFactory)

                    .createMediaSource(Uri.parse(getString(R.string.URL_STREAMING)));
            // Prepare the player with the source.
            player.prepare(audioSource);
            // Playback starts by itself as soon as enough data is buffered.
            player.setPlayWhenReady(true);


            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.CONTENT_TYPE_MUSIC)
                    .build();
            // Passing true lets ExoPlayer handle audio focus, so it reacts when other apps take
            // over audio.
            player.setAudioAttributes(audioAttributes,true);

            player.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                    Log.e("onLoadingChanged", ""+isLoading);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                    // Only STATE_IDLE reaches listeners, as audioStats false. The other states are
                    // only logged.
                    switch (playbackState) {
                        case Player.STATE_BUFFERING:
                            Log.e("Buffering", "Buffering");

                            break;
                        case Player.STATE_ENDED:
                            Log.e("ended", "ended");

                            break;
                        case Player.STATE_IDLE:
                            sendStats(false);
                            Log.e("Idle", "Idle");

                            break;
                        case Player.STATE_READY:
                            Log.e("Ready", "Ready");


                            break;
                        default:

                            break;
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                    Log.e("onPlayerError", error.getMessage());

                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            });

            // The notification is built after the player exists, because setNotification attaches
            // the player at its end.
            setNotification();

            player.addMetadataOutput(new MetadataRenderer.Output() {
                @Override
                public void onMetadata(Metadata metadata) {

                    if (metadata != null) {

                        int count = metadata.length();

                        if (count > 0) {
                            for (int i = 0; i < count; i++) {

                                Metadata.Entry entry = metadata.get(i);



                                // An entry with no title names no song and is skipped.
                                if (entry instanceof IcyInfo && ((IcyInfo) entry).title != null) {

                                    IcyInfo icyInfo = (IcyInfo) entry;

                                    song_title = icyInfo.title;

                                    // Titles carrying "DUR" keep only the text after the first
                                    // marker, with underscores turned into spaces; e.g.
                                    // "xDURSong_Name" becomes "Song Name". A title ending in "DUR"
                                    // becomes empty.
                                    if(song_title.contains("DUR")) {

                                        //clean up string
                                        song_title = song_title.split("DUR", -1)[1].replace("_", " ");
                                    }

                                    // Every titled metadata entry triggers a new program request,
                                    // so the cover and program details follow each song change.
                                    getData(song_title);
                                    Log.d("IcyInfox", icyInfo.title);
                                } else if (entry instanceof IcyHeaders) {
                                    // Header entries are only logged. Their name and genre do not
                                    // reach the notification.
                                    IcyHeaders icyHeaders = (IcyHeaders) entry;

                                    Log.d("IcyHeaders", icyHeaders.name);
                                    Log.d("IcyHeaders", icyHeaders.genre);
                                }
                            }
                        }
                    }

                }
            });


        } catch (Exception e){
            Log.e("ExoPlayer", e.getMessage());
        }

    }



    /**
     * Builds the media notification. Title, text and icon come from the adapter below, which reads
     * radio_name, song_title and cover_img. The controls are limited to the stop button, and the
     * posted notification is what keeps the service in the foreground.
     */
    public void setNotification(){


        playerNotificationManager = PlayerNotificationManager.createWithNotificationChannel(context, channelid, R.string.play_back_channel_name, R.string.play_back_notificationID, new PlayerNotificationManager.MediaDescriptionAdapter() {
            @Override
            public String getCurrentContentTitle(Player player) {

                    // The title is always the app name. The song goes in the content text.
                    return radio_name;


            }

            @Override
            public PendingIntent createCurrentContentIntent(Player player) {

                Intent notificationIntent = new Intent(context, MainActivity.class);
                // Tapping the notification opens MainActivity. Request code 0 with
                // FLAG_UPDATE_CURRENT replaces any earlier intent with the same code.
                return  PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            @Override
            public String getCurrentContentText(Player player) {

                if(no_music_name){

                    return  null;

                }else{
                    return  song_title;
                }

            }

            @Override
            public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {

                if(no_music_name){

                    return BitmapFactory.decodeResource(getResources(), R.drawable.icon);

                }else{


                    // The icon is decoded again on every call. Once a cover is stored, it replaces
                    // the icon until another one is loaded.
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);

                    if(cover_img == null){

                        cover_img = icon;
                    }

                    return cover_img;
                }

            }

            // Opens an HTTP connection to the given address and decodes the response into a
            // bitmap. It returns null on a malformed URL or an I/O failure.
            protected Bitmap doInBackground(String cover_url) {


                try {

                    URL url = new URL(cover_url);

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();



                    return BitmapFactory.decodeStream(connection.getInputStream());

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            public String getCurrentSubText(Player player) {
                return  null;
            }
        
        });


       // Navigation, skip and play/pause buttons are turned off, which leaves only the stop
       // action.
       playerNotificationManager.setUseNavigationActions(false);
       playerNotificationManager.setUseNavigationActionsInCompactView(false);
       playerNotificationManager.setFastForwardIncrementMs(0);
       playerNotificationManager.setRewindIncrementMs(0);
       playerNotificationManager.setUsePlayPauseActions(false);
       playerNotificationManager.setUseStopAction(true);



       playerNotificationManager.setSmallIcon(R.drawable.ic_play_circle_outline_black_24dp);

        playerNotificationManager.setPriority(NotificationCompat.PRIORITY_MAX);

        // For play, seek, repeat and shuffle the dispatcher never touches the player and returns
        // false, so those requests change nothing.
        playerNotificationManager.setControlDispatcher( new ControlDispatcher() {
            @Override
            public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
                return false;
            }

            @Override
            public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
                return false;
            }

            @Override
            public boolean dispatchSetRepeatMode(Player player, int repeatMode) {
                return false;
            }

            @Override
            public boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled) {
                return false;
            }

            // Stop detaches the notification, which ends the service, and onDestroy releases the
            // player; until then it is muted, and listeners are told it stopped.
            @Override
            public boolean dispatchStop(Player player, boolean reset) {
                playerNotificationManager.setPlayer(null);
                AudioPlayerService.this.player.setVolume(0);
                sendStats(false);

                return false;
            }
        });


        playerNotificationManager.setNotificationListener(new PlayerNotificationManager.NotificationListener() {
            @Override
            public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {

            }

            @Override
            public void onNotificationStarted(int notificationId, Notification notification) {
                notification_r = notification;
                // Posting the notification makes the service foreground, as a service started
                // through startForegroundService must be.
                startForeground(notificationId, notification);
            }

            @Override
            public void onNotificationCancelled(int notificationId) {


                // Cancelling the notification ends the service, which leads to onDestroy.
                stopSelf();



            }

            @Override
            public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {

            }
        });

        // Attaching the player is what posts the notification. This is what triggers
        // onNotificationStarted and the foreground state.
        playerNotificationManager.setPlayer(player);

        is_notification_activated = true;


    }

    /**
     * Posts to URL_API with no parameters. The reply must be JSON with capa_musica, prg_inicio,
     * programa, locutor and prg_fim. A missing key throws inside the empty catch and skips the
     * remaining steps, while earlier steps are already done.
     */
    public void getData(String song_title){


        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.URL_API),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {

                            //API PROGRAMATION RESPONSE

                            JSONObject jsonObject = new JSONObject(response);

                            // The parameter is sent here, not the field, so the first call from
                            // onCreate broadcasts an empty title.
                            sendSongInformation(song_title, jsonObject.getString("capa_musica"));

                            editor.putString("CURRENT_PROGRAMATION_START_TIME", jsonObject.getString("prg_inicio"));
                            // commit writes to disk synchronously on the main thread before the
                            // program broadcast goes out.
                            editor.commit();

                            // The program name, host, end and start times go out in one local
                            // broadcast for the screens.
                            sendSongInformationPost(jsonObject.getString("programa"), jsonObject.getString("locutor"),jsonObject.getString("prg_fim"),jsonObject.getString("prg_inicio"));

                            //get image and update in notification

                            // Picasso holds its Target weakly, so the field keeps it until the
                            // cover arrives.
                            target = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                                    cover_img = bitmap;
                                    if(is_notification_activated){

                                        playerNotificationManager.invalidate();
                                    }


                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            };

                            // The cover loads asynchronously into target. On success it replaces
                            // cover_img and redraws the notification. On failure cover_img stays
                            // as it was.
                            Picasso.with(context).
                                    load(jsonObject.getString("capa_musica")).into(target);


                            Log.e("Response", jsonObject.getString("locutor"));

                        } catch (Exception e){
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley Error Response", ""+error.getMessage());
                    }
                }
        );

        // The queue delivers responses on the main thread, so the listeners can change fields and
        // preferences directly.
        requestQueue.add(stringRequest);




    }

    public void getData_website(){


        // Posts to URL_API_SITE and keeps only the SIT_DOMAIN value, stored in preferences for
        // other screens.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.URL_API_SITE),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            //API PROGRAMATION RESPONSE

                            JSONObject jsonObject = new JSONObject(response);

                            //getting website link to add to editor

                            editor.putString("SIT_DOMAIN", jsonObject.getString("SIT_DOMAIN"));
                            editor.commit();



                        } catch (Exception e){
                            Log.e("errorStreaming", e.getMessage());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley Error Response", ""+error.getMessage());
                    }
                }
        );

        requestQueue.add(stringRequest);




    }

    /**
     * Tells local receivers of "tothestop" to stop playback.
     */
    private void send_to_stop() {
        Intent intent = new Intent("tothestop");
        intent.putExtra("stops", true);


        Log.e("SendToStop", "Was Called");

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);


        // Putting null removes the key, so later ticks read null and skip the timer check.
        editor.putString("SLEEP_TIMER", null);
        editor.commit();
    }

    /**
     * Program details are broadcast on "sendSongInformationPost"; the extra names are what
     * receivers must read.
     */
    private void sendSongInformationPost(String programa,String locutor, String horario_fim,String horario_inicio) {
        Intent intent = new Intent("sendSongInformationPost");
        intent.putExtra("programa", programa);
        intent.putExtra("locutor", locutor);
        intent.putExtra("horario_fim", horario_fim);
        intent.putExtra("horario_inicio", horario_inicio);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The song title and cover address are broadcast on "AudioPlayService" under "musica" and
     * "cover".
     */
    private void sendSongInformation(String musica, String cover) {
        Intent intent = new Intent("AudioPlayService");

        intent.putExtra("musica", musica);
        intent.putExtra("cover", cover);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Playback status goes out on "audioStats". The shown code sends only false, from STATE_IDLE
     * and from stop.
     */
    private void sendStats(Boolean stats) {
        Intent intent = new Intent("audioStats");
        intent.putExtra("stats", stats);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed. onCreate then
        // runs again and restarts the stream. The start intent is ignored, so a null one is
        // harmless.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The player is detached from the notification before it is released.
        if (playerNotificationManager != null) {

            playerNotificationManager.setPlayer(null);
        }

        if (player != null) {

            player.release();
        }

        player = null;

        if (tickReceiver != null) {

            unregisterReceiver(tickReceiver);
            tickReceiver = null;
        }

        // Both local receivers are removed here. requestQueue.stop() then halts dispatch of
        // requests still in the queue.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(foregroundReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onresumeReceiver);
        requestQueue.stop();

        stopSelf();

        super.onDestroy();

    }

    /**
     * Pauses and releases the player, then runs the onDestroy cleanup, drops the foreground state
     * together with its notification, and stops the service.
     */
    private void stopForegroundService()
    {



        // The player is null if setup failed or it was already released; then only the cleanup
        // below runs.
        if(player != null){

            playerNotificationManager.setPlayer(null);
            player.setPlayWhenReady(false);
            player.release();
            player = null;

            if (tickReceiver != null) {
                // onDestroy unregisters it when the player was never created.
                unregisterReceiver(tickReceiver);
                tickReceiver = null;
            }
        }

        // The cleanup runs again here, so receivers and the request queue are released before the
        // service leaves the foreground.
        this.onDestroy();


        stopForeground(true);
        stopSelf();
    }




}
