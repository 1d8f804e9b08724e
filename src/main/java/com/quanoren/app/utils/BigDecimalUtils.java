package com.quanoren.app.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on number strings. add and sub are exact; mul and div round half up to
 * two decimals (money and tonnes).
 */
public class BigDecimalUtils {
    private static final int SCALE = 2;

    public static String add(String v1, String v2) {
        return new BigDecimal(v1).add(new BigDecimal(v2)).toPlainString();
    }

    public static String sub(String v1, String v2) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2)).toPlainString();
    }

    public static String mul(String v1, String v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).setScale(SCALE, RoundingMode.HALF_UP).toPlainString();
    }

    public static String div(String v1, String v2) {
        return new BigDecimal(v1).divide(new BigDecimal(v2), SCALE, RoundingMode.HALF_UP).toPlainString();
    }
}
