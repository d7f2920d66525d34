package taltelin.mnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taltelin.mnote.Ui.click;
import static taltelin.mnote.Ui.idle;
import static taltelin.mnote.Ui.menu;
import static taltelin.mnote.Ui.notes;
import static taltelin.mnote.Ui.sql;
import static taltelin.mnote.Ui.started;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import taltelin.mnote.Classes.MSettings;
import taltelin.mnote.Classes.Note;

/** Jobs 6 to 11: the list, filters and search, sort, swipe, trash, group actions. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    MainActivity main;
    ListView list;

    @Before
    public void start() {
        main = Robolectric.setupActivity(MainActivity.class);
        list = main.findViewById(R.id.mainList);
        idle();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((Cursor) list.getAdapter().getItem(i)).getString(1));
        return titles;
    }

    private void result(Class<? extends Activity> screen, String extra, Object value) {
        Intent request = started(main);
        assertEquals(screen.getName(), request.getComponent().getClassName());
        Intent data = value instanceof Integer ? new Intent().putExtra(extra, (Integer) value) : new Intent().putExtra(extra, (String) value);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, data);
        idle();
    }

    private MotionEvent touch(long down, int action, float x, float y, long at) {
        return MotionEvent.obtain(down, down + at, action, x, y, 0);
    }

    private void swipe(int row) {
        View view = list.getChildAt(row);
        float y = view.getTop() + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 20, y, 0));
        list.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 120, y, 10));
        list.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 260, y, 20));
        list.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 300, y, 30));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aTapOpensTheNoteAndTheAddButtonANewOne() {
        new MSettings(main).setShowAnim(false);
        click(main.findViewById(R.id.mainAdd));
        assertEquals(-1, started(main).getIntExtra(NoteAdd.NOTE_ID, -1));
        assertEquals(-1, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        new MSettings(main).setShowAnim(true);
        int id = main.showNotes.getNoteId(1);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent open = started(main);
        assertEquals(NoteAdd.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getIntExtra(NoteAdd.NOTE_ID, -1));
        assertEquals(R.anim.from_right, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void filtersCombineAndSearchNarrowsThem() {
        Note.delete(main, 2); // in the trash: no category, tag 1
        menu(main, R.id.mainFav);
        assertEquals(Arrays.asList(main.getString(R.string.bulkTitle1)), titles());
        menu(main, R.id.mainNoCategory);
        assertEquals(3, titles().size());
        menu(main, R.id.mainCategory);
        result(CategoryEdit.class, CategoryEdit.CATEGORY_ID, 1);
        assertEquals(2, titles().size());
        menu(main, R.id.mainTags);
        result(EditTags.class, EditTags.TAGS, "1 2");
        assertEquals(Arrays.asList(main.getString(R.string.bulkTitle1)), titles());
        menu(main, R.id.mainAll);
        assertEquals(5, titles().size());
        menu(main, R.id.mainTags);
        result(EditTags.class, EditTags.TAGS, "1 2");
        assertEquals(3, titles().size());
        menu(main, R.id.mainAll);
        click(main.findViewById(R.id.mainSearch));
        TextView search = main.findViewById(R.id.search_src_text);
        search.setText(main.getString(R.string.bulkTitle5));
        assertEquals(Arrays.asList(main.getString(R.string.bulkTitle5)), titles());
        search.setText(main.getString(R.string.bulkTitle2));
        assertEquals(0, titles().size());
    }

    @Test
    public void sortIsKeptAcrossStartsAndMonthsAreSeparated() {
        sql("update tnote set dateChange = '2030-01-01 00:00:00' where _id = 3");
        sql("update tnote set dateCreate = '2020-01-01 00:00:00' where _id = 4");
        menu(main, R.id.mainSortChange);
        assertEquals(main.getString(R.string.bulkTitle3), titles().get(0));
        menu(main, R.id.mainSortCreate);
        assertEquals(main.getString(R.string.bulkTitle4), titles().get(5));
        TextView separator = list.getAdapter().getView(5, null, list).findViewById(R.id.ln1Separator);
        assertEquals(View.VISIBLE, separator.getVisibility());
        assertTrue(separator.getText().toString().contains("2020"));
        assertEquals(View.GONE, list.getAdapter().getView(4, null, list).findViewById(R.id.ln1Separator).getVisibility());
        menu(main, R.id.mainSortTitle);
        List<String> sorted = new ArrayList<>(titles());
        sorted.sort(null);
        assertEquals(sorted, titles());
        main = Robolectric.setupActivity(MainActivity.class);
        list = main.findViewById(R.id.mainList);
        assertEquals(sorted, titles());
    }

    @Test
    public void swipeSendsToTheTrashWithUndoAndDeletesForGoodInTheTrash() {
        String first = titles().get(0);
        swipe(0);
        assertEquals(1, notes("title = ? and deleted = 1", first));
        assertEquals(5, titles().size());
        click(main.findViewById(R.id.snackbar_action));
        assertEquals(1, notes("title = ? and deleted = 0", first));
        assertEquals(6, titles().size());

        swipe(0);
        menu(main, R.id.mainTrash);
        assertEquals(Arrays.asList(first), titles());
        swipe(0);
        assertEquals(0, notes("title = ?", first));
    }

    @Test
    public void trashRestoresANoteAndEmpties() {
        swipe(0);
        swipe(0);
        menu(main, R.id.mainTrash);
        assertEquals(2, titles().size());
        String restored = titles().get(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(1, notes("title = ? and deleted = 0", restored));
        assertEquals(1, titles().size());
        menu(main, R.id.mainEmptyTrash);
        assertEquals(0, titles().size());
        assertEquals(5, notes("1"));
    }

    @Test
    public void groupModeDeletesAndSetsCategoryAndTags() throws Exception {
        Ui.drag(list, 0, 0);
        click(list.getChildAt(1).findViewById(R.id.ln1Select));
        final List<Integer> chosen = new ArrayList<>(main.showNotes.groupList);
        assertEquals(2, chosen.size());
        menu(main, R.id.groupCategory);
        result(CategoryEdit.class, CategoryEdit.CATEGORY_ID, 2);
        Ui.waitFor(() -> notes("category_id = 2") == 2);

        menu(main, R.id.mainSelect);
        for (int row = 0; row < 2; row++) click(list.getChildAt(row).findViewById(R.id.ln1Select));
        menu(main, R.id.groupTags);
        result(EditTags.class, EditTags.TAGS, "2 1");
        Ui.waitFor(() -> notes("tags = '2 1' and category_id = 2") == 2);

        menu(main, R.id.mainSelect);
        main.onBackPressed();
        assertFalse(main.showNotes.groupMode || main.isFinishing());
        menu(main, R.id.mainSelect);
        click(list.getChildAt(0).findViewById(R.id.ln1Select));
        menu(main, R.id.groupDelete);
        assertEquals(1, notes("deleted = 1"));
        assertEquals(5, titles().size());
    }
}
