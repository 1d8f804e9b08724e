/*
 * Formats a double without trailing zeros: 3.0 becomes "3" through the split, and 2.50 becomes
 * "2.5" through BigDecimal.
 */
package com.quanoren.app.utils;

import java.math.BigDecimal;

public class PriceUtil {
    /**
     * 去除小数末尾的0
     */
    public static String Standard(double number) {
        String[] parts = String.valueOf(number).split("\\.");
        return parts[1].equals("0") ? parts[0] : BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
    }
}
