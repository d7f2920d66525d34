/*
 * Checks four screens through Robolectric: note design settings, the quick-note editor, the help
 * answers and the rate dialog. The design and quick-note tests set view values, leave by each exit
 * (home, the cancel menu item, Back, the add and cancel buttons) and read the outcome from
 * NoteSettings, from the defaults of a new Note, or from the tnote table through Ui.notes. The
 * help and rate tests click rows, then read the dialog shown and the intent handed to the system.
 * assertFeedbackMail serves both the help question and the rate dialog, because both end in the
 * same mail dialog.
 */
package taltelin.mnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taltelin.mnote.Ui.chosen;
import static taltelin.mnote.Ui.click;
import static taltelin.mnote.Ui.menu;
import static taltelin.mnote.Ui.notes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import taltelin.mnote.Classes.Note;
import taltelin.mnote.Classes.NoteSettings;
import taltelin.mnote.Editor.RichEditor;

/** Job 18 (note design), job 13 (quick note), job 21 (help) and job 22 (rate). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Opens the swatch's colour dialog, sets the picker directly and confirms. Ui.click idles the
     * looper, so the dialog exists before it is fetched and the OK handler has run before the
     * caller reads anything.
     */
    private void pick(View swatch, int color) {
        click(swatch);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(color);
        click(dialog.findViewById(R.id.dpc_ok));
    }

    @Test
    public void noteDesignIsKeptOnUpAndANewNoteTakesTheBackground() {
        NoteSettingsA a = Robolectric.setupActivity(NoteSettingsA.class);
        ((SeekBar) a.findViewById(R.id.nsTextSize)).setProgress(25);
        pick(a.findViewById(R.id.nsBgColor), Color.YELLOW);
        pick(a.findViewById(R.id.nsTextColor), Color.BLUE);
        // Home, the up arrow, keeps all three edits.
        menu(a, android.R.id.home);
        assertTrue(a.isFinishing());
        assertEquals(25, NoteSettings.getNoteSize(a));
        assertEquals(Color.YELLOW, NoteSettings.getNoteBG(a));
        assertEquals(Color.BLUE, NoteSettings.getNoteTextColor(a));
        // A Note built afterwards takes the stored background as its default colour.
        assertEquals(Color.YELLOW, new Note(a).bgColor);
    }

    @Test
    public void noteDesignIsDroppedOnCancelAndBack() {
        // Read directly, because a dropped edit must leave the keys absent, not set to a default.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0);
        NoteSettingsA a = Robolectric.setupActivity(NoteSettingsA.class);
        ((SeekBar) a.findViewById(R.id.nsTextSize)).setProgress(30);
        pick(a.findViewById(R.id.nsBgColor), Color.RED);
        // The cancel menu item throws away the edited size and colour.
        menu(a, R.id.ns_cancel);
        assertTrue(a.isFinishing());
        // A second screen checks Back on its own, with only the size edited.
        a = Robolectric.setupActivity(NoteSettingsA.class);
        ((SeekBar) a.findViewById(R.id.nsTextSize)).setProgress(30);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // contains tells an absent key from one holding a default, so this proves neither exit
        // stored anything.
        assertFalse(prefs.contains("NoteTextSize") || prefs.contains("NoteBG"));
    }

    /**
     * Fills the title and the rich-text body; nothing is saved until an exit runs.
     */
    private NoteAddFast quickNote(String title, String html) {
        NoteAddFast a = Robolectric.setupActivity(NoteAddFast.class);
        ((EditText) a.findViewById(R.id.nafTitle)).setText(title);
        ((RichEditor) a.findViewById(R.id.nafText)).setHtml(html);
        return a;
    }

    @Test
    public void quickNoteIsSavedByAddAndBackAndDroppedByCancel() {
        NoteAddFast a = quickNote("Купить", "хлеб");
        click(a.findViewById(R.id.nafAdd));
        assertTrue(a.isFinishing());
        // The add button saves one live note with exactly this title and body.
        assertEquals(1, notes("title = ? and text = ? and deleted = 0", "Купить", "хлеб"));
        a = quickNote("", "молоко");
        a.onBackPressed();
        // Back also saves, and an empty title is stored as the noteNotitle string.
        assertEquals(1, notes("title = ? and text = ?", a.getString(R.string.noteNotitle), "молоко"));
        a = quickNote("Забыть", "это");
        click(a.findViewById(R.id.nafCancel));
        assertTrue(a.isFinishing());
        // Cancel finishes without writing the note.
        assertEquals(0, notes("title = ?", "Забыть"));
    }

    @Test
    public void helpAnswersOpenAndClose() {
        Questions q = Robolectric.setupActivity(Questions.class);
        View answer = q.findViewById(R.id.q4S);
        // Tapping a question's title shows its answer.
        click(q.findViewById(R.id.q4T));
        assertEquals(View.VISIBLE, answer.getVisibility());
        click(q.findViewById(R.id.q4T));
        // The hide finishes only after looper time is advanced by 400 ms, so it runs on a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, answer.getVisibility());
    }

    /**
     * The dialog's title tells which path opened it, and its view is the text field. Sending
     * builds a mailto intent inside a chooser that carries the typed text and the prerate_emaail
     * subject.
     */
    private void assertFeedbackMail(android.app.Activity activity, String title) {
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(feedback).getTitle().toString());
        ((EditText) shadowOf(feedback).getView()).setText("Как добавить метку?");
        click(feedback.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent mail = chosen(activity);
        assertEquals("mailto:feedback@notes.example", mail.getDataString());
        assertEquals("Как добавить метку?", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.prerate_emaail), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void myQuestionOpensTheFeedbackDialogAndAnEmail() {
        Questions q = Robolectric.setupActivity(Questions.class);
        // The mine row opens the feedback dialog titled questTitle.
        click(q.findViewById(R.id.qMine));
        assertFeedbackMail(q, q.getString(R.string.questTitle));
    }

    @Test
    public void rateDialogOpensTheStorePageTheFeedbackOrCloses() {
        Settings s = Robolectric.setupActivity(Settings.class);
        click(s.findViewById(R.id.setRate));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // The positive button opens the store page for the taltelin.mnote package.
        assertEquals("market://details?id=taltelin.mnote", Ui.started(s).getDataString());
        click(s.findViewById(R.id.setRate));
        // The dialog is fetched again after each row click, so each button is checked on the
        // dialog that click opened.
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        click(rate.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(rate.isShowing());
        click(s.findViewById(R.id.setRate));
        // The neutral button leads to the same feedback mail as the help question, titled
        // prerate_write.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL));
        assertFeedbackMail(s, s.getString(R.string.prerate_write));
    }
}
