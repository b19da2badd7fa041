package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.util.Arrays;
import org.junit.Test;
import sounddevice.SoundDevice;

/** The end-of-download sound plays the wav of seting.ini through MIDP 2.0 media or the Siemens player. */
public class SoundTest {

    @Test
    public void endOfDownloadSoundOnMidp2AndSiemensPhones() throws Exception {
        HttpServer server = server();
        try {
            firstRun();
            selectChannels("Загрузить", "Первый");
            assertEquals("the sound is off at first", 0, SoundDevice.played.size());
            switchSoundOn();
            keys(FIRE);
            choose("Загрузить");
            assertEquals("end.wav, 800 frames", Arrays.asList(800L), SoundDevice.played);
            press("#");

            // Set before firstRun, so the app reads platform type 2.
            System.setProperty("microedition.profiles", "MIDP-1.0");
            firstRun();
            assertEquals("Siemens", 2, app().platformType);
            switchSoundOn();
            selectChannels("Загрузить", "Первый");
            assertEquals(Arrays.asList(800L, 800L), SoundDevice.played);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Choosing the option turns it on, and Готово saves it.
     */
    private static void switchSoundOn() throws Exception {
        keys(FIRE);
        choose("Настройки");
        choose("Звук в конце загрузки");
        choose("Готово");
    }
}
