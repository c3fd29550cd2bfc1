/*
 * A LinkedHashMap in access order, so each read moves an entry to the end. After each insert, the
 * oldest entry is evicted once the size is above maxSize.
 */
package com.lorbenix.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SimpleLRUCache is a simple implementation of a Least Recently Used Cache
 */

public class SimpleLRUCache extends LinkedHashMap {
    private int maxSize;

    public SimpleLRUCache(int initialCapacity, int aMaxSize) { 
        super(initialCapacity, 0.75f, true);         
        maxSize = aMaxSize;
    }

    /**
     * Only growth is allowed. Each insert evicts at most one entry, so a smaller limit would leave
     * the map oversized.
     */
    public void setMaxSize(int newSize) throws UnsupportedOperationException {
        if(newSize < maxSize) { throw new UnsupportedOperationException("New max size (" + newSize + ") is smaller then the current max size: " + maxSize); }
        maxSize = newSize;
    }

    protected final boolean removeEldestEntry(Map.Entry eldest) {
        boolean removeEldest = (size() > maxSize);
        if(removeEldest) { removingElement(eldest); }
        return removeEldest;
    }    

    /**
     * Hook for subclasses, called with an entry just before it is evicted.
     */
    protected void removingElement( Map.Entry eldest ) {
    }

}
