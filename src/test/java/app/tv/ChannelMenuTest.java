/*
 * Ticks and downloads two channels, restarts, then uses key '5' to switch between them. It checks
 * the channel menu's items, which entry starts selected, and that a pick also works after a later
 * download has reset the current channel to 0.
 */
package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.util.Arrays;
import org.junit.Test;

/** '5' opens the channel menu; picking a channel loads its schedule. */
public class ChannelMenuTest {

    @Test
    public void pickingAChannelLoadsItsSchedule() throws Exception {
        HttpServer server = server();
        try {
            firstRun();
            selectChannels("Загрузить", "Первый", "Культура");
            // The restart skips Выход, so only what the download itself stored is read back.
            pullBattery();
            assertEquals("the first downloaded channel opens", programmes(1, 0), texts());
            press("5");
            assertEquals(32, screen());
            assertEquals(Arrays.asList("Избранное", "Сейчас на ТВ", "Первый", "Культура"), texts());
            // Избранное and Сейчас на ТВ come first, so channel 0, Первый, sits at index 2.
            assertEquals("the current channel is selected", 2, menu().selected);
            choose("Культура");
            assertEquals(4, screen());
            assertEquals(1, app().currentChannelIndex);
            assertEquals(programmes(2, 0), texts());
            keys(FIRE);
            choose("Загрузить");
            // A download sets the current channel back to the first one.
            assertEquals(0, app().currentChannelIndex);
            press("5");
            choose("Культура");
            assertEquals("a pick after a download", programmes(2, 0), texts());
        } finally {
            server.stop(0);
        }
    }
}
