/*
 * True for null or zero-length text; whitespace still counts as content.
 */
package com.base.libs.util;

public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
