/*
 * Checks the list of users a business is shared with. Karim and Salma are shared into p1 with
 * different settings, and the list is opened from the user icon on the first home row. The test
 * reads each row, flips both users' switches and swipes Karim away. Every switch or removal is
 * checked in both mirrored places, SharedUser/p1 and SharedProject/uid.
 */
package com.prirovia.accountmanager.ui.sharedUser;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.auth.FirebaseUser;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.ui.main.home.BusinessTest;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SharedUserActivityTest extends BusinessTest {

    @Test
    public void listsUsersSwitchesThemAndSwipeLeftRemoves() {
        FirebaseUser karim = member("Karim", "Karim Co");
        FirebaseUser salma = member("Salma", "Salma Ltd");
        FirebaseUser me = member("Rahim", "");
        business("p1", "Shop", me);
        share("p1", karim, 0, 1);
        share("p1", salma, 1, 0);
        click(row(home(), R.id.rv_project, 0), R.id.user);
        SharedUserActivity screen = start(SharedUserActivity.class, nextStarted());
        RecyclerView list = screen.findViewById(R.id.rv_shared_user);
        assertEquals(2, list.getAdapter().getItemCount());
        // rows come in key (uid) order
        int k = ((SharedUserAdapter) list.getAdapter()).getSharedUser(0).getId().equals(karim.getUid()) ? 0 : 1;
        View karimRow = row(list, R.id.rv_shared_user, k);
        assertEquals("Karim Co", text(karimRow, R.id.company_name));
        assertEquals("Salma", text(row(list, R.id.rv_shared_user, 1 - k), R.id.name));

        // Each switch rewrites isEnable in both places: Karim ends at 0 and Salma at 1.
        click(karimRow, R.id.user_switch);
        assertEquals(0L, ((Number) read("SharedUser/p1/" + karim.getUid() + "/isEnable")).longValue());
        assertEquals(0L, ((Number) read("SharedProject/" + karim.getUid() + "/p1/isEnable")).longValue());
        click(row(list, R.id.rv_shared_user, 1 - k), R.id.user_switch);
        assertEquals(1L, ((Number) read("SharedUser/p1/" + salma.getUid() + "/isEnable")).longValue());
        assertEquals(1L, ((Number) read("SharedProject/" + salma.getUid() + "/p1/isEnable")).longValue());

        // The left swipe removes Karim's entry under p1 and his whole SharedProject node, leaving
        // Salma as the only row.
        swipeLeft(list, karimRow);
        assertNull(read("SharedUser/p1/" + karim.getUid()));
        assertNull(read("SharedProject/" + karim.getUid()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Salma", text(row(list, R.id.rv_shared_user, 0), R.id.name));
    }

    /**
     * Presses at 90 percent of the row's width, mid-height. It then moves ten steps 10 ms apart,
     * each x/10 further left, and lifts at x = 0 after 110 ms. Idling the looper 2 seconds lets
     * the swipe's animation and removal run to completion.
     */
    private static void swipeLeft(RecyclerView list, View row) {
        float x = row.getWidth() * 0.9f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 0, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
