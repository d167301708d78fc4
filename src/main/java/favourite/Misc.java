package favourite;

import java.util.HashMap;

/**
 * Small helpers for the favourites rows.
 */
public class Misc {

    /**
     * The value as the map it holds, such as a row's RSSNode.ItemAtt.
     */
    @SuppressWarnings("unchecked")
    public static HashMap<Object, Object> hashMap(Object value) {
        return (HashMap<Object, Object>) value;
    }
}
