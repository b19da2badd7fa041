/*
 * Checks which offset strings isValidOffset accepts and that parseOffset gives signed minutes. It
 * also checks that formatDate shows the set time without the default zone's summer time.
 */
package app.tvguide;

import static org.junit.Assert.*;

import java.util.TimeZone;
import org.junit.Test;

/** The "+HHMM" time correction and channel shift: what is accepted and how it is read; the clock. */
public class DateTimeHelperTest {

    @Test
    public void offsetsNeedASignAndFourDigitsInRange() {
        assertTrue(DateTimeHelper.isValidOffset("+0300"));
        assertTrue(DateTimeHelper.isValidOffset("-2359"));
        // The hour's tens digit goes up to 2 and its units digit to 9, so +2900 passes and +3000
        // fails; the minutes stop at 59.
        assertTrue("hour units are not limited", DateTimeHelper.isValidOffset("+2900"));
        assertFalse(DateTimeHelper.isValidOffset("+3000"));
        assertFalse(DateTimeHelper.isValidOffset("+0060"));
        assertFalse(DateTimeHelper.isValidOffset("0300"));
        assertFalse(DateTimeHelper.isValidOffset("90300"));
        assertFalse(DateTimeHelper.isValidOffset("+03:00"));
    }

    @Test
    public void offsetsReadAsMinutes() {
        assertEquals(150, DateTimeHelper.parseOffset("+0230"));
        assertEquals(-90, DateTimeHelper.parseOffset("-0130"));
        assertEquals(0, DateTimeHelper.parseOffset("+0000"));
    }

    @Test
    public void clockShowsTheTimeItIsGivenInSummerTime() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
        try {
            DateTimeHelper clock = new DateTimeHelper();
            // 15 January 2026 10:00, summer time in Sydney
            clock.setTime(1768471200000L);
            assertEquals("10:00 15.01.2026", clock.formatDate(10));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
