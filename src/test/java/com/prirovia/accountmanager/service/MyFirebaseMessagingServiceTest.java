package com.prirovia.accountmanager.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prirovia.accountmanager.AppTest;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends AppTest {

    @Test
    public void otherUsersMessageNotifiesAndAlertsShownScreen() {
        String me = signUpWithRecord().getUid();
        MainActivity shown = start(MainActivity.class, new Intent());
        NotificationManager manager = (NotificationManager) shown.getSystemService(Context.NOTIFICATION_SERVICE);

        deliver(me);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertNull(ShadowToast.getLatestToast());

        deliver("someone");
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Shop", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New message", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(shown.getString(R.string.new_alert), ShadowToast.getTextOfLatestToast());
    }

    private static void deliver(String senderUid) {
        Intent message = new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class)
                .putExtra("from", "/topics/p1")
                .putExtra("gcm.notification.title", "Shop")
                .putExtra("gcm.notification.body", "New message")
                .putExtra("uid", senderUid)
                .putExtra("projectId", "p1")
                .putExtra("type", "CHAT_ALERT");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        idle();
    }
}
