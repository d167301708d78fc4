/*
 * Tests the full-screen pager fullimage and the video screen against the local feed. openPager
 * starts fullimage with the clean SMS feed url, a start position and fromclass mainclass. It waits
 * until the first 12 items are in and the pager shows that position. page then picks an
 * instantiated page by whether its imagedes part is gone. The tests cover the next-page fetch near
 * the end, saving a picture to Downloads, sharing text and closing the pager. They also check that
 * a picture that cannot be fetched is neither shared nor saved, and that an mp4 url reaches the
 * VideoView.
 */
package jokes.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PagerAndVideoTest extends FeedTest {
    /**
     * The clean SMS feed: its first item, guid 1031, has a picture, and its second is text.
     */
    static final String CLEAN = "http://www.jokesfeed.example/rss/m/a/j4.asp?ctype=sms&parent=clean";

    static fullimage openPager(int position) {
        Intent intent = new Intent().putExtra("url", CLEAN).putExtra("pos", position).putExtra("fromclass", "mainclass");
        fullimage pager = Robolectric.buildActivity(fullimage.class, intent).setup().get();
        waitFor(() -> fullimage.viewPager.getAdapter().getCount() == 12 && fullimage.viewPager.getCurrentItem() == position);
        return pager;
    }

    /** The instantiated page whose picture part is shown (picture) or hidden (text). */
    static View page(boolean picture) {
        // Only instantiated pages are children, in no set order, so the first match wins. At
        // position 0 these are items 0 and 1.
        for (int i = 0; i < fullimage.viewPager.getChildCount(); i++) {
            View page = fullimage.viewPager.getChildAt(i);
            if ((page.findViewById(R.id.imagedes).getVisibility() == View.GONE) == picture) {
                return page;
            }
        }
        throw new AssertionError("no such page");
    }

    @Test
    public void pagerOpensAtTheTappedItemAndFetchesTheNextPageNearTheEnd() {
        openPager(3);
        // Jumping to item 10 of 12 fetches the second page, which brings the count to 24.
        fullimage.viewPager.setCurrentItem(10);
        waitFor(() -> fullimage.viewPager.getAdapter().getCount() == 24);
    }

    @Test
    public void saveKeepsThePictureInDownloadsAndSharesText() {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        fullimage pager = openPager(0);
        page(true).findViewById(R.id.save).performClick();
        // The saved file is named after the item's guid, giving 1031.png.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "1031.png");
        // Saving runs in the background, so the test waits for its toast before checking that the
        // file is not empty.
        waitFor(() -> "Photo has been saved in Download folder.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);

        View text = page(false);
        assertEquals("Cheers to a year of new adventures!", ((TextView) text.findViewById(R.id.imgaedesc)).getText().toString());
        // On a text page, the save button shares the text instead.
        text.findViewById(R.id.save).performClick();
        Intent share = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Cheers to a year of new adventures!"));

        text.findViewById(R.id.back).performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void aPictureThatCannotBeFetchedIsNeitherSavedNorSharedAsAnEarlierOne() {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        fullimage pager = openPager(0);
        // sss shares the picture. Here the fetch succeeds, and the share ends in a chooser intent.
        page(true).findViewById(R.id.sss).performClick();
        waitFor(() -> shadowOf(pager).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(pager).getNextStartedActivity().getAction());

        // With the proxy port set to 1, the fetch fails. Sharing must then toast Photo Not Loaded
        // and start nothing, rather than reuse the picture fetched above, and saving must toast
        // Photo Not Saved.
        withFeedUnreachable(() -> {
            page(true).findViewById(R.id.sss).performClick();
            waitFor(() -> "Photo Not Loaded".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(pager).getNextStartedActivity());
            page(true).findViewById(R.id.save).performClick();
            waitFor(() -> "Photo Not Saved".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void videoScreenPlaysTheGivenUrl() {
        String url = "http://www.jokesfeed.example/videos/4013.mp4";
        // The url goes in the value extra and the type in video_type. The screen sets the url on
        // its VideoView and starts playback.
        video screen = Robolectric.buildActivity(video.class, new Intent().putExtra("value", url).putExtra("video_type", "mp4"))
                .setup().get();
        ShadowVideoView player = shadowOf((VideoView) screen.findViewById(R.id.video_view));
        assertEquals(url, player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }
}
