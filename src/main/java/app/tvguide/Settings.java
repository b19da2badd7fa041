package app.tvguide;

/**
 * From seting.ini: the colour of the clock footer's text, and where popup menus open (0 centre, 1
 * bottom left, 2 bottom centre, 3 bottom right).
 */
public final class Settings
{
    public static int textColor;
    /**
     * Static, so the whole application shares one value of each.
     */
    public static int popupPosition;
}
