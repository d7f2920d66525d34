/*
 * Checks the settings screen through Robolectric. Each row must start its screen, each switch must
 * be stored the moment it is clicked, and the ongoing "add note" notification must follow its
 * checkbox. Results are read from the started intents, from MSettings through both its static
 * readers and a fresh instance, from the shadow notification manager, and from the list a later
 * MainActivity draws.
 */
package taltelin.mnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taltelin.mnote.Ui.click;
import static taltelin.mnote.Ui.started;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import taltelin.mnote.Classes.MSettings;

/** Job 17 (settings) and job 14 (the "add note" notification). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void rowsOpenTheirScreens() {
        Settings s = Robolectric.setupActivity(Settings.class);
        click(s.findViewById(R.id.setPassword));
        Intent next = started(s);
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
        // TYPE 1 opens protection settings, not the lock screen.
        assertEquals(1, next.getIntExtra(PasswordActivity.TYPE, -1));
        // rows and screens are paired by index, so both arrays must keep the same order and
        // length.
        int[] rows = {R.id.setNoteDesign, R.id.setCopy, R.id.setPrio};
        Class<?>[] screens = {NoteSettingsA.class, SyncGoogle.class, Money2.class};
        for (int i = 0; i < rows.length; i++) {
            click(s.findViewById(rows[i]));
            // started consumes each intent, so each pass reads the one its own click produced.
            assertEquals(screens[i].getName(), started(s).getComponent().getClassName());
        }
        click(s.findViewById(R.id.setPrivacy));
        // The privacy row opens a VIEW intent rather than one of the app's screens.
        assertEquals(Intent.ACTION_VIEW, started(s).getAction());
    }

    @Test
    public void noAnimationIsStoredAtOnce() {
        Settings s = Robolectric.setupActivity(Settings.class);
        // No save button is pressed; the click alone stores the flag, as both readers show.
        click(s.findViewById(R.id.setNoAnim));
        assertFalse(MSettings.isShowAnim(s));
        assertFalse(new MSettings(s).showAnim);
    }

    @Test
    public void notificationIsOnByDefaultAndSwitchedInSettings() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.setupActivity(MainActivity.class);
        // On a fresh install MainActivity posts the notification under id -77.
        Notification n = shadowOf(manager).getNotification(-77);
        // The ongoing flag keeps the user from swiping it away, and its content intent opens
        // NoteAdd.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(NoteAdd.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        Settings s = Robolectric.setupActivity(Settings.class);
        assertTrue(((CheckBox) s.findViewById(R.id.setBarCheck)).isChecked());
        // Clicking the row unchecks the box and cancels the notification.
        click(s.findViewById(R.id.setBar));
        assertNull(shadowOf(manager).getNotification(-77));
        // A new MainActivity reads the stored off state and does not post it again.
        Robolectric.setupActivity(MainActivity.class);
        assertNull(shadowOf(manager).getNotification(-77));
        // The checkbox itself is a second switch, and it posts the notification again at once.
        click(s.findViewById(R.id.setBarCheck));
        assertTrue(shadowOf(manager).getNotification(-77) != null);
    }

    @Test
    public void listOptionsAreStoredAtOnceAndTheListFollowsThem() {
        Settings s = Robolectric.setupActivity(Settings.class);
        click(s.findViewById(R.id.setNoteList));
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] boxes = {R.id.dlsText, R.id.dlsTags, R.id.dlsBG, R.id.dlsDate, R.id.dlsCompact};
        // One click on each box flips it: text, tags, background and date turn off and compact
        // turns on.
        for (int box : boxes) click(dialog.findViewById(box));
        // Read before OK is pressed, so the options were stored as each box was clicked.
        MSettings settings = new MSettings(s);
        assertFalse(settings.showText || settings.showTags || settings.showBG || settings.showDate);
        assertTrue(settings.showCompact);
        click(dialog.findViewById(R.id.dlsOk));
        assertFalse(dialog.isShowing());

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Idles the main looper so the list rows exist before getChildAt reads them.
        Ui.idle();
        ListView list = main.findViewById(R.id.mainList);
        // With text hidden, the first row's text view is empty.
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.ln1Text)).getText().toString());
    }
}
