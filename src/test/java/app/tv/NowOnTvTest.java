/*
 * Turns on next-programme display in Настройки and ticks three channels, giving Кино a -0130
 * shift. After the download it checks Сейчас на ТВ against the listings, as each channel name
 * followed by its on-air lines. onAir computes those lines from the wall clock in the same way the
 * programme day is split at 06:00.
 */
package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The programme on air on every loaded channel, and the next one when so set. */
public class NowOnTvTest {

    @Test
    public void showsWhatIsOnNowAndNext() throws Exception {
        HttpServer server = server();
        try {
            firstRun();
            keys(FIRE);
            choose("Настройки");
            choose("Сейчас на ТВ + следующая");
            choose("Готово");
            keys(FIRE);
            choose("Выбор каналов");
            // The expected Кино listing, ScheduleTest.KINO, must already reflect this shift.
            shift("Кино", "-0130");
            choose("Первый");
            choose("Культура");
            choose("Кино");
            choose("Загрузить");
            press("5");
            choose("Сейчас на ТВ");
            assertEquals(128, screen());
            List<String> expected = new ArrayList<String>(Arrays.asList("Первый"));
            expected.addAll(onAir(programmes(1, 0)));
            expected.add("Культура");
            expected.addAll(onAir(programmes(2, 0)));
            expected.add("Кино");
            expected.addAll(onAir(ScheduleTest.KINO));
            assertEquals(expected, texts());
        } finally {
            server.stop(0);
        }
    }

    /** The programme started last before now, and the one after it if there is one. */
    private static List<String> onAir(List<String> day) {
        // The current minute of the UTC day.
        long now = System.currentTimeMillis() / 60000 % 1440;
        // Minutes before 06:00 belong to the end of the programme day, so 01:30, which is 90,
        // becomes 1530.
        now += now < 360 ? 1440 : 0;
        int on = 0;
        for (int i = 0; i < day.size(); i++) {
            int start = Integer.parseInt(day.get(i).substring(0, 2)) * 60 + Integer.parseInt(day.get(i).substring(3, 5));
            // Starts get the same mapping. The last programme starting at or before now is on air,
            // and if none has started, the first is used.
            if ((start < 360 ? start + 1440 : start) <= now) {
                on = i;
            }
        }
        // The programme on air, plus the one after it unless it is the last.
        return day.subList(on, Math.min(on + 2, day.size()));
    }
}
