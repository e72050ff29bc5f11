package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Connectivity check and the encryption of request data sent to the server.
 */
public class NetworkUtils {

    /**
     * True when the device has an active, connected network; false for a null activity.
     */
    public static boolean isConnected(Activity activity) {
        if (activity == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Encrypts text with AES under the UTF-8 bytes of key and returns the result as Base64 text.
     */
    public static String encrypt(String text, String key) throws GeneralSecurityException {
        // PKCS5 padding rounds the output up to a multiple of 16 bytes: 5 bytes of text give 16,
        // and 16 bytes give 32.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // key must be 16, 24 or 32 bytes in UTF-8, or init throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the result on one line, with no line breaks inserted.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
