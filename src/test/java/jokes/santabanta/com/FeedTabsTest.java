/*
 * Drives the Hinglish, jokes, videos and naughty tabs of the main screen against the local feed
 * server that FeedTest starts. It checks the first row each tab binds, and that scrolling near a
 * list's end fetches the next page. Each test launches the screen, selects a tab through the
 * static viewPager and lets background loads finish through waitFor and settle. The naughty tab
 * test also checks that the tab asks for consent, blocks search until consent is given and
 * remembers it on a later launch.
 */
package jokes.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedTabsTest extends FeedTest {

    /**
     * The row index counts attached children, not adapter positions, so it matches adapter order
     * only while the list sits at its top.
     */
    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Scrolls to the paging point and waits for the next page. */
    static void page(RecyclerView list, int rows) {
        // With 12 rows loaded, this scrolls to position 8. waitFor then fails the test unless the
        // adapter reaches exactly the given count, which is 13 in every caller here.
        scrollTo(list, list.getAdapter().getItemCount() - 4);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
    }

    @Test
    public void hinglishTabLoadsItsFeedOnFirstViewAndPages() {
        launchMain();
        RecyclerView list = openTab(1);
        assertEquals("Hinglish SMS", text(list, 0, R.id.catname));
        assertEquals("Hasna mana hai, par rok sako to rok lo.\nShare karo aur muskurao!", text(list, 0, R.id.desc));
        page(list, 13);
    }

    @Test
    public void jokesTabShowsTitlesAndPages() {
        launchMain();
        RecyclerView list = openTab(2);
        assertEquals("Doctor Jokes", text(list, 0, R.id.catname));
        assertEquals("Broken Arm", text(list, 0, R.id.cat));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.cat).getVisibility());
        page(list, 13);
    }

    @Test
    public void videosTabShowsThumbnailTimeAndPlayButtonAndPages() {
        launchMain();
        RecyclerView list = openTab(3);
        View row = list.getChildAt(0);
        assertEquals("Comedy Night Finale", text(list, 0, R.id.catname));
        assertEquals("05:00", text(list, 0, R.id.timer));
        assertEquals(View.VISIBLE, row.findViewById(R.id.videolayout).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.playbutton).getVisibility());
        // The thumbnail arrives from a background fetch, so its drawable is absent until a few
        // settle steps have run.
        waitFor(() -> ((ImageView) row.findViewById(R.id.thumb)).getDrawable() != null);
        page(list, 13);
    }

    @Test
    public void naughtyTabAsksOnceThenLoadsAndOnlyThenSearches() {
        // Storing restricted before launch makes a fifth tab exist at index 4.
        RuntimeEnvironment.getApplication().getSharedPreferences("PartThreeActivity", 0).edit()
                .putBoolean("restricted", true).commit();
        PartThreeActivity activity = launchMain();
        // openTab is not used here because it waits for 12 rows, and this tab loads nothing before
        // consent.
        PartThreeActivity.viewPager.setCurrentItem(4);
        settle();
        View page = PartThreeActivity.pagerAdapter.getItem(4).getView();
        // Before consent, search only shows a toast and the consent buttons stay shown.
        activity.findViewById(R.id.search).performClick();
        assertEquals("Please click the below button first.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.buttonlayout).getVisibility());

        // Tapping Yes gives consent, and the list then loads its first 12 rows.
        page.findViewById(R.id.Yes).performClick();
        RecyclerView list = page.findViewById(R.id.rvContacts);
        waitFor(() -> list.getAdapter().getItemCount() == 12 && list.getChildCount() > 0);
        assertEquals("Adult Jokes", text(list, 0, R.id.catname));
        page(list, 13);
        activity.findViewById(R.id.search).performClick();
        // After consent, search starts the search screen with value restricted.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(velvonex.search.class.getName(), search.getComponent().getClassName());
        assertEquals("restricted", search.getStringExtra("value"));

        // The second launch shows the consent is remembered: the button layout stays gone and the
        // list loads without a tap.
        launchMain();
        PartThreeActivity.viewPager.setCurrentItem(4);
        View again = PartThreeActivity.pagerAdapter.getItem(4).getView();
        assertEquals(View.GONE, again.findViewById(R.id.buttonlayout).getVisibility());
        RecyclerView reloaded = again.findViewById(R.id.rvContacts);
        waitFor(() -> reloaded.getAdapter() != null && reloaded.getAdapter().getItemCount() == 12);
    }
}
