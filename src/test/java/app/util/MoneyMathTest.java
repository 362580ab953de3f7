/*
 * Pins MoneyMath's exact BigDecimal arithmetic on string and BigDecimal amounts, and
 * DecimalFormatter's price label, which has no trailing zeros.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class MoneyMathTest {

    @Test
    public void discountedFareIsTheExactProduct() {
        // PayActivity and ChooseSeatActivity round this themselves; nothing may be lost before.
        assertEquals(new BigDecimal("2.5500"), MoneyMath.multiply("3.00", "0.85"));
        // The product keeps every digit: 6.549 × 0.85 = 5.56665, with scale 3 + 2 = 5.
        assertEquals(new BigDecimal("5.56665"), MoneyMath.multiply("6.549", "0.85"));
    }

    @Test
    public void couponAtLeastTheTotalLeavesNothingToPay() {
        // 6.00 + 4.00 = 10.00, less a coupon of 12, is -2.00, which is below zero, so nothing is
        // left to pay.
        BigDecimal rest = MoneyMath.subtract(MoneyMath.add("6.00", new BigDecimal("4.00")), "12");
        assertEquals(-1, MoneyMath.compare(rest, "0.00"));
        // Amounts are compared by value, so 2.50 and 2.5 are equal whatever their scale.
        assertEquals(0, MoneyMath.compare(new BigDecimal("2.50"), "2.5"));
    }

    @Test
    public void discountLabelDropsTrailingZeros() {
        assertEquals("8.5", DecimalFormatter.formatPrice(0.85 * 10));
        assertEquals("8", DecimalFormatter.formatPrice(0.8 * 10));
    }
}
