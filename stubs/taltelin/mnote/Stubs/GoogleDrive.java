package taltelin.mnote.Stubs;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import taltelin.mnote.DB.Restorer;

/**
 * Stand-in for Google Drive's sign-in and storage, which are not rebuilt here. It is signed in at
 * once and keeps the one uploaded file in a folder of this machine, the app's files folder.
 */
public class GoogleDrive {
    private final File file;

    public GoogleDrive(Context context) {
        file = new File(context.getFilesDir(), "drive-backup.db");
    }

    /**
     * Replaces the kept file with data; false when there is nothing to upload.
     */
    public boolean upload(byte[] data) throws IOException {
        if (data == null) return false;
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return true;
    }

    /**
     * Copies the kept file to the given one; false when nothing was uploaded.
     */
    public boolean download(File to) throws IOException {
        if (!file.exists()) return false;
        Restorer.copyFile(new FileInputStream(file), new FileOutputStream(to));
        return true;
    }
}
