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
        return String.valueOf(obj);
    }
}
