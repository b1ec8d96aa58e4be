/*
 * Regex checks for a phone number and a password; both return false for null.
 */
package com.android.law.agent.utils;

public class Verification {

    /**
     * 11 位大陆手机号
     */
    public static boolean isMobile(String mobile) {
        // Eleven digits in all: a 1, then a digit from 3 to 9, then nine more digits.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 6~16 位数字或字母的密码
     */
    public static boolean isUserpwd(String pwd) {
        // abc12 fails with five characters, and abc123 passes.
        return pwd != null && pwd.matches("^[A-Za-z0-9]{6,16}$");
    }
}
