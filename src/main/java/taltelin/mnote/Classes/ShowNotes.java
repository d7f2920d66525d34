/*
 * Builds the note list in a ListView from the tnote table, filtered by category, tags, search text
 * and deleted state and sorted by the chosen order. Callers set filters through setSelect and
 * setSearchFilter, then call update. update assembles a query from the current settings and either
 * creates the NoteCursorAdapter or hands it the new cursor. updateSort only changes the order
 * clause, so update must follow it. Group mode keeps a list of selected note ids for the adapter.
 * Swipe delete soft-deletes a note with an undo snackbar, or removes it for good when deleted
 * notes are shown.
 */
package taltelin.mnote.Classes;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import taltelin.mnote.DB.PDBHelper;
import taltelin.mnote.Helpers.MyUtils;
import taltelin.mnote.Helpers.NoteCursorAdapter;
import taltelin.mnote.R;

public class ShowNotes {
    /**
     * -1 selects all categories, -2 notes whose category_id is -1, -3 favourites, and any value
     * from 0 up a single category; see getSql.
     */
    public int category_id;
    private String tags;
    PDBHelper helper;
    SQLiteDatabase sqlDB;
    Cursor c;
    private Activity context;
    public  NoteCursorAdapter noteCursorAdapter = null;
    private String sortSql = "";
    public int sortType;
    MSettings mSettings;
    private ListView mListView;
    private String  searchFilter = "";
    public boolean groupMode = false;
    public  ArrayList<Integer> groupList = null;
    /**
     * Id of the note removed by the latest swipe, read later by the undo action.
     */
    int last_delete_note_id = -1;
    public boolean showDeleted = false;

    public boolean wasShownDelete = false;

    /**
     * The database opened here stays open for the object's lifetime and serves every query. A
     * missing sortType defaults to 3, which setSort maps to newest created first.
     */
    public ShowNotes(Activity context, ListView mListView){
        this.context =  context;
        this.mListView = mListView;
        helper = new PDBHelper(context);
        sqlDB = helper.getReadableDatabase();
        mSettings = new MSettings(context);
        sortType = context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("sortType",3);
        setSelect(-1,"");
        setSort();
        update();
    }

    public void setSelect(int cat_id, String t, boolean showDel){
        category_id = cat_id;
        tags = t;
        showDeleted = showDel;
    }

    public void setSelect(int cat_id, String t){
        category_id = cat_id;
        tags = t;
        showDeleted = false;
    }

    public void updateSettings(){
        mSettings = new MSettings(context);
    }

    public void update(){
        // Columns the settings hide are replaced by constants, so the adapter always gets the same
        // column names: empty text, the white colour as bgColor, and empty tags. Null tags become
        // '' when tags are shown.
        c = sqlDB.rawQuery("select _id,   title,"
                + (mSettings.showText ? "text" : " ''") + " as text,    dateCreate, dateChange, "
                + (mSettings.showBG ? "bgColor" : ContextCompat.getColor(context, R.color.white)) + " as bgColor, "
                + (mSettings.showTags ? "   case when tags is null then '' else tags end as tags " : "'' as tags ")
                + "from tnote " + getSql() + " order by " + sortSql , null);
        // The first call attaches a new adapter; later calls pass the new cursor to changeCursor,
        // which closes the previous one.
        if (noteCursorAdapter == null){
            noteCursorAdapter = new NoteCursorAdapter(context, c, groupMode,groupList,sortType);
            mListView.setAdapter(noteCursorAdapter);
        } else {
            noteCursorAdapter.set(groupMode,groupList,sortType);
            noteCursorAdapter.changeCursor(c);
        }
    }

    /**
     * Unlike update, this closes the cursor itself and always builds and attaches a fresh adapter.
     */
    public void updateBrutal() {
        if (c != null) c.close();
        c = sqlDB.rawQuery("select _id,   title,"
                + (mSettings.showText ? "text" : " ''") + " as text,    dateCreate, dateChange, "
                + (mSettings.showBG ? "bgColor" : ContextCompat.getColor(context, R.color.white)) + " as bgColor, "
                + (mSettings.showTags ? "   case when tags is null then '' else tags end as tags " : "'' as tags ")
                + "from tnote " + getSql() + " order by " + sortSql, null);
        noteCursorAdapter = new NoteCursorAdapter(context, c, groupMode, groupList, sortType);
        mListView.setAdapter(noteCursorAdapter);
    }

    /**
     * getItem returns the adapter's cursor placed at that row, so the id is read from the row at
     * position.
     */
    public int getNoteId(int position){
        if (noteCursorAdapter == null) return -1;
        Cursor tmpC = (Cursor) noteCursorAdapter.getItem(position);
        return tmpC.getInt(tmpC.getColumnIndex("_id"));
    }

