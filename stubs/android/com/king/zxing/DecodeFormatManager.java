// Stand-in for ZXingLite (com.king.zxing): decode hint sets, named as ZXing's DecodeHintType keys.
package com.king.zxing;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DecodeFormatManager {
    /** QR and the common 1D formats, trying harder, UTF-8. */
    public static final Map<String, Object> DEFAULT_HINTS;

    static {
        // Keys are strings here; the library keys its hints by DecodeHintType.
        Map<String, Object> hints = new HashMap<>();
        hints.put("POSSIBLE_FORMATS", "QR_CODE,CODE_128,EAN_13,EAN_8,UPC_A");
        hints.put("TRY_HARDER", Boolean.TRUE);
        hints.put("CHARACTER_SET", "UTF-8");
        DEFAULT_HINTS = Collections.unmodifiableMap(hints);
    }

    private DecodeFormatManager() {
    }
}
