/*
 * Edits the time correction and cancels, then turns on the end-of-download sound, picks the
 * Siemens keyboard and saves. After a restart the keyboard and correction are in force. An emptied
 * screen height is passed over on saving.
 */
package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import app.tvguide.AppUtil;
import ui.menu.TextInput;
import org.junit.Test;

/** Настройки: time correction, keyboard, options; Готово saves, Отмена leaves, restart notices. */
public class SettingsTest {

    @Test
    public void correctionOptionsAndRestartNotice() throws Exception {
        start();
        press("9");
        assertEquals("a sign that is neither + nor -", "Не GMT", texts().get(2));
        press("1");
        Thread.sleep(1000);
        press("03");
        assertEquals("-0300", texts().get(1));
        assertTrue(texts().get(2), texts().get(2).matches("\\d\\d:\\d\\d \\d\\d\\.\\d\\d\\.\\d{4}"));
        choose("Отмена");
        assertEquals(1, screen());
        assertNull("Отмена saves nothing", AppUtil.readRecord("tv_option_0.5"));

        keys(FIRE);
        choose("Настройки");
        choose("Звук в конце загрузки");
        select("Siemens");
        keys(RIGHT);
        choose("Готово");
        assertEquals(1, screen());
        assertEquals("the keyboard needs a restart", true, get(app(), "restartRequired"));
        // The options record split into fields: field 1 holds the sound switch, 2 the correction,
        // 9 the keyboard.
        String[] saved = AppUtil.splitFields(app().readRecordText("tv_option_0.5"));
        assertEquals("1", saved[1]);
        assertEquals("-0300", saved[2]);
        assertEquals("1", saved[9]);
        keys(POUND);
        restart();
        assertArrayEquals("the SE row of key 5", "jklмноп5".toCharArray(), TextInput.keyMap[5]);
        // -0300 read as minutes: -(3 × 60) = -180.
        assertEquals(-180, app().timeZoneOffset);

        keys(FIRE);
        choose("Настройки");
        select(String.valueOf(AppUtil.screenHeight));
        keys(LEFT, LEFT, LEFT);
        // Three '*' presses after the LEFT moves leave the field empty.
        press("***");
        assertEquals("", texts().get(menu().selected));
        choose("Готово");
        assertEquals("an empty height is passed over", 1, screen());
    }
}
