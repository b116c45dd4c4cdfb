/*
 * Builds raw ISO 7816-4 command APDUs, sends them through NfcTag.transceive and wraps each reply
 * in Iso7816.Response. scanCard manages a whole connection itself: it wraps an Android Tag as
 * IsoDep, connects, reads with WhtCardReader and closes. readCardBalance and readCardInfo instead
 * use a tag the caller has already connected and must close. The static FILTERS and TECHLISTS
 * describe which discovered tags are handled.
 */
package com.zt.publicmodule.core.nfc;

import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Parcelable;

import java.io.IOException;
import java.nio.ByteBuffer;

public class WhtCardUtils {

    public static IntentFilter[] FILTERS;
    public static String[][] TECHLISTS;

    static {
        // The IntentFilter constructor that takes a MIME type declares MalformedMimeTypeException,
        // so the setup needs this try block.
        try {
            // Matches ACTION_TECH_DISCOVERED intents of any data type for tags that expose IsoDep.
            TECHLISTS = new String[][]{new String[]{IsoDep.class.getName()}};
            FILTERS = new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED, "*/*")};
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public static byte[] transmit(NfcTag nfcTag, byte ... cmds) {
        return nfcTag.transceive(cmds);
    }

    public static WhtCardInfo scanCard(final Parcelable tag) {
        NfcTag nfcTag = null;
        WhtCardInfo cardInfo = null;

        try {
            // Any exception while wrapping, connecting or reading is swallowed; finally still
            // closes the tag, and a result is returned only when it is non-null and valid().
            IsoDep isoTag = IsoDep.get((Tag) tag);
            nfcTag = new NfcTag(isoTag);
            nfcTag.connect();
            cardInfo = new WhtCardReader(nfcTag).readCard();
        } catch (Exception ignore) {
        } finally {
            if (nfcTag != null) nfcTag.close();
        }

        if (cardInfo != null && cardInfo.valid()) {
            return cardInfo;
        } else {
            return null;
        }
    }

    public static Integer readCardBalance(final NfcTag nfcTag) {
        WhtCardReader cardReader = new WhtCardReader(nfcTag);
        try {
            return cardReader.readBalance();
        } catch (IOException e) {
            return null;
        }
    }

    public static WhtCardInfo readCardInfo(final NfcTag nfcTag) {
        WhtCardReader cardReader = new WhtCardReader(nfcTag);
        WhtCardInfo cardInfo;
        try {
            cardInfo = cardReader.readCard();
        } catch (IOException e) {
            return null;
        }
        if (cardInfo == null)
            return null;
        else
            return cardInfo;
    }

    public static Iso7816.Response getBalance(NfcTag tag, boolean isMotherCard) {
        // CLA 0x80, INS 0x5C, P1 0; P2 is 2 when isMotherCard is true and 1 otherwise, and Le 4
        // asks for the four data bytes that WhtCardParser reads.
        byte[] getBalanceCmd = new byte[]{(byte) 0x80, 0x5C, 0x00, (byte) (isMotherCard ? 0x02 : 0x01), 0x04};
        return new Iso7816.Response(WhtCardUtils.transmit(tag, getBalanceCmd));
    }

    public static Iso7816.Response subPid(NfcTag tag) {
        // VERIFY 指令，校验 PIN
        byte[] cmdBytes = new byte[]{0x00, 0x20, 0x00, 0x00,
                0x03, 0x12, 0x34, 0x56};
        // VERIFY (INS 0x20) with Lc 3 followed by a fixed three-byte PIN.
        return new Iso7816.Response(WhtCardUtils.transmit(tag, cmdBytes));
    }

    public static Iso7816.Response readRecord(NfcTag tag, int sfi, int record) {
        record = record & 0xFF;
        sfi = sfi & 0xFF;
        // P1 is the record number; P2 holds the short file ID in its top five bits and 0x04 for
        // "record number in P1", so sfi 0x18 with record 3 gives P2 = 0xC0 | 0x04 = 0xC4.
        byte[] readBinaryCmd = new byte[]{0x00, (byte) 0xB2, (byte) record, (byte) ((sfi << 3) | 0x04), 0x00};
        return new Iso7816.Response(WhtCardUtils.transmit(tag, readBinaryCmd));
    }

    public static Iso7816.Response selectByID(NfcTag tag, byte... id) {
        // Capacity is five header bytes, the ID and one Le byte; P1 0 selects by file identifier,
        // and the single length byte limits the ID to 255 bytes.
        ByteBuffer buff = ByteBuffer.allocate(id.length + 6);
        buff.put((byte) 0x00).put((byte) 0xA4).put((byte) 0x00).put((byte) 0x00).put((byte) id.length).put(id)
                .put((byte) 0x00);
        return new Iso7816.Response(transmit(tag, buff.array()));
    }

    public static Iso7816.Response selectByName(NfcTag tag, byte... name) {
        ByteBuffer buff = ByteBuffer.allocate(name.length + 6);
        // Same layout as selectByID, but P1 0x04 selects by DF name.
        buff.put((byte) 0x00).put((byte) 0xA4).put((byte) 0x04).put((byte) 0x00).put((byte) name.length)
                .put(name).put((byte) 0x00);
        return new Iso7816.Response(WhtCardUtils.transmit(tag, buff.array()));
    }

    public static Iso7816.Response readBinary(NfcTag tag, int sfi) {
        sfi = sfi & 0x1F;
        // 设定标志位，选择读取文件短标识符，00到1F,最后1字节偏移量直接认为是00
        sfi |= 0x80;
        byte[] readBinaryCmd = new byte[]{0x00, (byte) 0xB0, (byte) sfi, 0x00, 0x00};
        return new Iso7816.Response(WhtCardUtils.transmit(tag, readBinaryCmd));
    }
}
