package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Stand-in for the JSR-75 EventList: holds the committed events of the in-memory calendar. The
 * standard event fields (100 to 108) are supported, vendor fields are not.
 */
public final class EventList {

    private final Vector events = new Vector();

    public Event createEvent() {
        return new Event(this);
    }

    public Enumeration items() throws PIMException {
        return ((Vector) events.clone()).elements();
    }

    public void removeEvent(Event event) throws PIMException {
        if (!events.removeElement(event)) {
            throw new PIMException("event not in list");
        }
    }

    public boolean isSupportedField(int field) {
        return field >= 100 && field <= 108;
    }

    /**
     * Stays usable after close. In JSR-75, later calls throw.
     */
    public void close() throws PIMException {
    }

    void commit(Event event) {
        if (!events.contains(event)) {
            events.addElement(event);
        }
    }
}
