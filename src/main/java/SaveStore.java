/*
 * Wraps one MIDP record store. The constructor opens it, save and load write and read the single
 * record, and close releases it, so close should be called last. Every RMS exception is printed
 * and swallowed, so callers only ever see a null from load or a save that was silently skipped.
 */
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Keeps one save blob as record 1 of a named store, created on first open. If the open fails,
 * the store counts as empty, saves are dropped and load returns null.
 */
public class SaveStore {
  private RecordStore store;
  private String storeName;

  public SaveStore(String name) {
    storeName = name;
    try {
      store = RecordStore.openRecordStore(this.storeName, true);
    }
    catch (RecordStoreFullException ex) {
      ex.printStackTrace();
    }
    catch (RecordStoreNotFoundException ex) {
      ex.printStackTrace();
    }
    catch (RecordStoreException ex) {
      ex.printStackTrace();
    }
  }

  public final void close() {
    if (store == null) {
      return;
    }
    try {
      store.closeRecordStore();
    }
    catch (RecordStoreNotOpenException ex) {
      ex.printStackTrace();
    }
    catch (RecordStoreException ex1) {
      ex1.printStackTrace();
    }
  }

  public final boolean isEmpty() {
    try {
      // A store that failed to open, holds no records or reports not open all count as empty.
      if (store == null || store.getNumRecords() <= 0) {
        return true;
      }
      else {
        return false;
      }
    }
    catch (RecordStoreNotOpenException ex) {
      ex.printStackTrace();
      return true;
    }
  }

  public final void save(byte[] data) {
    if (store == null) {
      return;
    }
    try {
      // The first record added to a fresh store gets ID 1, which later saves then overwrite with
      // setRecord.
      if (isEmpty()) {
        store.addRecord(data, 0, data.length);
      }
      else {
        store.setRecord(1, data, 0, data.length);
      }
    }
    catch (RecordStoreNotOpenException ex) {
      ex.printStackTrace();
    }
    catch (RecordStoreFullException ex) {
      ex.printStackTrace();
    }
    catch (InvalidRecordIDException ex) {
      ex.printStackTrace();
    }
    catch (RecordStoreException ex) {
      ex.printStackTrace();
    }
  }

  public final byte[] load() {
    try {

      // Returns null when the store never opened or record 1 cannot be read, as happens before the
      // first save.
      return store == null ? null : store.getRecord(1);
    }
    catch (RecordStoreNotOpenException ex) {
      ex.printStackTrace();
    }
    catch (InvalidRecordIDException ex) {
      ex.printStackTrace();
    }
    catch (RecordStoreException ex) {
      ex.printStackTrace();
    }

    return null;
  }
}
