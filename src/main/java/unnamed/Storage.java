/*
 * A key -> string map kept in one MIDP record store, one record per key written as the UTF key
 * followed by the UTF value. save stores the SettingsScreen2 values, which Twogo.loadUserSettings
 * reads back at start-up.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class Storage {
    private String name;
    private Hashtable values = new Hashtable();
    /**
     * Key to record id, so a later put for a known key overwrites its record instead of adding a
     * second one.
     */
    private Hashtable recordIds = new Hashtable();

    public Storage(String name) {
        this.name = name;
        try {
            // The store is created if missing, and every operation opens and closes it, so no
            // handle stays open between calls.
            RecordStore rs = RecordStore.openRecordStore(name, true);
            RecordEnumeration e = rs.enumerateRecords(null, null, false);
            while (e.hasNextElement()) {
                int id = e.nextRecordId();
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
                String key = in.readUTF();
                // The reads follow put's write order, key first and then value.
                values.put(key, in.readUTF());
                recordIds.put(key, new Integer(id));
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            // A failure is only printed; the maps keep whatever records were read before it.
            e.printStackTrace();
        }
    }

    public String get(String key) {
        return (String) values.get(key);
    }

    public boolean put(String key, String value) {
        // A null value deletes the key, so get then returns null, as for a key never stored.
        if (value == null) {
            remove(key);
            return true;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(key);
            out.writeUTF(value);
            byte[] record = bytes.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(name, true);
            Integer id = (Integer) recordIds.get(key);
            // The id that addRecord returns is remembered so the next put for this key updates the
            // same record.
            if (id == null) recordIds.put(key, new Integer(rs.addRecord(record, 0, record.length)));
            else rs.setRecord(id.intValue(), record, 0, record.length);
            rs.closeRecordStore();
            // The cached value changes only after the record is written, so after an exception get
            // still returns the old value and put returns false.
            values.put(key, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void remove(String key) {
        Integer id = (Integer) recordIds.get(key);
        // The cached entries go first; if the delete then fails, the record stays in the store and
        // is loaded again the next time a Storage is built.
        values.remove(key);
        recordIds.remove(key);
        if (id == null) return;
        try {
            RecordStore rs = RecordStore.openRecordStore(name, true);
            rs.deleteRecord(id.intValue());
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the text colour, nickname, live edit, text size and message-times settings.
     */
    public void save() {
        put("colour", String.valueOf(AppState.textColor));
        // A null roomsNick removes the "nick" record through put's null rule.
        put("nick", AppState.roomsNick);
        put("live", AppState.liveEdit ? "1" : "0");
        // The text size is stored as its font index, not as a pixel size.
        put("size", String.valueOf(AppState.getFontIndex()));
        put("times", AppState.showMessageTimes ? "1" : "0");
    }
}
