/*
 * Checks the О программе screen opened from the main menu on a first run. It checks the screen id
 * and the fixed lines for version, authors, memory and the MIDP profile.
 */
package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** О программе shows the version, authors, memory and profile. */
public class AboutTest {

    @Test
    public void showsVersionMemoryAndProfile() throws Exception {
        firstRun();
        keys(FIRE);
        choose("О программе");
        assertEquals(256, screen());
        assertEquals("Версия: 0.5", texts().get(0));
        assertEquals("Авторы:", texts().get(1));
        // The memory figure depends on the JVM, so only its unit is checked, and a failure prints
        // the whole line.
        assertTrue(texts().get(11), texts().get(11).endsWith(" Kbyte"));
        assertEquals("Профиль", texts().get(14));
        assertEquals("Default MIDP 2.0", texts().get(15));
    }
}
