/*
 * Checks numeric input strings against regular expressions and returns false for null instead of
 * throwing.
 */
package com.quanoren.app.utils;

import com.quanoren.library.utils.Log;

import java.util.regex.Pattern;

public class NumberUtils {
    /**
     * 利用正则表达式判断经营规模是否为不以0开头的1到6位正整数
     */
    public static boolean isOperationScale(String number) {
        if (number == null) {
            return false;
        }
        String patternString = "^[1-9]\\d{0,5}$";
        Pattern patterns = Pattern.compile(patternString);
        Log.D("_______" + patterns.matcher(number).matches());
        return patterns.matcher(number).matches();
    }

    /**
     * 判断单价输入是否合法
     */
    public static boolean isUnitPrice(String number) {
        if (number == null) {
            return false;
        }
        // Accepts three forms. The first is up to nine integer digits with no leading zero and at
        // most two decimals. The second is "0" alone. The third is one digit and then decimals. So
        // "0.25" passes, while "012" and "1.234" fail.
        String regExp = "(^[1-9](\\d{0,8})?(\\.\\d{1,2})?$)|(^0$)|(^\\d\\.\\d{1,2}$)";
        Pattern p = Pattern.compile(regExp);
        return p.matcher(number).matches();
    }

}
