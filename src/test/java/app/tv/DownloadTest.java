package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import app.tvguide.AppUtil;
import com.sun.net.httpserver.HttpServer;
import org.junit.Test;

/** Job 4: Загрузить fetches each ticked channel, stores it packed and shows the first channel. */
public class DownloadTest {

    @Test
    public void downloadStoresEveryTickedChannelAndShowsTheFirst() throws Exception {
        HttpServer server = server();
        try {
            firstRun();
            keys(FIRE);
            choose("Выбор каналов");
            choose("Первый");
            choose("Культура");
            select("Загрузить");
            rush(FIRE, FIRE, DOWN);
            settle();
            assertEquals(4, screen());
            assertEquals("the progress screen counted both", "закачано 2 из 2", get(app(), "progressText"));
            assertArrayEquals(new int[] {2, 2, 0, 0, 0}, app().channelStatus);
            assertNotNull(AppUtil.readRecord("1"));
            assertNotNull(AppUtil.readRecord("2"));
            assertNull(AppUtil.readRecord("3"));
            assertEquals(0, app().currentChannelIndex);
            assertEquals(programmes(1, 0), texts());
            assertTrue(app().tempSize > 0);
            press("5");
            assertEquals("keys pressed during the download were ignored", 32, screen());
        } finally {
            server.stop(0);
        }
    }
}
