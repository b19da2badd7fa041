package javax.microedition.pim;

/**
 * Stand-in for the JSR-75 PIM API on MicroEmulator: a phone calendar with more than one event
 * list, "Reminder" among them, kept in memory while the emulator runs. The first list is the
 * default one.
 */
public final class PIM {

    private static PIM instance;

    private final String[] names = {"Calendar", "Reminder"};

    private final EventList[] lists = {new EventList(), new EventList()};

    public static PIM getInstance() {
        if (instance == null) {
            instance = new PIM();
        }
        return instance;
    }

    public String[] listPIMLists(int type) {
        return (String[]) names.clone();
    }

    /**
     * Type and mode are ignored, while JSR-75 checks both.
     */
    public EventList openPIMList(int type, int mode) throws PIMException {
        return lists[0];
    }

    public EventList openPIMList(int type, int mode, String name) throws PIMException {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return lists[i];
            }
        }
        throw new PIMException(name);
    }
}
