package com.brariro.android.ui.utils.qr;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the text of a QR code: "TYPE;data;time in ms", encrypted with AES-GCM under the app's key
 * and a fresh 12-byte IV, as Base64 of IV followed by cipher text. The time makes each redraw
 * differ; the readers check it with the same key.
 */
public final class QRUtil {

    /**
     * The app's AES-128 key, shared with the club's readers.
     */
    public static final String KEY = "Brariro.LiftGym!";

    private QRUtil() {
    }

    public static String encryptCode(DataType type, String data) {
        try {
            // GCM draws a random IV on init, so the same text never gives the same code.
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES"));
            byte[] text = cipher.doFinal((type + ";" + data + ";" + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
            byte[] iv = cipher.getIV();
            byte[] code = new byte[iv.length + text.length];
            System.arraycopy(iv, 0, code, 0, iv.length);
            System.arraycopy(text, 0, code, iv.length, text.length);
            return Base64.encodeToString(code, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
