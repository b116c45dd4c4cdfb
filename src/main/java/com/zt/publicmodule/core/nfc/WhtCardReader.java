/*
 * Runs the card command sequence over one already-connected NfcTag and hands each response to
 * WhtCardParser. readCard selects the MF, reads two files, selects ADF01, reads the balance, sends
 * VERIFY, then reads the application file and up to ten trade records. readBalance only selects
 * ADF01 and reads the balance. Failed reads are skipped so a partly filled WhtCardInfo can still
 * be returned, while IOException goes to the caller.
 */
package com.zt.publicmodule.core.nfc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WhtCardReader {
    private NfcTag nfcTag;

    public WhtCardReader(NfcTag nfcTag) {
        this.nfcTag = nfcTag;
    }

    public Integer readBalance() throws IOException {
        Iso7816.Response response = WhtCardUtils.selectByID(this.nfcTag, WhtConstants.WHT_ADF01_AID);
        if (!response.isOkey()) return null;
        response = WhtCardUtils.getBalance(nfcTag, true);
        if (response.isOkey()) return WhtCardParser.getBalance(response);
        return null;
    }


    public WhtCardInfo readCard() throws IOException {
        final WhtCardInfo cardInfo = new WhtCardInfo();
        // The result of the MF select is not checked; the two readBinary calls below run either
        // way.
        Iso7816.Response response = WhtCardUtils.selectByID(nfcTag, WhtConstants.WHT_MF);
        // 读取发行信息(有效期、启用日期)
        response = WhtCardUtils.readBinary(nfcTag, 0x05);
        if (response.isOkey()) WhtCardParser.parseIssueInfo(response, cardInfo);
        // 读取印刷序号
        response = WhtCardUtils.readBinary(nfcTag, 0x0A);
        if (response.isOkey()) WhtCardParser.parseUserInfo(response, cardInfo);
        response = WhtCardUtils.selectByID(nfcTag, WhtConstants.WHT_ADF01_AID);
        // Without ADF01 nothing further can be read, so the info holds only what the MF files
        // gave.
        if (!response.isOkey()) return cardInfo;
        response = WhtCardUtils.getBalance(nfcTag, true);
        if (response.isOkey()) {
            WhtCardParser.parseBalance(response, cardInfo);
        }
        response = WhtCardUtils.subPid(nfcTag);
        // The application file and records are read only after VERIFY in subPid succeeds;
        // otherwise the info comes back without card number or records.
        if (!response.isOkey()) return cardInfo;
        // 读取卡应用信息
        response = WhtCardUtils.readBinary(nfcTag, 0x15);
        if (response.isOkey()) WhtCardParser.parseAppInfo(response, cardInfo);

        // 读取交易记录
        List<WhtCardTradeRecord> records = new ArrayList<>();
        // Records 1 to 10 are read one at a time from short file 0x18; failed or unparsable
        // records are skipped, so the list may hold fewer than ten entries or none.
        for (int i = 1; i <= 10; i++) {
            response = WhtCardUtils.readRecord(nfcTag, 0x18, i);
            if (response.isOkey()) {
                WhtCardTradeRecord record = WhtCardParser.parseRecord(response);
                if (record != null) {
                    records.add(record);
                }
            }
        }
        cardInfo.setCardRecords(records);
        return cardInfo;
    }
}
