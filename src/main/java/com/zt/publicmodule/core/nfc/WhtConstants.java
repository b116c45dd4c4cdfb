package com.zt.publicmodule.core.nfc;

/**
 * 武汉通卡片的文件标识
 */
public class WhtConstants {
    // 主文件 MF：3F00
    public static final byte[] WHT_MF = {(byte) 0x3F, (byte) 0x00};
    // 电子钱包应用 ADF01：1001
    public static final byte[] WHT_ADF01_AID = {(byte) 0x10, (byte) 0x01};
}
