/*
 * Handles incoming Firebase Cloud Messaging messages. onMessageReceived keeps the data payload in
 * extraMap and schedules MyJobService through FirebaseJobDispatcher when that payload is
 * non-empty. When a notification payload is present, it builds a system notification whose tap
 * opens HomeActivity, with every data pair copied in as an intent extra. sendNotification reads
 * extraMap, so it depends on onMessageReceived having stored the same message's data first.
 */
package com.alnora.mobile.hksc.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.HomeActivity;
import com.alnora.mobile.hksc.utils.LogUtil;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Data payload of the most recent message; it is set on each call of onMessageReceived and
     * read back by sendNotification for that same message.
     */
    private Map<String, String> extraMap;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.d(TAG, "From: " + remoteMessage.getFrom());
        extraMap = remoteMessage.getData();
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // A message can carry both payloads, in which case the job is scheduled and a
            // notification is also shown.
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            LogUtil.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage);
        }
    }

    /**
     * Schedules MyJobService through the FirebaseJobDispatcher.
     */
    private void scheduleJob() {
        // GooglePlayDriver hands the job to Google Play services; no trigger or constraints are
        // set on the builder, so the dispatcher's defaults apply.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    /**
     * Handles a short lived task.
     */
    private void handleNow() {
        LogUtil.d(TAG, "Short lived task is done.");
    }

    /**
     * Sends the token to the server; currently does nothing.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param remoteMessage receive message from FCM
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        String messageBody = remoteMessage.getNotification().getBody();
        // CLEAR_TOP brings an existing HomeActivity in the task to the front and finishes the
        // activities above it, instead of stacking a new copy on top.
        Intent intent = new Intent(this,HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (remoteMessage.getData().size() > 0){
            for (Map.Entry<String, String> entry:extraMap.entrySet()) {
                // Each data key becomes a string extra of the same name, e.g. data {"id": "42"}
                // gives getStringExtra("id") == "42" in HomeActivity.
                intent.putExtra(entry.getKey(),entry.getValue());
                LogUtil.d(TAG, "Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification from this service
        // shares one PendingIntent, whose extras are replaced by the latest message's data.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The title is fixed text; only the body comes from the message, and the notification is
        // dismissed when tapped.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_stat_ic_notification)
                        .setContentTitle("FCM Message")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists only updates its name, so this can run on
            // every message.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // A fixed notification ID means each new notification replaces the one still showing from
        // the previous message.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
