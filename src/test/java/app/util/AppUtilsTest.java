/*
 * Checks two AppUtils helpers under Robolectric: isPhoneNumber, which accepts eleven digits led by
 * 1 even when spaced out, and bdEncrypt, which converts a coordinate pair.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppUtilsTest {

    @Test
    public void phoneNumberIsElevenDigitsStartingWithOne() {
        assertTrue(AppUtils.isPhoneNumber("138 0013 8000"));
        // Ten digits and twelve digits, both led by 2, and the empty string are all refused.
        assertFalse(AppUtils.isPhoneNumber("2380013800"));
        assertFalse(AppUtils.isPhoneNumber("238001380001"));
        assertFalse(AppUtils.isPhoneNumber(""));
    }

    @Test
    public void bdEncryptShiftsGcjToBaidu() {
        double[] bd = AppUtils.bdEncrypt(116.404, 39.915);
        // Both coordinates move by about 0.0064, and the 0.0005 tolerance allows for the fourth
        // decimal.
        assertArrayEquals(new double[]{116.4104, 39.9214}, bd, 0.0005);
    }
}
