/*
 * Tests the alarm path. A receiver's onReceive starts AlarmService, which fetches the feed and
 * posts the newest item as notification 300, and the boot receiver schedules the three daily
 * alarms. The first test checks that a new item is posted once across the three receivers, and
 * that tapping the post opens the SMS tab and clears it. The second checks that right after a
 * launch a receiver starts no service, and that an item the screen already showed is not posted.
 */
package jokes.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends FeedTest {
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The alarm fires: the receiver starts AlarmService, which Android then runs. */
    void fire(BroadcastReceiver receiver) {
        receiver.onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void eachAlarmPostsTheNewestPictureOnceWhileTheAppIsNotInFrontAndTheTapOpensTheSmsTab() {
        PartThreeActivity.activityVisible = true;
        fire(new AlarmReceiver());
        // The post follows a background fetch, so the test waits for id 300.
        waitFor(() -> shadowOf(notifications).getNotification(300) != null);
        Notification posted = shadowOf(notifications).getNotification(300);
        assertEquals("Wishing you cake, candles and a year full of laughs!",
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Posting stores the posted guid, 1031, under the same key that the SMS tab writes.
        assertEquals(1031, app.getSharedPreferences("hindiSharedPrefs", 0).getInt("my old id", 0));

        notifications.cancelAll();
        // The second and third receivers find that same newest guid, so nothing is posted even
        // after ten settle steps.
        fire(new AlarmReceiver2());
        fire(new AlarmReceiver3());
        for (int i = 0; i < 10; i++) {
            settle();
        }
        assertNull(shadowOf(notifications).getNotification(300));

        // The post is put back so the tap can be seen to clear it. The tap intent is the one saved
        // in the post's content PendingIntent.
        notifications.notify(300, posted);
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        launchMain(tap);
        assertEquals(0, PartThreeActivity.viewPager.getCurrentItem());
        assertNull(shadowOf(notifications).getNotification(300));
    }

    @Test
    public void anItemTheSmsTabHasShownIsNotNotifiedAndTheAlarmsWaitWhileTheAppIsInFront() {
        launchMain();
        // Right after a launch, a receiver starts no service at all.
        new AlarmReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());

        PartThreeActivity.activityVisible = true;
        // This time the service runs, but guid 1031 is already stored by the launch, so it posts
        // nothing.
        fire(new AlarmReceiver());
        for (int i = 0; i < 10; i++) {
            settle();
        }
        assertNull(shadowOf(notifications).getNotification(300));
    }

    @Test
    public void bootSetsTheThreeDailyAlarms() {
        // BOOT_COMPLETED schedules the same three alarms that a first launch does.
        new DeviceBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(3, MainScreenTest.alarms().size());
    }
}
