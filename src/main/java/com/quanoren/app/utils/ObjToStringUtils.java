/*
 * Formats any argument as text, printing the elements of arrays, including primitive ones, instead
 * of type and hash.
 */
package com.quanoren.app.utils;

import java.util.Arrays;

/**
 * Readable text for logged arguments; arrays show their elements.
 */
public class ObjToStringUtils {

    public static String toString(Object obj) {
        if (obj instanceof Object[]) {
            return Arrays.deepToString((Object[]) obj);
        }
        if (obj != null && obj.getClass().isArray()) {
            // A primitive array is wrapped so deepToString prints it: int[]{1, 2} gives "[[1,
            // 2]]", and cutting the outer brackets leaves "[1, 2]".
            String s = Arrays.deepToString(new Object[]{obj});
            return s.substring(1, s.length() - 1);
        }
        return String.valueOf(obj);
    }
}
