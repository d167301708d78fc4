/*
 * Stores favourites in one table of a private SQLite file. An instance holds a single
 * SQLiteDatabase that open sets and close releases. CreateTable, HasRow_, deleteRow_,
 * createSetting_ and getRows all need open to have been called first, and the table must be
 * created before the first insert. countRows alone opens and closes the database itself when it
 * finds it closed. HasRow_ and deleteRow_ match guid and type together, so the same guid under two
 * types gives two independent rows. getRows turns rows into maps keyed by RSSNode constants for
 * the favourites lists.
 */
package favourite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The saved favourites, one row per guid and type, in SQLite. Callers open the table around their
 * own calls; countRows opens it for itself when it is closed.
 */
public class FavouriteTable {
    private static final String DATABASE = "favourites.db";
    private static final String TABLE = "favourite";
    private final Context context;
    /**
     * Null until open; close does not reset it, which is why countRows also checks isOpen.
     */
    private SQLiteDatabase database;

    public FavouriteTable(Context context) {
        this.context = context;
    }

    public void open() {
        // Creates the database file on first use, but not the table; that is CreateTable's job.
        database = context.openOrCreateDatabase(DATABASE, Context.MODE_PRIVATE, null);
    }

    public void close() {
        database.close();
    }

    public void CreateTable() {
        // IF NOT EXISTS lets repeated calls leave an existing table and its rows as they are. The
        // autoincrement id records insertion order, which getRows sorts by.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " guid TEXT, type TEXT, url TEXT, title TEXT, description TEXT, catname TEXT,"
                + " caturl TEXT, image TEXT, ratingurl TEXT, picsms TEXT)");
    }

    public boolean HasRow_(String guid, String type) {
        Cursor cursor = database.rawQuery("SELECT 1 FROM " + TABLE + " WHERE guid = ? AND type = ?",
                new String[]{guid, type});
        // moveToFirst is true exactly when at least one row matches both guid and type.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public void deleteRow_(String guid, String type) {
        // Removes every row with this guid and type; rows with the same guid under another type
        // stay.
        database.delete(TABLE, "guid = ? AND type = ?", new String[]{guid, type});
    }

    public void createSetting_(String guid, String type, String url, String title, String description,
                               String catname, String caturl, String image, String ratingurl, String picsms) {
        ContentValues values = new ContentValues();
        values.put("guid", guid);
        values.put("type", type);
        values.put("url", url);
        values.put("title", title);
        values.put("description", description);
        values.put("catname", catname);
        values.put("caturl", caturl);
        values.put("image", image);
        values.put("ratingurl", ratingurl);
        values.put("picsms", picsms);
        // Nothing here rejects a second row with the same guid and type.
        database.insert(TABLE, null, values);
    }

    public int countRows(String type) {
        // Records whether the database was closed so the same state can be restored afterwards,
        // leaving a caller's open connection open. For example, after close, countRows("sms")
        // opens, counts 4 and closes again.
        boolean wasClosed = database == null || !database.isOpen();
        if (wasClosed) {
            open();
        }
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE type = ?", new String[]{type});
        // COUNT(*) always returns exactly one row, so moveToFirst needs no check; the count is 0
        // when nothing matches.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        if (wasClosed) {
            close();
        }
        return count;
    }

    /**
     * At most top rows of the type after the first skip, in insertion order, newest first when
     * order is RSSNode.Desc. Each row is a map of RSSNode keys, its category under RSSNode.ItemAtt.
     */
    public ArrayList<HashMap<Object, Object>> getRows(String type, int top, int skip, String order) {
        // Any order other than RSSNode.Desc, including null, sorts ascending.
        String direction = RSSNode.Desc.equals(order) ? "DESC" : "ASC";
        // The direction is spliced into the SQL because a placeholder cannot bind a keyword; it
        // can only be one of the two fixed words. Limit and offset are bound as strings. For
        // example, with five sms rows g1 to g5, top 2, skip 1 and Desc, the id order is g5, g4, g3
        // and so on; skipping g5 returns g4 and g3.
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE + " WHERE type = ? ORDER BY id " + direction
                + " LIMIT ? OFFSET ?", new String[]{type, String.valueOf(top), String.valueOf(skip)});
        ArrayList<HashMap<Object, Object>> rows = new ArrayList<HashMap<Object, Object>>();
        while (cursor.moveToNext()) {
            HashMap<Object, Object> row = new HashMap<Object, Object>();
            row.put(RSSNode.Guid, text(cursor, "guid"));
            row.put(RSSNode.Title, text(cursor, "title"));
            row.put(RSSNode.Description, text(cursor, "description"));
            row.put(RSSNode.Url, text(cursor, "url"));
            row.put(RSSNode.Image, text(cursor, "image"));
            row.put(RSSNode.Picsms, text(cursor, "picsms"));
            // Category fields go into their own nested map under RSSNode.ItemAtt; callers read it
            // back with Misc.hashMap.
            HashMap<Object, Object> att = new HashMap<Object, Object>();
            att.put(RSSNode.CatName, text(cursor, "catname"));
            att.put(RSSNode.CatUrlItem, text(cursor, "caturl"));
            att.put(RSSNode.RatingUrlItem, text(cursor, "ratingurl"));
            row.put(RSSNode.ItemAtt, att);
            rows.add(row);
        }
        cursor.close();
        return rows;
    }

    private static String text(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws if the column is missing, so a table without one of these
        // columns cannot be read. A null value becomes "".
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }
}
