package app.util;

import java.text.DecimalFormat;

/**
 * Short number text: at most two decimals, no trailing zeros (8.5 -> "8.5", 8.0 -> "8").
 */
public class DecimalFormatter {

    public static String formatPrice(double value) {
        // Rounds half-even, for example 0.125 gives "0.12". The decimal separator follows the
        // default locale.
        return new DecimalFormat("0.##").format(value);
    }
}
