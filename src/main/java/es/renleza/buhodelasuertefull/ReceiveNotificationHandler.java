/*
 * Turns each incoming Firebase message into a system notification. onMessageReceived chooses a
 * path by Android version: on O and later it first creates the default channel, then posts.
 * getNotificationCompat builds the notification from the message's title, body and image data
 * fields, downloading the image over HTTP when one is given.
 */
package es.renleza.buhodelasuertefull;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ReceiveNotificationHandler extends FirebaseMessagingService{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("Notification","Notification Received!");

        // Android 8.0 and later drop notifications that name no channel, so the channel is created
        // before posting. Calling this again with the same id does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            CharSequence name = "Notificaciones generales";
            String description = "The default channel of the app";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel(getString(R.string.default_notification_channel_id), name, importance);
            mChannel.setDescription(description);

            // Get a NotificationManager
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);

            // Both branches use the fixed id 10001, so each new message replaces the previous
            // notification instead of stacking.
            notificationManager.notify(10001,
                    getNotificationCompat(remoteMessage)
                            .setChannelId(getString(R.string.default_notification_channel_id))
                            .build()
            );


        } else {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(ReceiveNotificationHandler.this);

            notificationManagerCompat.notify(10001, getNotificationCompat(remoteMessage).build());
        }
    }

    private NotificationCompat.Builder getNotificationCompat(RemoteMessage remoteMessage){

        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK makes a tap start MainActivity in a fresh task,
        // discarding the activities already in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // With request code 0 and flags 0, an existing matching PendingIntent is returned rather
        // than a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        Bitmap myBitmap = null;
        HttpURLConnection connection = null;
        try {
            // A missing 'image' key gives null, and new URL(null) throws, so the catch below
            // yields a notification without a picture. A response that is not a decodable image
            // leaves myBitmap null.
            URL url = new URL(remoteMessage.getData().get("image"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (Exception e) {
            // No usable image: the notification is shown without a picture
        } finally {
            // Runs whether or not the download failed, releasing the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.drawable.icono)
                .setContentTitle(remoteMessage.getData().get("title"))
                .setContentText(remoteMessage.getData().get("body"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setLargeIcon(myBitmap)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // The expanded big-picture style is added only when an image was decoded.
        // bigLargeIcon(null) hides the large icon while the notification is expanded, so the
        // picture is not shown twice.
        if(myBitmap != null) {
            notificationBuilder.setStyle(
                    new NotificationCompat.BigPictureStyle()
                            .bigPicture(myBitmap)
                            .bigLargeIcon(null));

        }

        return notificationBuilder;
    }
}
