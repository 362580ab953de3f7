/*
 * Hashes the file already at the model's target path and lets the download continue through the
 * continuation only when that hash differs from the model's MD5. When they match, runPrecheck
 * returns without calling proceed.
 */
package check;

import com.ss.android.download.api.download.DownloadModel;

import continuation.DownloadContinuation;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Lets the download go on unless the target file is already there with the expected MD5.
 */
public class PrecheckRunner {
    public static void runPrecheck(DownloadModel model, DownloadContinuation continuation) {
        if (!model.getMd5().equalsIgnoreCase(md5Of(new File(model.getFilePath())))) {
            continuation.proceed();
        }
    }

    /**
     * Returns the file's MD5 as lowercase hex, or an empty string when the path is not a regular
     * file or reading it fails.
     */
    private static String md5Of(File file) {
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            // Streams the file in 8 KB chunks, so a large file is never held whole in memory; the
            // loop ends when read returns 0 or -1.
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two lowercase hex digits, e.g. byte 0x0A gives "0a", so the
            // 16-byte digest gives 32 characters. runPrecheck compares ignoring case, so an
            // uppercase expected MD5 still matches.
            for (byte b : md.digest()) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
