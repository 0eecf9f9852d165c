// Stand-in for ExoPlayer 2.10's PlayerNotificationManager (not served here): one notification, with a stop action.
package com.google.android.exoplayer2.ui;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import com.google.android.exoplayer2.*;

public class PlayerNotificationManager {
    public interface MediaDescriptionAdapter {
        String getCurrentContentTitle(Player player);
        PendingIntent createCurrentContentIntent(Player player);
        String getCurrentContentText(Player player);
        Bitmap getCurrentLargeIcon(Player player, BitmapCallback callback);
        String getCurrentSubText(Player player);
    }

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    public interface NotificationListener {
        void onNotificationPosted(int notificationId, Notification notification, boolean ongoing);
        void onNotificationStarted(int notificationId, Notification notification);
        void onNotificationCancelled(int notificationId);
        void onNotificationCancelled(int notificationId, boolean dismissedByUser);
    }

    private static final String STOP = "com.google.android.exoplayer2.ui.STOP";
    private final Context context;
    private final String channelId;
    private final int id;
    private final MediaDescriptionAdapter adapter;
    private final NotificationManager manager;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (player != null && dispatcher != null) dispatcher.dispatchStop(player, true);
        }
    };
    private Player player;
    private ControlDispatcher dispatcher;
    private NotificationListener listener;
    private boolean useStopAction, started;
    /**
     * Both stay 0 until their setters are called, whereas ExoPlayer's class defaults the priority
     * to NotificationCompat.PRIORITY_LOW and uses its own small icon.
     */
    private int smallIcon, priority;

    private PlayerNotificationManager(Context context, String channelId, int channelNameResId, int id,
            MediaDescriptionAdapter adapter) {
        this.context = context;
        this.channelId = channelId;
        this.id = id;
        this.adapter = adapter;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) manager.createNotificationChannel(new NotificationChannel(channelId,
                context.getString(channelNameResId), NotificationManager.IMPORTANCE_LOW));
    }

    public static PlayerNotificationManager createWithNotificationChannel(Context context, String channelId,
            int channelNameResId, int notificationId, MediaDescriptionAdapter adapter) {
        return new PlayerNotificationManager(context, channelId, channelNameResId, notificationId, adapter);
    }

    // Only the stop action exists, so these settings change nothing.
    public void setUseNavigationActions(boolean use) {}
    public void setUseNavigationActionsInCompactView(boolean use) {}
    public void setFastForwardIncrementMs(long ms) {}
    public void setRewindIncrementMs(long ms) {}
    public void setUsePlayPauseActions(boolean use) {}
    public void setUseStopAction(boolean use) { useStopAction = use; }
    public void setSmallIcon(int resId) { smallIcon = resId; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setControlDispatcher(ControlDispatcher dispatcher) { this.dispatcher = dispatcher; }
    public void setNotificationListener(NotificationListener listener) { this.listener = listener; }

    /**
     * Unlike ExoPlayer, this stub adds no listener to the player, so the notification is rebuilt
     * only here and in invalidate, not when playback state changes.
     */
    public void setPlayer(Player p) {
        Player old = player;
        if (p == old) return;
        player = p;
        if (p != null) {
            if (old == null) context.registerReceiver(receiver, new IntentFilter(STOP));
            post(null);
            return;
        }
        context.unregisterReceiver(receiver);
        manager.cancel(id);
        started = false;
        if (listener != null) listener.onNotificationCancelled(id);
    }

    public void invalidate() {
        if (player != null) post(null);
    }

    private void post(Bitmap icon) {
        Player p = player;
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon).setPriority(priority).setOngoing(true)
                .setContentTitle(adapter.getCurrentContentTitle(p))
                .setContentText(adapter.getCurrentContentText(p))
                .setSubText(adapter.getCurrentSubText(p))
                .setContentIntent(adapter.createCurrentContentIntent(p))
                .setLargeIcon(icon != null ? icon : adapter.getCurrentLargeIcon(p, bitmap -> {
                    if (player == p && bitmap != null) post(bitmap);
                }));
        if (useStopAction) b.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Stop",
                PendingIntent.getBroadcast(context, 0, new Intent(STOP).setPackage(context.getPackageName()),
                        PendingIntent.FLAG_UPDATE_CURRENT));
        Notification n = b.build();
        manager.notify(id, n);
        if (listener == null) return;
        if (!started) listener.onNotificationStarted(id, n);
        listener.onNotificationPosted(id, n, true);
        started = true;
    }
}
