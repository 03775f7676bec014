// Stand-in for cipher.utils.auth.codec.CryptoUtils (a cipher helper library): decrypts a Base64 text of 16-byte IV +
// AES-256-CBC (PKCS5) cipher bytes, the key derived by PBKDF2-HMAC-SHA256 from key + signSource, salted with signSalt.
package cipher.utils.auth.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {
    private CryptoUtils() {
    }

    /** The plain text, or null when the input is empty or does not decrypt with these values. */
    public static String decrypt(String cipherText, String signSource, String signSalt, String key, int iterations) {
        if (cipherText == null || cipherText.isEmpty()) return null;
        try {
            byte[] all = Base64.decode(cipherText, Base64.DEFAULT);
            if (all.length <= 16) return null;
            PBEKeySpec spec = new PBEKeySpec((key + signSource).toCharArray(), signSalt.getBytes(StandardCharsets.UTF_8), iterations, 256);
            byte[] k = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(Arrays.copyOf(all, 16)));
            return new String(c.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
