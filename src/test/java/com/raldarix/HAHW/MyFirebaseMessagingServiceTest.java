/*
 * Checks what the messaging service does with incoming data messages and new tokens. A title and a
 * msg become a notification on the default channel; HTML in msg is stripped and shown as big text;
 * a message without msg still shows its title; tapping any of these notifications opens
 * MainActivity; and a new FCM token is handed to LiveOps. A data message also adds one entry to
 * WorkManager.results.
 */
package com.raldarix.HAHW;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.igaworks.liveops.IgawLiveOps;

import java.util.Map;

import org.cocos2dx.cpp.AppRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void dataMessageBecomesANotificationAndRunsTheWorker() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        String channel = service.getString(R.string.default_notification_channel_id);
        // Baseline count, since results may already hold work from other tests.
        int worked = WorkManager.results.size();

        service.onMessageReceived(new RemoteMessage(Map.of("title", "Event", "msg", "Gold x2 today")));
        Notification plain = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(channel, plain.getChannelId());
        assertEquals("Event", plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Gold x2 today", plain.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(service.getString(R.string.default_notification_channel_name), manager.getNotificationChannel(channel).getName());
        assertEquals(worked + 1, WorkManager.results.size());

        // Clearing the notifications and deleting the channel lets the second message show that
        // the service creates the channel again with its name.
        manager.cancelAll();
        manager.deleteNotificationChannel(channel);
        // HTML msg: the tags and the line break are dropped, giving the same text as the plain
        // message but under EXTRA_BIG_TEXT.
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Event", "msg", "<p>Gold <b>x2</b> today<br/></p>")));
        Notification big = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Gold x2 today", big.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(channel, big.getChannelId());
        assertEquals(service.getString(R.string.default_notification_channel_name), manager.getNotificationChannel(channel).getName());
    }

    @Test
    public void aMessageWithoutMsgIsShownAndEachNotificationOpensTheGame() throws PendingIntent.CanceledException {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = service.getSystemService(NotificationManager.class);

        // No msg key: the notification still carries the title.
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Event")));
        Notification first = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Event", first.extras.getString(Notification.EXTRA_TITLE));
        // Cleared, so get(0) below reads only the second notification.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Event", "msg", "Gold x2 today")));
        Notification second = shadowOf(manager).getAllNotifications().get(0);

        for (Notification tapped : new Notification[] {first, second}) {
            // Both content intents must start MainActivity from the application.
            tapped.contentIntent.send();
            Intent opened = shadowOf(service.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void newTokenGoesToLiveOps() {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-3f9a");
        assertEquals("fcm-token-3f9a", IgawLiveOps.fcmToken);
    }
}
