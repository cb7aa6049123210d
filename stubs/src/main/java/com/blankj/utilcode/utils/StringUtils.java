/*
 * Stand-in for com.blankj:utilcode 1.x StringUtils.
 */
package com.blankj.utilcode.utils;

public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
