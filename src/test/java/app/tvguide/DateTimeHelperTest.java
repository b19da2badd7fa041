package app.tvguide;

import static org.junit.Assert.*;

import org.junit.Test;

/** The "+HHMM" time correction and channel shift: what is accepted and how it is read. */
public class DateTimeHelperTest {

    @Test
    public void offsetsNeedASignAndFourDigitsInRange() {
        assertTrue(DateTimeHelper.isValidOffset("+0300"));
        assertTrue(DateTimeHelper.isValidOffset("-2359"));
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
}
