package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

/** FIRE on a list screen shows the main menu popup with its nine items. */
public class MainMenuTest {

    @Test
    public void fireOnTheScheduleOpensTheMainMenu() throws Exception {
        firstRun();
        keys(FIRE);
        assertEquals(16, screen());
        assertEquals("главное меню", get(menu(), "title"));
        assertEquals(Arrays.asList("Каналы", "Поиск", "Загрузить", "Выбор каналов", "Настройки", "Сервис", "Новости", "О программе", "Выход"), texts());
        // '*' closes the popup and goes back to screen 1.
        keys(STAR);
        assertEquals(1, screen());
    }
}
