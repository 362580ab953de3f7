/*
 * Hex-encodes the MD5 digest of raw bytes for telemetry code.
 */
package app.telemetry;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class HashUtils {
    /**
     * MD5 of the bytes as lower-case hex.
     */
    static String hash(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte gives
                // exactly two hex digits (-1 becomes "ff").
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Callers get null, not an exception, when MD5 is unavailable.
            return null;
        }
    }
}