    public void setSearchFilter(String filter) {
        searchFilter = filter;
    }

    /**
     * Each part that is present is joined with and, and the deleted filter is always added, so the
     * result is never empty. Example: category_id 5, tags "3 7", no search and showDeleted false
     * give where category_id = 5 and ((tags like '3 %' OR ...) OR (tags like '7 %' OR ...)) and
     * (deleted = 0).
     */
    private String getSql(){
        String sql = "";
        String cat_sql = "";
        String tag_sql = "";
        String searchSql;
        String deletedSql;
        if (category_id != -1){
            if (category_id >=0){
                cat_sql = "category_id = " + (category_id!=-2 ? category_id: -1);
            } else if (category_id ==-2){
                cat_sql = "category_id = -1";
            } else if (category_id ==-3){
                cat_sql = "fav = 1";
            }
        }
        if (!tags.equals("")){
            // quotes are doubled so they stay inside the SQL string literal
            String[] tagIds = tags.replace("'", "''").split(" ");
            for (String s: tagIds){
                if (!tag_sql.equals("")) tag_sql += " OR ";
                // The four patterns match the id as the first, only, last or middle item of the
                // space-separated tags column, so id 3 matches "3 7" but not "13".
                tag_sql += "(tags like '" + s + " %'" +
                        " OR tags like '" + s +"'" +
                        " OR tags like '% " + s +"'" +
                        " OR tags like '% "+ s +" %')";
            }
            // The brackets keep the category and deleted filters applying to every tag.
            tag_sql = "(" + tag_sql + ")";
        }
        if (cat_sql.equals("") && !tag_sql.equals("")){
            sql = "where " + tag_sql;
        } else if (!cat_sql.equals("") && tag_sql.equals("")){
            sql = "where " + cat_sql;
        } else if (!cat_sql.equals("") && !tag_sql.equals("")){
            sql = "where " + cat_sql  + " and " + tag_sql;
        }

        if (! searchFilter.equals("")){
            String filter = searchFilter.replace("'", "''");
            // Matches the filter anywhere in title or text; a % or _ typed in the filter still
            // acts as a LIKE wildcard.
            searchSql = "title like '%" + filter + "%' OR text like '%" + filter + "%'";
            if (sql.equals("")){
                sql = "where (" + searchSql + ")";
            } else {
                sql += " and (" + searchSql + ")";
            }

        }
        deletedSql = "deleted = " + (showDeleted ? "1" : "0");
        if (sql.equals("")){
            sql = "where " + deletedSql;
        } else {
            sql += " and (" + deletedSql + ")";
        }
        return sql;
    }

    /**
     * A bulk_id of -1 starts with nothing selected; any other id becomes the first selection.
     */
    public void startGroupMode(int bulk_id){
        groupMode = true;
        groupList = new ArrayList<>();
        if (bulk_id!=-1) groupList.add(bulk_id);
        update();
    }

    public void stopGroupMode(){
        groupMode = false;
        // Needs startGroupMode to have run, since groupList is null otherwise and clear would
        // throw.
        groupList.clear();
        groupList = null;
        update();
    }

    /**
     * 1 sorts by title, 2 by last change with newest first, and any other value by creation with
     * newest first.
     */
    private void setSort(){
        if (sortType == 1){
            sortSql = "title";
        } else if (sortType == 2){
            sortSql = "dateChange desc";
        }  else {
            sortSql = "dateCreate desc";
        }
    }

    public void updateSort(int newSort){
        sortType = newSort;
        // Stores the choice for the next ShowNotes; the visible list keeps its order until update
        // is called.
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("sortType",sortType).commit();
        setSort();
    }

    /**
     * In the normal view the note is soft-deleted and the snackbar offers undo; in the deleted
     * view it is removed with deleteFinal and no undo is offered.
     */
    public void doSwipeDelete(final View coordinatorLayout, int position){
        last_delete_note_id = getNoteId(position);
        if (!showDeleted){
            Note.delete(context, last_delete_note_id);
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout ,R.string.snackdelmes, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            snackbar.setAction(R.string.snackdelundo, new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Restores by the field rather than a captured value, so a second swipe before
                    // undo changes which note comes back.
                    Note.restore(context, last_delete_note_id);
                    Snackbar snackbar = Snackbar
                            .make(coordinatorLayout, R.string.snackrestoremes, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    update();
                }
            }).show();
        } else {
            Note.deleteFinal(context, last_delete_note_id);
            MyUtils.snack(coordinatorLayout, context.getString(R.string.snackdelmes));
        }
        // Refreshes at once so the removed row disappears while the undo snackbar is still
        // showing.
        update();
    }
}
