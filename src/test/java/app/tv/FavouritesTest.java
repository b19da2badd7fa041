/*
 * Marks programmes on the first channel in favourites mode, then lists them through Избранное.
 * Keys are sent while that list is still being built. Finally it moves every favourite a week back
 * so the list counts as outdated.
 */
package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.util.Arrays;
import org.junit.Test;

/** '*' toggles favourites editing, FIRE marks, Избранное lists them, old ones are outdated. */
public class FavouritesTest {

    @Test
    public void markListAndOutdate() throws Exception {
        HttpServer server = server();
        try {
            firstRun();
            selectChannels("Загрузить", "Первый");
            int today = app().dayNumbers[0];
            keys(STAR);
            assertEquals(4, app().displayMode);
            // Marks item 1, then item 0, and marks and unmarks item 2. The favourites stay sorted,
            // with 360 before 540.
            keys(DOWN, FIRE, UP, FIRE, DOWN, DOWN, FIRE, FIRE);
            assertArrayEquals(new int[][] {{today, 0, 360}, {today, 0, 540}}, app().favorites);
            assertEquals(true, get(menu().getItems().get(0), "favorite"));
            keys(STAR);
            assertEquals(0, app().displayMode);

            press("5");
            select("Избранное");
            // Keys sent before the list is built are dropped, so the Избранное screen still shows
            // the channel name followed by its two programmes.
            rush(FIRE, DOWN, '9');
            settle();
            assertEquals("keys before the list is built", 2048, screen());
            assertEquals(Arrays.asList("Первый", programmes(1, 0).get(0), programmes(1, 0).get(1)), texts());

            press("5");
            choose("Первый");
            // Moving each favourite's day back 7 makes all of them past.
            for (int i = 0; i < app().favorites.length; i++) {
                app().favorites[i][0] -= 7;
            }
            press("5");
            choose("Избранное");
            assertEquals("favourites of last week", true, get(app(), "favoritesOutdated"));
            // With only past favourites, the guide flags them and stays on the schedule screen.
            assertEquals(4, screen());
        } finally {
            server.stop(0);
        }
    }
}
