package taltelin.mnote;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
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

    /** A long press on a row, a move over another row, and the lift. */
    static void drag(ListView list, int row, int toRow) {
        long down = SystemClock.uptimeMillis();
        View from = list.getChildAt(row), to = list.getChildAt(toRow);
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, from.getTop() + from.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        float y = to.getTop() + to.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_MOVE, 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 2010, MotionEvent.ACTION_UP, 20, y, 0));
        idle();
    }
}
