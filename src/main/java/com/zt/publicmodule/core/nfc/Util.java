/*
 * Holds the byte-to-int decoding that CommonUtils.toInt delegates to.
 */
package com.zt.publicmodule.core.nfc;

/**
 * 字节处理工具
 */
public class Util {
    /**
     * 把 data 中从 offset 开始的 len 个字节按大端序拼成 int。4 个字节时最高位是符号位，
     * 如 FF FF FF 9C 得 -100；不足 4 个字节时结果不带符号，如 01 00 得 256。
     */
    public static int toInt(byte[] data, int offset, int len) {
        int ret = 0;
        for (int i = offset; i < offset + len; i++) {
            // With len over 4, earlier bytes are shifted out so only the last four count; len 0
            // returns 0.
            ret = (ret << 8) | (data[i] & 0xFF);
        }
        return ret;
    }
}
