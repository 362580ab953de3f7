/*
 * Computes MD5 digests of text, over UTF-8 bytes by default.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as 32 lower-case hex digits. */
public class Md5Util {

    public static String md5(String text) {
        return md5WithCharset(text, "utf-8");
    }

    public static String md5WithCharset(String text, String charset) {
        try {
            // The charset changes the input bytes and so the digest, and a null text throws
            // NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // An unknown charset or missing MD5 becomes an IllegalStateException, whereas the
            // telemetry HashUtils returns null in that case.
            throw new IllegalStateException(e);
        }
    }
}
