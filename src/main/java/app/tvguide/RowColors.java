package app.tvguide;

/**
 * Background colours of the even and odd list rows, from seting.ini.
 */
public final class RowColors
{
    /**
     * Static, so every list shares one pair; both stay 0 until assigned.
     */
    public static int evenColor;
    public static int oddColor;
}
