package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the user id that the app hands to web pages, the same way on every platform, so that
 * the page sees a stable visitor id and the service side can read the real one back. AES-128 with
 * a key derived from the shared secret; a short id fits one block, so the result is 22 URL-safe
 * characters.
 */
public final class CrossPlatformUserIdCrypto {
    private static final String SECRET = "a4x.cross-platform.user-id";

    private CrossPlatformUserIdCrypto() {
    }

    /**
     * Null or empty gives ""; a failure of the cipher gives "" too, so no plain id leaks.
     */
    public static String encryptUserIdShort(String userId) {
        if (userId == null || userId.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] encrypted = cipher.doFinal(userId.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    private static SecretKeySpec key() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(SECRET.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
