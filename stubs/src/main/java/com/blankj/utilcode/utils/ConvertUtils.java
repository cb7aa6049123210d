/*
 * Stand-in for com.blankj:utilcode 1.x ConvertUtils.
 */
package com.blankj.utilcode.utils;

public class ConvertUtils {
    public static int dp2px(float dpValue) {
        float scale = Utils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
