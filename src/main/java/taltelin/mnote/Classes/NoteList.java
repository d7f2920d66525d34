/*
 * Batch changes to tnote rows selected by id. groupCategory and groupTags take the ids as a string
 * that MyUtils.getListFromString parses, and they run on AsyncTask's background executor, so they
 * return before their writes finish. groupDelete and deleteFinal run on the calling thread.
 * NoteData is a plain holder for one note's display values.
 */
package taltelin.mnote.Classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.ArrayList;

import taltelin.mnote.DB.PDBHelper;
import taltelin.mnote.Helpers.MyUtils;

public class NoteList {
    /**
     * Soft delete: the same ContentValues with deleted = 1 is applied once per id.
     */
    public static void groupDelete(Context context, ArrayList<Integer> note_ids) {
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("deleted", 1);
        for (Integer note_id : note_ids) {
            sqlDB.update("tnote", cv, "_id = " + note_id, null);
        }
        sqlDB.close();
        helper.close();
    }
    /**
     * Runs in the background, so a caller reading notes right after this may still see the old
     * category.
     */
    public static void groupCategory(final Context context, final String note_ids, final int category_id) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                PDBHelper helper = new PDBHelper(context);
                SQLiteDatabase sqlDB = helper.getReadableDatabase();
                ContentValues cv = new ContentValues();
                for (Integer note_id : MyUtils.getListFromString(note_ids)) {
                    cv.clear();
                    cv.put("category_id", category_id);
                    sqlDB.update("tnote", cv, "_id = " + note_id, null);
                }
                cv.clear();
                sqlDB.close();
                helper.close();
            }
        });
    }
    /**
     * Replaces the whole tags column of each note with the given string rather than adding to it.
     */
    public static void groupTags(final Context context, final String note_ids, final String tags) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                PDBHelper helper = new PDBHelper(context);
                SQLiteDatabase sqlDB = helper.getReadableDatabase();
                ContentValues cv = new ContentValues();
                for (Integer note_id : MyUtils.getListFromString(note_ids)) {
                    cv.clear();
                    cv.put("tags", tags);
                    sqlDB.update("tnote", cv, "_id = " + note_id, null);
                }
                cv.clear();
                sqlDB.close();
                helper.close();
            }
        });
    }

    /**
     * A null list removes every row marked deleted, while an empty list removes nothing.
     */
    public static void deleteFinal(Context context, ArrayList<Integer> note_ids) {
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        if(note_ids ==null){
            sqlDB.delete("tnote", "deleted = 1", null);
        }else{
            for (Integer note_id : note_ids) {
                sqlDB.delete("tnote", "_id = " + note_id, null);
            }
        }
        sqlDB.close();
        helper.close();
    }



    /**
     * All fields except date are final, so date is the only value that can change after
     * construction.
     */
    public static class NoteData {
        public final int note_id;
        public final String title;
        public final String text;
        public final  ArrayList<Tag> tag;
        public final int bgColor;
        public String date;
        public NoteData(int note_id, String title, String text, int bgColor, ArrayList<Tag> tag, String date){
            this.note_id = note_id;
            this.title = title;
            this.text = text;
            this.bgColor = bgColor;
            this.tag = tag;
            this.date = date;
        }
    }
}
