/*
 * Loads two channels, then checks the byte counters and the store count on the Сервис screen. It
 * resets the counters and deletes the stores, and checks that a restart finds only the empty
 * schedule.
 */
package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.util.Arrays;
import javax.microedition.rms.RecordStore;
import org.junit.Test;

/** Сервис shows the byte counts and stores; сброс zeroes the counters; удалить clears the stores. */
public class ServiceTest {

    @Test
    public void countersResetAndDelete() throws Exception {
        HttpServer server = server();
        try {
            firstRun();
            selectChannels("Загрузить", "Первый", "Культура");
            keys(FIRE);
            choose("Сервис");
            assertEquals(4096, screen());
            // After one loading run, both counters on the screen equal the bytes loaded this
            // session.
            int loaded = app().downloadedThisSession;
            assertEquals(loaded + " byte", texts().get(1));
            assertEquals(loaded + " byte", texts().get(3));
            assertEquals(String.valueOf(RecordStore.listRecordStores().length), texts().get(10));
            choose("сброс");
            assertEquals("0 byte", texts().get(1));
            assertEquals("0 byte", texts().get(3));
            choose("удалить");
            // Only the options store is left, so the store count reads 1 and all five channel
            // states are 0.
            assertEquals(Arrays.asList("tv_option_0.5"), Arrays.asList(RecordStore.listRecordStores()));
            assertEquals("1", texts().get(10));
            assertArrayEquals(new int[5], app().channelStatus);
            choose("назад");
            press("5");
            assertEquals("no channel for the channel menu", 4, screen());
            pullBattery();
            assertEquals("the empty schedule screen", 1, screen());
        } finally {
            server.stop(0);
        }
    }
}
