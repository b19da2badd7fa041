package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Loading screen, then Настройки on the first run, then the empty schedule screen. */
public class StartTest {

    @Test
    public void firstRunOpensSettingsThenTheEmptySchedule() throws Exception {
        start();
        assertSame(app(), current());
        // 8192 is Настройки, which the first run opens after loading.
        assertEquals(8192, screen());
        assertEquals("Настройки", get(menu(), "title"));
        choose("Готово");
        assertEquals(1, screen());
        // Status 0 means nothing is loaded for the current channel.
        assertEquals(0, app().channelStatus[app().currentChannelIndex]);
        keys(POUND);
        restart();
        assertEquals("998 opens the empty schedule again", 1, screen());
    }
}
