package favourite;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives a page of favourites on the main thread, or null when it could not be read.
 */
public interface CallbackFavourite {
    void favouriteLoaded(ArrayList<HashMap<Object, Object>> data);
}
