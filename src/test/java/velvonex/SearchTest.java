/*
 * Drives the search screen from the main screen. open moves PartThreeActivity's static view pager
 * to a tab, taps the search button, checks the "value" extra of the started intent and builds
 * search from that intent. find types a query, submits it with the keyboard's search action and
 * waits for the results. next pops the application's next started intent. The tests cover SMS
 * category results with their touch handling and filter, a JOKES result's parent label, and a
 * video result that starts the video screen.
 */
package velvonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jokes.santabanta.com.FeedTest;
import jokes.santabanta.com.PartThreeActivity;
import jokes.santabanta.com.R;
import jokes.santabanta.com.video;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends FeedTest {

    /** Opens the search screen from the main screen's search button on main tab tab. */
    static search open(int tab, String value) {
        PartThreeActivity main = launchMain();
        // The tab decides which value the search button sends; the tests expect sms for 0, JOKES
        // for 2 and VIDEOS for 3.
        PartThreeActivity.viewPager.setCurrentItem(tab);
        settle();
        main.findViewById(R.id.search).performClick();
        // The started intent is reused to build search, so the screen sees the same extras a real
        // launch would pass.
        Intent intent = nextStarted(search.class);
        assertEquals(value, intent.getStringExtra("value"));
        return Robolectric.buildActivity(search.class, intent).setup().get();
    }

    /**
     * Gives the next intent recorded on the application shadow, or null once none is left. Each
     * call consumes one, which is why earlier intents are drained before the taps are checked.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Types the query, submits it from the keyboard, and waits for the given number of results. */
    static ListView find(search screen, String query, int results) {
        EditText field = screen.findViewById(R.id.search_text);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = screen.findViewById(R.id.search_list);
        // The adapter, its count and the laid-out children must all agree before returning, so
        // text() can read rows by child index straight away. With results 0 the wait ends on an
        // empty adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == results && list.getChildCount() == results);
        return list;
    }

    /**
     * Reads by child index, so the row must already be laid out.
     */
    static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void smsSearchListsMatchingCategoriesThatOpenTheirListAndFindsNothingForNoMatch() {
        search screen = open(0, "sms");
        // "BIRTH" in capitals still finds two categories, so matching ignores case. The first is
        // Birthday Wishes, with 1520 in lasttextView1.
        ListView list = find(screen, "BIRTH", 2);
        assertEquals("Birthday Wishes", text(list, 0, R.id.mpts));
        assertEquals("1520", text(list, 0, R.id.lasttextView1));
        View title = list.getChildAt(0).findViewById(R.id.mpts);
        // Drains every intent queued so far, so the asserts below see only what the touches start.
        while (next() != null) {
            // the storage permission request of the launch
        }
        // a finger that starts on a row and scrolls the list opens nothing
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL}) {
            // Each event is at 0,0 with time 0. The gesture ends in CANCEL, as when the list takes
            // over the touch, and that must not count as a tap.
            title.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }
        assertNull(next());
        // DOWN then UP with no CANCEL between is a tap. It must start Newopenclass with classvalue
        // sms and that category's feed URL.
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent category = next();
        assertEquals(Newopenclass.class.getName(), category.getComponent().getClassName());
        assertEquals("sms", category.getStringExtra("classvalue"));
        assertTrue(category.getStringExtra("url").endsWith("ctype=sms&catid=101"));

        // filtering the shown results keeps those whose title holds the text
        ((Adapters.searchadapter) list.getAdapter()).filter("wishes");
        // The filter works on the adapter's list without a new query. Of the two BIRTH results
        // only Birthday Wishes holds "wishes", and the lower-case text matches its capitalised
        // title.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Birthday Wishes", ((WorldPopulation) list.getAdapter().getItem(0)).getTitle());

        // Submitting again on the same screen replaces the results. A query with no match leaves
        // an empty adapter, and find returns once the count and the children are both 0.
        find(screen, "no such words", 0);
    }

    @Test
    public void jokesSearchShowsTheParentAsJokes() {
        // JOKES results carry a parent label, which shows as "Jokes" in R.id.parent.
        ListView list = find(open(2, "JOKES"), "school", 1);
        assertEquals("School Jokes", text(list, 0, R.id.mpts));
        assertEquals("Jokes", text(list, 0, R.id.parent));
    }

    @Test
    public void videoSearchListsVideosThatPlay() {
        // Video results use their own row layout, with the title in textView and the duration in
        // textView2. A click on the title starts video with the clip address in "value".
        ListView list = find(open(3, "VIDEOS"), "dog on", 1);
        assertEquals("Dog on a Skateboard", text(list, 0, R.id.textView));
        assertEquals("00:59", text(list, 0, R.id.textView2));
        list.getChildAt(0).findViewById(R.id.textView).performClick();
        Intent play = next();
        assertEquals(video.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("value").endsWith("/videos/4006.mp4"));
    }
}
