/*
 * Checks that RSSNode.Value picks a row's link, title or image by a field name in any letter case,
 * encodes spaces as %20 in links and images, and returns an empty string for an unknown name such
 * as author.
 */
package favourite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RSSNodeTest {

    @Test
    public void valueReadsLinkTitleOrImageOfARowWithSpacesEncoded() {
        String[][] rows = {{"http://a/b c", "First", "http://a/one.png"}, {"http://a/d", "Second title", "http://a/two three.png"}};
        assertEquals("http://a/two%20three.png", RSSNode.Value(rows, "IMAGE", 1));
        assertEquals("Second title", RSSNode.Value(rows, "Title", 1));
        // With no row index, the two-argument form reads row 0, as the b%20c link of the first row
        // shows.
        assertEquals("http://a/b%20c", RSSNode.Value(rows, "link"));
        assertEquals("", RSSNode.Value(rows, "author", 0));

        Object[][] objects = {{"http://a/x y", 42, "p q"}};
        assertEquals(42, RSSNode.Value(objects, "title", 0));
        assertEquals("p%20q", RSSNode.Value(objects, "image", 0));
    }
}
