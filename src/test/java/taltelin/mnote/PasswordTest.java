/*
 * Drives PasswordActivity through Robolectric to check PIN and text-password unlocking, setting,
 * changing and removing protection, and restoring the password by email. Each test seeds the app's
 * preferences with protect, opens the activity with a TYPE extra (2 for the lock screen, 1 for the
 * protection settings), then feeds input with pin, login or direct clicks. Results are read back
 * from views, toasts, dialogs, preferences, Password and the next started intent. pin and login
 * click through Ui.click, which idles the main looper after each click, so every check sees the
 * activity after it has handled the input.
 */
package taltelin.mnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taltelin.mnote.Ui.click;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taltelin.mnote.Classes.Password;

/** Jobs 2 to 5: unlock, set, change or remove protection, restore by email. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * Indexed by digit value, so DIGITS[7] is the button for 7; pin depends on this order.
     */
    private static final int[] DIGITS = {R.id.tN0, R.id.tN1, R.id.tN2, R.id.tN3, R.id.tN4, R.id.tN5, R.id.tN6, R.id.tN7, R.id.tN8, R.id.tN9};

    /**
     * The same file name and private mode 0 that the app reads, so values written here reach
     * Password and the activity.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0);
    }

    /**
     * In these tests type 0 is a PIN and type 1 a text password; commit writes synchronously, so
     * the activity opened next already sees both values.
     */
    private void protect(int type, String password) {
        prefs().edit().putInt("passwordType", type).putString("wefwqef23jgh4ljbhlewnnf", password).commit();
    }

    /**
     * setup takes the activity through create, start and resume, so its views are laid out and
     * clickable before the first click.
     */
    private PasswordActivity open(int type) {
        return Robolectric.buildActivity(PasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class).putExtra(PasswordActivity.TYPE, type)).setup().get();
    }

    private void pin(PasswordActivity a, String digits) {
        // c - '0' turns a digit character into its index: '4' - '0' is 4, so "12" clicks tN1 then
        // tN2.
        for (char c : digits.toCharArray()) click(a.findViewById(DIGITS[c - '0']));
    }

    private void login(PasswordActivity a, String text) {
        ((EditText) a.findViewById(R.id.apPassPassword)).setText(text);
        // Used both to unlock and for each of the two entries when a text password is set.
        click(a.findViewById(R.id.apLogin));
    }


    private void assertUnlocked(PasswordActivity a) {
        // getNextStartedActivity consumes the intent, so it can be read only once per start.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void pinUnlocksAndAWrongOneIsRefused() {
        protect(0, "1234");
        PasswordActivity a = open(2);
        // Two digits select the second indicator dot, and tDel takes one digit back off.
        pin(a, "12");
        assertTrue(a.findViewById(R.id.p2).isSelected());
        click(a.findViewById(R.id.tDel));
        assertFalse(a.findViewById(R.id.p2).isSelected());
        // One digit is left after the delete, so 999 completes the four-digit PIN 1999: the
        // message shows, the screen stays open and the dots are cleared.
        pin(a, "999");
        assertEquals(a.getString(R.string.toastwrongpin), ((TextView) a.findViewById(R.id.pPinText)).getText().toString());
        assertFalse(a.isFinishing());
        assertFalse(a.findViewById(R.id.p1).isSelected());
        // A correct fourth digit unlocks at once, with no confirm button.
        pin(a, "1234");
        assertUnlocked(a);
    }

    @Test
    public void textPasswordUnlocksByTypingAndLoginRefusesAWrongOne() {
        protect(1, "secret");
        PasswordActivity a = open(2);
        // With type 1 stored, the lock screen shows the text-password panel.
        assertEquals(View.VISIBLE, a.findViewById(R.id.apPass).getVisibility());
        login(a, "wrong");
        assertEquals(a.getString(R.string.toastwrongpass), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.apPassPassword)).setText("secret");
        assertUnlocked(a);
    }

    @Test
    public void settingAPinTakesTwoMatchingEntries() {
        PasswordActivity a = open(1);
        // With nothing stored there is no protection to remove, so the delete row is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.dspDelete).getVisibility());
        a.findViewById(R.id.dspPIN).performClick();
        pin(a, "1234");
        pin(a, "5678");
        // A second entry that differs gives the mismatch message and stores nothing.
        assertEquals(a.getString(R.string.toastpinnomatch), ((TextView) a.findViewById(R.id.pPinText)).getText().toString());
        assertFalse(Password.HasProtection(a));
        // After a mismatch the flow starts over, so these are a new first entry and its
        // confirmation.
        pin(a, "4321");
        pin(a, "4321");
        assertTrue(Password.HasProtection(a));
        assertEquals("4321", new Password(a).password);
        // Saving opens a dialog whose positive button closes the screen.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingATextPasswordRefusesEmptyAndMismatch() {
        PasswordActivity a = open(1);
        a.findViewById(R.id.dspPass).performClick();
        // An empty entry is refused at once with its own toast.
        login(a, "");
        assertEquals(a.getString(R.string.toastemptypass), ShadowToast.getTextOfLatestToast());
        login(a, "one");
        // one and two count as entry and confirmation, so the mismatch toast follows the second.
        login(a, "two");
        assertEquals(a.getString(R.string.toastpassnotmatch), ShadowToast.getTextOfLatestToast());
        login(a, "three");
        login(a, "three");
        assertEquals(1, prefs().getInt("passwordType", -1));
        assertEquals("three", new Password(a).password);
    }

    @Test
    public void protectionIsChangedOrRemovedOnlyAfterTheCurrentOne() {
        protect(0, "1234");
        PasswordActivity a = open(1);
        pin(a, "1111");
        assertEquals(View.GONE, a.findViewById(R.id.apDialog).getVisibility());
        // In settings mode the stored PIN must be entered first: a wrong one leaves the settings
        // panel hidden, and the right one shows it together with the delete row.
        pin(a, "1234");
        assertEquals(View.VISIBLE, a.findViewById(R.id.dspDelete).getVisibility());
        a.findViewById(R.id.dspPass).performClick();
        login(a, "new");
        // Two matching text entries replace the PIN, and the stored type becomes 1.
        login(a, "new");
        assertEquals(1, prefs().getInt("passwordType", -1));

        // A new settings screen now asks for the text password before anything can change.
        a = open(1);
        login(a, "new");
        a.findViewById(R.id.dspDelete).performClick();
        assertFalse(Password.HasProtection(a));
        // Delete clears both the protection flag and the password, which then reads back as an
        // empty string.
        assertEquals("", new Password(a).password);
    }

    @Test
    public void restoreAsksForTheEmailStoresItAndComposesTheMail() {
        protect(0, "1234");
        PasswordActivity a = open(2);
        // Calls the menu handler directly with a fake item.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.password_restore));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.deEmail);
        email.setText("me@example.org");
        // A click on the field itself submits nothing: the dialog stays open and no email is
        // stored.
        email.performClick();
        assertTrue(dialog.isShowing());
        assertEquals("", prefs().getString("email", ""));
        // Only the OK button stores the email and closes the dialog.
        dialog.findViewById(R.id.deOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("me@example.org", prefs().getString("email", ""));
        // The started activity is a chooser that carries the send intent in EXTRA_INTENT,
        // addressed to the stored email, with the stored PIN in its text.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("me@example.org", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Ваш пароль 1234", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
