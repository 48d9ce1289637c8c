/*
 * Stand-in for DataMap of Google Play services, which no registry here serves: typed values by key,
 * written to bytes and read back with Java serialization.
 */
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * Keeps values in a HashMap and turns it into bytes with Java object serialization instead of the
 * library's own format, so bytes written by one cannot be read by the other.
 */
public class DataMap {
    private HashMap<String, Object> _values = new HashMap<>();

    public void putAll(DataMap dataMap) {
        _values.putAll(dataMap._values);
    }

    public boolean containsKey(String key) {
        return _values.containsKey(key);
    }

    public void putInt(String key, int value) {
        _values.put(key, value);
    }

    public int getInt(String key) {
        Object value = _values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(_values);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    @SuppressWarnings("unchecked")
    public static DataMap fromByteArray(byte[] bytes) {
        DataMap dataMap = new DataMap();
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            dataMap._values = (HashMap<String, Object>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Not a DataMap", e);
        }
        return dataMap;
    }

    @Override
    public String toString() {
        return _values.toString();
    }
}
