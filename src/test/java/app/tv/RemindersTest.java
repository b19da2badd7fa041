/*
 * Puts a 09:00 programme of Первый for today into reminders through the popup with PIM on. It
 * checks the entry written to the "Reminder" calendar list, restarts to see it read back, then
 * clears it. The phone's own event must survive each step.
 */
package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import app.tvguide.AppUtil;
import com.sun.net.httpserver.HttpServer;
import java.util.Enumeration;
import javax.microedition.pim.Event;
import javax.microedition.pim.PIM;
import org.junit.Test;

/** With PIM and reminders on, a programme goes into the phone calendar and is read back at start. */
public class RemindersTest {

    @Test
    public void reminderIsPutIntoTheCalendarAndReadBack() throws Exception {
        // Set before firstRun, so the start sees PIM support.
        System.setProperty("microedition.pim.version", "1.0");
        HttpServer server = server();
        try {
            firstRun();
            assertTrue(AppUtil.pimSupported && AppUtil.remindersEnabled);
            // Committed before any reminder, so it is listed first. It has no start date, and it
            // must not come back as a reminder.
            Event birthday = PIM.getInstance().openPIMList(2, 3, "Reminder").createEvent();
            birthday.addString(107, 0, "День рождения");
            birthday.commit();
            selectChannels("Загрузить", "Первый");
            int today = app().dayNumbers[0];
            keys(STAR, DOWN, FIRE);
            assertNotNull("FIRE opens the popup", AppUtil.overlay);
            keys(DOWN, FIRE);
            assertArrayEquals(new int[][] {{today, 0, 540}}, app().reminders);
            assertNull("в напоминание is no favourite", app().favorites);
            Enumeration events = PIM.getInstance().openPIMList(2, 3, "Reminder").items();
            assertSame("the phone's own event, with no time", birthday, events.nextElement());
            Event event = (Event) events.nextElement();
            assertEquals("Первый " + programmes(1, 0).get(1).substring(6), event.getString(107, 0));
            // The day number counts from 13560 days after the epoch. For example, day 6908 is
            // epoch day 20468, 15 January 2026, so 09:00 is 20468 × 86400000 + 540 × 60000 ms,
            // with no zone offset added.
            assertEquals("START", (today + 13560) * 86400000L + 540 * 60000L, event.getDate(106, 0));
            // The alarm is 600 seconds, ten minutes, before the start.
            assertEquals("ALARM", 600, event.getInt(100, 0));
            assertFalse(events.hasMoreElements());

            keys(POUND);
            restart();
            assertArrayEquals("read back from the calendar", new int[][] {{today, 0, 540}}, app().reminders);
            assertEquals(true, get(menu().getItems().get(1), "reminder"));

            keys(STAR, DOWN, FIRE, DOWN, DOWN, DOWN, FIRE);
            assertNull("очистить", app().reminders);
            events = PIM.getInstance().openPIMList(2, 3, "Reminder").items();
            assertSame(birthday, events.nextElement());
            assertFalse(events.hasMoreElements());
        } finally {
            server.stop(0);
        }
    }
}
