/*
 * Turns incoming cloud messages into a system notification and an in-app broadcast. A message
 * reaches that path only when it carries both a notification payload and a data payload. Messages
 * whose data uid equals the signed-in user's uid are dropped. The notification opens MainActivity
 * with the project id and type as extras. The broadcast carries the same values under ALERT_TYPE
 * and PROJECT_ID for any receiver registered for that action.
 */
package com.prirovia.accountmanager.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.ui.main.MainActivity;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final String CHANNEL_ID = "MY_CHANNEL";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Log data to Log Cat
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {

            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            handleDataPayload();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String messageBody = remoteMessage.getNotification().getBody();
            String title = remoteMessage.getNotification().getTitle();

            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.d(TAG, "Message Notification TAg: " + remoteMessage.getNotification().getTitle());

            // A message with a notification but no data is only logged and never shown.
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());
                Map<String, String> payloadData = remoteMessage.getData();

                // Skip messages sent by the current user
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                // With no signed-in user the check passes, so every such message is shown. A
                // payload without a uid key also passes, because equals(null) returns false.
                if (currentUser == null || !currentUser.getUid().equals(payloadData.get("uid"))) {

                    String projectId = payloadData.get("projectId");
                    sendNotification(messageBody, title, projectId, payloadData.get("type"));

                    Intent intent = new Intent("com.prirovia.accountmanager.firebaseMessaging");
                    intent.putExtra("ALERT_TYPE", remoteMessage.getData().get("type"));
                    intent.putExtra("PROJECT_ID", projectId);
                    sendBroadcast(intent);
                }
            }

        }


    }

    private void sendNotification(String messageBody, String title, String projectId, String type) {

        // The channel is created before every notification. Creating a channel that already exists
        // with the same id changes nothing on Android.
        createNotificationChannel();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("type", type);
        // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task and removes any
        // existing task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in this
        // message's project id and type.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // The notification id is fixed at 1, so each new notification replaces the one already
        // shown instead of stacking.
        notificationManager.notify(1, notificationBuilder.build());

    }

    /**
     * Below API 26, NotificationCompat ignores the channel id, so no setup is needed there.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void handleDataPayload() {

    }
}
