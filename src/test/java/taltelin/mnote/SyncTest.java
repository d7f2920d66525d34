/*
 * Checks backup and restore on the sync screen for the memory-card copy, a dated plain copy and
 * the drive copy. Each round trip saves, deletes note 1 for good, restores, then counts the notes
 * both in the table and in a newly built list. Setup links the path the restorer looks in to the
 * app's real data folder, so a restore finds the database, and it checks that each test starts
 * with six notes.
 */
package taltelin.mnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static taltelin.mnote.Ui.click;
import static taltelin.mnote.Ui.notes;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import taltelin.mnote.Classes.Note;

/** Job 19: backup and restore. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * Built fresh in setup for each test.
     */
    SyncGoogle sync;

    /** Restorer looks for the database under Environment.getDataDirectory(), which is $ANDROID_DATA here. */
    @Before
    public void linkTheDataFolder() throws Exception {
        // The restorer's path joins the data directory and the package name, so a symbolic link
        // there points at the folder Robolectric gives the app.
        Path link = new File(System.getenv("ANDROID_DATA"), "data/taltelin.mnote").toPath();
        Files.createDirectories(link.getParent());
        // createSymbolicLink fails when the path exists, so any link left by an earlier test is
        // removed first.
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, RuntimeEnvironment.getApplication().getDataDir().toPath());
        assertEquals(6, notes("1"));
        sync = Robolectric.setupActivity(SyncGoogle.class);
    }

    /**
     * save and restore are the button ids of one kind of copy. The count is taken before saving,
     * so the restore must bring back exactly the notes the copy held.
     */
    private void roundTrip(int save, int restore) {
        int all = notes("1");
        click(sync.findViewById(save));
        // deleteFinal removes the row itself, so even the count over all rows drops by one.
        Note.deleteFinal(sync, 1);
        assertEquals(all - 1, notes("1"));
        click(sync.findViewById(restore));
        // Both the table and a new list show the note again, so the restored data is what the app
        // reads.
        assertEquals(1, notes("_id = 1"));
        ListView list = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.mainList);
        assertEquals(all, list.getAdapter().getCount());
    }

    @Test
    public void encryptedCopyOnTheMemoryCardComesBack() {
        roundTrip(R.id.sgSdSave, R.id.sgSdRestore);
        assertEquals(sync.getString(R.string.datarestored), ShadowToast.getTextOfLatestToast());
        String info = ((TextView) sync.findViewById(R.id.sgInfo)).getText().toString();
        // The info line names the backup file and shows the yes string.
        assertTrue(info, info.contains("BackupFolder/backup.db") && info.contains(sync.getString(R.string.yes)));
    }

    /** An older dated copy, made before note 2 was deleted, stays where it is. */
    @Test
    public void newestDatedCopyComesBackAndIsNotPlainSqlite() throws Exception {
        click(sync.findViewById(R.id.sgPlainSave));
        File folder = new File(Environment.getExternalStorageDirectory(), "BackupFolder");
        // The plain save writes one file into BackupFolder on external storage, and its first
        // bytes are not the SQLite header.
        File old = folder.listFiles()[0];
        assertFalse(new String(Files.readAllBytes(old.toPath()), "ISO-8859-1").startsWith("SQLite format 3"));
        // The renamed copy still holds note 2. Note 2 is then deleted before the next save, so the
        // round trip's count only matches if restore picks the newer copy.
        assertTrue(old.renameTo(new File(folder, "MNX1000000000000.db")));
        Note.deleteFinal(sync, 2);
        roundTrip(R.id.sgPlainSave, R.id.sgPlainRestore);
    }

    @Test
    public void driveCopyComesBack() {
        roundTrip(R.id.sgDriveSave, R.id.sgDriveRestore);
        assertEquals(sync.getString(R.string.datarestored), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreWithNoCopyShowsItsMessage() {
        click(sync.findViewById(R.id.sgSdRestore));
        assertEquals(sync.getString(R.string.norescopy), ShadowToast.getTextOfLatestToast());
        // reset clears the first toast, so the next check reads the drive button's own message.
        ShadowToast.reset();
        click(sync.findViewById(R.id.sgDriveRestore));
        assertEquals(sync.getString(R.string.norescopy), ShadowToast.getTextOfLatestToast());
        // Neither failed restore touched the six notes.
        assertEquals(6, notes("1"));
    }
}
