/*
 * Represents a row of the ttag table (id, name, colour, display order) and holds static helpers
 * that read all tags or rewrite their order. A Tag built from a context alone is new, and save
 * inserts it. One built from an id is loaded and sets updt, so save updates that row instead. Each
 * method opens its own PDBHelper and database and closes both before returning; setTagOrder does
 * its writes on a background thread.
 */
package taltelin.mnote.Classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import taltelin.mnote.DB.PDBHelper;
import taltelin.mnote.Helpers.DragD.ListItem;
import taltelin.mnote.Helpers.MyUtils;
import taltelin.mnote.R;

public class Tag {
    public Integer tag_id = -1;
    public String name = "";
    public Integer color;
    /**
     * The default 999 sorts a new tag after tags renumbered by setTagOrder, which gives them 0 up
     * to the list size minus one.
     */
    public Integer morder = 999;
    Context context;
    /**
     * True for an object built from an id, which makes save update the row rather than insert.
     */
    public Boolean updt = false;
    /**
     * Set only by the id constructor, and only when a row with that id is found.
     */
    public boolean exists;

    public Tag(Context c){
        context = c;
        exists = false;
        color = ContextCompat.getColor(context, R.color.colorAccent);
    }

    /**
     * Loads one row by id. When none matches, exists stays false while updt is still set, so a
     * later save issues an update that matches no row.
     */
    public Tag(Context c, Integer t_id){
        context = c;
        tag_id = t_id;
        exists = false;
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        Cursor cursor = sqlDB.rawQuery("select * from ttag where _id = " + tag_id, null);
        if (cursor!=null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                color = cursor.getInt(cursor.getColumnIndex("color"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                morder = cursor.getInt(cursor.getColumnIndex("morder"));
                exists = true;
            }
        }
        if (cursor!=null) cursor.close();
        sqlDB.close();
        helper.close();
        updt = true;
    }

    /**
     * Display-only tag with no context or id, built by fillTagsHash; save and delete can't be used
     * on it.
     */
    public Tag(String n, int c){
        name = n;
        color = c;
    }

    public void save(){
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name",name);
        cv.put("color",color);
        cv.put("morder",morder);
        if (updt){
            // The insert path lets the database assign the _id and doesn't write it back into
            // tag_id.
            sqlDB.update("ttag", cv, "_id = " + tag_id, null);
        } else {
            sqlDB.insert("ttag",null,cv);
        }
        sqlDB.close();
        helper.close();
    }

    /**
     * Returns every tag in morder order, each marked checked when its id is among those
     * MyUtils.getListFromString reads from the note's tags string.
     */
    public static  ArrayList<ListItem> getTagListForNote(Context context, String tagsString){
        ArrayList<ListItem> tagList = new ArrayList<>();
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        ArrayList<Integer> listNoteTags = MyUtils.getListFromString(tagsString);
        Cursor c = sqlDB.rawQuery("select * from ttag order by morder", null);
        if (c!=null){
            if (c.getCount()>0){
                c.moveToFirst();
                int id;
                while (!c.isAfterLast()){
                    id = c.getInt(c.getColumnIndex("_id"));
                    tagList.add(new ListItem(id, c.getInt(c.getColumnIndex("color")),
                            listNoteTags.contains(id) , c.getString(c.getColumnIndex("name")), ""));
                    c.moveToNext();
                }

            }
        }
        if (c!=null) c.close();
        sqlDB.close();
        helper.close();
        return  tagList;
    }

    public void delete(){
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        sqlDB.delete("ttag", "_id = " + tag_id,null);
        sqlDB.close();
        helper.close();
    }

    /**
     * Writes each item's list position as its morder, so the first item gets 0. It runs on
     * AsyncTask's shared executor and returns before the writes finish; a null or empty list
     * writes nothing.
     */
    public static void setTagOrder(final Context context, final ArrayList<ListItem> list){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (list!=null) {
                    if (list.size() == 0) return;
                    PDBHelper helper = new PDBHelper(context);
                    SQLiteDatabase sqlDB = helper.getReadableDatabase();
                    ContentValues cv = new ContentValues();
                    for (int i = 0; i < list.size(); i++) {
                        // One ContentValues is reused across rows and cleared each pass, so only
                        // morder is written.
                        cv.clear();
                        cv.put("morder", i);
                        sqlDB.update("ttag", cv, "_id = " + list.get(i).id, null);
                    }
                    sqlDB.close();
                    helper.close();
                }
            }
        });
    }

    /**
     * Maps tag id to a Tag holding name and colour for lookup; the HashMap doesn't keep the morder
     * order of the query.
     */
    public static HashMap<Integer, Tag> fillTagsHash(Context context){
        HashMap<Integer, Tag> tagHashMap = new HashMap<>();
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        Cursor c = sqlDB.rawQuery("select _id, name, color from ttag order by morder", null);
        if (c!=null){
            if (c.getCount() > 0){
                c.moveToFirst();
                while (!c.isAfterLast()){
                    tagHashMap.put(c.getInt(c.getColumnIndex("_id")), new Tag(c.getString(c.getColumnIndex("name")), c.getInt(c.getColumnIndex("color"))));
                    c.moveToNext();
                }
            }
        }
        if (c!=null) c.close();
        sqlDB.close();
        helper.close();
        return tagHashMap;
    }
}
