/*
 * Robolectric tests of the categories screen opened from the main screen. Helpers open the screen
 * through the toolbar's navigation icon, wait until the current tab's list lays out a given number
 * of rows, read a row's title and tap a row to get the Newopenclass intent it starts. The tests
 * cover the SMS groups, the jokes and videos tabs, the restricted tab and a failed fetch.
 * launchMain, settle, waitFor, nextStarted and withFeedUnreachable are inherited from FeedTest.
 */
package cyrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jokes.santabanta.com.FeedTest;
import jokes.santabanta.com.PartThreeActivity;
import jokes.santabanta.com.R;
import velvonex.Newopenclass;

@RunWith(RobolectricTestRunner.class)
public class CategoriesScreenTest extends FeedTest {

    /** Opens the categories screen from the main screen's navigation icon, on main tab tab. */
    static categories open(int tab) {
        PartThreeActivity main = launchMain();
        // The main screen's current tab is what the categories screen receives, as the check on
        // the "value" extra below shows.
        PartThreeActivity.viewPager.setCurrentItem(tab);
        settle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar, which is how the navigation icon is
        // reached.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Intent intent = nextStarted(categories.class);
        // The default of -1 makes a missing extra fail the check.
        assertEquals(tab, intent.getIntExtra("value", -1));
        return Robolectric.buildActivity(categories.class, intent).setup().get();
    }

    /** The current tab's category list once it shows rows. */
    static ListView shown(int rows) {
        // The pager and its adapter are static fields of categories, so the screen that was opened
        // last is the one read.
        View page = categories.pagerAdapter.getItem(categories.pager.getCurrentItem()).getView();
        ListView list = page.findViewById(R.id.catlist);
        // Waits until both the adapter count and the laid-out child count equal rows, because row
        // reads child views.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows);
        return list;
    }

    static String row(ListView list, int position) {
        // R.id.mpts is the row's title view.
        return ((TextView) list.getChildAt(position).findViewById(R.id.mpts)).getText().toString();
    }

    /** Taps the row's title and returns the category list screen it asks for. */
    static Intent tap(ListView list, int position) {
        list.getChildAt(position).findViewById(R.id.mpts).performClick();
        // The next started activity must be Newopenclass, so a tap that opens anything else fails
        // here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Newopenclass.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void smsGroupsListTheirCategoriesAndCrossAndBackCloseTheList() {
        categories screen = open(0);
        View page = categories.pagerAdapter.getItem(0).getView();
        // Tapping a group button loads that group's list, here two rows under the header
        // "Birthdays".
        page.findViewById(R.id.Birthday).performClick();
        ListView list = shown(2);
        assertEquals("Birthdays", categories.cattabtext.getText().toString());
        assertEquals("Birthday Wishes", row(list, 0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.catnewcrossbuttons).getVisibility());
        Intent birthday = tap(list, 0);
        assertEquals("sms", birthday.getStringExtra("classvalue"));
        assertTrue(birthday.getStringExtra("url").endsWith("ctype=sms&catid=101"));

        // The cross hides the list and brings back the group buttons.
        screen.findViewById(R.id.catnewcrossbuttons).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.catwithoutcross).getVisibility());

        page.findViewById(R.id.Funny).performClick();
        assertEquals("Funny SMS", row(shown(1), 0));
        // With a list showing, the first back press returns to the groups without finishing the
        // screen.
        screen.findViewById(R.id.catnewbackbuttons).performClick();
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.catwithoutcross).getVisibility());
        // With the groups showing, back finishes the screen.
        screen.findViewById(R.id.catnewbackbuttons).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void allEightGroupsShowWholeAndAGroupListShowsOnlyItsLoadAfterTheScreenIsLeft() {
        categories screen = open(0);
        View page = categories.pagerAdapter.getItem(0).getView();
        // Each group button's visible rect must be as tall as the button, so none of the eight is
        // clipped.
        for (int id : new int[] {R.id.Birthday, R.id.Character, R.id.Emotions, R.id.Events, R.id.Funny,
                R.id.Interesting, R.id.Popular, R.id.Wishes}) {
            View button = page.findViewById(id);
            Rect shown = new Rect();
            assertTrue(button.getGlobalVisibleRect(shown));
            assertEquals(button.getHeight(), shown.height());
        }
        page.findViewById(R.id.Wishes).performClick();
        assertEquals("New Year Wishes", row(shown(1), 0));
        // Leaving and reopening the screen checks that Birthday then shows its own two rows, not
        // the one Wishes row.
        screen.onBackPressed();

        open(0);
        categories.pagerAdapter.getItem(0).getView().findViewById(R.id.Birthday).performClick();
        assertEquals("Birthday Wishes", row(shown(2), 0));
    }

    @Test
    public void aGroupListThatCannotBeFetchedSaysSo() {
        open(0);
        withFeedUnreachable(() -> {
            categories.pagerAdapter.getItem(0).getView().findViewById(R.id.Funny).performClick();
            // When the feed is unreachable, a toast reports it and english.al stays empty.
            waitFor(() -> "Problem in loading the list".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, english.al.size());
        });
    }

    @Test
    public void jokesAndVideosTabsListTheirCategories() {
        // Main tab 2 leads to the jokes categories (3 rows) and main tab 3 to the videos
        // categories (2 rows); the classvalue comes from the fragment's tabclass.
        open(2);
        ListView jokes = shown(3);
        assertEquals("Doctor Jokes", row(jokes, 0));
        assertEquals("JOKES", tap(jokes, 0).getStringExtra("classvalue"));

        open(3);
        ListView videos = shown(2);
        assertEquals("Comedy Clips", row(videos, 0));
        Intent clips = tap(videos, 0);
        assertEquals("VIDEOS", clips.getStringExtra("classvalue"));
        assertTrue(clips.getStringExtra("url").endsWith("ctype=video&catid=401"));
    }

    @Test
    public void naughtyTabOpenedFirstAsksOnceThenLists() {
        // The "restricted" preference being true means the restricted tab asks before listing
        // anything.
        RuntimeEnvironment.getApplication().getSharedPreferences("PartThreeActivity", 0).edit()
                .putBoolean("restricted", true).commit();
        open(4);
        // Main tab 4 opens the categories screen on its page 3.
        assertEquals(3, categories.pager.getCurrentItem());
        View page = categories.pagerAdapter.getItem(3).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.catbuttonlayout).getVisibility());
        // Answering yes to the prompt loads the restricted list.
        page.findViewById(R.id.catYes).performClick();
        ListView list = shown(2);
        assertEquals("Adult Jokes", row(list, 0));
        assertEquals("restricted", tap(list, 0).getStringExtra("classvalue"));

        open(4);
        View again = categories.pagerAdapter.getItem(3).getView();
        // On the second opening the prompt stays hidden and the list loads directly.
        assertEquals(View.GONE, again.findViewById(R.id.catbuttonlayout).getVisibility());
        assertEquals("Adult Jokes", row(shown(2), 0));
    }
}
