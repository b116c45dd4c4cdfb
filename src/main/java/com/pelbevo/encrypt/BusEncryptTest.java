/*
 * Turns a bus URL into a scrambled token, and decodes a separately formatted token. getLiveUrl
 * joins the base URL, product number and path, and RSA-encrypts that with the embedded public key.
 * It then Base64x-encodes the bytes, scrambles the text with selfDefinedProtocol, and replaces '+'
 * and '/' with '-' and '*'. decodeBus derives a step count from caId, substitutes characters at
 * that step through the two tables, and decodes the result with a table-based Base64x.
 */
package com.pelbevo.encrypt;

import java.util.Random;

/**
 * 加密测试 DEMO
 */
public class BusEncryptTest {

    private static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDlZpy7bZqTAa5Cmks86JyyRU8aiT6w5prshDNkaguTUBkR7nePeep87SnMgoYKIyQHgV82b8RLwkPuQeH9NrDm14tItPWgo+6HQW+meafTwkiCUwquk8SPhctkwFM2g5PyXJE6kcqtkXNRNNocwcPhT895BoytpVoxf3pk50SDvwIDAQAB";

    /**
     * 字符集	ENCODING
     */
    private static final String ENCODING_TABLES = "8AjEGHqW5nYZ+aObTDCcIdfJKLpNoPQmRSFghik01X7e9/lzrBs2M34tuvVwxU6y";
    private static final String ENCODING = new String(new byte[]{
            0x16, 0x17, 0x18, 0x19, 0x1A, 0x1B, 0x1C, 0x1D, 0x1E, 0x1F,
            0x20, 0x21, 0x22, 0x23, 0x24, 0x7C, 0x7F, 0x27, 0x28, 0x29,
            0x7D, 0x5E, 0x2C, 0x7B, 0x2E, 0x5F,
    });
    /**
     *  加密+线上地址
     * @param str
     * @param baseUrl
     * @return
     */
    public static String getLiveUrl(String str,String baseUrl,int productsName) {
        String liveBusUrl = baseUrl+"/"+productsName+"/" + str;
        try {
            byte[] b = RSACoder.encryptByPublicKey(liveBusUrl.getBytes(), publicKey);
            liveBusUrl = new Base64x(0).encode(b);

            liveBusUrl = selfDefinedProtocol(liveBusUrl);

            // 不能有+/
            liveBusUrl = replaceSpecialChar(liveBusUrl);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in encryption or encoding returns null instead of a partial string, so
            // callers must check for null.
            return null;
        }
        return liveBusUrl;
    }


    private static String selfDefinedProtocol(String input) {
        char[] in = input.toCharArray();
        // Swaps each adjacent pair of characters, so "abcde" becomes "badce"; an odd final
        // character stays in place.
        for (int i = 0; i < in.length / 2; i++) {
            char c = in[i * 2];
            in[i * 2] = in[i * 2 + 1];
            in[i * 2 + 1] = c;
        }
        input = new String(in);
        // Moves characters 10–19 in front of characters 0–9. This throws for input shorter than 20
        // characters, and getLiveUrl turns that into null.
        input = input.substring(10, 20) + input.substring(0, 10) + input.substring(20);
        StringBuilder sb = new StringBuilder();
        int len = input.length();
        int block = len / 50;
        for (int i = 0; i < block; i++) {
            sb.append(input.substring(50 * i, 50 * (i + 1)));
            // A random digit 0–9 follows every full 50-character block, so a 120-character input
            // becomes 50+1+50+1+20 = 122 characters, and the output differs between calls.
            sb.append(new Random().nextInt(10));
        }
        if (len % 50 > 0) {
            sb.append(input.substring(50 * block, len));
        }
        return sb.toString();
    }

    private static String replaceSpecialChar(String str) {
        return str.replace("+", "-").replace("/", "*");
    }

    /**
     * 解密地址
     * @param xmlToken
     * @param caId
     * @return
     * @throws Exception
     */
    public static String decodeBus(String caId, String xmlToken) throws Exception {
        // num falls in 0–8 and 0 becomes 9, so the step is always 1–9. For example, caId "4" gives
        // sqrt 2, times 1e8 is 200000000, and mod 9 is 2. A non-numeric caId throws
        // NumberFormatException.
        int num = (int) (Math.sqrt(Double.parseDouble(caId)) * 100000000 % 9);
        if(num == 0) num = 9;
        char[] chars = xmlToken.toCharArray();
        int len = chars.length / num;
        int index;
        for (int i = 0; i < len; i++) {
            // Only every num-th character is looked up. Characters not found in ENCODING (index
            // -1) are left unchanged.
            index = ENCODING.indexOf(chars[i * num]);
            if (index > 0) {
                chars[i * num] = ENCODING_TABLES.charAt(index);
            }
        }

        Base64x base64x = new Base64x(ENCODING_TABLES, num);
        String blogUrl = new String(chars);
        byte[] doForm = base64x.decode(blogUrl);
        return new String(doForm);
    }

}
