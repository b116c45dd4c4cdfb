/*
 * Checks WhtCardParser against hand-built ISO 7816 answers. getBalance returns a value only for a
 * successful answer carrying the four balance bytes, and parseIssueInfo accepts only a full-length
 * answer.
 */
package com.zt.publicmodule.core.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WhtCardParserTest {

    /**
     * Takes ints so byte values above 0x7F can be written without casts; each is narrowed to a
     * byte.
     */
    private static Iso7816.Response answer(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        return new Iso7816.Response(data);
    }

    @Test
    public void balanceIsReadFromTheFirstFourBytes() {
        assertEquals(Integer.valueOf(1234), WhtCardParser.getBalance(answer(0x80, 0x00, 0x04, 0xD2, 0x90, 0x00)));
        assertEquals(Integer.valueOf(-100), WhtCardParser.getBalance(answer(0x7F, 0xFF, 0xFF, 0x9C, 0x90, 0x00)));
        // The data is the same as in the first case, but the status word is not 90 00, so no
        // balance is given.
        assertNull(WhtCardParser.getBalance(answer(0x00, 0x00, 0x04, 0xD2, 0x6A, 0x82)));
        // Too short to hold four data bytes before the status word, so the result is null.
        assertNull(WhtCardParser.getBalance(answer(0x04, 0x90, 0x00)));
    }

    @Test
    public void issueInfoNeedsTheWholeAnswer() {
        int[] bytes = new int[30];
        int[] dates = {0x20, 0x30, 0x12, 0x31, 0x20, 0x20, 0x01, 0x15};
        // The date bytes go at offsets 16 to 23 of a 30-byte answer whose last two bytes, 0x90 and
        // 0x00, form the success status.
        System.arraycopy(dates, 0, bytes, 16, dates.length);
        bytes[28] = 0x90;
        WhtCardInfo info = new WhtCardInfo();
        assertTrue(WhtCardParser.parseIssueInfo(answer(bytes), info));
        // A one-byte answer is refused even with the success status.
        assertFalse(WhtCardParser.parseIssueInfo(answer(0x01, 0x90, 0x00), info));
    }
}
