package com.galnerel.project.FirebaseMessaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galnerel.project.hqringtone.util.MyLog;
import com.galnerel.project.hqringtone_cut.open.Open;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norvino.utility.R;

/**
 * Turns each received FCM message into a system notification that opens Open.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final String CHANNEL_ID = "push";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        MyLog.d(TAG, "From: " + remoteMessage.getFrom());
        // Only the notification payload's body is used. Data fields of the message are not read,
        // so a data-only message shows nothing.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        MyLog.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());

        sendNotification(remoteMessage.getNotification().getBody());


    }
    /**
     * Create and show a simple notification containing the received FCM message.
     *
     */
    private void sendNotification(String messageTxt) {
        Intent intent = new Intent(this, Open.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // On API 23 and above the PendingIntent is marked immutable. FLAG_ONE_SHOT lets it fire
        // only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("新易剪鈴B12")
                .setContentText(messageTxt)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // From Android 8 a notification shows only on an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推播訊息", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The notification ID is always 0, so each new message replaces the previous notification
        // instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
