package app.tvguide;

/**
 * Colours of a programme line, from seting.ini: the time at its start and the text after it.
 */
public final class Theme
{
    /**
     * Static, shared by every programme line; both stay 0 until assigned.
     */
    public static int highlightColor;
    public static int textColor;
}
