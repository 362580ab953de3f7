package app.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on amounts given as strings (yuan). Nothing is rounded here; callers
 * round the result for display or sending.
 */
public class MoneyMath {

    /**
     * -1, 0 or 1 as amount is below, equal to or above other (2.50 equals "2.5").
     */
    public static int compare(BigDecimal amount, String other) {
        // Uses compareTo, which ignores scale. Plain equals would tell 2.50 and 2.5 apart.
        return amount.compareTo(new BigDecimal(other));
    }

    public static BigDecimal subtract(BigDecimal amount, String minus) {
        // Each string must be a plain decimal such as "12.50". Anything else throws
        // NumberFormatException.
        return amount.subtract(new BigDecimal(minus));
    }

    public static BigDecimal multiply(String amount, String factor) {
        // Scales add up: "2.50" times "0.8" gives 2.000, which is why callers round.
        return new BigDecimal(amount).multiply(new BigDecimal(factor));
    }

    public static BigDecimal add(String amount, BigDecimal plus) {
        // The result keeps the larger scale of the two operands.
        return new BigDecimal(amount).add(plus);
    }
}
