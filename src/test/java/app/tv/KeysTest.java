/*
 * Captures '9' as the exit key on Клавиши, saves it and restarts, so that '9' then quits. It also
 * checks that По умолчанию restores '#'. Each save writes every key code, separated by '|', to the
 * tv_key_0.5 record.
 */
package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import app.tvguide.AppUtil;
import org.junit.Test;

/** Клавиши captures a key code for an action; По умолчанию; Готово saves them for the next start. */
public class KeysTest {

    @Test
    public void capturedExitKeyWorksAfterRestart() throws Exception {
        firstRun();
        keys(FIRE);
        choose("Настройки");
        choose("Клавиши");
        assertEquals(65536, screen());
        // The row under the Выход label is the one that captures a key.
        select(indexOf("Выход") + 1);
        press("9");
        assertEquals("key kode - /57/", texts().get(indexOf("Выход") + 1));
        choose("Готово");
        assertEquals(8192, screen());
        // Changed keys take effect only after a restart.
        assertEquals(true, get(app(), "restartRequired"));
        // The seventh field is the exit key, 57 here.
        assertEquals("8|53|8|42|48|42|57|51|49|55|57|42|", app().readRecordText("tv_key_0.5"));
        choose("Отмена");
        press("#");
        restart();
        assertEquals(57, AppUtil.keyHash);
        // The stored code is read back at start, so '9' quits the MIDlet.
        press("9");
        assertFalse("'9' now quits", running());

        restart();
        keys(FIRE);
        choose("Настройки");
        choose("Клавиши");
        choose("По умолчанию");
        // The default exit key code is 35, the '#' key.
        assertEquals(35, AppUtil.keyHash);
        choose("Готово");
        assertEquals("8|53|8|42|48|42|35|51|49|55|57|42|", app().readRecordText("tv_key_0.5"));
    }
}
