/*
 * Downloads two channels, opens Культура, marks a favourite, changes the display mode and sets a
 * search history. It then quits with '#'. The server is stopped before the restart, so the
 * schedule shown afterwards must come from what was stored.
 */
package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import app.tvguide.AppUtil;
import com.sun.net.httpserver.HttpServer;
import java.util.Arrays;
import org.junit.Test;

/** '#' saves options, search history, channels and favourites and quits; the next start reads them. */
public class ExitTest {

    @Test
    public void nextStartReadsBackWhatExitSaved() throws Exception {
        HttpServer server = server();
        try {
            firstRun();
            selectChannels("Загрузить", "Первый", "Культура");
            press("5");
            choose("Культура");
            // Enters favourites editing, marks the selected programme, then leaves editing.
            keys(STAR, FIRE, STAR);
            // Keeps the marked favourites to compare after the restart.
            int[][] favorites = app().favorites;
            // Key '1' changes the display mode, which is checked as 1 after the restart.
            press("1");
            AppUtil.searchHistory = new String[] {"время"};
            // The '#' key saves and quits, so the MIDlet is no longer running afterwards.
            press("#");
            assertFalse(running());
            server.stop(0);
            restart();
            assertEquals("the saved channel's schedule", 4, screen());
            assertEquals(1, app().currentChannelIndex);
            assertEquals(programmes(2, 0), texts());
            assertEquals(1, app().displayMode);
            assertArrayEquals(new int[] {2, 2, 0, 0, 0}, app().channelStatus);
            assertArrayEquals(favorites, app().favorites);
            assertEquals(Arrays.asList("время"), Arrays.asList(AppUtil.searchHistory));
        } finally {
            server.stop(0);
        }
    }
}
