package reminder.io;

import static org.junit.Assert.*;

import app.tvguide.AppUtil;
import app.tvguide.DateTimeHelper;
import java.util.TimeZone;
import org.junit.Test;

/** Reminders in the phone calendar: an entry reads back as it was written, in the phone's own zone. */
public class ReminderStoreTest {

    @Test
    public void entryReadsBackInAZoneAheadOfGmtInSummerTime() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
        try {
            AppUtil.channelNames = new String[] {"Первый"};
            AppUtil.channelCount = 1;
            AppUtil.clock = new DateTimeHelper();
            // the correction the phone's owner sets: +1100, Sydney in summer
            AppUtil.clock.setOffsetMinutes(660);
            ReminderStore store = ReminderStore.getInstance();
            store.open();
            // 15 January 2026, 09:00
            int[] entry = {20468 - 13560, 0, 540};
            store.addEvent("Первый Новости", 150000L, entry);
            // The entry must come back with the same day and minute, not shifted by the zone's 11
            // hours.
            assertArrayEquals(new int[][] {entry}, store.getEntries());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
