package taltelin.mnote.DB;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the database copies. encrypt and decode use the key of Restorer.getCurrentDB, so every
 * copy that Restorer writes decodes again.
 */
public class Encryption {
    private static final String KEY = "ENCRYPTION_KEY_PLACEHOLDER";

    /**
     * A 128-bit AES key: the first 16 bytes of the SHA-256 of the password.
     */
    public static byte[] generateKey(String password) throws Exception {
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8")), 16);
    }

    public static byte[] encodeFile(byte[] key, byte[] fileData) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key, fileData);
    }

    private static byte[] cipher(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    public static byte[] fileBytes(File file) throws Exception {
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        return data;
    }

    public static void encrypt(File to, File from) throws Exception {
        write(to, encodeFile(generateKey(KEY), fileBytes(from)));
    }

    public static void decode(String toPath, File from) throws Exception {
        write(new File(toPath), cipher(Cipher.DECRYPT_MODE, generateKey(KEY), fileBytes(from)));
    }

    private static void write(File to, byte[] data) throws Exception {
        FileOutputStream out = new FileOutputStream(to);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
