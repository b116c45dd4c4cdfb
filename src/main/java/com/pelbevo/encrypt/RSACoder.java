/*
 * Encrypts bytes with an RSA public key given as Base64 text, using PKCS#1 v1.5 padding. The key
 * is decoded with the standard alphabet and parsed as an X.509 encoded key. The data then goes
 * through the cipher in chunks no larger than one RSA block allows.
 */
package com.pelbevo.encrypt;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密
 */
public class RSACoder {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    /** PKCS#1 v1.5 填充占用的字节数 */
    private static final int PADDING_SIZE = 11;

    /**
     * 用 Base64 编码的 X.509 公钥加密。数据超过一块时分块加密后依次拼接。
     */
    public static byte[] encryptByPublicKey(byte[] data, String key) throws Exception {
        byte[] keyBytes = new Base64x(0).decode(key);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // The chunk size is the modulus size in bytes minus 11. A 1024-bit key gives 128 - 11 =
        // 117 bytes, so 300 bytes become chunks of 117, 117 and 66, and the output is 3 × 128 =
        // 384 bytes.
        int blockSize = (publicKey.getModulus().bitLength() + 7) / 8 - PADDING_SIZE;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            // Each doFinal encrypts its chunk on its own. Empty data gives empty output because
            // the loop never runs.
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
