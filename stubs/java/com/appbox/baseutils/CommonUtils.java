/* Replacement for the appbox base-utils library's CommonUtils (the member the app uses). */
package com.appbox.baseutils;

/**
 * Number helpers for labels.
 */
public class CommonUtils {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * A number in Chinese numerals, e.g. 3 -> "三", 12 -> "十二", 105 -> "一百零五". Numbers
     * from 10000 on, negative numbers and null are returned as digits ("" for null).
     */
    public static String numberToText(Integer number) {
        if (number == null) {
            return "";
        }
        int n = number;
        if (n < 0 || n >= 10000) {
            return String.valueOf(n);
        }
        if (n == 0) {
            return DIGITS[0];
        }
        String digits = String.valueOf(n);
        StringBuilder text = new StringBuilder();
        boolean pendingZero = false;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(i) - '0';
            int unit = digits.length() - 1 - i;
            if (digit == 0) {
                pendingZero = text.length() > 0;
                continue;
            }
            if (pendingZero) {
                text.append(DIGITS[0]);
                pendingZero = false;
            }
            // 10-19 read "十", "十一", ... rather than "一十", "一十一".
            if (!(digit == 1 && unit == 1 && text.length() == 0)) {
                text.append(DIGITS[digit]);
            }
            text.append(UNITS[unit]);
        }
        return text.toString();
    }
}
