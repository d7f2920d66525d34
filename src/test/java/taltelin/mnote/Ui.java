package taltelin.mnote;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import taltelin.mnote.DB.PDBHelper;

/** What the tests do as a user does it, and what they read back. */
final class Ui {
    /** ButterKnife takes one click a frame, as a user gives them. */
    static void click(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent inside a chooser. */
    static Intent chosen(Activity activity) {
        return started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The first column of the first row, or null. */
    static String sql(String query, String... args) {
        PDBHelper helper = new PDBHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery(query, args);
        String result = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        helper.close();
        return result;
    }

    static int notes(String where, String... args) {
        return Integer.parseInt(sql("select count(*) from tnote where " + where, args));
    }

    /** For the writes that the app runs in the background. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) Thread.sleep(50);
        assertTrue(condition.call());
    }
}
