/*
 * Checks the start of the app and its first list. The splash leads to the lock screen when a
 * protection type is stored and to the note list otherwise. A fresh list holds six notes with
 * titles and coloured tag chips, and several MyUtils helpers for dates and list text behave as the
 * list needs. splashLeadsTo serves both start tests, and appStartsOnTheNoteList also draws the
 * window into a bitmap and saves it as a PNG.
 */
package taltelin.mnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import taltelin.mnote.Helpers.MyUtils;
import taltelin.mnote.Helpers.RowLayout;

/** Job 1 (start) and job 6 (the first list). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The splash keeps no place in the back stack, so Back from the screen it opens leaves the app. */
    private Intent splashLeadsTo() throws Exception {
        SplachActivity splash = Robolectric.setupActivity(SplachActivity.class);
        // Read from the manifest's activity info, not from an intent flag.
        assertTrue((splash.getPackageManager().getActivityInfo(splash.getComponentName(), 0).flags & ActivityInfo.FLAG_NO_HISTORY) != 0);
        // The next screen starts later, so this polls up to 50 times at 50 ms, about 2.5 seconds;
        // peek leaves the intent for getNextStartedActivity to take.
        for (int i = 0; i < 50 && shadowOf(splash).peekNextStartedActivity() == null; i++) Thread.sleep(50);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensTheLockScreenWhenProtected() throws Exception {
        // Only a stored passwordType is written, and that alone routes the splash to the lock
        // screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0).edit().putInt("passwordType", 0).commit();
        Intent next = splashLeadsTo();
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
        // TYPE 2 is the unlock mode.
        assertEquals(2, next.getIntExtra(PasswordActivity.TYPE, -1));
    }

    /**
     * The README's start command runs this: it prints the screen that the splash leads to with its
     * note titles, and writes its picture to target/screen.png.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void appStartsOnTheNoteList() throws Exception {
        Intent next = splashLeadsTo();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the splash's own intent, so any extras it carries reach the list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.mainList);
        // A fresh database holds six notes, and the adapter counts them all.
        assertEquals(6, list.getAdapter().getCount());
        List<String> titles = new ArrayList<>();
        List<String> chips = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // Only rows laid out on screen are children, so titles and chips cover the visible rows,
        // not all six.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            titles.add(((TextView) row.findViewById(R.id.ln1Title)).getText().toString());
            RowLayout tags = row.findViewById(R.id.ln1Tags);
            for (int t = 0; t < tags.getChildCount(); t++) {
                chips.add(((TextView) tags.getChildAt(t)).getText().toString());
                // Each chip's background is a GradientDrawable, and its fill gives the tag colour.
                colors.add(((GradientDrawable) tags.getChildAt(t).getBackground()).getColor().getDefaultColor());
            }
        }
        System.out.println("Screen: " + main.getClass().getSimpleName() + "\nNotes: " + titles);
        // The failure messages print the collected lists, so a failing run shows what was on
        // screen.
        assertTrue(titles.toString(), titles.contains(main.getString(R.string.bulkTitle1)));
        assertTrue(chips.toString(), chips.contains(main.getString(R.string.bulkTag1)));
        assertTrue(chips.toString(), chips.contains(main.getString(R.string.bulkTag2)));
        assertTrue(colors.toString(), colors.contains(-53435) && colors.contains(-10158313));
        // NATIVE graphics mode and the 360dp by 640dp xhdpi qualifiers give the decor view real
        // pixels, and the bitmap takes its laid-out size.
        View root = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void datesSortByTimeAndTheListRulesHold() {
        String now = MyUtils.getDBDate("", 2);
        // The stored date runs from year down to second with fixed widths, so plain string order
        // matches time order, and the next comparison relies on that.
        assertTrue(now, now.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(now.compareTo("2026-01-01 00:00:00") > 0);
        assertFalse(MyUtils.monthDiff("2026-03-01 00:00:00", "2026-03-31 23:59:59"));
        // monthDiff is false within one calendar month and true across a month boundary, or
        // between the same month in different years.
        assertTrue(MyUtils.monthDiff("2026-03-01 00:00:00", "2026-02-28 23:59:59"));
        assertTrue(MyUtils.monthDiff("2026-03-01 00:00:00", "2025-03-01 00:00:00"));
        // Runs of spaces, and leading or trailing ones, are skipped; an empty string gives an
        // empty list.
        assertEquals(Arrays.asList(1, 2), MyUtils.getListFromString("1 2"));
        assertEquals(Arrays.asList(3, 14), MyUtils.getListFromString(" 3  14 "));
        assertTrue(MyUtils.getListFromString("").isEmpty());
        assertFalse(MyUtils.getDateName(RuntimeEnvironment.getApplication(), now).contains(" "));
        // Block tags become single spaces between their texts.
        assertEquals("one two", MyUtils.noteForList("<div>one</div><div>two</div>"));
    }
}
