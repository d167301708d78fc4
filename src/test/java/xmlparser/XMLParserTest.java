/*
 * Checks the three steps of XMLParser and what each gives on failure: fetching a feed as text,
 * parsing it to a DOM, and reading the text of an item's child. A failed fetch and malformed XML
 * each give null, while a tag with no text or no element gives an empty string. The second test
 * also shows that the main screen's list stays empty when the SMS feed can't be fetched.
 */
package xmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import jokes.santabanta.com.FeedTest;
import jokes.santabanta.com.IMAGES;
import jokes.santabanta.com.PartThreeActivity;
import jokes.santabanta.com.R;

@RunWith(RobolectricTestRunner.class)
public class XMLParserTest extends FeedTest {
    final XMLParser parser = new XMLParser(null);

    @Test
    public void readsAnItemsFirstElementOfANameOrNothing() {
        String xml = parser.getXmlFromUrl("http://www.jokesfeed.example/rss/m/a/j4.asp?ctype=jokes&catid=302");
        Element item = (Element) parser.getDomElement(xml).getElementsByTagName("item").item(0);
        assertEquals("3011", parser.getValue(item, "guid"));
        // picsms and a tag that doesn't exist both read as "", so a caller can't tell them apart.
        assertEquals("", parser.getValue(item, "picsms"));
        assertEquals("", parser.getValue(item, "no_such_tag"));
        // Unclosed elements make parsing fail, and getDomElement then gives null instead of
        // throwing.
        assertNull(parser.getDomElement("<rss><item>"));
    }

    @Test
    public void aFailedFetchIsNullAndLeavesTheSmsTabEmpty() {
        // A path that isn't a feed is also a failed fetch, so it gives null.
        assertNull(parser.getXmlFromUrl("http://www.jokesfeed.example/no/such/feed"));
        withFeedUnreachable(() -> {
            assertNull(parser.getXmlFromUrl("http://www.jokesfeed.example/rss/m/a/j4.asp?ctype=sms&parent=clean"));
            // With the feed unreachable the main screen still starts. After settling, the static
            // IMAGES.ladapter holds no rows and the list lays out none.
            PartThreeActivity main = Robolectric.buildActivity(PartThreeActivity.class).setup().get();
            for (int i = 0; i < 10; i++) {
                settle();
            }
            RecyclerView list = main.findViewById(R.id.rvContacts);
            assertEquals(0, IMAGES.ladapter.getItemCount());
            assertEquals(0, list.getChildCount());
        });
    }
}
