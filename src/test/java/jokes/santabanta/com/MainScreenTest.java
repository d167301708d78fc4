/*
 * Tests the launcher screen, PartThreeActivity, against the local feed. It checks the tab titles,
 * the ad view, the screen name logged under MyApplication, the storage permission request, the
 * daily alarms, the back key, SMS tab paging, the picture SMS switch and the popup menu. The
 * helpers read the scheduled alarms from the AlarmManager shadow and join the tab titles. They
 * also restart the screen from the intent it asked Android to start, because a settings change
 * takes effect through a relaunch with open_new set to no.
 */
package jokes.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import favourite.favoruiteclass;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends FeedTest {

    /**
     * Alarms are read from the application's AlarmManager, so the list reflects every launch and
     * menu toggle made earlier in the same test.
     */
    static List<ScheduledAlarm> alarms() {
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(manager).getScheduledAlarms();
    }

    /**
     * Joins the tab texts with single spaces and trims the trailing one, giving for example SMS
     * HINGLISH JOKES VIDEOS.
     */
    static String tabs(PartThreeActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(' ');
        }
        return titles.toString().trim();
    }

    /** Starts the activity that the screen just asked for, as Android would. */
    static PartThreeActivity relaunch(PartThreeActivity activity) {
        // The requested intent must target PartThreeActivity with open_new set to no. launchMain
        // reuses it after adding the launcher action and category.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PartThreeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("no", next.getStringExtra("open_new"));
        return launchMain(next);
    }

    @Test
    public void launchShowsTabsAndAdAsksForStorageAndSetsTheAlarmsOnlyOnce() {
        PartThreeActivity activity = launchMain();
        assertEquals("SMS HINGLISH JOKES VIDEOS", tabs(activity));
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        // Entry 0 is the first message logged under MyApplication during the launch.
        assertEquals("screen: ENGLISHIMAGES Screen", ShadowLog.getLogsForTag("MyApplication").get(0).msg);
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(3, alarms().size());
        AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // After all three alarms are cancelled, a further launch must schedule none, so the alarms
        // are set only on the first launch.
        for (ScheduledAlarm alarm : alarms()) {
            manager.cancel(alarm.operation);
        }
        launchMain();
        assertEquals(0, alarms().size());

        // Back returns true and moves the task to the back.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    /**
     * The fixed screen size keeps the number of laid-out rows the same on every run, and the
     * scroll positions below rely on that.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void smsTabShowsTwelveRowsPagesOnScrollToItsEndUntilTheShortLastPageAndSavesTheNewestGuid() {
        PartThreeActivity activity = launchMain();
        RecyclerView list = activity.findViewById(R.id.rvContacts);
        assertEquals(12, IMAGES.ladapter.getItemCount());
        // Loading the first page stores the newest guid, 1031, under my old id. The default of 0
        // would mean nothing was saved.
        assertEquals(1031, activity.getSharedPreferences("hindiSharedPrefs", Context.MODE_PRIVATE).getInt("my old id", 0));

        // Scrolling to the last loaded row fetches the next page: 12 grows to 24, then 24 grows to
        // 32. The third page has only eight rows, which marks the end of the feed.
        scrollTo(list, 11);
        waitFor(() -> IMAGES.ladapter.getItemCount() == 24);
        scrollTo(list, 23);
        waitFor(() -> IMAGES.ladapter.getItemCount() == 32);
        // Ten settle steps, one second of looper time, give any further fetch the chance to
        // appear. The count must stay at 32.
        scrollTo(list, 31);
        for (int i = 0; i < 10; i++) {
            settle();
        }
        assertEquals(32, IMAGES.ladapter.getItemCount());
    }

    @Test
    public void pictureSwitchStoresTheFlagRestartsAndShowsPictures() {
        PartThreeActivity activity = launchMain();
        // The switch stores image=true in the activity's own preferences and asks for a restart,
        // which relaunch performs.
        activity.findViewById(R.id.change_view).performClick();
        assertEquals("Activating Picture SMS.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("image", false));

        PartThreeActivity restarted = relaunch(activity);
        RecyclerView list = restarted.findViewById(R.id.rvContacts);
        // Row 0 (guid 1031) has a picture, so the test waits for its drawable, which arrives from
        // a background fetch.
        waitFor(() -> list.getChildCount() > 0
                && ((ImageView) list.getChildAt(0).findViewById(R.id.imageView3)).getDrawable() != null);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.myContainer).getVisibility());
        // the second row (guid 1030) has no picture, so it keeps its text
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.webviewlayout).getVisibility());

        // Tapping again on the restarted screen turns the flag back to false.
        restarted.findViewById(R.id.change_view).performClick();
        assertEquals("Activating Text SMS.", ShadowToast.getTextOfLatestToast());
        assertFalse(restarted.getPreferences(Context.MODE_PRIVATE).getBoolean("image", true));
    }

    @Test
    public void menuTogglesNotificationsAndTheRestrictedTabAndOpensFavourites() {
        PartThreeActivity activity = launchMain();
        // menu_bar opens the popup, whose view the activity keeps in the static layout field.
        activity.findViewById(R.id.menu_bar).performClick();
        View popup = PartThreeActivity.layout;
        // Each tap on notification toggles the alarms: off cancels all three, and on schedules
        // three again.
        popup.findViewById(R.id.notification).performClick();
        assertEquals("The Notifications are now OFF", ShadowToast.getTextOfLatestToast());
        assertEquals(0, alarms().size());
        popup.findViewById(R.id.notification).performClick();
        assertEquals("The Notifications are now ON", ShadowToast.getTextOfLatestToast());
        assertEquals(3, alarms().size());

        // Toggling restricted asks for a restart. The relaunch adds the NAUGHTY tab, and toggling
        // again removes it.
        popup.findViewById(R.id.restricted).performClick();
        PartThreeActivity withNaughty = relaunch(activity);
        assertEquals("SMS HINGLISH JOKES VIDEOS NAUGHTY", tabs(withNaughty));
        withNaughty.findViewById(R.id.menu_bar).performClick();
        PartThreeActivity.layout.findViewById(R.id.restricted).performClick();
        assertEquals("SMS HINGLISH JOKES VIDEOS", tabs(relaunch(withNaughty)));

        // The first activity is used again: favouritemain starts favoruiteclass with extras
        // attached.
        activity.findViewById(R.id.menu_bar).performClick();
        PartThreeActivity.layout.findViewById(R.id.favouritemain).performClick();
        Intent favourites = shadowOf(activity).getNextStartedActivity();
        assertEquals(favoruiteclass.class.getName(), favourites.getComponent().getClassName());
        assertNotNull(favourites.getExtras());
    }
}
