/*
 * Implements Base64 over a configurable 64-character alphabet. The constructor rotates the
 * alphabet and builds a reverse lookup from character to 6-bit value. encode maps each 3-byte
 * group to 4 characters with '=' padding, and decode gathers 6-bit values into bytes. The tables
 * are fixed after construction; encode and decode only read them.
 */
package com.pelbevo.encrypt;

import java.io.ByteArrayOutputStream;

/**
 * Base64 编解码，字符表可以自定义。
 * 字符表为 64 个互不相同的字符，num 为把字符表循环左移的位数；补位用 '='。
 */
public class Base64x {

    private static final String STANDARD_TABLE =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final char PAD = '=';

    /**
     * The rotated alphabet: table[v] is the character for the 6-bit value v.
     */
    private final char[] table = new char[64];
    /**
     * Reverse lookup indexed by character code below 256, where -1 marks characters outside the
     * alphabet.
     */
    private final int[] index = new int[256];

    /** 标准字符表，循环左移 num 位；num 为 0 时就是标准 Base64 */
    public Base64x(int num) {
        this(STANDARD_TABLE, num);
    }

    public Base64x(String table, int num) {
        if (table.length() != 64) {
            throw new IllegalArgumentException("the table must have 64 chars");
        }
        // Brings any int, negative ones included, into 0..63: num -1 gives 63, and num 65 gives 1.
        int shift = ((num % 64) + 64) % 64;
        for (int i = 0; i < 64; i++) {
            // Left rotation: with shift 2, table[0] is the input's third character, and the
            // input's first two characters end up at table[62] and table[63].
            this.table[i] = table.charAt((i + shift) % 64);
        }
        for (int i = 0; i < index.length; i++) {
            index[i] = -1;
        }
        for (int i = 0; i < 64; i++) {
            char c = this.table[i];
            // Rejects codes of 256 and above, the pad character and duplicates, so each character
            // maps back to exactly one value.
            if (c >= 256 || c == PAD || index[c] != -1) {
                throw new IllegalArgumentException("bad char in the table: " + c);
            }
            index[c] = i;
        }
    }

    public String encode(byte[] data) {
        // Exact output length, since every started 3-byte group becomes 4 characters: 4 bytes give
        // 8 characters.
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int b0 = data[i] & 0xFF;
            // Missing bytes count as zero so the bit arithmetic stays the same for every group.
            // The matching output positions become '=' below.
            int b1 = i + 1 < data.length ? data[i + 1] & 0xFF : 0;
            int b2 = i + 2 < data.length ? data[i + 2] & 0xFF : 0;
            sb.append(table[b0 >> 2]);
            // Example with num 0: the bytes 77, 97, 110 give the values 19, 22, 5 and 46, which
            // encode as "TWFu".
            sb.append(table[((b0 & 0x03) << 4) | (b1 >> 4)]);
            sb.append(i + 1 < data.length ? table[((b1 & 0x0F) << 2) | (b2 >> 6)] : PAD);
            sb.append(i + 2 < data.length ? table[b2 & 0x3F] : PAD);
        }
        return sb.toString();
    }

    /** 解码，忽略空白和补位的 '='；遇到字符表以外的字符抛 IllegalArgumentException */
    public byte[] decode(String str) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.length() * 3 / 4);
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == PAD || Character.isWhitespace(c)) {
                continue;
            }
            int v = c < 256 ? index[c] : -1;
            if (v < 0) {
                throw new IllegalArgumentException("not a base64 char: " + c);
            }
            // The buffer is never cleared, so older bits shift off the top of the int. This is
            // harmless because only the 8 bits just above the remaining count are read.
            buffer = (buffer << 6) | v;
            bits += 6;
            // The 2 or 4 bits left over at the end of a padded tail are dropped, which is how
            // padding is undone: "TQ==" gives 12 bits, one byte, and 4 bits discarded.
            if (bits >= 8) {
                bits -= 8;
                out.write((buffer >> bits) & 0xFF);
            }
        }
        return out.toByteArray();
    }
}
