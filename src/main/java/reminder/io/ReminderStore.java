/*
 * Reads and writes TV reminder entries as events in the device's PIM event list. open must succeed
 * before getEntries, removeEvent or addEvent, because they all use the list it opens. When more
 * than one event list exists it opens the one named "Reminder", otherwise the default list, and
 * records the choice in fieldMode; every later read and write uses fieldMode to pick its date
 * field. An entry is an int triple {day number, index into AppUtil.channelNames, minutes of day}.
 * toEventTime turns a triple into an event time and getEntries turns event times back into
 * triples, with the static timeOffset subtracted on writing and added back on reading.
 */
package reminder.io;

import app.tvguide.AppUtil;
import app.tvguide.DateTimeHelper;
import app.tvguide.ObjectList;

import java.util.Enumeration;

import javax.microedition.pim.Event;
import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

public final class ReminderStore {
    // 0: a dedicated "Reminder" list is used, 1: the default event list
    private int fieldMode;
    /**
     * Null until open succeeds, and set back to null when opening throws PIMException, so open
     * must succeed before anything except close is called.
     */
    private EventList events;
    private static ReminderStore instance;
    /**
     * Static, so shared by all instances: toEventTime subtracts it from every time written and
     * readTimes adds it back to every time read, so a round trip returns the same entry.
     */
    private static long timeOffset;

    /**
     * Lazily creates one shared store. The constructor is public, so separate instances can still
     * exist, and they share only timeOffset.
     */
    public static ReminderStore getInstance() {
        if (instance == null) {
            instance = new ReminderStore();
        }
        return instance;
    }
    
    public ReminderStore() {
        this.fieldMode = 0;
        this.events = null;
    }

    public final void open() {
        try {
            String[] lists;
            // When more than one event list exists, the one named "Reminder" is opened; otherwise
            // the default event list is used.
            if ((lists = PIM.getInstance().listPIMLists(2)).length > 1) {
                this.events =
                (EventList)PIM.getInstance().openPIMList(2, 3, "Reminder");
                this.fieldMode = 0;
            }
            else {
                this.events = (EventList)PIM.getInstance().openPIMList(2, 3);
                this.fieldMode = 1;
            }
        }
        catch (PIMException e) {
            this.events = null;
        }
    }

    public final void close() {
        if (this.events != null) {
            try {
                this.events.close();
            }
            catch (PIMException e) {
                System.out.println("not closed");
            }
        }
    }

    /**
     * Builds one triple per dated event. Titles and times come from two separate passes over the
     * list, and entry i pairs the i-th result of each pass, so both passes must see the same
     * events in the same order. Returns null when no event has a date.
     */
    public final int[][] getEntries() {
        String[] titles = null;
        if ((titles = collectFields(0)) != null) {
            final long[] times = readTimes();
            final int count = titles.length;
            final int[][] result = new int[count][];
            int i = 0;
            while (i < count) {
                result[i] = new int[3];
                // the inverse of toEventTime: back to the zone's time, with the daylight hour
                AppUtil.clock.setTimeWithOffset(times[i] + AppUtil.clock.getDaylightOffset() * 60 * 1000);
                final long minutes = AppUtil.clock.getShiftedMinutes();
                result[i][2] = (int)minutes;
                // Minutes of 1440 or more keep the earlier day. For minute 1500 the time is moved
                // back one day before dividing, so the entry gets the previous day's number and
                // keeps minute 1500, which is the form toEventTime expects.
                final long dayShift = ((minutes >= 1440L) ? 86400000L : 0L);
                // offsetMinutes plus the daylight offset, in milliseconds, is added before the
                // division by 86400000, so day boundaries follow that offset rather than UTC
                // midnight.
                final int offset = (DateTimeHelper.offsetMinutes + AppUtil.clock.getDaylightOffset()) * 60 * 1000;
                // day number counted from day 13560 since the epoch
                result[i][0] = (int)((times[i] - dayShift + offset) / 86400000L - 13560L);
                result[i][1] = findTypeIndex(titles[i]);
                ++i;
            }
            return result;
        }
        return null;
    }

    /**
     * Returns the index of the first AppUtil.channelNames entry found anywhere in s, or -1 when
     * none matches; if several names occur, the one with the earlier index wins.
     */
    private static int findTypeIndex(final String s) {
        int result = -1;
        final int typeCount = AppUtil.channelCount;
        int n = 0;
        while (n < typeCount) {
            if (s.indexOf(AppUtil.channelNames[n]) > -1) {
                result = n;
                break;
            }
            ++n;
        }
        return result;
    }

