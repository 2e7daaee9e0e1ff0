/*
 * Drives the push-message service with Robolectric the way a Firebase message would arrive, then
 * checks the notifications, toasts and tap targets it produces. deliver builds the message Intent
 * and runs one start command, and tapped follows a notification's content intent to the screen it
 * opens. The tests use AppTest's helpers to sign in, start screens and idle, and read what the
 * service posted through the shadow NotificationManager and ShadowToast.
 */
package com.prirovia.accountmanager.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.database.FirebaseDatabase;
import com.prirovia.accountmanager.AppTest;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Project;
import com.prirovia.accountmanager.ui.chat.ChatActivity;
import com.prirovia.accountmanager.ui.main.MainActivity;
import com.prirovia.accountmanager.ui.project.ProjectActivity;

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
        // The signed-in user's uid is kept so that a message can later be sent as if it came from
        // that same user.
        String me = signUpWithRecord().getUid();
        MainActivity shown = start(MainActivity.class, new Intent());
        NotificationManager manager = (NotificationManager) shown.getSystemService(Context.NOTIFICATION_SERVICE);

        Project project = new Project();
        project.setId("p1");
        // The project p1 that every delivered message names is written before any delivery.
        FirebaseDatabase.getInstance().getReference("Projects/p1").setValue(project);

        // A message whose uid is the signed-in user's own posts nothing and shows no toast.
        deliver(me, "CHAT_ALERT");
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertNull(ShadowToast.getLatestToast());

        deliver("someone", "CHAT_ALERT");
        // Notification id 1 carries the title and body given in deliver's gcm.notification extras.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Shop", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New message", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(shown.getString(R.string.new_alert), ShadowToast.getTextOfLatestToast());
        assertEquals(ChatActivity.class.getName(), tapped(notification).getComponent().getClassName());

        // This message reuses id 1, so getNotification(1) now returns the TRANSACTION_ALERT
        // notification, and tapping it opens ProjectActivity instead of ChatActivity.
        deliver("someone", "TRANSACTION_ALERT");
        assertEquals(ProjectActivity.class.getName(),
                tapped(shadowOf(manager).getNotification(1)).getComponent().getClassName());
    }

    @Test
    public void messageNotifiesWithNobodySignedInOrWithoutSender() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // With nobody signed in, a message with a sender uid still posts exactly one notification.
        deliver("someone", "CHAT_ALERT");
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        signUpWithRecord();
        // Clearing first means the next count covers only the message without a uid, which still
        // notifies once a user is signed in.
        manager.cancelAll();
        deliver(null, "CHAT_ALERT");
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    /** Starts the notification's content intent; returns the screen that the launch opens. */
    private static Intent tapped(Notification notification) {
        // The content intent's saved Intent is started on MainActivity, and the class that launch
        // starts next tells which screen a tap reaches.
        start(MainActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
        return nextStarted();
    }

    private static void deliver(String senderUid, String type) {
        // The extras mirror a topic message for p1: from, the gcm.notification title and body, and
        // the data keys uid, projectId and type.
        Intent message = new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class)
                .putExtra("from", "/topics/p1")
                .putExtra("gcm.notification.title", "Shop")
                .putExtra("gcm.notification.body", "New message")
                .putExtra("uid", senderUid)
                .putExtra("projectId", "p1")
                .putExtra("type", type);
        // create and then startCommand run the service as on a real delivery, and idle lets posted
        // work such as the toast finish before the caller asserts.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        idle();
    }
}
