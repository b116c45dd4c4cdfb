/*
 * Checks a Chinese resident ID number in stages: length, digits, birth date, region prefix and,
 * for 18 digits only, the check character. It returns the message of the first failure or
 * VALIDITY, so callers compare the result against that text.
 */
package com.zt.publicmodule.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号码校验（GB 11643）
 */
public class IdCardVerification {

    private static final String VALIDITY = "该身份证有效！";

    /** 前 17 位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和模 11 的余数对应的校验码 */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /** 省级行政区代码 */
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    /**
     * 校验 15 位或 18 位身份证号，有效时返回 VALIDITY，否则返回错误原因。
     */
    public static String IDCardValidate(String idCard) throws ParseException {
        // Upper-casing lets a lowercase "x" check character match 'X'.
        String id = idCard == null ? "" : idCard.trim().toUpperCase(Locale.CHINA);
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位。";
        }
        // 15 位号码换成 18 位的前 17 位：出生年份补 "19"
        String first17 = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6);
        if (!first17.matches("\\d{17}")) {
            return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。";
        }

        String birthday = first17.substring(6, 14);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing, so a day such as 0230 fails instead of rolling into March.
        sdf.setLenient(false);
        Date birth;
        try {
            birth = sdf.parse(birthday);
        } catch (ParseException e) {
            return "身份证生日无效。";
        }
        Calendar earliest = Calendar.getInstance();
        // Birth dates later than now, or more than 150 years back, are rejected.
        earliest.add(Calendar.YEAR, -150);
        if (birth.after(new Date()) || birth.before(earliest.getTime())) {
            return "身份证生日不在有效范围。";
        }

        if (!PROVINCES.contains("," + first17.substring(0, 2) + ",")) {
            return "身份证地区编码错误。";
        }

        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (first17.charAt(i) - '0') * WEIGHTS[i];
            }
            // The weighted sum mod 11 indexes CHECK_CODES; for example, a sum of 100 gives 100 %
            // 11 = 1, which expects '0'.
            if (id.charAt(17) != CHECK_CODES[sum % 11]) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return VALIDITY;
    }
}
