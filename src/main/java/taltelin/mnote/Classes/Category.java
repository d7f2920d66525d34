/*
 * Reads and writes category rows in the tcategory table and keeps notes consistent when a category
 * is removed. The loading constructor fills name and morder from the database and sets updt, and
 * save uses updt to choose between update and insert. The two list builders turn every row, sorted
 * by morder, into ListItem objects, and setCategoryOrder writes a new order back from such a list.
 * Each method opens and closes its own PDBHelper and database, so no connection is held between
 * calls.
 */
package taltelin.mnote.Classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.ArrayList;

import taltelin.mnote.DB.PDBHelper;
import taltelin.mnote.Helpers.DragD.ListItem;

public class Category {
    /**
     * Stays -1 until it is set or loaded; save's update and delete both match rows on this value.
     */
    public Integer category_id = -1;
    public String name = "";
    /**
     * A new category saved without changing this gets order 999, so it sorts after categories
     * numbered 0..n-1 by setCategoryOrder.
     */
    public Integer morder = 999;
    /**
     * Chooses update over insert in save; only the loading constructor sets it true.
     */
    public Boolean updt = false;

    Context context;

    /**
     * Sets no context, so this instance only carries an id and a name.
     */
    public Category(int category_id, String name) {
        this.category_id = category_id;
        this.name = name;
    }

    public Category(Context context) {
        this.context = context;
    }

    /**
     * If no row has this id, name stays "" and morder stays 999, but updt is still set true, so a
     * later save runs an update by this id and inserts nothing.
     */
    public Category(Context context, Integer category_id) {
        this.context = context;
        this.category_id = category_id;
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        Cursor c = sqlDB.rawQuery("select * from tcategory where _id = " + category_id, null);
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                name = c.getString(c.getColumnIndex("name"));
                morder = c.getInt(c.getColumnIndex("morder"));
            }
        }
        if(c != null){
            c.close();
        }
        sqlDB.close();
        helper.close();
        updt = true;
    }

    /**
     * Writes only name and morder; on insert the row gets a new _id, and category_id is not
     * updated from it.
     */
    public void save() {
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("morder", morder);
        if (updt) {
            sqlDB.update("tcategory", cv, "_id = " + category_id, null);
        } else {
            sqlDB.insert("tcategory", null, cv);
        }
        sqlDB.close();
        helper.close();
    }

    /**
     * Builds one ListItem per row in morder order; the third argument is true only for the row
     * whose id equals category_id, so passing -1 marks none.
     */
    public static ArrayList<ListItem> getCatList(Context context, int category_id){
        ArrayList<ListItem> categoryList = new ArrayList<>();
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        Cursor c = sqlDB.rawQuery("select * from tcategory order by morder", null);
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    int id = c.getInt(c.getColumnIndex("_id"));
                    categoryList.add(new ListItem(id, 0, (id == category_id), c.getString(c.getColumnIndex("name")),""));
                    c.moveToNext();
                }
            }
        }
        if(c != null){
            c.close();
        }
        sqlDB.close();
        helper.close();
        return categoryList;
    }

    /**
     * Same query and items as getCatList, but refills the caller's list in place and returns that
     * same list, so anything holding a reference to it sees the new contents.
     */
    public static ArrayList<ListItem> getCatListOverride(Context context,ArrayList<ListItem> categoryList, int category_id){
        categoryList.clear();
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        Cursor c = sqlDB.rawQuery("select * from tcategory order by morder", null);
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    int id = c.getInt(c.getColumnIndex("_id"));
                    categoryList.add(new ListItem(id, 0, (id == category_id), c.getString(c.getColumnIndex("name")),""));
                    c.moveToNext();
                }
            }
        }
        if(c != null){
            c.close();
        }
        sqlDB.close();
        helper.close();
        return categoryList;
    }


    /**
     * Removes the row, then sets category_id to -1 on every note that pointed to it, the same
     * value a Note has when it has no category.
     */
    public void delete() {
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        sqlDB.delete("tcategory", "_id = " + category_id, null);
        ContentValues cv = new ContentValues();
        cv.put("category_id", -1);
        sqlDB.update("tnote", cv, "category_id = " + category_id, null);
        sqlDB.close();
        helper.close();
    }

    
    /**
     * Runs on AsyncTask's background executor, so it returns before the writes finish; a null or
     * empty list writes nothing. Example: a list with ids 7 then 3 stores morder 0 for id 7 and 1
     * for id 3.
     */
    public static void setCategoryOrder(Context context, final ArrayList<ListItem> list){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if(list != null) {
                    if (list.size() != 0) {
                        PDBHelper helper = new PDBHelper(context);
                        SQLiteDatabase sqlDB = helper.getReadableDatabase();
                        ContentValues cv = new ContentValues();
                        for (int i=0;  i< list.size(); i++) {
                            // One ContentValues is reused for every row, so it is cleared before
                            // each new position is put.
                            cv.clear();
                            cv.put("morder", i);
                            sqlDB.update("tcategory", cv, "_id = " + list.get(i).id, null);
                        }
                        sqlDB.close();
                        helper.close();
                    }
                }
            }
        });
    }
}