    /**
     * Parses the decimal date strings from collectFields(1) and adds timeOffset back, undoing the
     * subtraction in toEventTime.
     */
    private long[] readTimes() {
        final String[] values = collectFields(1);
        final int length = values.length;
        final long[] times = new long[length];
        for (int i = 0; i < length; ++i) {
            times[i] = Long.parseLong(values[i]) + ReminderStore.timeOffset;
        }
        return times;
    }

    public static void setTimeOffset(final long timeOffset) {
        ReminderStore.timeOffset = timeOffset;
    }

    // field 0: event summaries, otherwise event dates as strings
    private String[] collectFields(final int field) {
        // A PIMException only ends the scan, and items gathered before it are kept. An empty
        // result is returned as null, not as a zero-length array.
        final ObjectList list = new ObjectList();
        try {
            final Enumeration items = this.events.items();
            while (items.hasMoreElements()) {
                final Event event = (Event)items.nextElement();
                // An event with no time, such as one of the phone's own, is left out of both passes.
                if (event.countValues((this.fieldMode == 0) ? 106 : 102) == 0) {
                    continue;
                }
                if (field == 0) {
                    list.add(event.getString(107, 0));
                    continue;
                }
                list.add(String.valueOf(event.getDate((this.fieldMode == 0) ? 106 : 102, 0)));
            }
        }
        catch (PIMException pimException) {}
        final int size = list.size();
        String[] result = null;
        if (size > 0) {
            result = new String[size];
            list.copyTo(result);
        }
        return result;
    }

    /**
     * Removes the first event whose date equals toEventTime(entry) exactly and whose text field
     * contains s. At most one event is removed, and a PIMException quietly ends the search.
     */
    public final void removeEvent(final String s, final int[] entry) {
        final long time = toEventTime(entry);
        try {
            final Enumeration items = this.events.items();
            while (items.hasMoreElements()) {
                final Event event = (Event)items.nextElement();
                if (event.countValues((this.fieldMode == 0) ? 106 : 102) == 0 || time != event.getDate((this.fieldMode == 0) ? 106 : 102, 0)) {
                    continue;
                }
                if (event.getString(107, 0).indexOf(s) <= -1) {
                    continue;
                }
                this.events.removeEvent(event);
                break;
            }
        }
        catch (PIMException pimException) {}
    }

    /**
     * Inverse of getEntries: (day + 13560) days in milliseconds, plus the minutes less the
     * daylight offset, minus the raw zone offset and timeOffset. For day 0, minute 600, no
     * daylight offset and timeOffset 0, it gives 13560 days plus 36000000 ms, minus the raw
     * offset.
     */
    private static long toEventTime(final int[] entry) {
        return (entry[0] + 13560) * 86400000L + (entry[2] - AppUtil.clock.getDaylightOffset()) * 60 * 1000 - AppUtil.clock.getRawOffset() - ReminderStore.timeOffset;
    }

    /**
     * Writes s as the event text and toEventTime(entry) into the date field that fieldMode
     * selects. In mode 0 an int field is also set to 600; in mode 1 a second date field gets time
     * - n and an int field gets 16. Each field is written only if the list supports it.
     */
    public final void addEvent(final String s, final long n, final int[] entry) {
        final long time = toEventTime(entry);
        // Moves the shared AppUtil.clock to the event time only so that it can be logged
        // formatted; other users of the clock see the change.
        AppUtil.clock.setTime(time);
        System.out.println("Write " + AppUtil.clock.formatDate(10));
        final Event event = this.events.createEvent();
        try {
            if (this.events.isSupportedField(107)) {
                event.addString(107, 0, s);
            }
            if (this.fieldMode == 0 && this.events.isSupportedField(106)) {
                event.addDate(106, 0, time);
            }
            if (this.fieldMode == 0 && this.events.isSupportedField(100)) {
                event.addInt(100, 0, 600);
            }
            if (this.fieldMode == 1 && this.events.isSupportedField(102)) {
                event.addDate(102, 0, time);
            }
            if (this.fieldMode == 1 && this.events.isSupportedField(16777224)) {
                event.addDate(16777224, 0, time - n);
            }
            if (this.fieldMode == 1 && this.events.isSupportedField(16777218)) {
                event.addInt(16777218, 0, 16);
            }
        }
        catch (Exception ex) {
            System.out.println(" not greate");
        }
        // Commit is tried even after filling the fields threw, so an event holding only the fields
        // written so far can still be saved.
        try {
            event.commit();
        }
        catch (PIMException ex2) {
            System.out.println(" not added");
        }
    }
}
