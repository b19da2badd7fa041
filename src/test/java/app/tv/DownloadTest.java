/*
 * Ticks two channels and downloads them through the server stub, sending keys while the download
 * runs. It checks the progress text, the channel states, the records stored per channel and the
 * first schedule shown. It then swaps in a server whose reply is empty and checks that the failure
 * becomes an error box that FIRE dismisses.
 */
package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import app.tvguide.AppUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.Test;

/** Загрузить fetches each ticked channel, stores it packed and shows the first channel. */
public class DownloadTest {

    /**
     * The timeout bounds a download that never ends.
     */
    @Test(timeout = 90000)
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
            // State 2 marks a downloaded channel, while the third, unticked channel stays 0.
            assertArrayEquals(new int[] {2, 2, 0, 0, 0}, app().channelStatus);
            assertNotNull(AppUtil.readRecord("1"));
            assertNotNull(AppUtil.readRecord("2"));
            assertNull(AppUtil.readRecord("3"));
            assertEquals(0, app().currentChannelIndex);
            assertEquals(programmes(1, 0), texts());
            assertTrue(app().downloadedThisSession > 0);
            press("5");
            assertEquals("keys pressed during the download were ignored", 32, screen());

            // The second server answers 200 with no body and no headers, on a new port that the
            // proxy setting is moved to.
            server.stop(0);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                public void handle(HttpExchange exchange) throws java.io.IOException {
                    exchange.sendResponseHeaders(200, -1);
                    exchange.close();
                }
            });
            server.start();
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
            keys(STAR, FIRE);
            choose("Загрузить");
            // The missing length header surfaces as a NumberFormatException in the error text.
            assertTrue("a reply with no TV_Length", ((String) get(app(), "errorText")).startsWith("java.lang.NumberFormatException"));
            pixel(0, 0); // paints the error box, whose first word is wider than the box
            keys(FIRE);
            // FIRE closes the error box.
            assertEquals(false, get(app(), "errorShown"));
        } finally {
            server.stop(0);
        }
    }
}
