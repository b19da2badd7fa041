/*
 * Ticks two channels and gives Культура a +0300 shift on its properties screen. It then saves,
 * quits with '#' and restarts to check the stored ticks and offsets. A second round unticks
 * Первый, so the saved position no longer matches a ticked channel.
 */
package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Ticks, the channel's time shift on '5', and Готово saving the ticks. */
public class ChannelSelectionTest {

    @Test
    public void ticksAndTimeShiftAreSaved() throws Exception {
        firstRun();
        keys(FIRE);
        choose("Выбор каналов");
        assertEquals(512, screen());
        choose("Первый");
        choose("Культура");
        press("5");
        assertEquals(16384, screen());
        assertEquals("Культура", texts().get(0));
        // Key 1 gives '-', then '+', so two presses select '+' and the pause commits it.
        press("11");
        Thread.sleep(1000);
        press("0300");
        choose("Готово");
        assertEquals(512, screen());
        // The list row shows the offset next to the channel name once the properties screen is
        // closed.
        assertEquals("Культура (+0300)", texts().get(2));
        assertTrue("the tick survives the properties screen", (Boolean) get(menu().getItems().get(2), "checked"));
        choose("Готово");
        assertEquals(1, screen());
        keys(POUND);
        restart();
        assertArrayEquals(new int[] {1, 1, 0, 0, 0}, app().channelStatus);
        // The offset is stored in minutes, so +0300 becomes 180.
        assertArrayEquals(new int[] {0, 180, 0, 0, 0}, app().channelOffsets);

        press("5");
        choose("Культура");
        keys(FIRE);
        choose("Выбор каналов");
        // Unticks Первый, which leaves Культура as the only ticked channel.
        choose("Первый");
        choose("Готово");
        keys(POUND);
        restart();
        assertEquals("the saved position 1 is past the one ticked channel", 1, screen());
    }
}
