/*
 * Runs one FavouriteTable.getRows query on an AsyncTask and passes the result to a
 * CallbackFavourite on the main thread. Each call opens and closes its own table inside the
 * background work. Any exception, whether from open, getRows or close, is logged and becomes a
 * null result.
 */
package favourite;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads a page of favourites off the main thread and hands it to the callback on the main thread,
 * or null when the read fails.
 */
public class AsyncFavouriteLoader {
    private final Context context;

    public AsyncFavouriteLoader(Context context) {
        this.context = context;
    }

    public void loadFavourite(final String type, final int top, final int skip, final String order,
                              final CallbackFavourite callback) {
        new AsyncTask<Void, Void, ArrayList<HashMap<Object, Object>>>() {
            @Override
            protected ArrayList<HashMap<Object, Object>> doInBackground(Void... params) {
                try {
                    FavouriteTable table = new FavouriteTable(context);
                    table.open();
                    // The inner finally closes the table even when getRows throws, and the outer
                    // catch still logs that exception.
                    try {
                        return table.getRows(type, top, skip, order);
                    } finally {
                        table.close();
                    }
                } catch (Exception e) {
                    Log.e("AsyncFavouriteLoader", "read failed", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<Object, Object>> rows) {
                // rows is null after a failure, so the callback must handle null; the favourites
                // tests expect a "Problem in Favourites" toast in that case.
                callback.favouriteLoaded(rows);
            }
        }.execute();
    }
}
