/*
 * Formats raw card bytes for display: hex strings for BCD fields, which the date formats can then
 * parse, big-endian integers through Util.toInt, and amounts with two decimals.
 */
package com.zt.publicmodule.core.nfc;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 卡片数据的格式化工具：十六进制、整数、金额与日期。
 */
public class CommonUtils {
    // 卡片上的日期是 BCD 码，转成十六进制字符串后正好是数字，如 20170101
    public static final SimpleDateFormat sdf_date_8 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    // 交易时间 7 字节 BCD，如 20170101123000
    public static final SimpleDateFormat sdf14 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    // 显示用，如 2017年01月01日12时30分00秒
    public static final SimpleDateFormat sdf_time_zh20 = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒", Locale.CHINA);

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte[] data) {
        return toHexString(data, 0, data.length);
    }

    /**
     * data 中从 offset 开始的 len 个字节转成大写十六进制，每字节两位，如 {0x20, 0x17} 得 "2017"
     */
    public static String toHexString(byte[] data, int offset, int len) {
        // There is no bounds check: offset plus len past the end of the array throws, and len 0
        // gives an empty string.
        char[] buf = new char[len * 2];
        for (int i = 0; i < len; i++) {
            // The mask turns a negative byte such as (byte) 0x9C, which is -100, into 156, whose
            // nibbles 9 and 12 give "9C"; without the mask, b >>> 4 would index far past the
            // table.
            int b = data[offset + i] & 0xFF;
            buf[i * 2] = HEX[b >>> 4];
            buf[i * 2 + 1] = HEX[b & 0x0F];
        }
        return new String(buf);
    }

    public static int toInt(byte[] data, int offset, int len) {
        return Util.toInt(data, offset, len);
    }

    /**
     * 金额保留两位小数，如 1.5f 得 "1.50"
     */
    public static String toAmountString(float amount) {
        // Locale.CHINA keeps the dot as the decimal separator whatever the device locale is.
        return String.format(Locale.CHINA, "%.2f", amount);
    }
}
