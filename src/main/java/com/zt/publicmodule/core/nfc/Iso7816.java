/*
 * Models an APDU reply. The constructor replaces a missing or too-short reply with the fixed error
 * 6F 00, so the status-word accessors can always read the last two bytes, and getBytes returns
 * data only when the status is 90 00.
 */
package com.zt.publicmodule.core.nfc;

import java.util.Arrays;

/**
 * ISO 7816-4 的 APDU 应答。原始字节的最后两位是状态字 SW1 SW2，前面是数据。
 */
public class Iso7816 {
    /**
     * 执行成功的状态字 90 00
     */
    public static final short SW_NO_ERROR = (short) 0x9000;

    protected byte[] data;

    protected Iso7816(byte[] bytes) {
        data = (bytes == null) ? new byte[0] : bytes;
    }

    public static class Response extends Iso7816 {
        public static final byte[] EMPTY = {};
        // 6F 00：未知错误，用于空应答或不足两字节的应答
        public static final byte[] ERROR = {0x6F, 0x00};

        public Response(byte[] bytes) {
            super((bytes == null || bytes.length < 2) ? ERROR : bytes);
        }

        public byte getSw1() {
            return data[data.length - 2];
        }

        public byte getSw2() {
            return data[data.length - 1];
        }

        public short getSw12() {
            // Each byte is masked before shifting because Java bytes are signed; for 90 00 this
            // gives 0x9000, which the short cast makes equal to SW_NO_ERROR.
            return (short) (((getSw1() & 0xFF) << 8) | (getSw2() & 0xFF));
        }

        public boolean isOkey() {
            return getSw12() == SW_NO_ERROR;
        }

        /**
         * 数据部分的长度，不含状态字
         */
        public int size() {
            return data.length - 2;
        }

        /**
         * 数据部分（不含状态字）的拷贝；状态不是 90 00 时为空数组
         */
        public byte[] getBytes() {
            // e.g. the reply 01 02 90 00 gives size 2 and the bytes {01, 02}, while 6A 82 gives
            // EMPTY.
            return isOkey() ? Arrays.copyOfRange(data, 0, size()) : EMPTY;
        }
    }
}
