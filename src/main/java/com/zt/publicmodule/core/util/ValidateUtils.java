/*
 * Checks strings for emptiness, digits and Chinese mobile or landline phone formats, using
 * precompiled patterns.
 */
package com.zt.publicmodule.core.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidateUtils {

    /** 11 位手机号，1 开头，第二位 3-9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 固定电话，区号可带可不带，如 027-88886666、02788886666、88886666 */
    private static final Pattern TELEPHONE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");
    private static final Pattern NUM = Pattern.compile("^\\d+$");

    /** null 或只含空白 */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** 是否手机号 */
    public static boolean isMobile(String str) {
        // Surrounding whitespace is trimmed, so " 13912345678 " passes.
        return str != null && MOBILE.matcher(str.trim()).matches();
    }

    /** 是否电话号码：手机号或固定电话 */
    public static boolean isPhone(String str) {
        // TELEPHONE also accepts 7- or 8-digit local numbers with no area code.
        return str != null && (isMobile(str) || TELEPHONE.matcher(str.trim()).matches());
    }

    /** 是否全是数字（至少一位） */
    public static boolean isNum(String str) {
        // Not trimmed, unlike the phone checks, so " 12" gives false.
        return str != null && NUM.matcher(str).matches();
    }
}
