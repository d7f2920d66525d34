/*
 * Creates and seeds the note database through Android's SQLiteOpenHelper. The framework calls
 * onCreate the first time a writable or readable database is requested and no database file
 * exists. onCreate builds the note, category and tag tables from HData names, then inserts two
 * tags, two categories and six sample notes whose text comes from string resources. On a version
 * change, onUpgrade drops all three tables and reruns onCreate. Restorer opens this helper right
 * after it overwrites the database file.
 */
package taltelin.mnote.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import taltelin.mnote.Helpers.MyUtils;
import taltelin.mnote.R;

public class PDBHelper extends SQLiteOpenHelper {
    /**
     * Kept because onCreate runs later, on the first database open, and needs the context to read
     * the sample strings.
     */
    Context cont;

    public PDBHelper(Context context) {
        // A null cursor factory gives the default cursors; the file name and schema version both
        // come from HData.
        super(context, HData.DB_NAME, null, HData.DB_VERSION);
        cont = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqlDB) {
        // The fav and deleted flags hold 0 or 1 in the samples, and morder holds each row's
        // position.
        String sqlQuery = "CREATE TABLE " + HData.TNOTE + " (" +
                HData.CNote._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                HData.CNote.title + " TEXT, " +
                HData.CNote.text + " TEXT, " +
                HData.CNote.dateChange + " DATETIME, " +
                HData.CNote.dateCreate + " DATETIME, " +
                HData.CNote.bgColor + " INTEGER, " +
                HData.CNote.fav + " INTEGER, " +
                HData.CNote.category_id + " INTEGER, " +
                HData.CNote.deleted + " INTEGER, " +
                HData.CNote.tags + " TEXT, " +
                HData.CNote.morder + " INTEGER, " +
                HData.CNote.notifications + " TEXT)";
        sqlDB.execSQL(sqlQuery);

        // Categories hold only a name and an ordering position.
        sqlQuery = "CREATE TABLE " + HData.TCATEGORY + " (" +
                HData.CCategory._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                HData.CCategory.name + " TEXT, " +
                HData.CCategory.morder + " INTEGER)";
        sqlDB.execSQL(sqlQuery);

        // Tags add an integer color to the name and position.
        sqlQuery = "CREATE TABLE " + HData.TTAG + " (" +
                HData.CTag._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                HData.CTag.name + " TEXT, " +
                HData.CTag.color + " INTEGER, " +
                HData.CTag.morder + " INTEGER)";
        sqlDB.execSQL(sqlQuery);

        // Sample tags, categories and notes
        sqlDB.execSQL("insert into " + HData.TTAG + "(name, color, morder) values(\"" + cont.getString(R.string.bulkTag1) + "\",-53435,1);");
        // The tables were just created with AUTOINCREMENT, so these two tags get _id 1 and 2, and
        // the next two categories also get _id 1 and 2. The sample notes below refer to these rows
        // by those numbers.
        sqlDB.execSQL("insert into " + HData.TTAG + "(name, color, morder) values(\"" + cont.getString(R.string.bulkTag2) + "\",-10158313,2);");
        sqlDB.execSQL("insert into " + HData.TCATEGORY + "(name, morder) values(\"" + cont.getString(R.string.bulkCat1) + "\",1);");
        sqlDB.execSQL("insert into " + HData.TCATEGORY + "(name, morder) values(\"" + cont.getString(R.string.bulkCat2) + "\",2);");
        // The values list follows the column list in order. For this note: bgColor -1, deleted 0,
        // category_id 1, fav 1, tags "1 2" (both sample tags) and morder 1. The notifications
        // column is not listed, so it stays NULL.
        sqlDB.execSQL("insert into " + HData.TNOTE + "(" +
                HData.CNote.title +
                ", " + HData.CNote.text +
                ", " + HData.CNote.dateCreate +
                ", " + HData.CNote.dateChange +
                ", " + HData.CNote.bgColor +
                ", " + HData.CNote.deleted +
                ", " + HData.CNote.category_id +
                ", " + HData.CNote.fav +
                ", " + HData.CNote.tags +
                ", " + HData.CNote.morder +
                ") values(\"" + cont.getString(R.string.bulkTitle1) +
                "\",\"" + cont.getString(R.string.bulkText1) +
                "\",\"" + MyUtils.getDBDate("", 2) +
                "\",\"" + MyUtils.getDBDate("", 2) +
                "\",-1" +
                ",0,1,1,\"1 2\",1);");
        // Category -1 matches no row, so this note has no category; it carries only tag 1 and sits
        // at position 2.
        sqlDB.execSQL("insert into " + HData.TNOTE + "(" +
                HData.CNote.title +
                ", " + HData.CNote.text +
                ", " + HData.CNote.dateCreate +
                ", " + HData.CNote.dateChange +
                ", " + HData.CNote.bgColor +
                ", " + HData.CNote.deleted +
                ", " + HData.CNote.category_id +
                ", " + HData.CNote.fav +
                ", " + HData.CNote.tags +
                ", " + HData.CNote.morder +
                ") values(\""
                + cont.getString(R.string.bulkTitle2) +
                "\",\"" + cont.getString(R.string.bulkText2) +
                "\",\"" + MyUtils.getDBDate("", 2) +
                "\",\"" + MyUtils.getDBDate("", 2) +
                "\",-2955777" +
                ",0,-1,0,\"1\",2);");
        // An empty tags string means no tags; the note is in category 1.
        sqlDB.execSQL("insert into " + HData.TNOTE + "(" +
                HData.CNote.title +
                ", " + HData.CNote.text +
                ", " + HData.CNote.dateCreate +
                ", " + HData.CNote.dateChange +
                ", " + HData.CNote.bgColor +
                ", " + HData.CNote.deleted +
                ", " + HData.CNote.category_id +
                ", " + HData.CNote.fav +
                ", " + HData.CNote.tags +
                ", " + HData.CNote.morder +
                ") values(\"" + cont.getString(R.string.bulkTitle3) +
                "\",\"" + cont.getString(R.string.bulkText3) +
                "\",\"" + MyUtils.getDBDate("", 2) +
                "\",\"" + MyUtils.getDBDate("", 2) +
                "\",-2686" +
                ",0,1,0,\"\",3);");
        // No category; tagged with the second sample tag only.
        sqlDB.execSQL("insert into " + HData.TNOTE + "(" +
                HData.CNote.title +
                ", " + HData.CNote.text +
                ", " + HData.CNote.dateCreate +
                ", " + HData.CNote.dateChange +
                ", " + HData.CNote.bgColor +
                ", " + HData.CNote.deleted +
                ", " + HData.CNote.category_id +
                ", " + HData.CNote.fav +
                ", " + HData.CNote.tags +
                ", " + HData.CNote.morder +
                ") values(\"" + cont.getString(R.string.bulkTitle4) +
                "\",\"" + cont.getString(R.string.bulkText4) +
                "\",\"" + MyUtils.getDBDate("", 2) +
                "\",\"" + MyUtils.getDBDate("", 2) +
                "\",-6836737" +
                ",0,-1,0,\"2\",4);");
        // No category and no tags, at position 5.
        sqlDB.execSQL("insert into " + HData.TNOTE + "(" +
                HData.CNote.title +
                ", " + HData.CNote.text +
                ", " + HData.CNote.dateCreate +
                ", " + HData.CNote.dateChange +
                ", " + HData.CNote.bgColor +
                ", " + HData.CNote.deleted +
                ", " + HData.CNote.category_id +
                ", " + HData.CNote.fav +
                ", " + HData.CNote.tags +
                ", " + HData.CNote.morder +
                ") values(\"" + cont.getString(R.string.bulkTitle5) +
                "\",\"" + cont.getString(R.string.bulkText5) +
                "\",\"" + MyUtils.getDBDate("", 2) +
                "\",\"" + MyUtils.getDBDate("", 2) +
                "\",-4128817" +
                ",0,-1,0,\"\",5);");
        // No category, tag 1, and the last position, 6.
        sqlDB.execSQL("insert into " + HData.TNOTE + "(" +
                HData.CNote.title +
                ", " + HData.CNote.text +
                ", " + HData.CNote.dateCreate +
                ", " + HData.CNote.dateChange +
                ", " + HData.CNote.bgColor +
                ", " + HData.CNote.deleted +
                ", " + HData.CNote.category_id +
                ", " + HData.CNote.fav +
                ", " + HData.CNote.tags +
                ", " + HData.CNote.morder +
                ") values(\"" + cont.getString(R.string.bulkTitle6) +
                "\",\"" + cont.getString(R.string.bulkText6) +
                "\",\"" + MyUtils.getDBDate("", 2) +
                "\",\"" + MyUtils.getDBDate("", 2) +
                "\",-1" +
                ",0,-1,0,\"1\",6);");
    }

    /**
     * Runs for any version change the framework reports. It throws away all user data and reseeds
     * the samples.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqlDB, int oldVersion, int newVersion) {
        sqlDB.execSQL("DROP TABLE IF EXISTS " + HData.TNOTE);
        sqlDB.execSQL("DROP TABLE IF EXISTS " + HData.TCATEGORY);
        sqlDB.execSQL("DROP TABLE IF EXISTS " + HData.TTAG);
        // Called after the drops so the same schema and sample rows as a fresh install are
        // rebuilt.
        onCreate(sqlDB);
    }
}
