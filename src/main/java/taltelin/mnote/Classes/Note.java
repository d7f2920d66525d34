/*
 * One note row of the tnote table held as public fields. The id constructor loads the row or, if
 * none is found, falls back to the same defaults as a new note; save then inserts or updates
 * depending on _update, and after an insert it reads back the new id so later saves update that
 * row. Deleting is soft by default (deleted = 1), restore clears the flag and deleteFinal removes
 * the row. The static methods change a row by id without loading it, and every method opens and
 * closes its own database.
 */
package taltelin.mnote.Classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import taltelin.mnote.DB.PDBHelper;
import taltelin.mnote.Helpers.MyUtils;
import taltelin.mnote.R;

public class Note {
    private final Context context;
    public String title;
    public String text;
    public String dateCreate;
    public String dateChange;
    public int bgColor;
    public int note_id;
    /**
     * True once the note has a row in tnote; it decides update versus insert in save and whether
     * delete does anything.
     */
    public boolean _update;
    public boolean fav = false;
    /**
     * -1 means no category, the same value Category.delete writes into notes.
     */
    public int category_id = -1;
    public String tags = "";
    public int morder = 0;
    public String notifications = "";
    public boolean deleted = false;

    public Note(Context context) {
        _update = false;
        this.context = context;
        setStartData();
    }

    /**
     * When no row matches, setStartData resets _update to false, so the next save inserts a new
     * row and replaces note_id with the new id.
     */
    public Note(Context context, int id) {
        _update = true;
        this.context = context;
        note_id = id;
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        Cursor c = sqlDB.rawQuery("select * from tnote where _id = " + note_id, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            title = c.getString(c.getColumnIndex("title"));
            text = c.getString(c.getColumnIndex("text"));
            dateCreate = c.getString(c.getColumnIndex("dateCreate"));
            dateChange = c.getString(c.getColumnIndex("dateChange"));
            bgColor = c.getInt(c.getColumnIndex("bgColor"));
            category_id = c.getInt(c.getColumnIndex("category_id"));
            tags = c.getString(c.getColumnIndex("tags"));
            morder = c.getInt(c.getColumnIndex("morder"));
            // Booleans are stored as 0/1 integers, and any other value reads as false.
            deleted = ((c.getInt(c.getColumnIndex("deleted"))) == 1);
            fav = ((c.getInt(c.getColumnIndex("fav"))) == 1);
            notifications = c.getString(c.getColumnIndex("notifications"));
        } else {
            setStartData();
        }
        if (c != null) {
            c.close();
        }
        sqlDB.close();
        helper.close();
    }

    /**
     * Resets only title, text, dates and colour. The background comes from NoteSettings.getNoteBG,
     * which is white until the user sets another colour.
     */
    void setStartData() {
        _update = false;
        title = "";
        text = "";
        dateCreate = MyUtils.getDBDate("", 2);
        dateChange = MyUtils.getDBDate("", 2);
        bgColor = NoteSettings.getNoteBG(context);
    }

    public void save() {
        // An empty title is replaced by the localized "no title" string before saving, and the
        // field keeps that value.
        if (title.equals(""))
            title = context.getString(R.string.noteNotitle);
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("title", title);
        cv.put("text", text);
        cv.put("dateCreate", dateCreate);
        // The stored change date is always refreshed on save, while the dateChange field keeps the
        // value it had before.
        cv.put("dateChange", MyUtils.getDBDate("", 2));
        cv.put("bgColor", bgColor);
        cv.put("category_id", category_id);
        cv.put("tags", tags);
        cv.put("deleted", this.deleted ? 1 : 0);
        cv.put("fav", this.fav ? 1 : 0);
        cv.put("morder", this.morder);
        cv.put("notifications", this.notifications);
        if (_update) {
            sqlDB.update("tnote", cv, "_id = " + note_id, null);
        } else {
            sqlDB.insert("tnote", null, cv);
        }
        sqlDB.close();
        helper.close();
        // After an insert, the id is taken as the largest _id in tnote and _update flips, so a
        // second save updates the same row.
        if (!_update) {
            _update = true;
            note_id = getLastNoteID(context);
        }
    }

    /**
     * Returns -1 only when the query gives no rows.
     */
    private static int getLastNoteID(Context context) {
        int result = -1;
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        Cursor c = sqlDB.rawQuery("select max(_id) as id from tnote", null);
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                result = c.getInt(c.getColumnIndex("id"));
            }
        }
        if (c != null) {
            c.close();
        }
        sqlDB.close();
        helper.close();
        return result;
    }

    /**
     * A note that was never saved has no row, so nothing is written.
     */
    public void delete() {
        if (_update) {
            PDBHelper helper = new PDBHelper(context);
            SQLiteDatabase sqlDB = helper.getReadableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("deleted", 1);
            sqlDB.update("tnote", cv, "_id = " + note_id, null);
            sqlDB.close();
            helper.close();
        }
    }

    public static void delete(Context context, int note_id) {
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("deleted", 1);
        sqlDB.update("tnote", cv, "_id = " + note_id, null);
        sqlDB.close();
        helper.close();
    }

    /**
     * Removes the row for good, unlike delete, which only sets the deleted flag that restore can
     * clear.
     */
    public static void deleteFinal(Context context, int note_id) {
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        sqlDB.delete("tnote", "_id = " + note_id, null);
        sqlDB.close();
        helper.close();
    }

    public static void restore(Context context, int note_id) {
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("deleted", 0);
        sqlDB.update("tnote", cv, "_id = " + note_id, null);
        sqlDB.close();
        helper.close();
    }

    /**
     * Stores 1 or 0 and leaves the rest of the row unchanged.
     */
    public static void addToFav(Context context, int note_id, boolean isFav) {
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("fav", isFav ? 1 : 0);
        sqlDB.update("tnote", cv, "_id = " + note_id, null);
        sqlDB.close();
        helper.close();
    }
}
