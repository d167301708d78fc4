/*
 * Drives the category list screen, Newopenclass, under Robolectric. open builds it from an intent
 * holding the class value, feed URL and title, waits for the static Newopenclass.ladapter to reach
 * the expected row count, and checks the header text. firstRow reads one view of the first
 * laid-out row. One test pages an SMS category to its end and then uses a row's buttons and the
 * back button; the other opens four class values and checks the view each one fills.
 */
package velvonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jokes.santabanta.com.FB;
import jokes.santabanta.com.FeedTest;
import jokes.santabanta.com.R;

@RunWith(RobolectricTestRunner.class)
public class CategoryListTest extends FeedTest {
    /**
     * Feed address prefix; each test appends a ctype and catid to build the url extra.
     */
    static final String FEED = "http://www.jokesfeed.example/rss/m/a/j4.asp?ctype=";

    /**
     * Both "title" and "catname" carry the same text, and R.id.tabtext is compared to it
     * afterwards. ladapter is read through the class, so the wait sees whichever list was built
     * last.
     */
    static Newopenclass open(String classvalue, String url, String title, int rows) {
        Intent intent = new Intent().putExtra("classvalue", classvalue).putExtra("url", url)
                .putExtra("title", title).putExtra("catname", title);
        Newopenclass list = Robolectric.buildActivity(Newopenclass.class, intent).setup().get();
        waitFor(() -> Newopenclass.ladapter.getItemCount() == rows);
        assertEquals(title, ((TextView) list.findViewById(R.id.tabtext)).getText().toString());
        return list;
    }

    /**
     * Waits for at least one laid-out child, because rows appear only after the data arrives. It
     * then reads the given view in child 0, which is called here only on freshly opened lists.
     */
    static String firstRow(Newopenclass list, int id) {
        RecyclerView rows = list.findViewById(R.id.rvContacts);
        waitFor(() -> rows.getChildCount() > 0);
        return ((TextView) rows.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void smsCategoryPagesToTheEmptyNextpageWithRowsLikeTheFirstPageAndBackCloses() {
        // The Hinglish SMS category must show 12 rows before any paging.
        Newopenclass list = open("hinglish", FEED + "sms&catid=450", "Hinglish SMS", 12);
        RecyclerView rows = list.findViewById(R.id.rvContacts);
        // Scrolling to the last of the 12 rows loads the next page, and the wait expects exactly
        // one more row, 13 in all.
        scrollTo(rows, 11);
        waitFor(() -> Newopenclass.ladapter.getItemCount() == 13);
        // Scrolling onto row 13 and settling ten times gives any further page load time to run. A
        // count still at 13 and R.id.seemore GONE show that nothing more is fetched.
        scrollTo(rows, 12);
        for (int i = 0; i < 10; i++) {
            settle();
        }
        assertEquals(13, Newopenclass.ladapter.getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.seemore).getVisibility());

        // Position 12 is the row added by paging. Its Facebook button must start FB with an fburl
        // ending in /sms/1000, while its category name starts nothing.
        View second = rows.findViewHolderForAdapterPosition(12).itemView;
        second.findViewById(R.id.facebook1).performClick();
        assertTrue(nextStarted(FB.class).getStringExtra("fburl").endsWith("/sms/1000"));
        second.findViewById(R.id.catname).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        // The back button finishes this screen rather than opening another.
        list.findViewById(R.id.newbackbuttons).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void eachClassListsItsRows() {
        assertEquals("Adult Jokes", firstRow(open("restricted", FEED + "sms&catid=201", "Adult Jokes", 7), R.id.catname));
        assertEquals("Wishing you cake, candles and a year full of laughs!",
                firstRow(open("sms", FEED + "sms&catid=101", "Birthday Wishes", 3), R.id.desc));
        assertEquals("Broken Arm", firstRow(open("JOKES", FEED + "jokes&catid=301", "Doctor Jokes", 5), R.id.cat));
        // The videos list is kept so that two views of its first row, the duration in R.id.timer
        // and the title, can be read.
        Newopenclass videos = open("VIDEOS", FEED + "video&catid=401", "Comedy Clips", 7);
        assertEquals("05:00", firstRow(videos, R.id.timer));
        assertEquals("Comedy Night Finale", firstRow(videos, R.id.catname));
    }
}
