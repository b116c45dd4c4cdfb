/*
 * Encodes data with Base64x using a custom alphabet rotated by NUM, swaps each pair of adjacent
 * characters and returns the result as ASCII bytes. Decrypt undoes the swap and then decodes. Both
 * directions must use the same alphabet and rotation, or the bytes will not round-trip.
 */
package com.pelbevo.encrypt;

import android.content.Context;

import java.nio.charset.Charset;

/**
 * 实时公交请求路径的加密。
 * 数据先用自定义字符表做 Base64 编码，再把相邻两个字符两两互换；Decrypt 按相反顺序还原，
 * 只用到 JDK，服务端可以直接使用。
 */
public class WbusEncrypt {

    /** 与 BusEncryptTest 相同的字符表 */
    private static final String ENCODING_TABLES = "8AjEGHqW5nYZ+aObTDCcIdfJKLpNoPQmRSFghik01X7e9/lzrBs2M34tuvVwxU6y";
    /** 字符表循环左移的位数 */
    private static final int NUM = 7;
    private static final Charset ASCII = Charset.forName("US-ASCII");

    public static byte[] Encrypt(Context context, byte[] data) {
        String encoded = new Base64x(ENCODING_TABLES, NUM).encode(data);
        return swapPairs(encoded).getBytes(ASCII);
    }

    public static byte[] Decrypt(byte[] data) {
        // The swap is undone before decoding, because decoding the swapped text directly would put
        // every 6-bit value in the wrong place.
        String encoded = swapPairs(new String(data, ASCII));
        return new Base64x(ENCODING_TABLES, NUM).decode(encoded);
    }

    /** "abcde" -> "badce"；做两次还原 */
    private static String swapPairs(String str) {
        char[] chars = str.toCharArray();
        // The loop stops before a lone last character, so a string of odd length keeps its final
        // character in place.
        for (int i = 0; i + 1 < chars.length; i += 2) {
            char c = chars[i];
            chars[i] = chars[i + 1];
            chars[i + 1] = c;
        }
        return new String(chars);
    }
}
