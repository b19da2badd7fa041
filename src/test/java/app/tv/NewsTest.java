/*
 * Loads the news with no channel ticked, which records its id as 57. A channel download then
 * reports id 58, which raises the news alert until the next key. A further download that reports
 * the same id raises no alert.
 */
package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.util.Arrays;
import org.junit.Test;

/** A newer news id raises the alert; Новости, Загрузить shows the news. */
public class NewsTest {

    @Test
    public void newerNewsIsAnnouncedAndShown() throws Exception {
        HttpServer server = server();
        try {
            firstRun();
            keys(FIRE);
            choose("Новости");
            assertEquals(32768, screen());
            choose("Загрузить");
            assertEquals("no channel is needed for the news", Arrays.asList("Новости сайта", "Добавлены каналы Кино и Детский.",
                    "Программа обновляется каждый день в 06:00.", "Сдвиг времени канала задаётся в его свойствах."), texts());
            // Leaving the news keeps the id of the news just read.
            press("*");
            assertEquals(57, app().lastNewsId);
            // The download reports a newer news id, which sets the alert.
            selectChannels("Загрузить", "Первый");
            assertTrue("На сайте свежая новость", app().newsAlert);
            assertEquals(58, app().lastNewsId);
            keys(FIRE);
            assertFalse("any key dismisses the alert", app().newsAlert);
            // The next download reports id 58 again, and the same id does not raise the alert
            // twice.
            choose("Загрузить");
            assertFalse("the same news id again", app().newsAlert);
        } finally {
            server.stop(0);
        }
    }
}
