/*
 * Tests the guide's rules directly on the running AppUtil instance, with no server involved. It
 * parses a made-up schedule through the private parseSchedule by reflection, adds and removes
 * favourites, and splits and formats fields. The static start runs the phone once for the class,
 * so every test shares one AppUtil and sets the fields it depends on before each call.
 */
package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import app.tvguide.AppUtil;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

/** The guide's rules under its screens: schedule parsing, the favourites list, field splitting. */
public class AppUtilTest {

    /**
     * Milliseconds in a day.
     */
    private static final long DAY = 86400000L;

    /** 00:00 UTC of the programme day now on air. */
    private static final long TODAY = (System.currentTimeMillis() - 6 * 3600000L) / DAY * DAY;

    @BeforeClass
    public static void startPhone() throws Exception {
        // One phone serves the whole class. The tests work on app() and never reach a screen
        // through keys.
        start();
    }

    /**
     * Builds the schedule text and parses it as channel 0 with the given minute shift. The text is
     * the first day's time as hex seconds, a day count, a channel name, then entries of four
     * digits and a title. The expectations below read 0360 as 06:00 and 0060 as 01:00. Returns
     * each day's decoded lines, and a list stays empty where a day's array is null.
     */
    private static List<List<String>> parse(long first, String days, int shift, boolean todayOnly) throws Exception {
        String text = Long.toHexString(first / 1000) + "|" + days + "|Канал|0360 A|0600 B|0060 C|0420 D|0030 E|0400 Z|";
        // parseSchedule reads the offset of the channel named by parsedChannel, so the two fields
        // must agree.
        app().channelOffsets[0] = shift;
        app().parsedChannel = 0;
        Field task = AppUtil.class.getDeclaredField("taskType");
        task.setAccessible(true);
        // taskType is private and is set to 0 by reflection before each parse.
        task.setInt(app(), 0);
        Method parse = AppUtil.class.getDeclaredMethod("parseSchedule", byte[].class, boolean.class);
        parse.setAccessible(true);
        parse.invoke(app(), AppUtil.codec.encode(text), Boolean.valueOf(todayOnly));
        List<List<String>> result = new ArrayList<List<String>>();
        for (int d = 0; d < app().dayPrograms.length; d++) {
            List<String> day = new ArrayList<String>();
            for (int i = 0; app().dayPrograms[d] != null && i < app().dayPrograms[d].length; i++) {
                day.add(AppUtil.codec.decode(app().dayPrograms[d][i]));
            }
            result.add(day);
        }
        return result;
    }

    /**
     * Turns an epoch time into the day number form that dayNumbers holds: whole days less a fixed
     * base.
     */
    private static int day(long time) {
        return (int) (time / DAY - 13560);
    }

    @Test
    public void scheduleSplitsIntoProgrammeDaysFromSixToSix() throws Exception {
        // A new programme day begins once a start passes 06:00. D at 07:00 follows C at 01:00, so
        // D opens the second day, and the last entry, Z, is never shown.
        assertEquals(Arrays.asList(Arrays.asList("06:00 A", "10:00 B", "01:00 C"), Arrays.asList("07:00 D", "00:30 E")),
                parse(TODAY, "02", 0, false));
        assertArrayEquals(new int[] {day(TODAY), day(TODAY + DAY)}, app().dayNumbers);
        assertEquals(1, get(app(), "lastDayIndex"));
        assertEquals("the closing field is never shown", Arrays.asList(Arrays.asList("06:00 A", "10:00 B", "01:00 C")),
                parse(TODAY, "02", 0, true));
    }

    @Test
    public void scheduleSkipsDaysThatHavePassed() throws Exception {
        // The first of three days has already passed, so it is skipped. Today then holds D and E,
        // and the third day is empty with day number 0.
        assertEquals(Arrays.asList(Arrays.asList("07:00 D", "00:30 E"), Arrays.<String>asList()),
                parse(TODAY - DAY, "03", 0, false));
        assertArrayEquals(new int[] {day(TODAY), 0}, app().dayNumbers);
        // Both days lie in the past, so nothing is left. The guide marks the schedule outdated and
        // falls back to screen 1.
        parse(TODAY - 2 * DAY, "02", 0, false);
        assertEquals("no day left", true, get(app(), "scheduleOutdated"));
        assertEquals(1, screen());
    }

    @Test
    public void scheduleShiftsEveryProgrammeByTheChannelOffset() throws Exception {
        assertEquals(Arrays.asList(Arrays.asList("07:00 A", "11:00 B", "02:00 C"), Arrays.asList("08:00 D", "01:30 E")),
                parse(TODAY, "02", 60, false));
        // With a shift of -120, A moves from 06:00 to 04:00 and is dropped. D moves to 05:00,
        // which still falls before 06:00, so it stays on the first day.
        assertEquals("a shift back moves 06:00 into the night before, which is dropped",
                Arrays.asList(Arrays.asList("08:00 B", "23:00 C", "05:00 D"), Arrays.asList("22:30 E")), parse(TODAY, "02", -120, false));
    }

    @Test
    public void favouritesStaySortedAndAreRemovedByValue() throws Exception {
        // Starts from no favourites, as a null array.
        app().favorites = null;
        // Each event is a day, a channel and a start minute. They are added out of order to show
        // that the list sorts by day, then channel, then minute.
        int[][] events = {{10, 1, 600}, {9, 2, 700}, {10, 0, 900}, {10, 1, 400}, {11, 0, 360}};
        for (int i = 0; i < events.length; i++) {
            app().updateFavorite(events[i], true);
        }
        // A duplicate add leaves the list unchanged.
        app().updateFavorite(new int[] {10, 1, 400}, true);
        assertArrayEquals(new int[][] {{9, 2, 700}, {10, 0, 900}, {10, 1, 400}, {10, 1, 600}, {11, 0, 360}}, app().favorites);
        app().updateFavorite(new int[] {10, 0, 900}, false);
        // Removing a value that is already gone does nothing.
        app().updateFavorite(new int[] {10, 0, 900}, false);
        assertArrayEquals(new int[][] {{9, 2, 700}, {10, 1, 400}, {10, 1, 600}, {11, 0, 360}}, app().favorites);
        // Drops every favourite of channel 1, whatever its day.
        app().removeFavorite(1);
        assertArrayEquals("a download drops the channel's favourites", new int[][] {{9, 2, 700}, {11, 0, 360}}, app().favorites);
        app().updateFavorite(new int[] {9, 2, 700}, false);
        app().updateFavorite(new int[] {11, 0, 360}, false);
        // Removing the last favourite leaves null rather than an empty array.
        assertNull(app().favorites);
    }

    @Test
    public void fieldsBytesAndOffsetsAreSplitAndFormatted() throws Exception {
        // An empty field between two separators is kept, while a trailing separator adds no empty
        // field.
        assertArrayEquals(new String[] {"a", "", "bc"}, AppUtil.splitFields("a||bc|"));
        // A leading separator yields no empty first field, so three fields come back.
        byte[][] news = app().splitBytes("|58|first|title".getBytes(), '|');
        assertEquals(Arrays.asList("58", "first", "title"), Arrays.asList(new String(news[0]), new String(news[1]), new String(news[2])));
        Method format = AppUtil.class.getDeclaredMethod("formatOffset", int.class);
        format.setAccessible(true);
        // Minutes become a sign followed by HHMM: 180 gives +0300, -90 gives -0130, and 0 is shown
        // as +0000.
        assertEquals("+0300", format.invoke(null, 180));
        assertEquals("-0130", format.invoke(null, -90));
        assertEquals("+0000", format.invoke(null, 0));
    }
}
