/*
 * Stand-in for AbstractDataBuffer of Google Play services, which no registry here serves: an
 * iterable list that release() (or close()) empties.
 */
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractDataBuffer<T> implements Iterable<T> {
    private final List<T> _items;

    protected AbstractDataBuffer(List<T> items) {
        _items = new ArrayList<>(items);
    }

    @Override
    public Iterator<T> iterator() {
        return _items.iterator();
    }

    public void release() {
        _items.clear();
    }

    public void close() {
        release();
    }
}
