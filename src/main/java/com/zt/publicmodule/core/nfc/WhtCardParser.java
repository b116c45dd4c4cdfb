/*
 * Decodes the data bytes of ISO 7816 card responses into WhtCardInfo fields and WhtCardTradeRecord
 * objects. Each method first rejects a response that is not isOkey() or is shorter than the last
 * byte it reads, then takes fixed offsets from getBytes() as hex text or integers. The boolean
 * methods fill a WhtCardInfo the caller owns and return false on failure; the others return a
 * value or null. Exceptions during parsing become false or null and are never thrown.
 */
package com.zt.publicmodule.core.nfc;

public class WhtCardParser {
    public static boolean parseIssueInfo(Iso7816.Response response, final WhtCardInfo cardInfo) {
        if (!response.isOkey()) return false;
        if (response.size() < 27) return false;
        byte[] data = response.getBytes();
        try {
            // Four bytes at offset 16 and four at offset 20 each become eight hex characters
            // parsed with sdf_date_8; the size check of 27 covers both ranges.
            cardInfo.setValidTime(CommonUtils.sdf_date_8.parse(CommonUtils.toHexString(data, 16, 4)));
            cardInfo.setStartTime(CommonUtils.sdf_date_8.parse(CommonUtils.toHexString(data, 20, 4)));
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 解析返回的数据为金额
     *
     * @param response 解析返回的数据
     * @return 金额(单位:分)
     */
    public static Integer getBalance(final Iso7816.Response response) {
        if (!response.isOkey()) return null;
        if (response.size() < 4) return null;
        byte[] data = response.getBytes();
        // A result outside ±100000 has Integer.MIN_VALUE subtracted, which adds 2^31 with int
        // overflow, so -2147483548 becomes 100.
        int value = Util.toInt(data, 0, 4);
        if (value > 100000 || value < -100000) {
            value = value - Integer.MIN_VALUE;
        }
        return value;
    }

    public static boolean parseBalance(Iso7816.Response response, final WhtCardInfo cardInfo) {
        if (!response.isOkey()) return false;
        if (response.size() < 4) return false;
        byte[] data = response.getBytes();
        // Same decoding and ±100000 adjustment as getBalance, but the value is stored in cardInfo
        // instead of returned.
        int value = Util.toInt(data, 0, 4);
        if (value > 100000 || value < -100000) {
            value = value - Integer.MIN_VALUE;
        }
        cardInfo.setBalance(value);
        return true;
    }

    public static boolean parseUserInfo(Iso7816.Response response, final WhtCardInfo cardInfo) {
        if (!response.isOkey()) return false;
        if (response.size() < 32) return false;
        byte[] data = response.getBytes();
        try {
            cardInfo.setPrintNo(CommonUtils.toHexString(data, 0, 5));
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean parseAppInfo(Iso7816.Response response, final WhtCardInfo cardInfo) {
        if (!response.isOkey()) return false;
        if (response.size() < 31) return false;
        byte[] data = response.getBytes();
        try {
            // The card number is the hex of bytes 12–19, giving 16 characters; the max balance is
            // the three-byte integer at offset 28, hence the 31-byte minimum.
            cardInfo.setCardNo(CommonUtils.toHexString(data, 12, 8));
            cardInfo.setMaxBalance(CommonUtils.toInt(data, 28, 3));
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static WhtCardTradeRecord parseRecord(Iso7816.Response response) {
        if (!response.isOkey()) return null;
        if (response.size() < 23) return null;
        WhtCardTradeRecord record = new WhtCardTradeRecord();
        byte[] data = response.getBytes();
        try {
            // Same layout as the WhtCardTradeRecord(byte[]) constructor: full hex as srcBytes,
            // type at byte 9, amount at bytes 5–8, and time as 14 hex characters from bytes 16–22
            // parsed with sdf14.
            record.setSrcBytes(CommonUtils.toHexString(data));
            record.setTradeType(CommonUtils.toInt(data, 9, 1));
            record.setTradeAmount(CommonUtils.toInt(data, 5, 4));
            record.setTradeTime(CommonUtils.sdf14.parse(CommonUtils.toHexString(data, 16, 7)));
        } catch (Exception e) {
            return null;
        }
        return record;
    }
}
