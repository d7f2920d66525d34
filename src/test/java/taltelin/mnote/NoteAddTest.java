package taltelin.mnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taltelin.mnote.Ui.chosen;
import static taltelin.mnote.Ui.click;
import static taltelin.mnote.Ui.menu;
import static taltelin.mnote.Ui.notes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taltelin.mnote.Editor.RichEditor;

/** Job 12: write and edit a note. */
@RunWith(RobolectricTestRunner.class)
public class NoteAddTest {

    private NoteAdd open(int noteId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteAdd.class);
        if (noteId != -1) intent.putExtra(NoteAdd.NOTE_ID, noteId);
        return Robolectric.buildActivity(NoteAdd.class, intent).setup().get();
    }

    private void write(NoteAdd a, String title, String html) {
        ((EditText) a.findViewById(R.id.naTitle)).setText(title);
        ((RichEditor) a.findViewById(R.id.naText)).setHtml(html);
    }

    private void result(Activity a, String extra, Intent data) {
        shadowOf(a).receiveResult(Ui.started(a), Activity.RESULT_OK, data);
    }

    @Test
    public void newNoteIsSavedWithAllItsParts() {
        NoteAdd a = open(-1);
        write(a, "План", "<b>купить</b>");
        menu(a, R.id.naFav);
        menu(a, R.id.naColor);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ColorPicker) picker.findViewById(R.id.picker)).setColor(Color.GREEN);
        click(picker.findViewById(R.id.dpc_ok));
        menu(a, R.id.naCategory);
        result(a, CategoryEdit.CATEGORY_ID, new Intent().putExtra(CategoryEdit.CATEGORY_ID, 2));
        menu(a, R.id.naTags);
        result(a, EditTags.TAGS, new Intent().putExtra(EditTags.TAGS, "2 1"));
        menu(a, android.R.id.home);
        assertTrue(a.isFinishing());
        assertEquals(1, notes("title = 'План' and text = '<b>купить</b>' and fav = 1 and category_id = 2 and tags = '2 1' and bgColor = " + Color.GREEN));
    }

    @Test
    public void storedNoteIsOpenedChangedAndSavedInPlace() {
        NoteAdd a = open(3);
        assertEquals(a.getString(R.string.bulkTitle3), ((EditText) a.findViewById(R.id.naTitle)).getText().toString());
        menu(a, R.id.naFav);
        assertEquals(1, notes("_id = 3 and fav = 1"));
        write(a, "Новое", "текст");
        a.onBackPressed();
        assertEquals(1, notes("_id = 3 and title = 'Новое' and text = 'текст'"));
        assertEquals(6, notes("1"));
    }

    @Test
    public void deleteMovesTheNoteToTheTrashWithoutSaving() {
        NoteAdd a = open(1);
        write(a, "Не сохранять", "");
        menu(a, R.id.naDelete);
        assertTrue(a.isFinishing());
        assertEquals(1, notes("_id = 1 and deleted = 1 and title = ?", a.getString(R.string.bulkTitle1)));
    }

    @Test
    public void shareSendsPlainTextOrHtml() {
        NoteAdd a = open(-1);
        write(a, "Тема", "<b>жирный</b> текст");
        menu(a, R.id.naShare);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Intent plain = chosen(a);
        assertEquals("text/plain", plain.getType());
        assertEquals("жирный текст", plain.getStringExtra(Intent.EXTRA_TEXT));
        menu(a, R.id.naShare);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        Intent html = chosen(a);
        assertEquals("text/html", html.getType());
        assertEquals("<b>жирный</b> текст", html.getStringExtra(Intent.EXTRA_HTML_TEXT));
        assertEquals("Тема", html.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void statisticsCountsTheText() {
        NoteAdd a = open(-1);
        write(a, "", "Привет, мир!<br>one.");
        menu(a, R.id.naStat);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("2", ((TextView) d.findViewById(R.id.dsLines)).getText().toString());
        assertEquals("3", ((TextView) d.findViewById(R.id.dsWords)).getText().toString());
        assertEquals("17", ((TextView) d.findViewById(R.id.dsSymbTotal)).getText().toString());
        assertEquals("16", ((TextView) d.findViewById(R.id.dsStmb)).getText().toString());
        write(a, "", "one");
        menu(a, R.id.naStat);
        assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dsWords)).getText().toString());
    }

    @Test
    public void formatBarFollowsFocusKeyboardAndItsMenuItem() {
        NoteAdd a = open(-1);
        View bar = a.findViewById(R.id.naBar);
        View root = a.findViewById(R.id.naRoot);
        int l = root.getLeft(), t = root.getTop(), r = root.getRight(), b = root.getBottom();
        // Robolectric's WebView has no size, so it takes no focus: the editor's focus change is
        // handed in as the framework hands it.
        View editor = a.findViewById(R.id.naText);
        editor.getOnFocusChangeListener().onFocusChange(editor, true);
        assertEquals(View.GONE, bar.getVisibility());
        root.layout(l, t, r, b - 300);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // No idle here: the next layout pass would give the root its full height back.
        shadowOf(a).clickMenuItem(R.id.naFormat);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(a.getString(R.string.noteAddFormatToastNo), ShadowToast.getTextOfLatestToast());
        shadowOf(a).clickMenuItem(R.id.naFormat);
        assertEquals(View.VISIBLE, bar.getVisibility());
        root.layout(l, t, r, b);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
