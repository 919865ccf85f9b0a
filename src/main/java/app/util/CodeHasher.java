/*
 * Computes HMAC-SHA256 over the UTF-8 bytes of a text, keyed by the UTF-8 bytes of the key given
 * to the constructor, and returns the result as 64 lowercase hex digits.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A keyed hash of a device id (HMAC-SHA256), as hexadecimal digits, from which access codes are
 * computed.
 */
public class CodeHasher {
    private final String key;

    public CodeHasher(String key) {
        this.key = key;
    }

    public String hash(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new IllegalStateException(e);
        }
    }
}
