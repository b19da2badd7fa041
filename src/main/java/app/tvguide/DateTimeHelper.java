/*
 * Turns millisecond times into Calendar fields and formats them as dates, times and minute counts,
 * and parses signed +HHMM offsets. The calendar is fixed to GMT, so every setter shifts the
 * milliseconds itself. setTimeWithOffset adds the default zone's raw offset, while updateNow and
 * offsetMillis add the static offsetMinutes to the current time. Formatters read whatever instant
 * was last set, so a setter must run first.
 */
package app.tvguide;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateTimeHelper
{
    /**
     * Sunday, DAY_OF_WEEK 1, reads slot 0 and gets 6; Monday, 2, gets 0.
     */
    private final int weekdayIndexMap[] = {
        6, 0, 1, 2, 3, 4, 5
    };

    private Date date;

    private Calendar calendar;

    /**
     * Shared by all instances and by the static offsetMillis; setOffsetMinutes changes it and
     * refreshes only the calling instance.
     */
    public static int offsetMinutes = 0;

    /**
     * Default zone's standard offset in milliseconds, read once at construction.
     */
    private long rawOffset;

    /**
     * 60 when the default zone observes daylight time, else 0; the class only reports it and never
     * adds it to a time.
     */
    private int daylightOffset;

    private String shortWeekdays;

    private String weekdays;

    private String shortMonths;

    private String months;

    public DateTimeHelper()
    {
        rawOffset = 0L;
        daylightOffset = 0;
        // Every entry ends with '|'; the weekday lists hold seven entries and the month lists
        // twelve, matching the ranges of weekdayIndex and Calendar.MONTH.
        shortWeekdays = "\u041F\u041D|\u0412\u0422|\u0421\u0420|\u0427\u0422|\u041F\u0422|\u0421\u0411|\u0412\u0421|";
        weekdays = "\u041F\u043E\u043D\u0435\u0434\u0435\u043B\u044C\u043D\u0438\u043A|\u0412\u0442\u043E\u0440\u043D\u0438\u043A|\u0421\u0440\u0435\u0434\u0430|\u0427\u0435\u0442\u0432\u0435\u0440\u0433|\u041F\u044F\u0442\u043D\u0438\u0446\u0430|\u0421\u0443\u0431\u0431\u043E\u0442\u0430|\u0412\u043E\u0441\u043A\u0440\u0435\u0441\u0435\u043D\u044C\u0435|";
        shortMonths = "\u044F\u043D\u0432|\u0444\u0435\u0432|\u043C\u0440\u0442|\u0430\u043F\u0440|\u043C\u0430\u0439|\u0438\u044E\u043D|\u0438\u044E\u043B|\u0430\u0432\u0433|\u0441\u043D\u0442|\u043E\u043A\u0442|\u043D\u043E\u044F|\u0434\u0435\u043A|";
        months = "\u044F\u043D\u0432\u0430\u0440\u044F|\u0444\u0435\u0432\u0440\u0430\u043B\u044F|\u043C\u0430\u0440\u0442\u0430|\u0430\u043F\u0440\u0435\u043B\u044F|\u043C\u0430\u044F|\u0438\u044E\u043D\u044F|\u0438\u044E\u043B\u044F|\u0430\u0432\u0433\u0443\u0441\u0442\u0430|\u0441\u0435\u043D\u0442\u044F\u0431\u0440\u044F|\u043E\u043A\u0442\u044F\u0431\u0440\u044F|\u043D\u043E\u044F\u0431\u0440\u044F|\u0434\u0435\u043A\u0430\u0431\u0440\u044F|";
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        date = new Date();
        TimeZone timezone = TimeZone.getDefault();
        rawOffset = timezone.getRawOffset();
        daylightOffset = timezone.useDaylightTime() ? 60 : 0;
    }

    public final long getRawOffset()
    {
        return rawOffset;
    }

    public final int getDaylightOffset()
    {
        return daylightOffset;
    }

    private void setTimeMillis(long milliseconds)
    {
        // The calendar runs in GMT and adds no zone offset or daylight hour, so callers pass
        // milliseconds already shifted to local time.
        date.setTime(milliseconds);
        calendar.setTime(date);
    }

    public final void setTime(long milliseconds)
    {
        setTimeMillis(milliseconds);
    }

    public final void setTimeWithOffset(long milliseconds)
    {
        // Adds the raw offset, so a GMT time is shown in the zone's standard time.
        setTimeMillis(milliseconds + rawOffset);
    }

    public final void setOffsetMinutes(int i)
    {
        offsetMinutes = i;
        // Refreshes the calendar to now so formatters reflect the new offset at once.
        updateNow();
    }

    public final void setOffsetFromString(String s)
    {
        // The string is not checked here; parseOffset reads five bytes, so validate with
        // isValidOffset first.
        setOffsetMinutes(parseOffset(s));
    }

    public final void updateNow()
    {
        setTimeAtOffset(0);
    }

    private void setTimeAtOffset(int i)
    {
        setTimeMillis(System.currentTimeMillis() + (offsetMinutes + i) * 60 * 1000);
    }

    public static long offsetMillis(int offset)
    {
        // Leaves the calendar untouched: offset 30 with offsetMinutes -60 returns the time 30
        // minutes before now.
        return System.currentTimeMillis() + (offset + offsetMinutes) * 60 * 1000;
    }

    public final String formatDate(int type)
    {
        // An unknown type yields this empty string.
        String formatted = "";
        switch(type)
        {
        case 0:
            // Types 0–1 take the weekday from weekdays, 2–4 from shortWeekdays, and 10–12 omit it;
            // type 10 also starts with formatTime.
            formatted = AppUtil.splitFields(weekdays)[weekdayIndex()] + ", " + dayTwoDigit() + "." + monthTwoDigit();
            break;

        case 1:
            // MONTH counts from 0.
            formatted = AppUtil.splitFields(weekdays)[weekdayIndex()] + ", " + dayTwoDigit() + " " + AppUtil.splitFields(shortMonths)[calendar.get(Calendar.MONTH)];
            break;

        case 2:
            formatted = AppUtil.splitFields(shortWeekdays)[weekdayIndex()] + ", " + dayTwoDigit() + "." + monthTwoDigit() + "." + calendar.get(Calendar.YEAR);
            break;

        case 3:
            formatted = AppUtil.splitFields(shortWeekdays)[weekdayIndex()] + ", " + dayTwoDigit() + " " + AppUtil.splitFields(months)[calendar.get(Calendar.MONTH)];
            break;

        case 4:
            formatted = AppUtil.splitFields(shortWeekdays)[weekdayIndex()] + ", " + dayTwoDigit() + " " + AppUtil.splitFields(shortMonths)[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR);
            break;

        case 10:
            formatted = formatTime() + " " + dayTwoDigit() + "." + monthTwoDigit() + "." + calendar.get(Calendar.YEAR);
            break;

        case 11:
            formatted = dayTwoDigit() + "." + monthTwoDigit() + "." + calendar.get(Calendar.YEAR);
            break;

        case 12:
            formatted = dayTwoDigit() + " " + AppUtil.splitFields(shortMonths)[calendar.get(Calendar.MONTH)];
            break;
        }
        return formatted;
    }

    // maps Calendar.DAY_OF_WEEK (Sunday first) to a Monday-first index
    private int weekdayIndex()
    {
        return weekdayIndexMap[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private String monthTwoDigit()
    {
        // March, stored as 2, becomes "03".
        int monthNum = calendar.get(Calendar.MONTH) + 1;
        String monthStr = monthNum >= 10 ? String.valueOf(monthNum) : "0" + monthNum;
        return monthStr;
    }

    private String dayTwoDigit()
    {
        int dayNum = calendar.get(Calendar.DAY_OF_MONTH);
        String dayStr = dayNum >= 10 ? String.valueOf(dayNum) : "0" + dayNum;
        return dayStr;
    }

    /**
     * Side effect: resets the calendar to the current offset time, replacing any instant set
     * earlier.
     */
    public final int getNightOffset()
    {
        int result = 0;
        updateNow();
        // Times from 00:01 to 05:59 give -360, exactly midnight gives 0.
        int minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        if(minutes > 0 && minutes < 360)
            result = -360;
        return result;
    }

    public final String formatTime()
    {
        String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        String minute = String.valueOf(calendar.get(Calendar.MINUTE));
        // Zero-pads each part, so 9:05 reads "09:05".
        if(hour.length() < 2)
            hour = "0" + hour;
        if(minute.length() < 2)
            minute = "0" + minute;
        return hour + ":" + minute;
    }

    public final int getShiftedMinutes()
    {
        // Reads the last set instant without refreshing it; 01:30 gives 90 + 1440 = 1530 while
        // 06:00 gives 360, so early-morning times sort after the evening.
        int minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        if(minutes < 360)
            minutes += 1440;
        return minutes;
    }

    // parses an offset of the form "+HHMM" / "-HHMM" into minutes
    public static int parseOffset(String s)
    {
        int minutes = 0;
        byte b[] = s.getBytes();
        // Example: "-0330" gives (0*10+3)*60 + (3*10+0) = 210, negated to -210 because the first
        // byte is '-'; any other first byte leaves it positive.
        minutes = (b[1] - 48) * 10 + (b[2] - 48);
        minutes *= 60;
        minutes += (b[3] - 48) * 10 + (b[4] - 48);
        if(b[0] == 45)
            minutes *= -1;
        return minutes;
    }

    public static boolean isValidOffset(String s)
    {
        boolean isValid = false;
        byte b[] = null;
        if(s.length() == 5)
        {
            b = s.getBytes();
            // Requires '+' or '-' (ASCII 43 or 45), then hour digits checked separately with tens
            // 0–2 and units 0–9, then minutes with tens 0–5 and units 0–9.
            isValid = (b[0] == 43 | b[0] == 45) & b[1] > 47 & b[1] < 51 & b[2] > 47 & b[2] < 58 & b[3] > 47 & b[3] < 54 & b[4] > 47 & b[4] < 58;
        }
        return isValid;        
    }
}
