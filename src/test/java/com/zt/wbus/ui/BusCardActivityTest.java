/*
 * Drives the bus-card reader end to end under Robolectric. The main screen's user tab opens the
 * reader activity, and a mock ISO-DEP tag is delivered to it as a tech-discovered intent. The Card
 * shadow then answers every APDU the reader sends from a hex script. The first test fills that
 * script before anything runs, then checks the card number, balance and the two trip records the
 * screen shows. The second test turns NFC hardware off and checks that the row only toasts.
 * Card.SCRIPT is static, so the test and every shadowed IsoDep share the same entries.
 */
package com.zt.wbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelbevo.wbus.R;
import com.pelbevo.wbus.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The bus card: the "我" tab opens the reader, which shows the balance and records a card answers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BusCardActivityTest.Card.class)
public class BusCardActivityTest {

    /** The device's stand-in: a card answering the reader's APDUs (hex) from a script; anything else is 6A82. */
    @Implements(IsoDep.class)
    public static class Card extends ShadowIsoDep {
        /**
         * Keys are commands spelled as uppercase hex with no separators. Values are whole answers,
         * including the trailing status word that ends every scripted answer.
         */
        static final Map<String, String> SCRIPT = new HashMap<>();

        @Implementation
        @Override
        protected byte[] transceive(byte[] command) {
            // Each byte becomes exactly two uppercase hex digits, so the key matches the script's
            // spelling: {0x00, 0xA4} becomes "00A4".
            StringBuilder hex = new StringBuilder();
            for (byte b : command) {
                hex.append(String.format("%02X", b));
            }
            // Any command the script lacks gets 6A82, so a read the test did not plan returns an
            // error status instead of throwing.
            String answer = SCRIPT.getOrDefault(hex.toString(), "6A82");
            // Answers are decoded two hex digits per byte. An odd-length answer would lose its
            // last digit, because length / 2 rounds down.
            byte[] bytes = new byte[answer.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(answer.substring(2 * i, 2 * i + 2), 16);
            }
            return bytes;
        }
    }

    /**
     * Builds hex text for a run of zero bytes. A new char array holds only '\0', and each is
     * replaced, so zeros(4) is eight '0' characters.
     */
    private static String zeros(int bytes) {
        return new String(new char[bytes * 2]).replace('\0', '0');
    }

    @Test
    public void readsBalanceAndRecords() throws Exception {
        Card.SCRIPT.put("00A40000023F0000", "9000");
        Card.SCRIPT.put("00B0850000", zeros(16) + "20301231" + "20200115" + zeros(4) + "9000");
        Card.SCRIPT.put("00B08A0000", "3100123456" + zeros(27) + "9000");
        Card.SCRIPT.put("00A4000002100100", "9000");
        // 000004D2 is 1234, which the screen is expected to show as 12.34.
        Card.SCRIPT.put("805C000204", "000004D2" + "9000");
        Card.SCRIPT.put("0020000003123456", "9000");
        Card.SCRIPT.put("00B0950000", zeros(31) + "9000");
        // Only two record reads are scripted, and any further record read falls to 6A82; the list
        // is expected to hold exactly these two. Record 2's amount, 00001388, is 5000 and is
        // asserted below as 50.00元.
        Card.SCRIPT.put("00B201C400", zeros(5) + "000000C8" + "06" + zeros(6) + "20240301083000" + "9000");
        Card.SCRIPT.put("00B202C400", zeros(5) + "00001388" + "02" + zeros(6) + "20240228180000" + "9000");

        // Without NFC hardware the user tab's card row does not open the reader, as the second
        // test checks.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.<RadioGroup>findViewById(R.id.main_tab_group).check(R.id.main_tab_user);
        main.findViewById(R.id.toCard).performClick();
        // The click only records the started intent on the main activity's shadow, so it is built
        // into a real reader activity here.
        ActivityController<BusCardActivity> reader = Robolectric.buildActivity(BusCardActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();

        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{3 /* ISO_DEP */}, new Bundle[]{new Bundle()}, 0);
        // Delivering the tag through newIntent stands in for a tap while the reader is in front.
        // The asserts below read the screen without waiting, so the whole exchange is expected to
        // finish within this call.
        reader.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        BusCardActivity screen = reader.get();
        assertEquals("卡号：3100123456", screen.<TextView>findViewById(R.id.card_id).getText().toString());
        assertEquals("12.34", screen.<TextView>findViewById(R.id.card_balance).getText().toString());
        ListView records = screen.findViewById(R.id.card_listview);
        assertEquals(2, records.getAdapter().getCount());
        // Position 1 is the second record, the one answered for record 2.
        TextView price = records.getAdapter().getView(1, null, records).findViewById(R.id.card_use_price);
        assertEquals("50.00元", price.getText().toString());
    }

    /** Without NFC the row says so and opens nothing. */
    @Test
    public void noNfcNoReader() {
        ShadowNfcAdapter.setNfcHardwareExists(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.<RadioGroup>findViewById(R.id.main_tab_group).check(R.id.main_tab_user);
        main.findViewById(R.id.toCard).performClick();
        assertEquals("设备不支持NFC！", ShadowToast.getTextOfLatestToast());
        // The toast is the only effect; no activity was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
