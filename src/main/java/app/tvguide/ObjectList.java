/*
 * Keeps objects in a growable array where slots 0 to count - 1 are in use. Adding or inserting
 * past capacity grows the array, removal shifts later items down, and lookups compare with equals.
 */
package app.tvguide;

public final class ObjectList
{
    protected Object items[];
    protected int count;
    
    public ObjectList()
    {
        this(20);
    }
  
    public ObjectList(int i)
    {
        items = new Object[i];
    }

    public final void setArray(Object array[])
    {
        // Adopts the caller's array itself as a full list, so changes through either reference
        // show in both.
        count = array.length;
        items = array;
    }

    public final void copyTo(Object target[])
    {
        // The target must hold at least count items.
        for(int i = count; i-- > 0;)
            target[i] = items[i];
    }

    public final int size()
    {
        return count;
    }

    public final Object get(int index)
    {
        return items[index];
    }

    public final void add(Object obj)
    {
        int i = count + 1;
        if(i > items.length)
            grow(i);
        items[count++] = obj;
    }

    public final void addAll(Object array[])
    {
        for(int i = 0; i < array.length; i++)
            add(array[i]);
    }

    public final synchronized void insert(Object obj, int pos)
    {
        int i = count + 1;
        if(i > items.length)
            grow(i);
        // Shifts items pos to count - 1 up one slot; pos equal to count appends.
        System.arraycopy(items, pos, items, pos + 1, count - pos);
        items[pos] = obj;
        count++;
    }

    private void grow(int mincount)
    {
        int size = items.length;
        Object oldItems[] = items;
        // Doubles capacity, or uses mincount when doubling falls short: capacity 0 and one add
        // gives 1.
        int newSize = size * 2;
        if(newSize < mincount)
            newSize = mincount;
        items = new Object[newSize];
        System.arraycopy(oldItems, 0, items, 0, count);
    }

    public final int indexOf(Object obj)
    {
        return indexOfFrom(obj, 0);
    }

    private synchronized int indexOfFrom(Object obj, int pos)
    {
        if(obj == null)
        {
            // A null argument matches null slots instead of calling equals.
            for(int i = pos; i < count; i++)
                if(items[i] == null)
                    return i;

        } else
        {
            for(int j = pos; j < count; j++)
                if(obj.equals(items[j]))
                    return j;

        }
        return -1;
    }

    public final synchronized void removeAt(int pos)
    {
        int numMoved = count - pos - 1;
        if(numMoved > 0)
            System.arraycopy(items, pos + 1, items, pos, numMoved);
        // Nulls the vacated last slot so the list drops that reference.
        items[--count] = null;
    }

    public final void clear()
    {
        for(int i = 0; i < count; i++)
            items[i] = null;

        count = 0;
    }
}
