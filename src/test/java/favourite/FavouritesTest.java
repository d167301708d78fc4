/*
 * Robolectric tests of favourites. Each test hearts rows in a main screen list, opens the
 * favourites screen from the menu on the same tab and checks the listed rows, their actions,
 * paging and read failures, or tests FavouriteTable directly. launchMain, openTab, scrollTo,
 * settle, waitFor and nextStarted are inherited from FeedTest. Static state on smsfavourite is
 * reset before each test, because statics outlive a single test.
 */
package favourite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jokes.santabanta.com.FeedTest;
import jokes.santabanta.com.PartThreeActivity;
import jokes.santabanta.com.R;
import jokes.santabanta.com.video;
import velvonex.Newopenclass;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends FeedTest {
    /**
     * The application context, which FavouriteTable and the raw SQLite setup both use.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        // a static that a page load still under way in an earlier test may have left cleared
        smsfavourite.deleteDataRSS = true;
    }

    /** Opens the favourites screen from the main screen's menu while main tab tab is current. */
    static favoruiteclass openFromMenu(PartThreeActivity main, int tab) {
        // The main tab chosen here becomes the favourites screen's current page, as the assertion
        // below checks.
        PartThreeActivity.viewPager.setCurrentItem(tab);
        settle();
        main.findViewById(R.id.menu_bar).performClick();
        PartThreeActivity.layout.findViewById(R.id.favouritemain).performClick();
        favoruiteclass screen = Robolectric.buildActivity(favoruiteclass.class, nextStarted(favoruiteclass.class)).setup().get();
        assertEquals(tab, favoruiteclass.viewPager.getCurrentItem());
        return screen;
    }

    /** The current favourites tab's list once it shows rows rows. */
    static RecyclerView shown(int rows) {
        RecyclerView list = favoruiteclass.pagerAdapter.getItem(favoruiteclass.viewPager.getCurrentItem())
                .getView().findViewById(R.id.rvContacts);
        // A RecyclerView lays out only visible rows, so the wait needs just one child, while the
        // item count must equal rows exactly.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Hearts the first rows rows of a main screen list, scrolling as a user would. */
    static void heart(RecyclerView list, int rows) {
        for (int i = 0; i < rows; i++) {
            // Scrolling first is needed because findViewHolderForAdapterPosition returns null for
            // a position that is not laid out.
            scrollTo(list, i);
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.favoruiteimage).performClick();
        }
    }

    @Test
    public void smsFavouritesListNewestFirstTenAtATimeAndAllOfThemOnScroll() {
        PartThreeActivity main = launchMain();
        heart(main.findViewById(R.id.rvContacts), 12);
        openFromMenu(main, 0);
        // Twelve favourites exist, but the first page holds ten, newest first.
        RecyclerView list = shown(10);
        // the last row hearted (guid 1020) is the newest favourite, the first (guid 1031) the oldest
        assertTrue(text(list, 0, R.id.desc).startsWith("Khush raho"));
        // Scrolling to the tenth row loads the remaining two, so the count grows to 12.
        scrollTo(list, 9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        scrollTo(list, 11);
        // After scrolling to the end, the last child is the oldest favourite.
        assertTrue(text(list, list.getChildCount() - 1, R.id.desc).startsWith("Wishing you cake"));
    }

    @Test
    public void smsFavouriteRowsShareOpenFacebookAndTheirCategory() {
        PartThreeActivity main = launchMain();
        heart(main.findViewById(R.id.rvContacts), 2);
        openFromMenu(main, 0);
        RecyclerView list = shown(2);
        View text = list.getChildAt(0);
        // Share sends the row's text as an ACTION_SEND intent.
        text.findViewById(R.id.share1).performClick();
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Cheers to a year"));
        // The facebook action starts an intent with the type as "class" and a URL ending in the
        // guid.
        text.findViewById(R.id.facebook1).performClick();
        Intent facebook = next();
        assertEquals("sms", facebook.getStringExtra("class"));
        assertTrue(facebook.getStringExtra("fburl").endsWith("/sms/1030"));
        // Tapping the category name opens that category's list with classvalue "sms".
        text.findViewById(R.id.catname).performClick();
        Intent category = next();
        assertEquals("sms", category.getStringExtra("classvalue"));
        assertTrue(category.getStringExtra("url").endsWith("ctype=sms&catid=108"));

        list.getChildAt(1).findViewById(R.id.facebook1).performClick();
        // The second row is a picture favourite, so its facebook intent carries a "pic" URL.
        assertTrue(next().getStringExtra("pic").endsWith("/pics/1031.png"));
    }

    @Test
    public void aPictureFavouriteThatCannotBeWrittenForSharingSaysSo() {
        PartThreeActivity main = launchMain();
        heart(main.findViewById(R.id.rvContacts), 2);
        openFromMenu(main, 0);
        RecyclerView list = shown(2);
        // a folder where the shared picture's file goes: the file can't be written
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "tmp.jpeg").mkdirs();
        list.getChildAt(1).findViewById(R.id.share1).performClick();
        waitFor(() -> "Photo Not Saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favouritesThatCannotBeReadShowAProblemAndNoList() {
        // A null adapter makes the screen load from the table, as a fresh start would.
        smsfavourite.adapter = null; // as in a new process
        SQLiteDatabase db = app.openOrCreateDatabase("favourites.db", Context.MODE_PRIVATE, null);
        // a table without the picsms column: its rows count, but can't be read
        db.execSQL("CREATE TABLE favourite (id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT, type TEXT, url TEXT,"
                + " title TEXT, description TEXT, catname TEXT, caturl TEXT, image TEXT, ratingurl TEXT)");
        ContentValues row = new ContentValues();
        row.put("guid", "1030");
        row.put("type", "sms");
        db.insert("favourite", null, row);
        db.close();
        openFromMenu(launchMain(), 0);
        waitFor(() -> "Problem in Favourites".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure no adapter is set on the list.
        assertNull(smsfavourite.recyclerView.getAdapter());
    }

    @Test
    public void hinglishFavouriteOpensItsCategoryList() {
        PartThreeActivity main = launchMain();
        // Tab 1's favourites carry classvalue "hinglish" into their category intent.
        heart(openTab(1), 2);
        openFromMenu(main, 1);
        RecyclerView list = shown(2);
        list.getChildAt(0).findViewById(R.id.catname).performClick();
        Intent category = nextStarted(Newopenclass.class);
        assertEquals("hinglish", category.getStringExtra("classvalue"));
        Robolectric.buildActivity(Newopenclass.class, category).setup();
        // Opening that intent loads the category's 12 rows.
        waitFor(() -> Newopenclass.ladapter.getItemCount() == 12);
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void jokesFavouritesShowTitlesAndTheHeartRemovesARow() {
        PartThreeActivity main = launchMain();
        heart(openTab(2), 2);
        openFromMenu(main, 2);
        RecyclerView list = shown(2);
        assertEquals("Deadline", text(list, 0, R.id.cat));
        assertEquals("Office Jokes", text(list, 0, R.id.catname));

        // Copy puts the joke's text on the clipboard.
        list.getChildAt(0).findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("I love deadlines"));

        // Tapping the heart in the favourites list removes that row from the list and from the
        // table, leaving one of each.
        list.getChildAt(0).findViewById(R.id.favoruiteimage).performClick();
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        // The table is never opened here; countRows opens and closes it itself.
        FavouriteTable table = new FavouriteTable(RuntimeEnvironment.getApplication());
        assertEquals(1, table.countRows("jokes"));
    }

    @Test
    public void videoFavouritesPlay() {
        PartThreeActivity main = launchMain();
        heart(openTab(3), 1);
        openFromMenu(main, 3);
        RecyclerView list = shown(1);
        assertEquals("Comedy Night Finale", text(list, 0, R.id.catname));
        // Video favourites show a play button that starts the video activity with the file URL as
        // "value".
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.playbutton).getVisibility());
        list.getChildAt(0).findViewById(R.id.playbutton).performClick();
        Intent play = next();
        assertEquals(video.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("value").endsWith("/videos/4013.mp4"));
    }

    @Test
    public void theStoreKeepsTypesApartPagesNewestFirstAndDeletes() {
        FavouriteTable table = new FavouriteTable(app);
        table.open();
        // CreateTable is needed because this test writes to a fresh database before any screen has
        // run.
        table.CreateTable();
        for (int i = 1; i <= 5; i++) {
            table.createSetting_("g" + i, "sms", "u", "t", "d" + i, "c", "cu", "i", "r", "p");
        }
        // The same guid under another type is a separate row.
        table.createSetting_("g1", "jokes", "u", "t", "joke", "c", "cu", "i", "r", "p");
        // For sms, ids descending are g5 to g1; skipping one and taking two gives g4 and g3.
        ArrayList<HashMap<Object, Object>> page = table.getRows("sms", 2, 1, RSSNode.Desc);
        assertEquals(2, page.size());
        assertEquals("g4", page.get(0).get(RSSNode.Guid));
        assertEquals("g3", page.get(1).get(RSSNode.Guid));
        assertEquals("cu", Misc.hashMap(page.get(0).get(RSSNode.ItemAtt)).get(RSSNode.CatUrlItem));
        // Ascending order puts the first inserted row, g1, first.
        assertEquals("g1", table.getRows("sms", 10, 0, RSSNode.Asc).get(0).get(RSSNode.Guid));

        // Deleting g1 under sms leaves g1 under jokes.
        table.deleteRow_("g1", "sms");
        assertFalse(table.HasRow_("g1", "sms"));
        assertTrue(table.HasRow_("g1", "jokes"));
        table.close();
        // The table is closed, so countRows reopens it and gives 4 sms rows and 1 jokes row.
        assertEquals(4, table.countRows("sms"));
        assertEquals(1, table.countRows("jokes"));
    }
}
