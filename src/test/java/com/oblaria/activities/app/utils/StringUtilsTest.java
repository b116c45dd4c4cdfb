/*
 * Checks StringUtils' display formatting and its blank test through fixed pairs of input and
 * output.
 */
package com.oblaria.activities.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** What the query, nearby and transfer screens show and accept. */
public class StringUtilsTest {

    @Test
    public void distancesShowInMetresThenKilometres() {
        // 350.7 shows as 350, so metres are truncated rather than rounded; 999 is the last value
        // still shown in metres.
        assertEquals("350米", StringUtils.formatDistance(350.7));
        assertEquals("999米", StringUtils.formatDistance(999));
        assertEquals("1.0公里", StringUtils.formatDistance(1000));
        // 10142 metres gives 10.1 with one decimal place, and 1000 already shows as 1.0.
        assertEquals("10.1公里", StringUtils.formatDistance(10142));
    }

    @Test
    public void lineNamesLoseTheirEndsAndGainTheirSuffix() {
        assertEquals("521路", StringUtils.getLineName("521路(武昌火车站-光谷广场)"));
        // Both the ASCII bracket and the full-width bracket cut the ends off the name.
        assertEquals("地铁2号线", StringUtils.getLineName("地铁2号线（江汉路-光谷广场）"));
        assertEquals("电2路", StringUtils.formatLineName("电2"));
        // The 路 suffix is added only when it is missing.
        assertEquals("521路", StringUtils.formatLineName("521路"));
        assertEquals("首班 06:00  末班 22:30", StringUtils.formatFirstAndLast("06:00", "22:30"));
    }

    @Test
    public void blankInputIsEmpty() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty("  "));
        assertFalse(StringUtils.isEmpty("521"));
    }
}
