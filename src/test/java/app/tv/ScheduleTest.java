/*
 * Loads Первый and Кино, with Кино shifted by -0130. It then steps through the day keys, the
 * display-mode keys, the clock and the scroll keys, and finally switches to Кино to see its
 * shifted day.
 */
package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import app.tvguide.AppUtil;
import com.sun.net.httpserver.HttpServer;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The day list of the current channel and its day, mode, clock and scroll keys. */
public class ScheduleTest {

    /** Кино's programme day, every day the same, with the time shift -0130. */
    static final List<String> KINO = Arrays.asList("08:00 Мелодрама «Осенний сад»", "11:30 Детектив «След»",
            "15:15 Приключения «Остров»", "18:30 Премьера недели", "21:30 Триллер «Туман»", "01:30 Ночной сеанс",
            "05:30 Комедия «Весна»");

    @Test
    public void dayModeClockAndScrollKeys() throws Exception {
        HttpServer server = server();
        try {
            firstRun();
            keys(FIRE);
            choose("Выбор каналов");
            shift("Кино", "-0130");
            choose("Первый");
            choose("Кино");
            choose("Загрузить");
            assertEquals(programmes(1, 0), texts());
            // Index 6 means seven loaded days, 0 to 6.
            assertEquals(6, get(app(), "lastDayIndex"));
            // One pixel is at y 2 in the title, the other just below the header in the channel
            // band. Red is the value shifted down 16 bits, blue is its low byte.
            int title = pixel(4, 2), channel = pixel(4, AppUtil.headerHeight + 2);
            assertTrue("an orange title band", (title >> 16) > (title & 0xff) + 64);
            assertTrue("a blue channel band", (channel & 0xff) > (channel >> 16));
            keys(RIGHT);
            assertEquals(programmes(1, 1), texts());
            press("6");
            assertEquals(programmes(1, 2), texts());
            press("4");
            keys(LEFT, LEFT);
            assertEquals(0, get(app(), "dayIndex"));
            keys(LEFT);
            assertEquals("no day before the first", 0, get(app(), "dayIndex"));
            // Keys 1 and 3 toggle the mode's two bits, 1 and 2: 0 becomes 1, then 3, then 2, then
            // 0 again.
            press("1");
            assertEquals(1, app().displayMode);
            press("3");
            assertEquals(3, app().displayMode);
            press("1");
            assertEquals(2, app().displayMode);
            press("3");
            assertEquals(0, app().displayMode);
            press("0");
            assertTrue(app().clockVisible);
            assertEquals(true, get(menu(), "hasFooter"));
            // Waits at most 120 × 50 ms, six seconds, for the colon to turn off.
            for (int i = 0; i < 120 && Boolean.TRUE.equals(get(menu(), "blinkOn")); i++) {
                Thread.sleep(50);
            }
            assertEquals("the clock's colon blinks", false, get(menu(), "blinkOn"));
            // 9 scrolls to the last line and 7 back to the top.
            press("9");
            assertEquals(menu().getMaxScroll(), menu().scrollOffset);
            press("7");
            assertEquals(0, menu().scrollOffset);
            press("5");
            choose("Кино");
            // KINO ends with 05:30, after 01:30: a 07:00 programme moved back 90 minutes joins the
            // previous night.
            assertEquals("shifted back by 01:30, 07:00 goes to the night before", KINO, texts());
        } finally {
            server.stop(0);
        }
    }
}
