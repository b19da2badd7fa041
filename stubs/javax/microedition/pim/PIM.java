package javax.microedition.pim;

/**
 * Stand-in for the JSR-75 PIM API on MicroEmulator: a phone calendar with a single event list,
 * kept in memory while the emulator runs.
 */
public final class PIM {

    private static PIM instance;

    private final EventList calendar = new EventList();

    public static PIM getInstance() {
        if (instance == null) {
            instance = new PIM();
        }
        return instance;
    }

    public String[] listPIMLists(int type) {
        return new String[] {"Calendar"};
    }

    public EventList openPIMList(int type, int mode) throws PIMException {
        return calendar;
    }

    public EventList openPIMList(int type, int mode, String name) throws PIMException {
        if (!"Calendar".equals(name)) {
            throw new PIMException(name);
        }
        return calendar;
    }
}
