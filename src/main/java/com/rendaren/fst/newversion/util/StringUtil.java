/*
 * Checks user input strings with whole-string regular expressions, each returning false for null,
 * and adds helpers that strip whitespace and format seconds.
 */
package com.rendaren.fst.newversion.util;

import com.rendaren.fst.framework.util.CommTools;

public class StringUtil {

    public static boolean isEmpty(String s) {
        // Blank text counts as empty, so "  " gives true.
        return s == null || s.trim().length() == 0;
    }

    /**
     * 11位手机号
     */
    public static boolean telCheck(String s) {
        return CommTools.isMobile(s);
    }

    public static boolean isChinese(String s) {
        return s != null && s.matches("[\\u4e00-\\u9fa5]+");
    }

    public static boolean isNumber(String s) {
        return s != null && s.matches("\\d+");
    }

    /**
     * 金额: 数字, 可带一个小数点 (如 "5", "5.", "0.5", ".5")
     */
    public static boolean isAmount(String s) {
        // One of the two alternatives must cover the whole string, so "", "." and "1.2.3" all
        // fail.
        return s != null && s.matches("\\d+\\.?\\d*|\\.\\d+");
    }

    public static boolean isNumberLetter(String s) {
        return s != null && s.matches("[a-zA-Z0-9]+");
    }

    /**
     * 去掉所有空白
     */
    public static String replaceEmp(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }

    /**
     * 秒数转为 时:分:秒
     */
    public static String showTime(int second) {
        if (second < 0) {
            second = 0;
        }
        // For example, 3725 gives 01:02:05 (3725/3600=1, 125/60=2, 3725%60=5); hours are not
        // capped at 24.
        return String.format("%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }
}
