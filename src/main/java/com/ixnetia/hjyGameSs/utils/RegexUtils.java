/*
 * Checks only the form of 15- and 18-character id numbers: digits, month 01–12, day 01–31, and a
 * final X allowed. Null fails, and check digits aren't verified.
 */
package com.ixnetia.hjyGameSs.utils;

/**
 * 身份证号校验
 */
public class RegexUtils {
    private static final String ID15 = "^[1-9]\\d{5}\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$";
    private static final String ID18 = "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$";

    public static boolean isIDCard15(String s) {
        return s != null && s.matches(ID15);
    }

    public static boolean isIDCard18(String s) {
        return s != null && s.matches(ID18);
    }
}
