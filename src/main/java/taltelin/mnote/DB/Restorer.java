/*
 * Provides static helpers that back up and restore the app's SQLite database file on external
 * storage. Status about the last memory-card copy (success flag, path, date) lives in the "mypref"
 * shared preferences through paired getters and setters. The export methods pass the file from the
 * app's databases directory to Encryption.encrypt and write the result under BackupFolder. The
 * import methods pass a backup to Encryption.decode, which writes to the live database path, and
 * then open PDBHelper on the replaced file. Dated copies are named with an MNX prefix and the
 * current milliseconds, and importDatedCopy picks the name that sorts last.
 */
package taltelin.mnote.DB;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import taltelin.mnote.Helpers.MyUtils;
import taltelin.mnote.R;

public class Restorer {
    /**
     * Returns false when no export has ever stored the flag.
     */
    public static boolean isLastCopySucceed(Context context) {
        return context.getSharedPreferences(HData.APP_PREFERENCES, Context.MODE_PRIVATE).getBoolean("isLastCopySucceed", false);
    }

    /**
     * commit() writes synchronously, so a read right after this call sees the new value.
     */
    public static void setLastCopySucceed(Context context, boolean status) {
        context.getSharedPreferences(HData.APP_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean("isLastCopySucceed", status).commit();
    }

    public static String getSDCopyDate(Context context) {
        return context.getSharedPreferences(HData.APP_PREFERENCES, Context.MODE_PRIVATE).getString("getSDCopyDate", "");
    }

    /**
     * An empty or null date is replaced with MyUtils.getDBDate("", 2); exportCardCopy passes "" to
     * record the time of its copy.
     */
    public static void setSDCopyDate(Context context, String date) {
        if (date == null || date.equals("")) date = MyUtils.getDBDate("", 2);
        context.getSharedPreferences(HData.APP_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("getSDCopyDate", date).commit();
    }

    public static String getSDCopyAddress(Context context) {
        // The key is spelled "getSDCopyAdress" in both getter and setter; the two must match, or
        // stored paths are no longer found.
        return context.getSharedPreferences(HData.APP_PREFERENCES, Context.MODE_PRIVATE).getString("getSDCopyAdress", "");
    }

    public static void setSDCopyAddress(Context context, String address) {
        context.getSharedPreferences(HData.APP_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("getSDCopyAdress", address).commit();
    }

    public static void exportCardCopy(Context context) {
        // The flag is cleared first, so it stays false if the database is missing, storage is not
        // writable, or any step throws into the empty catch.
        setLastCopySucceed(context, false);
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            if (sd.canWrite()) {
                // Resolves under the data directory to data/<package>/databases/mynote;
                // java.io.File collapses the doubled slashes.
                String currentDBPath = "//data//" + context.getPackageName() + "//databases//"
                        + HData.DB_NAME;
                String backupDBPath = "/BackupFolder/";
                File currentDB = new File(data, currentDBPath);
                File backupFolder = new File(sd, backupDBPath);
                if (!backupFolder.exists()) {
                    backupFolder.mkdirs();
                }
                // The name is fixed, so each export overwrites the previous backup.db.
                File backupFile = new File(backupFolder.toString() + "/", "backup" + ".db");
                if (currentDB.exists()) {
                    Encryption.encrypt(backupFile, currentDB);
                    MyUtils.toast(context, context.getString(R.string.rescopydone)
                            + backupFile.toString());
                    // The flag, path and date are updated only after encrypt returns without
                    // throwing.
                    setLastCopySucceed(context, true);
                    setSDCopyAddress(context, backupFile.toString());
                    setSDCopyDate(context, "");
                }
            } else
                MyUtils.toast(context, context.getString(R.string.nosd));
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the database file is absent or encoding throws; otherwise returns the
     * encoded bytes of the whole file.
     */
    public static byte[] getCurrentDB(Context context) {
        byte[] bs = null;
        File data = Environment.getDataDirectory();
        String currentDBPath = "//data//" + context.getPackageName() + "//databases//"
                + HData.DB_NAME;
        File currentDB = new File(data, currentDBPath);
        if (currentDB.exists()) {
            try {
                bs = Encryption.encodeFile(Encryption.generateKey("ENCRYPTION_KEY_PLACEHOLDER"), Encryption.fileBytes(currentDB));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bs;
    }

    /**
     * Creates BackupFolder as a side effect but only builds the File for backupGD.db, without
     * creating it.
     */
    public static File getDriveCopyFile(Context context) {
        File sd = Environment.getExternalStorageDirectory();
        String backupDBPath = "/BackupFolder/";
        File backupFolder = new File(sd, backupDBPath);
        if (!backupFolder.exists()) {
            backupFolder.mkdirs();
        }
        return new File(backupFolder.toString() + "/", "backupGD" + ".db");
    }

    /**
     * Returns the same database path the other methods use, whether or not the file exists.
     */
    public static File getFileOfDb(Context context) {
        File data = Environment.getDataDirectory();
        String currentDBPath = "//data//" + context.getPackageName() + "//databases//"
                + HData.DB_NAME;
        return new File(data, currentDBPath);
    }

    /**
     * Reads the fixed backup.db that exportCardCopy writes, not the dated copies.
     */
    public static void importCardCopy(Context context) {
        try {
            File sd = Environment.getExternalStorageDirectory();
            String backupDBPath = "/BackupFolder/backup" + ".db";
            File backupFile = new File(sd, backupDBPath);
            if (backupFile.exists()) {
                File data = Environment.getDataDirectory();
                String currentDBPath = "//data//" + context.getPackageName() + "//databases//"
                        + HData.DB_NAME;
                File dbWriteTo = new File(data, currentDBPath);
                File newDb = new File(backupFile.toString());
                if (newDb.exists()) {
                    Encryption.decode(dbWriteTo.toString(), newDb);
                    // Opening the database through the helper makes it run onCreate or onUpgrade
                    // if the restored file's stored version differs from DB_VERSION.
                    new PDBHelper(context).getWritableDatabase().close();
                    MyUtils.toast(context, context.getString(R.string.datarestored));
                }
            } else {
                MyUtils.toast(context, context.getString(R.string.norescopy));
            }
        } catch (Exception _err) {
            // Any failure, including a decode error, shows the same "no copy" message as a missing
            // file.
            MyUtils.toast(context, context.getString(R.string.norescopy));
        }
    }

    /**
     * Unlike exportCardCopy, this updates no preferences and shows no message; all errors are
     * swallowed.
     */
    public static void exportDatedCopy(Context context) {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            if (sd.canWrite()) {
                String currentDBPath = "//data//" + context.getPackageName() + "//databases//"
                        + HData.DB_NAME;
                String backupDBPath = "/BackupFolder/";
                File currentDB = new File(data, currentDBPath);
                File backupFolder = new File(sd, backupDBPath);
                if (!backupFolder.exists()) {
                    backupFolder.mkdirs();
                }
                // For example, an export at 1500000000000 ms writes MNX1500000000000.db.
                File backupFile = new File(backupFolder.toString() + "/", getNewFileName() + ".db");
                if (currentDB.exists()) {
                    // Encrypted like the memory card copy, since other apps can read this folder.
                    Encryption.encrypt(backupFile, currentDB);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void importDatedCopy(Context context) {
        try {
            File sd = Environment.getExternalStorageDirectory();
            String backupDBPath = "/BackupFolder";
            File backupFolder = new File(sd, backupDBPath);
            if (backupFolder.exists()) {
                String[] allFiles = backupFolder.list();
                // The names carry the time of the copy, so the newest comes first.
                Arrays.sort(allFiles, Collections.reverseOrder());
                // Only names containing "MNX" qualify, so backup.db and backupGD.db are skipped.
                // Because the reverse sort compares strings, the first match is the newest only
                // while the timestamps have the same number of digits.
                for (String dbFile : allFiles) {
                    if (dbFile.contains("MNX")) {
                        importDB(context, backupFolder.toString() + "/" + dbFile);
                        break;
                    }
                }
            }
        } catch (Exception _err) {
        }
    }

    /**
     * Decodes the copy at dbPath, which exportDatedCopy wrote, over the app database.
     */
    public static boolean importDB(Context context, String dbPath) {
        // The method returns true only if the file existed and both decoding and reopening the
        // database finished without throwing.
        boolean imported = false;
        try {
            File data = Environment.getDataDirectory();
            String currentDBPath = "//data//" + context.getPackageName() + "//databases//"
                    + HData.DB_NAME;
            File dbWriteTo = new File(data, currentDBPath);
            File newDb = new File(dbPath);
            if (newDb.exists()) {
                Encryption.decode(dbWriteTo.toString(), newDb);
                new PDBHelper(context).getWritableDatabase().close();
                imported = true;
            }
        } catch (Exception _err) {
        }
        return imported;
    }

    /**
     * Sends the whole source to the target with a single transferTo call. The nested finally
     * closes the target channel even if closing the source throws.
     */
    public static void copyFile(FileInputStream fromFile, FileOutputStream toFile)
            throws IOException {
        FileChannel fromChannel = null;
        FileChannel toChannel = null;
        try {
            fromChannel = fromFile.getChannel();
            toChannel = toFile.getChannel();
            fromChannel.transferTo(0, fromChannel.size(), toChannel);
        } finally {
            try {
                if (fromChannel != null) {
                    fromChannel.close();
                }
            } finally {
                if (toChannel != null) {
                    toChannel.close();
                }
            }
        }
    }

    public static String getNewFileName() {
        // Milliseconds since the epoch make each name unique per millisecond.
        return "MNX" + new Date().getTime();
    }
}
