// Stand-in for the maker's jbf framework (not available): the settings store, kept as one record
// of "key=value" lines in an RMS record store so that values last between runs.
package com.jarbull.jbf;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

public final class Settings {
    private static final Settings instance = new Settings();
    private final Hashtable values = new Hashtable();

    private Settings() {
        try {
            RecordStore rs = RecordStore.openRecordStore("settings", true);
            if (rs.getNumRecords() > 0) {
                String data = new String(rs.getRecord(1), "UTF-8");
                int start = 0;
                for (int end; (end = data.indexOf('\n', start)) != -1; start = end + 1) {
                    String line = data.substring(start, end);
                    int eq = line.indexOf('=');
                    values.put(line.substring(0, eq), line.substring(eq + 1));
                }
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static Settings getInstance() {
        return instance;
    }

    /** The value, or null when none is stored. */
    public synchronized String get(String key) {
        return (String) values.get(key);
    }

    /** The value, or "" when none is stored. */
    public String a(String key) {
        String value = get(key);
        return value == null ? "" : value;
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
        save();
    }

    public synchronized void delete(String key) {
        values.remove(key);
        save();
    }

    private void save() {
        StringBuffer data = new StringBuffer();
        for (Enumeration e = values.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            data.append(key).append('=').append(values.get(key)).append('\n');
        }
        try {
            byte[] bytes = data.toString().getBytes("UTF-8");
            RecordStore rs = RecordStore.openRecordStore("settings", true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(bytes, 0, bytes.length);
            } else {
                rs.setRecord(1, bytes, 0, bytes.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
