/*
 * Tests the buttons on the SMS tab's rows and on the videos tab: favourite heart, copy, share,
 * WhatsApp and Facebook, plus the taps that open the full-screen pager or a category list. Before
 * each test, the Downloads folder is created, the screen is launched and the SMS list is taken
 * from the first tab's fragment. Queued activity starts from the launch are drained, so
 * nextStarted sees only what a click started. stored opens the favourites table to look up a row
 * by guid and type. heart reads which drawable resource the heart button was set from.
 */
package jokes.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import favourite.FavouriteTable;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import velvonex.Newopenclass;

@RunWith(RobolectricTestRunner.class)
public class RowActionsTest extends FeedTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openSmsTab before each test.
     */
    RecyclerView list;

    @Before
    public void openSmsTab() {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        launchMain();
        list = PartThreeActivity.pagerAdapter.getItem(0).getView().findViewById(R.id.rvContacts);
        // Draining every queued start means later getNextStartedActivity calls return only intents
        // from the test's own clicks.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the storage permission request of the launch
        }
    }

    /** Row 0 of the SMS tab has a picture (guid 1031), row 1 is text (guid 1030). */
    View row(int position) {
        return list.getChildAt(position);
    }

    /**
     * One settle step first lets a click's posted work start its activity. The result is null if
     * nothing was started.
     */
    Intent nextStarted() {
        settle();
        return shadowOf(app).getNextStartedActivity();
    }

    static int heart(View row) {
        // getCreatedFromResId gives the resource id the drawable came from, so the heart state can
        // be compared with R.drawable ids.
        return shadowOf(((ImageButton) row.findViewById(R.id.favoruiteimage)).getDrawable()).getCreatedFromResId();
    }

    static boolean stored(String guid, String type) {
        // Each call opens and closes its own FavouriteTable and looks the row up by guid and
        // content type.
        FavouriteTable table = new FavouriteTable(RuntimeEnvironment.getApplication());
        table.open();
        boolean found = table.HasRow_(guid, type);
        table.close();
        return found;
    }

    @Test
    public void heartAddsAndRemovesTheFavouriteAndIsShownAgainOnRebind() {
        // Row 1 is the text item, guid 1030, and a tap stores it with type sms.
        row(1).findViewById(R.id.favoruiteimage).performClick();
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("1030", "sms"));
        // Rebinding every row shows that the heart follows the stored favourites: only row 1 is
        // active.
        IMAGES.ladapter.notifyDataSetChanged();
        settle();
        assertEquals(R.drawable.heart_top_active, heart(row(1)));
        assertEquals(R.drawable.heart_top_1, heart(row(0)));

        // A second tap removes the favourite and sets the plain heart at once, without a rebind.
        row(1).findViewById(R.id.favoruiteimage).performClick();
        assertFalse(stored("1030", "sms"));
        assertEquals(R.drawable.heart_top_1, heart(row(1)));
    }

    @Test
    public void copyShareAndWhatsAppSendTheText() {
        row(1).findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the message, then a blank line, then a line starting with Sent from.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString()
                .startsWith("Cheers to a year of new adventures!\n\nSent from"));

        row(1).findViewById(R.id.share1).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Cheers to a year of new adventures!"));

        row(1).findViewById(R.id.whatsapp1).performClick();
        Intent whatsapp = nextStarted();
        // WhatsApp is targeted by package, with plain text as the type.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("text/plain", whatsapp.getType());
    }

    @Test
    public void sharingAPictureDownloadsItAndOffersItInAChooser() {
        row(0).findViewById(R.id.share1).performClick();
        File shared = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "tmp.jpeg");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", inner.getType());
        assertTrue(shared.length() > 0);
    }

    @Test
    public void facebookSharesTheLinkOfATextRowAndUploadsThePictureOfAPictureRow() {
        // A text row starts FB, which shares a link ending in /sms/1030 and finishes. The link is
        // read from the ShareDialog log.
        row(1).findViewById(R.id.facebook1).performClick();
        Intent text = nextStarted();
        assertEquals(FB.class.getName(), text.getComponent().getClassName());
        FB linkShare = Robolectric.buildActivity(FB.class, text).setup().get();
        assertTrue(linkShare.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("ShareDialog").get(0).msg.endsWith("/sms/1030"));

        // A picture row starts FB with class pic. FB fetches the picture, uploads it once and
        // finishes after its toast.
        row(0).findViewById(R.id.facebook1).performClick();
        Intent picture = nextStarted();
        assertEquals("pic", picture.getStringExtra("class"));
        FB upload = Robolectric.buildActivity(FB.class, picture).setup().get();
        waitFor(() -> "Photo has been uploaded".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(upload.isFinishing());
        assertEquals(1, ShadowLog.getLogsForTag("ShareApi").size());
    }

    @Test
    public void aPictureThatCannotBeFetchedIsNotUploadedToFacebook() {
        row(0).findViewById(R.id.facebook1).performClick();
        // Pointing the pic extra at none.png makes the fetch fail, so FB toasts, finishes and
        // uploads nothing.
        Intent picture = nextStarted().putExtra("pic", "http://www.jokesfeed.example/pics/none.png");
        FB upload = Robolectric.buildActivity(FB.class, picture).setup().get();
        waitFor(() -> "Photo Not Loaded".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(upload.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("ShareApi").isEmpty());
    }

    @Test
    public void tapsOpenTheFullScreenPagerAtTheRowAndTheCategoryList() {
        // Tapping the text opens fullimage at the row's position, with the tab's feed url.
        row(1).findViewById(R.id.desc).performClick();
        Intent pager = nextStarted();
        assertEquals(fullimage.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("pos", -1));
        assertTrue(pager.getStringExtra("url").endsWith("ctype=sms&parent=clean"));

        // Tapping the category name opens Newopenclass for category 108, New Year Wishes, with
        // class value sms.
        row(1).findViewById(R.id.catname).performClick();
        Intent category = nextStarted();
        assertEquals(Newopenclass.class.getName(), category.getComponent().getClassName());
        assertEquals("sms", category.getStringExtra("classvalue"));
        assertEquals("New Year Wishes", category.getStringExtra("title"));
        assertTrue(category.getStringExtra("url").endsWith("ctype=sms&catid=108"));
    }

    @Test
    public void videoRowsPlayAndOpenTheirCategory() {
        // The videos tab is index 3. Its play button starts video with the mp4 url, and its
        // category name opens the list with class value VIDEOS and catid 401.
        RecyclerView videos = openTab(3);
        videos.getChildAt(0).findViewById(R.id.playbutton).performClick();
        Intent play = nextStarted();
        assertEquals(video.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("value").endsWith("/videos/4013.mp4"));

        videos.getChildAt(0).findViewById(R.id.catname).performClick();
        Intent category = nextStarted();
        assertEquals("VIDEOS", category.getStringExtra("classvalue"));
        assertTrue(category.getStringExtra("url").endsWith("ctype=video&catid=401"));
    }
}
