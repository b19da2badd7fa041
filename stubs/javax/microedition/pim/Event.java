/*
 * Unlike JSR-75, this event ignores the attributes argument and adds any value to any field, with
 * no check for unsupported fields, full fields or null values.
 */
package javax.microedition.pim;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the JSR-75 Event: the values of each field in the order they were added; commit
 * stores the event in its list.
 */
public final class Event {

    private final EventList list;

    private final Hashtable fields = new Hashtable();

    Event(EventList list) {
        this.list = list;
    }

    public void addString(int field, int attributes, String value) {
        add(field, value);
    }

    public void addDate(int field, int attributes, long value) {
        add(field, new Long(value));
    }

    public void addInt(int field, int attributes, int value) {
        add(field, new Integer(value));
    }

    public String getString(int field, int index) {
        return (String) get(field, index);
    }

    public long getDate(int field, int index) {
        return ((Long) get(field, index)).longValue();
    }

    public int getInt(int field, int index) {
        return ((Integer) get(field, index)).intValue();
    }

    public int countValues(int field) {
        Vector values = (Vector) fields.get(new Integer(field));
        return values == null ? 0 : values.size();
    }

    public void commit() throws PIMException {
        list.commit(this);
    }

    private void add(int field, Object value) {
        Vector values = (Vector) fields.get(new Integer(field));
        if (values == null) {
            values = new Vector();
            fields.put(new Integer(field), values);
        }
        values.addElement(value);
    }

    private Object get(int field, int index) {
        Vector values = (Vector) fields.get(new Integer(field));
        if (values == null || index >= values.size()) {
            throw new IndexOutOfBoundsException("no value " + index + " in field " + field);
        }
        return values.elementAt(index);
    }
}
