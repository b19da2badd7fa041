/*
 * An empty query stays on the form. A multitap query saved to history lists its matches under a
 * Первый header. A query with no match returns to the form with nothing found set. The history
 * popup fills the field and deletes its entry.
 */
package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import app.tvguide.AppUtil;
import com.sun.net.httpserver.HttpServer;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Multitap query, results under "channel date" headers, nothing found, the history popup. */
public class SearchTest {

    /**
     * Each run of one key is one letter, so five runs give the five letters.
     */
    private static final String TIME = "222" + "6" + "33" + "5" + "9999"; // "время" on the Siemens keyboard

    @Test
    public void searchFindsNothingKeepsAnEmptyQueryAndRemembersQueries() throws Exception {
        HttpServer server = server();
        try {
            firstRun();
            selectChannels("Загрузить", "Первый");
            keys(FIRE);
            choose("Поиск");
            assertEquals(8, screen());
            choose("Искать");
            assertEquals("an empty query keeps the form", 8, screen());

            select(1);
            press(TIME);
            choose("В историю запросов");
            choose("Искать");
            assertEquals(64, screen());
            List<String> results = texts();
            assertEquals(14, results.size());
            assertTrue(results.get(0), results.get(0).startsWith("Первый "));
            assertEquals("21:00 Время", results.get(1));
            assertEquals(Arrays.asList("время"), Arrays.asList(AppUtil.searchHistory));

            keys(FIRE);
            choose("Поиск");
            select(1);
            press("22" + "555" + "444" + "66"); // "бокс" is on no loaded channel
            choose("Искать");
            assertEquals(8, screen());
            assertEquals(true, get(app(), "nothingFound"));

            select(1);
            // Delete and LEFT in turn go back over the four letters of бокс, so the RIGHT below is
            // at the end of the text.
            for (int i = 0; i < 4; i++) {
                keys(AppUtil.keyDelete);
                keys(LEFT);
            }
            keys(AppUtil.keyDelete);
            keys(RIGHT);
            assertNotNull("RIGHT at the end of the text opens the history", AppUtil.overlay);
            keys(FIRE);
            assertNull(AppUtil.overlay);
            assertEquals("время", ((ui.menu.InputMenuItem) menu().getItems().get(1)).getText());
            keys(RIGHT);
            keys(AppUtil.keyDelete);
            // With its only entry gone, the history is null, not an empty array.
            assertNull("'*' in the popup deletes the query", AppUtil.searchHistory);
        } finally {
            server.stop(0);
        }
    }
}
