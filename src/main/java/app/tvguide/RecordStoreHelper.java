/*
 * Persists one byte array as record 1 of a named MIDP record store and offers helpers that delete
 * stores. A failed open leaves the store null, after which reads return null, writes do nothing,
 * close returns false and sizes are 0. close also nulls the store, so later calls behave the same
 * way.
 */
package app.tvguide;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordStoreHelper
{
    private RecordStore store;

    public RecordStoreHelper(String storeName)
    {
        this(storeName, true);
    }

    private RecordStoreHelper(String storeName, boolean create)
    {
        store = null;
        try
        {
            // The public constructor always passes create = true, so a missing store is created.
            store = RecordStore.openRecordStore(storeName, create);
        }
        catch(Exception exception)
        {
            store = null;
        }
    }

    public final byte[] readRecord()
    {
        try
        {
            if(store == null)
                throw new NullPointerException();
            // Any failure, including a missing store or no record 1 yet, returns null.
            return store.getRecord(1);
        }
        catch(Exception exception)
        {
            return null;
        }
    }

    public final void writeRecord(byte[] data)
    {
        if(store != null)
            try
            {
                try
                {
                    // Overwrites record 1; when it does not exist, addRecord appends one, which in
                    // a new empty store receives ID 1.
                    store.setRecord(1, data, 0, data.length);
                }
                catch(InvalidRecordIDException invalidrecordidexception)
                {
                    store.addRecord(data, 0, data.length);
                }
            }
            catch(RecordStoreException recordstoreexception)
            {
                return;
            }
        return;
    }

    public final boolean close()
    {
        if(store != null)
        {
            try
            {
                store.closeRecordStore();
                store = null;
                return true;
            }
            catch(RecordStoreException recordstoreexception)
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public final int getSize(boolean isAvailable)
    {
        int size = 0;
        if(store != null)
        try
        {
            // A store that failed to open or is closed yields 0.
            if(isAvailable)
                size = store.getSizeAvailable();
            else
                size = store.getSize();
        }
        catch(RecordStoreNotOpenException recordstorenotopenexception) { }
        return size;
    }

    static void deleteStore(String storeName)
    {
        try
        {
            // Failures, such as the store being open or absent, are ignored.
            RecordStore.deleteRecordStore(storeName);
        }
        catch(RecordStoreException recordstoreexception) { }
    }

    public static void deleteOtherStores(String storeName)
    {
        // listRecordStores returns null when the suite has no stores, which countStores turns into
        // 0.
        String stores[] = listStores();
        int count = countStores(stores);
        try
        {
            // The first failing delete ends the loop, leaving the remaining stores in place.
            for(int i = 0; i < count; i++)
                if(!stores[i].equals(storeName))
                    RecordStore.deleteRecordStore(stores[i]);

        }
        catch(Exception exception)
        {
            return;
        }
    }

    protected static String[] listStores()
    {
        return RecordStore.listRecordStores();
    }

    protected static int countStores(String stores[])
    {
        return stores == null ? 0 : stores.length;
    }

    protected static int storeCount()
    {
        return countStores(listStores());
    }
}
