/*
 * Feeds MyFirebaseMessagingService two FCM messages built from bundles, one carrying a
 * notification part and one carrying only data. It then checks that exactly one notification was
 * posted. That notification must use a channel the service registered, show the app's title and
 * the pushed body, and tap through to the Open activity.
 */
package com.galnerel.project.FirebaseMessaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.galnerel.project.hqringtone_cut.open.Open;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /** A message as FCM delivers it: key/value pairs, the notification part under "gcm.n.". */
    private static RemoteMessage message(String... pairs) {
        Bundle bundle = new Bundle();
        // Every test message claims to come from the same topic; the pairs below are added on top.
        bundle.putString("from", "/topics/1_NotUseFreePoint");
        // Pairs are read as key then value, so an odd count fails on the missing last value.
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void aPushShowsOnItsChannelAndOpensTheAppWhileADataOnlyOneShowsNothing() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // "gcm.n.e" set to "1" marks the message as carrying a notification part, whose body is
        // "gcm.n.body".
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.body", "本週新歌上架，快來下載！"));
        service.onMessageReceived(message("promote_id", "11"));

        // One notification in all: the data-only message must not add a second one.
        assertEquals(1, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The channel has to exist on the manager, or the notification would not show on newer
        // Android.
        assertTrue(notifications.getNotificationChannels().stream().anyMatch(channel -> channel.getId().equals(shown.getChannelId())));
        assertEquals("新易剪鈴B12", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("本週新歌上架，快來下載！", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Open.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
